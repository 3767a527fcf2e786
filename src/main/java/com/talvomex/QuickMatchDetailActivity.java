/*
 * Shows one match's profile on a screen that slides in from the right. The screen is built from
 * the JSON string in the "json" intent extra, which onCreate parses into jsonObject. onCreate then
 * fills the text sections, hides sections whose fields are empty or missing, and ties a photo
 * gallery to a strip of four thumbnails whose gallery indexes are kept in position1 to position4.
 * The like, dislike and superlike buttons broadcast a "match-intent" carrying the card's
 * "position" extra and then close the screen. The report menu leads to dialogs that call
 * reportUser or blockUser, which post to the server. When either gets a success of "1", it sets
 * blocked, and from then on the buttons and the report menu do nothing. A single dialog field
 * holds the menu, form or confirmation that the handlers last built and showed, and each handler
 * dismisses it before building the next one.
 */
package com.talvomex;

import com.talvomex.utils.FlowLayout;
import com.talvomex.utils.MyGallery;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ppamorim.dragger.DraggerActivity;
import com.github.ppamorim.dragger.DraggerPosition;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvomex.materialdialog.MaterialDialog;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.ResponseHelper;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built on DraggerActivity so the library handles the slide-in. Dragging to dismiss is turned off
 * in onCreate, so the screen closes only through closeActivity, which the menu icon and the three
 * choice buttons call.
 */
public class QuickMatchDetailActivity extends DraggerActivity {
    /**
     * Parsed profile of the other user, set once in onCreate from the "json" extra. The adapter,
     * the selection listener, the section setup and both network calls all read from it.
     */
    JSONObject jsonObject;
    /**
     * Set to true only in the success handlers of reportUser and blockUser, when the server
     * answers "1". Once it is true, the dislike, like, superlike and report click handlers skip
     * their whole body.
     */
    boolean blocked = false;
    /**
     * Shared by the report menu, the report form and the block confirmation. The inner handlers
     * call dismiss on whatever this holds at click time, so each new dialog must be stored here
     * before it is shown for the later dismiss calls to close the right one.
     */
    private MaterialDialog dialog;
    /**
     * Gallery indexes of the photos in thumbnail slots 1 to 4, rewritten on every gallery
     * selection. Tapping a slot selects its stored index. The values are computed even for slots
     * that are hidden because the list ends before them.
     */
    private int position1, position2, position3, position4;
    private SharedPreferences sharedPreferences;
    /**
     * Set in onCreate from youmobilenumberstatus and youfbstatus. They decide which verification
     * badges and rows are shown.
     */
    private boolean isMobileVerified, isFbVerified;

    /**
     * Converts dp to pixels using the system display density, with 160 dpi as the baseline; for
     * example, 10 dp at 480 dpi gives 10 * 3 = 30 px after rounding. Using Resources.getSystem
     * lets the method stay static and need no Context, which is why the posted runnables can call
     * it directly.
     */
    private static int dpToPx(int dp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return Math.round(px);
    }

    /**
     * Makes part of the text clickable. The span runs from the first occurrence of partToClick to
     * the end of its last occurrence, so a part that appears once is covered exactly. In the
     * connect prompt built in onCreate the part starts the string, so the span is 0 to 21, the
     * length of that 21-character prefix.
     */
    public static TextView createLink(TextView targetTextView, String completeString, String partToClick, ClickableSpan clickableAction) {
        SpannableString spannableString = new SpannableString(completeString);
        int startPosition = completeString.indexOf(partToClick);
        int endPosition = completeString.lastIndexOf(partToClick) + partToClick.length();
        spannableString.setSpan(clickableAction, startPosition, endPosition, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        targetTextView.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so the
        // link would draw but never fire.
        targetTextView.setMovementMethod(LinkMovementMethod.getInstance());

        return targetTextView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, or every lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_qmatch);
        // The screen enters from the right edge. The 0.8 limit is passed to the library unchanged,
        // and disabling slide means the user cannot drag the screen away.
        setDraggerPosition(DraggerPosition.RIGHT);
        setDraggerLimit(0.8f);
        setSlideEnabled(false);
        try {
            // getActionBar returns null when the theme has no action bar. The resulting exception
            // is caught and printed, so onCreate goes on either way.
            getActionBar().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This private preference file supplies the network_state flag and the username and
        // password that reportUser and blockUser use for basic auth.
        sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);

        try {
            // Needs the launching intent to carry extras. A string that is not valid JSON is
            // printed and leaves jsonObject unassigned.
            jsonObject = new JSONObject(getIntent().getExtras().getString("json"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Both bars start fully transparent. The scroll listener below raises their alpha as the
        // profile scrolls up.
        findViewById(R.id.viewpager_space).getBackground().setAlpha(0);
        findViewById(R.id.viewpager_dummy_space).getBackground().setAlpha(0);
        // The alpha follows ratio = scrollY / boundY. With a 300 px bound, scrollY 150 gives ratio
        // 0.5 and alpha (int)(255 * 0.5) = 127. At 300 px or more the ratio reaches 1, so the bars
        // become opaque and extra_space appears. A negative ratio resets the bars to transparent.
        findViewById(R.id.sticky_scroll).getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            @TargetApi(11)
            public void onScrollChanged() {
                // Any exception in this handler is swallowed, so a missing view or background
                // leaves the bars as they were instead of stopping the app.
                try {
                    float scrollY = findViewById(R.id.sticky_scroll).getScrollY();
                    // The header height resource, already in pixels, is used as the scroll
                    // bound. Changing the dimension shifts the point
                    // where the bars become opaque.
                    float boundY = getResources().getDimension(R.dimen.qmath_profileheight_minus_margin1);
                    // A ratio in [0, 1) fades the bars in proportion; 1 and above is handled by
                    // the final else branch.
                    float ratio = scrollY / boundY;
                    if (ratio < 1 && ratio >= 0) {
                        findViewById(R.id.viewpager_space).getBackground().setAlpha((int) (255 * ratio));
                        findViewById(R.id.viewpager_dummy_space).getBackground().setAlpha((int) (255 * ratio));
                        findViewById(R.id.extra_space).setVisibility(View.GONE);
                    } else if (ratio < 0) {
                        // A negative scroll offset gets the same treatment as the top of the page:
                        // bars clear and extra_space gone.
                        findViewById(R.id.extra_space).setVisibility(View.GONE);
                        findViewById(R.id.viewpager_space).getBackground().setAlpha(0);
                        findViewById(R.id.viewpager_dummy_space).getBackground().setAlpha(0);
                    } else {
                        // extra_space is shown only once the bars are fully opaque. In every other
                        // case it is gone.
                        findViewById(R.id.extra_space).setVisibility(View.VISIBLE);
                        findViewById(R.id.viewpager_space).getBackground().setAlpha(255);
                        findViewById(R.id.viewpager_dummy_space).getBackground().setAlpha(255);
                    }
                } catch (Exception e) {
                }
            }
        });

        // Each habit block is hidden when its string is empty. getString throws JSONException for
        // a missing key, which jumps to the catch at the end of this try and skips every later
        // step in it, including the button and margin setup.
        try {
            if (jsonObject.getString("youdrink").equals("")) {
                findViewById(R.id.drinking_habit_block).setVisibility(View.GONE);
            } else {
                findViewById(R.id.drinking_habit_block).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.drink_value)).setText(jsonObject.getString("youdrink"));
            }
            if (jsonObject.getString("yousmoke").equals("")) {
                findViewById(R.id.smoking_block).setVisibility(View.GONE);
            } else {
                findViewById(R.id.smoking_block).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.smoke_value)).setText(jsonObject.getString("yousmoke"));
            }
            if (jsonObject.getString("youeat").equals("")) {
                findViewById(R.id.eating_habit_block).setVisibility(View.GONE);
            } else {
                findViewById(R.id.eating_habit_block).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.eat_value)).setText(jsonObject.getString("youeat"));
            }

            // The buttons show only when neither the dislike status nor the wave status is "1".
            // When the screen was opened with a "request" extra, superlike is hidden and only like
            // and dislike remain.
            if (!(jsonObject.getString("youdislikestatus").equals("1") || jsonObject.getString("youwavestatus").equals("1"))) {
                findViewById(R.id.already_sent).setVisibility(View.GONE);
                findViewById(R.id.buttons_layout).setVisibility(View.VISIBLE);
                if (getIntent().hasExtra("request")){
                    findViewById(R.id.play_superlike).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.play_superlike).setVisibility(View.VISIBLE);
                }
            } else {
                // Once a choice was sent, the notice names which one was sent. When opened with a
                // "chat" extra, the notice is hidden too, so neither the notice nor the buttons
                // appear.
                if (getIntent().hasExtra("chat")) {
                    findViewById(R.id.already_sent).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.already_sent).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.dates_des2)).setText(
                            jsonObject.getString("youdislikestatus").equals("1") ? "You have already sent disinterest" : "You have already sent interest");
                }

                findViewById(R.id.buttons_layout).setVisibility(View.GONE);
            }

            // Both views can be gone only in the chat case with a status already sent, since every
            // other branch above leaves one of them visible. Only then are the scroll view's
            // margins reset to zero.
            if ((findViewById(R.id.already_sent).getVisibility() == View.GONE) && (findViewById(R.id.buttons_layout).getVisibility() == View.GONE)) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.sticky_scroll)
                        .getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                findViewById(R.id.sticky_scroll).setLayoutParams(params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ((MyGallery) findViewById(R.id.qmatch_mainpager)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Fills the thumbnail strip for the selected photo i. The strip shows photos in groups
            // of four starting at multiples of 4, and (i + 1) % 4 gives the slot: 1 for i = 0 or
            // 4, 2 for i = 1 or 5, 3 for i = 2 or 6, and 0 (slot 4) for i = 3 or 7. For example, i
            // = 5 gives (5 + 1) % 4 = 2, so position1 to position4 become 4, 5, 6 and 7.
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // The thumbnail strip shows photos in groups of four; the slot of the selected photo is highlighted
                    switch ((i + 1) % 4) {
                        // The selected photo is last in its group, so the three before it exist
                        // and all four slots are filled. For i = 7, slots 1 to 4 load photos 4 to
                        // 7 and indicator 4 is lit.
                        case 0:
                            position1 = i - 3;
                            position2 = i - 2;
                            position3 = i - 1;
                            position4 = i;

                            findViewById(R.id.indicator_1).setVisibility(View.INVISIBLE);
                            findViewById(R.id.indicator_2).setVisibility(View.INVISIBLE);
                            findViewById(R.id.indicator_3).setVisibility(View.INVISIBLE);
                            findViewById(R.id.indicator_4).setVisibility(View.VISIBLE);

                            findViewById(R.id.thumbnail_1).setVisibility(View.VISIBLE);
                            findViewById(R.id.thumbnail_2).setVisibility(View.VISIBLE);
                            findViewById(R.id.thumbnail_3).setVisibility(View.VISIBLE);
                            findViewById(R.id.thumbnail_4).setVisibility(View.VISIBLE);

                            ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(i - 3), (ImageView) findViewById(R.id.thumbnail_1));
                            ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(i - 2), (ImageView) findViewById(R.id.thumbnail_2));
                            ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(i - 1), (ImageView) findViewById(R.id.thumbnail_3));
                            ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(i), (ImageView) findViewById(R.id.thumbnail_4));
                            break;
                        // The selected photo opens a group, and how many photos follow decides how
                        // many slots are filled. With 6 photos and i = 4, i + 3 = 7 and i + 2 = 6
                        // are not below 6, but i + 1 = 5 is. So slots 1 and 2 show photos 4 and 5,
                        // and slots 3 and 4 become INVISIBLE because the list has more than four
                        // photos.
                        case 1:
                            position1 = i;
                            position2 = i + 1;
                            position3 = i + 2;
                            position4 = i + 3;

                            findViewById(R.id.thumbnail_1).setVisibility(View.VISIBLE);
                            if (i + 3 < (jsonObject.getJSONArray("youphotos_list").length())) {
                                findViewById(R.id.indicator_1).setVisibility(View.VISIBLE);
                                findViewById(R.id.indicator_2).setVisibility(View.INVISIBLE);
                                findViewById(R.id.indicator_3).setVisibility(View.INVISIBLE);
                                findViewById(R.id.indicator_4).setVisibility(View.INVISIBLE);

                                findViewById(R.id.thumbnail_2).setVisibility(View.VISIBLE);
                                findViewById(R.id.thumbnail_3).setVisibility(View.VISIBLE);
                                findViewById(R.id.thumbnail_4).setVisibility(View.VISIBLE);

                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(i), (ImageView) findViewById(R.id.thumbnail_1));
                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(i + 1), (ImageView) findViewById(R.id.thumbnail_2));
                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(i + 2), (ImageView) findViewById(R.id.thumbnail_3));
                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(i + 3), (ImageView) findViewById(R.id.thumbnail_4));
                            } else if (i + 2 < (jsonObject.getJSONArray("youphotos_list").length())) {
                                findViewById(R.id.indicator_1).setVisibility(View.VISIBLE);
                                findViewById(R.id.indicator_2).setVisibility(View.INVISIBLE);
                                findViewById(R.id.indicator_3).setVisibility(View.INVISIBLE);
                                findViewById(R.id.indicator_4).setVisibility(View.GONE);

                                findViewById(R.id.thumbnail_2).setVisibility(View.VISIBLE);
                                findViewById(R.id.thumbnail_3).setVisibility(View.VISIBLE);
                                // INVISIBLE keeps the empty slot's space in the strip, while GONE
                                // removes it. Lists of four or fewer photos collapse the strip to
                                // the photos that exist, and longer lists keep all four places.
                                findViewById(R.id.thumbnail_4).setVisibility(jsonObject.getJSONArray("youphotos_list").length() > 4 ? View.INVISIBLE : View.GONE);

                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(i), (ImageView) findViewById(R.id.thumbnail_1));
                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(i + 1), (ImageView) findViewById(R.id.thumbnail_2));
                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(i + 2), (ImageView) findViewById(R.id.thumbnail_3));
                            } else if (i + 1 < jsonObject.getJSONArray("youphotos_list").length()) {
                                findViewById(R.id.indicator_1).setVisibility(View.VISIBLE);
                                findViewById(R.id.indicator_2).setVisibility(View.INVISIBLE);
                                findViewById(R.id.indicator_3).setVisibility(View.GONE);
                                findViewById(R.id.indicator_4).setVisibility(View.GONE);

                                findViewById(R.id.thumbnail_2).setVisibility(View.VISIBLE);
                                findViewById(R.id.thumbnail_3).setVisibility(jsonObject.getJSONArray("youphotos_list").length() > 4 ? View.INVISIBLE : View.GONE);
                                findViewById(R.id.thumbnail_4).setVisibility(jsonObject.getJSONArray("youphotos_list").length() > 4 ? View.INVISIBLE : View.GONE);

                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(i), (ImageView) findViewById(R.id.thumbnail_1));
                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(i + 1), (ImageView) findViewById(R.id.thumbnail_2));
                            } else {
                                findViewById(R.id.indicator_1).setVisibility(View.VISIBLE);
                                findViewById(R.id.indicator_2).setVisibility(View.GONE);
                                findViewById(R.id.indicator_3).setVisibility(View.GONE);
                                findViewById(R.id.indicator_4).setVisibility(View.GONE);

                                findViewById(R.id.thumbnail_2).setVisibility(jsonObject.getJSONArray("youphotos_list").length() > 4 ? View.INVISIBLE : View.GONE);
                                findViewById(R.id.thumbnail_3).setVisibility(jsonObject.getJSONArray("youphotos_list").length() > 4 ? View.INVISIBLE : View.GONE);
                                findViewById(R.id.thumbnail_4).setVisibility(jsonObject.getJSONArray("youphotos_list").length() > 4 ? View.INVISIBLE : View.GONE);

                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(i), (ImageView) findViewById(R.id.thumbnail_1));
                            }

                            // With more than four photos, the indicators are reset so all four
                            // keep their place and only slot 1 is lit. This overrides the GONE
                            // values set in the branches above.
                            if (jsonObject.getJSONArray("youphotos_list").length() > 4) {
                                findViewById(R.id.indicator_1).setVisibility(View.VISIBLE);
                                findViewById(R.id.indicator_2).setVisibility(View.INVISIBLE);
                                findViewById(R.id.indicator_3).setVisibility(View.INVISIBLE);
                                findViewById(R.id.indicator_4).setVisibility(View.INVISIBLE);
                            }
                            break;
                        // The selected photo is second in its group, so slot 1 holds i - 1. For i
                        // = 5 in a list of 7, i + 2 = 7 is not below 7 but i + 1 = 6 is, so slots
                        // 1 to 3 show photos 4, 5 and 6.
                        case 2:
                            position1 = i - 1;
                            position2 = i;
                            position3 = i + 1;
                            position4 = i + 2;

                            findViewById(R.id.thumbnail_1).setVisibility(View.VISIBLE);
                            findViewById(R.id.thumbnail_2).setVisibility(View.VISIBLE);
                            if (i + 2 < jsonObject.getJSONArray("youphotos_list").length()) {
                                findViewById(R.id.indicator_1).setVisibility(View.INVISIBLE);
                                findViewById(R.id.indicator_2).setVisibility(View.VISIBLE);
                                findViewById(R.id.indicator_3).setVisibility(View.INVISIBLE);
                                findViewById(R.id.indicator_4).setVisibility(View.INVISIBLE);

                                findViewById(R.id.thumbnail_3).setVisibility(View.VISIBLE);
                                findViewById(R.id.thumbnail_4).setVisibility(View.VISIBLE);

                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(i - 1), (ImageView) findViewById(R.id.thumbnail_1));
                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(i), (ImageView) findViewById(R.id.thumbnail_2));
                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(i + 1), (ImageView) findViewById(R.id.thumbnail_3));
                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(i + 2), (ImageView) findViewById(R.id.thumbnail_4));
                            } else if (i + 1 < jsonObject.getJSONArray("youphotos_list").length()) {
                                findViewById(R.id.indicator_1).setVisibility(View.INVISIBLE);
                                findViewById(R.id.indicator_2).setVisibility(View.VISIBLE);
                                findViewById(R.id.indicator_3).setVisibility(View.INVISIBLE);
                                findViewById(R.id.indicator_4).setVisibility(View.GONE);

                                findViewById(R.id.thumbnail_3).setVisibility(View.VISIBLE);
                                findViewById(R.id.thumbnail_4).setVisibility(jsonObject.getJSONArray("youphotos_list").length() > 4 ? View.INVISIBLE : View.GONE);

                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(i - 1), (ImageView) findViewById(R.id.thumbnail_1));
                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(i), (ImageView) findViewById(R.id.thumbnail_2));
                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(i + 1), (ImageView) findViewById(R.id.thumbnail_3));
                            } else {
                                findViewById(R.id.indicator_1).setVisibility(View.INVISIBLE);
                                findViewById(R.id.indicator_2).setVisibility(View.VISIBLE);
                                findViewById(R.id.indicator_3).setVisibility(View.GONE);
                                findViewById(R.id.indicator_4).setVisibility(View.GONE);

                                findViewById(R.id.thumbnail_3).setVisibility(jsonObject.getJSONArray("youphotos_list").length() > 4 ? View.INVISIBLE : View.GONE);
                                findViewById(R.id.thumbnail_4).setVisibility(jsonObject.getJSONArray("youphotos_list").length() > 4 ? View.INVISIBLE : View.GONE);

                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(i - 1), (ImageView) findViewById(R.id.thumbnail_1));
                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(i), (ImageView) findViewById(R.id.thumbnail_2));
                            }

                            // Same reset as in the slot-1 case, with indicator 2 lit so that the
                            // indicators of a long list keep all four places.
                            if (jsonObject.getJSONArray("youphotos_list").length() > 4) {
                                findViewById(R.id.indicator_1).setVisibility(View.INVISIBLE);
                                findViewById(R.id.indicator_2).setVisibility(View.VISIBLE);
                                findViewById(R.id.indicator_3).setVisibility(View.INVISIBLE);
                                findViewById(R.id.indicator_4).setVisibility(View.INVISIBLE);
                            }
                            break;
                        // The selected photo is third in its group. Slots 1 to 3 are always filled
                        // from i - 2 to i, and slot 4 is loaded only when photo i + 1 exists.
                        case 3:
                            position1 = i - 2;
                            position2 = i - 1;
                            position3 = i;
                            position4 = i + 1;

                            findViewById(R.id.thumbnail_1).setVisibility(View.VISIBLE);
                            findViewById(R.id.thumbnail_2).setVisibility(View.VISIBLE);
                            findViewById(R.id.thumbnail_3).setVisibility(View.VISIBLE);
                            if (i + 1 < jsonObject.getJSONArray("youphotos_list").length()) {
                                findViewById(R.id.thumbnail_4).setVisibility(View.VISIBLE);
                                findViewById(R.id.indicator_1).setVisibility(View.INVISIBLE);
                                findViewById(R.id.indicator_2).setVisibility(View.INVISIBLE);
                                findViewById(R.id.indicator_3).setVisibility(View.VISIBLE);
                                findViewById(R.id.indicator_4).setVisibility(View.INVISIBLE);

                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(i - 2), (ImageView) findViewById(R.id.thumbnail_1));
                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(i - 1), (ImageView) findViewById(R.id.thumbnail_2));
                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(i), (ImageView) findViewById(R.id.thumbnail_3));
                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(i + 1), (ImageView) findViewById(R.id.thumbnail_4));
                            } else {
                                findViewById(R.id.indicator_1).setVisibility(View.INVISIBLE);
                                findViewById(R.id.indicator_2).setVisibility(View.INVISIBLE);
                                findViewById(R.id.indicator_3).setVisibility(View.VISIBLE);
                                findViewById(R.id.indicator_4).setVisibility(View.GONE);
                                findViewById(R.id.thumbnail_4).setVisibility(jsonObject.getJSONArray("youphotos_list").length() > 4 ? View.INVISIBLE : View.GONE);

                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(i - 2), (ImageView) findViewById(R.id.thumbnail_1));
                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(i - 1), (ImageView) findViewById(R.id.thumbnail_2));
                                ImageLoader.getInstance().displayImage(jsonObject.getJSONArray("youphotos_list").getString(i), (ImageView) findViewById(R.id.thumbnail_3));
                            }

                            // Same reset for long lists, with indicator 3 lit.
                            if (jsonObject.getJSONArray("youphotos_list").length() > 4) {
                                findViewById(R.id.indicator_1).setVisibility(View.INVISIBLE);
                                findViewById(R.id.indicator_2).setVisibility(View.INVISIBLE);
                                findViewById(R.id.indicator_3).setVisibility(View.VISIBLE);
                                findViewById(R.id.indicator_4).setVisibility(View.INVISIBLE);
                            }
                            break;
                        default:
                            break;
                    }

                    try {
                        // When the profile reports no photos, slot 1 and its indicator are hidden
                        // again after the switch, which may have made them visible.
                        if (jsonObject.getInt("photos_count") == 0) {
                            findViewById(R.id.thumbnail_1).setVisibility(View.GONE);
                            findViewById(R.id.indicator_1).setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        ((MyGallery) findViewById(R.id.qmatch_mainpager)).setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                int i = 0;
                try {
                    i = jsonObject.getJSONArray("youphotos_list").length();
                } catch (JSONException e) {
                }
                return i;
            }

            @Override
            public Object getItem(int pos) {
                String s = null;
                try {
                    s = jsonObject.getJSONArray("youphotos_list").getString(pos);
                } catch (JSONException e) {
                }
                return s;
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            // Reuses the recycled page view when one is given and looks up its ImageView through
            // the ViewHolder stored in the tag. Only new views are inflated and searched with
            // findViewById.
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                ViewHolder viewHolder;
                if (view == null) {
                    viewHolder = new ViewHolder();
                    view = LayoutInflater.from(QuickMatchDetailActivity.this)
                            .inflate(R.layout.viewpager_photo, viewGroup, false);

                    viewHolder.img = (ImageView) view.findViewById(R.id.viewpager_pic);

                    view.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) view.getTag();
                }
                // The image is set on every call, including for recycled views, so a reused page
                // shows the photo for its new position and not the one it held before.
                ImageLoader.getInstance().displayImage((String) getItem(i), viewHolder.img);
                return view;
            }

            class ViewHolder {
                ImageView img;
            }
        });

        // Unless blocked, sends a "dislike" broadcast for the card's position and closes.
        // Bundle.getInt returns 0 for an absent key, so a caller that wants no broadcast must pass
        // -1 explicitly.
        findViewById(R.id.play_dislike).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!blocked) {
                    if (getIntent().getExtras().getInt("position") != -1) {
                        sendBroadcast(new Intent("match-intent").putExtra("type", "dislike").putExtra("position",
                                getIntent().getExtras().getInt("position")));
                    }
                    closeActivity();
                }
            }
        });

        // Same flow as dislike, with type "like". Position -1 skips the broadcast, but the screen
        // still closes.
        findViewById(R.id.play_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!blocked) {
                    if (getIntent().getExtras().getInt("position") != -1) {
                        sendBroadcast(new Intent("match-intent").putExtra("type", "like").putExtra("position",
                                getIntent().getExtras().getInt("position")));
                    }
                    closeActivity();
                }
            }
        });

        // Same flow with type "superlike". This button is hidden when the screen was opened with a
        // "request" extra or when a choice was already sent.
        findViewById(R.id.play_superlike).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!blocked) {
                    if (getIntent().getExtras().getInt("position") != -1) {
                        sendBroadcast(new Intent("match-intent").putExtra("type", "superlike").putExtra("position",
                                getIntent().getExtras().getInt("position")));
                    }
                    closeActivity();
                }
            }
        });

        // Unless blocked, opens a menu inflated from profile_abusive with two actions, report and
        // block. Each action first dismisses the menu through the shared dialog field, then builds
        // its own dialog in that field.
        findViewById(R.id.report_qmatch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!blocked) {
                    View v1 = LayoutInflater.from(QuickMatchDetailActivity.this).inflate(
                            R.layout.profile_abusive, null);
                    v1.findViewById(R.id.report_abuse)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // At this point dialog still refers to the menu shown below,
                                    // so this closes the menu before the report form opens.
                                    dialog.dismiss();
                                    final View view1 = LayoutInflater
                                            .from(QuickMatchDetailActivity.this).inflate(
                                                    R.layout.report_user, null);
                                    final Spinner reasonSpinner = (Spinner) view1
                                            .findViewById(R.id.reportuser_reason);
                                    // The width read is posted to run after the dialog has been
                                    // shown and the spinner laid out. Read right away, the width
                                    // of a view that is not yet laid out would be 0.
                                    reasonSpinner.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            reasonSpinner.setDropDownWidth(reasonSpinner.getWidth());
                                        }
                                    });
                                    final EditText reasonEdt = (EditText) view1
                                            .findViewById(R.id.reason_detail);
                                    view1.findViewById(R.id.reason_submit).setOnClickListener(
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View arg0) {
                                                    // Submit does nothing unless the trimmed explanation
                                                    // has at least 20 characters. Input such as "  spam
                                                    // " trims to 4 characters, and the form stays open.
                                                    if (reasonEdt.getText().toString().trim()
                                                            .length() >= 20) {
                                                        try {
                                                            // The selected spinner item is sent as the report
                                                            // reason and the trimmed text as its explanation. A
                                                            // JSONException from reading the profile is printed,
                                                            // and the form is still dismissed.
                                                            reportUser(reasonSpinner
                                                                    .getSelectedItem().toString(),
                                                                    reasonEdt.getText()
                                                                            .toString().trim());
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                        // The form closes as soon as the request is queued.
                                                        // The server's reply is handled later, in
                                                        // reportUser's response handler.
                                                        dialog.dismiss();
                                                    }
                                                }
                                            });

                                    view1.findViewById(R.id.cancel_btn).setOnClickListener(
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View arg0) {
                                                    dialog.dismiss();
                                                }
                                            });

                                    // The counter shows the trimmed length, the same measure the
                                    // 20-character check uses, so the count the user sees matches
                                    // what submit tests.
                                    reasonEdt.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start,
                                                                      int count, int after) {
                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int start,
                                                                  int before, int count) {
                                            ((TextView) view1.findViewById(R.id.char_count))
                                                    .setText(Integer.toString(s.toString().trim()
                                                            .length()));
                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {
                                        }
                                    });

                                    // Stored in the shared field so the submit and cancel handlers
                                    // above dismiss this form and not the menu.
                                    dialog = new MaterialDialog.Builder(
                                            QuickMatchDetailActivity.this).customView(
                                            view1).build();
                                    dialog.show();
                                }
                            });
                    // The block action replaces the menu with a confirmation that names the user
                    // from youname.
                    v1.findViewById(R.id.block_user_layout).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    dialog.dismiss();
                                    View view2 = LayoutInflater.from(
                                            QuickMatchDetailActivity.this).inflate(
                                            R.layout.block_user, null);
                                    try {
                                        ((TextView) view2.findViewById(R.id.block_user_text))
                                                .setText("Are you sure you want to block "
                                                        + jsonObject.getString("youname")
                                                        + " from viewing your profile or contacting you?");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    view2.findViewById(R.id.block_yes).setOnClickListener(
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The confirmation closes before the request starts.
                                                    // blockUser reports its result in a new dialog that
                                                    // is not kept in the shared field.
                                                    dialog.dismiss();
                                                    try {
                                                        blockUser();
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                    view2.findViewById(R.id.block_no).setOnClickListener(
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    // Stored so that the yes and no handlers dismiss this
                                    // confirmation.
                                    dialog = new MaterialDialog.Builder(
                                            QuickMatchDetailActivity.this).customView(
                                            view2).build();
                                    dialog.show();
                                }
                            });
                    // The menu is stored in the shared field before it is shown, so that both
                    // actions can dismiss it when tapped.
                    dialog = new MaterialDialog.Builder(QuickMatchDetailActivity.this)
                            .customView((v1)).build();
                    dialog.show();
                }
            }
        });

        // Each thumbnail jumps the gallery to the index stored for its slot by the last selection,
        // with animation. The selection listener then rebuilds the strip for the new index.
        findViewById(R.id.thumbnail_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MyGallery) findViewById(R.id.qmatch_mainpager)).setSelection(position1, true);
            }
        });

        findViewById(R.id.thumbnail_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MyGallery) findViewById(R.id.qmatch_mainpager)).setSelection(position2, true);
            }
        });


        findViewById(R.id.thumbnail_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MyGallery) findViewById(R.id.qmatch_mainpager)).setSelection(position3, true);
            }
        });


        findViewById(R.id.thumbnail_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MyGallery) findViewById(R.id.qmatch_mainpager)).setSelection(position4, true);
            }
        });

        // Runs after layout. The gallery jumps to the last photo and then back to the first, both
        // without animation. Each jump fires the selection listener, so the strip ends up filled
        // for photo 0.
        findViewById(R.id.qmatch_mainpager).post(new Runnable() {
            @Override
            public void run() {
                try {
                    ((MyGallery) findViewById(R.id.qmatch_mainpager)).setSelection(jsonObject.getJSONArray("youphotos_list").length() - 1, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ((MyGallery) findViewById(R.id.qmatch_mainpager)).setSelection(0, false);
            }
        });

        // The menu icon closes the screen the same way the choice buttons do, but without any
        // broadcast.
        findViewById(R.id.menu_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        // The header texts come straight from the profile. The common-interests label appends "
        // COMMON" to the count string.
        try {
            ((TextView) findViewById(R.id.common_interests_qmatch))
                    .setText(jsonObject.getString("common") + " COMMON");
            ((TextView) findViewById(R.id.show_profile_name)).setText(jsonObject
                    .getString("youname"));
            ((TextView) findViewById(R.id.show_profile_age)).setText(jsonObject
                    .getString("youage"));
            ((TextView) findViewById(R.id.show_profile_city)).setText(jsonObject
                    .getString("youcity"));

            // A mobile status of 0 means not verified; any other integer shows the mobile badge.
            if (jsonObject.getInt("youmobilenumberstatus") == 0) {
                isMobileVerified = false;
                findViewById(R.id.show_profile_mobile_verify).setVisibility(
                        View.GONE);
            } else {
                isMobileVerified = true;
                findViewById(R.id.show_profile_mobile_verify).setVisibility(
                        View.VISIBLE);
            }

            // The profile counts as social-login verified unless youfbstatus is empty or exactly
            // "Not Verified". Any other value is also shown as the row's text further down.
            if (jsonObject.getString("youfbstatus").equals("")
                    || jsonObject.getString("youfbstatus").equals("Not Verified")) {
                isFbVerified = false;
                findViewById(R.id.show_profile_fb_verify).setVisibility(
                        View.GONE);
            } else {
                isFbVerified = true;
                findViewById(R.id.show_profile_fb_verify).setVisibility(
                        View.VISIBLE);
            }

            // The verification section appears when either check passes. Within it, each row is
            // shown only for its own flag, so a mobile-only profile shows one row.
            if (isMobileVerified || isFbVerified) {
                findViewById(R.id.verification_txt_qmatch).setVisibility(View.VISIBLE);
                findViewById(R.id.verify_block).setVisibility(View.VISIBLE);
                if (isMobileVerified) {
                    findViewById(R.id.mobile_verify_block).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.show_prof_mobile)).setText(jsonObject.getString("mobile_status"));
                } else {
                    findViewById(R.id.mobile_verify_block).setVisibility(View.GONE);
                }

                if (isFbVerified) {
                    findViewById(R.id.fb_verify_block).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.show_prof_fb)).setText(jsonObject.getString("youfbstatus"));
                } else {
                    findViewById(R.id.fb_verify_block).setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.verification_txt_qmatch).setVisibility(View.GONE);
                findViewById(R.id.verify_block).setVisibility(View.GONE);
            }

            // The short profession and education lines are hidden when their strings are empty.
            // The longer blocks further down use separate keys.
            if (jsonObject.getString("youprofession1").equals("")) {
                findViewById(R.id.prof_qmatch).setVisibility(View.GONE);
            } else {
                findViewById(R.id.prof_qmatch).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.prof_qmatch)).setText(jsonObject.getString("youprofession1"));
            }

            if (jsonObject.getString("youeducation1").equals("")) {
                findViewById(R.id.edu_qmatch).setVisibility(View.GONE);
            } else {
                findViewById(R.id.edu_qmatch).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.edu_qmatch)).setText(jsonObject.getString("youeducation1"));
            }

            // Only the first preferred-date entry is shown. Its "type" picks the category icon,
            // and any type not listed falls back to the "other" icon; type "drinks", for example,
            // gets the drinks icon.
            if (jsonObject.getJSONArray("youpreferred_date").length() != 0) {
                findViewById(R.id.pref_dates_txt_qmatch).setVisibility(View.VISIBLE);
                findViewById(R.id.pref_dates_qmatch).setVisibility(View.VISIBLE);

                findViewById(R.id.layout_dates).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.pref_dates_qmatch)).setText(jsonObject.getJSONArray("youpreferred_date").getJSONObject(0).getString("text"));
                ((TextView) findViewById(R.id.pref_dates_location)).setText(jsonObject.getJSONArray("youpreferred_date").getJSONObject(0).getString("location"));
                ((TextView) findViewById(R.id.pref_dates_category)).setText(jsonObject.getJSONArray("youpreferred_date").getJSONObject(0).getString("category"));
                if (jsonObject.getJSONArray("youpreferred_date").getJSONObject(0).getString("type").equals("cafe")) {
                    ((TextView) findViewById(R.id.pref_dates_category)).setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.myprofile_category_cafe), null, null, null);
                } else if (jsonObject.getJSONArray("youpreferred_date").getJSONObject(0).getString("type").equals("food")) {
                    ((TextView) findViewById(R.id.pref_dates_category)).setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.myprofile_category_food), null, null, null);
                } else if (jsonObject.getJSONArray("youpreferred_date").getJSONObject(0).getString("type").equals("drinks")) {
                    ((TextView) findViewById(R.id.pref_dates_category)).setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.myprofile_category_drinks), null, null, null);
                } else if (jsonObject.getJSONArray("youpreferred_date").getJSONObject(0).getString("type").equals("show")) {
                    ((TextView) findViewById(R.id.pref_dates_category)).setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.myprofile_category_show), null, null, null);
                } else if (jsonObject.getJSONArray("youpreferred_date").getJSONObject(0).getString("type").equals("shop")) {
                    ((TextView) findViewById(R.id.pref_dates_category)).setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.myprofile_category_shop), null, null, null);
                } else if (jsonObject.getJSONArray("youpreferred_date").getJSONObject(0).getString("type").equals("explore")) {
                    ((TextView) findViewById(R.id.pref_dates_category)).setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.myprofile_category_explore), null, null, null);
                } else {
                    ((TextView) findViewById(R.id.pref_dates_category)).setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.myprofile_category_other), null, null, null);
                }
            } else {
                findViewById(R.id.pref_dates_txt_qmatch).setVisibility(View.GONE);
                findViewById(R.id.pref_dates_qmatch).setVisibility(View.GONE);
                findViewById(R.id.layout_dates).setVisibility(View.GONE);
            }

            // Html.fromHtml renders any markup in these strings, so tags in the values show as
            // formatting and not as literal text.
            if (jsonObject.getString("youeducation").equals("")) {
                findViewById(R.id.edu_block).setVisibility(View.GONE);
            } else {
                findViewById(R.id.edu_block).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.show_profile_edu_value)).setText(Html.fromHtml(jsonObject.getString("youeducation")));
            }
            if (jsonObject.getString("youprofession").equals("")) {
                findViewById(R.id.prof_block).setVisibility(View.GONE);
            } else {
                findViewById(R.id.prof_block).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.show_profile_prof_value)).setText(Html.fromHtml(jsonObject.getString("youprofession")));
            }

            // About-me shows only when its status is "1" and the text is not empty. The text is
            // first URL-decoded as UTF-8, which turns '+' into a space. Then &gt; and &lt; are
            // replaced before the br tags, so "&lt;br /&gt;" becomes "<br />" and then a newline.
            if (jsonObject.getString("youaboutmestatus").equals("1")
                    && !(jsonObject.getString("youaboutme").equals(""))) {
                findViewById(R.id.aboutme_txt_qmatch).setVisibility(View.VISIBLE);
                findViewById(R.id.about_me_qmatch).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.about_me_qmatch)).setText(URLDecoder.decode(
                        jsonObject.getString("youaboutme"), "UTF-8")
                        .replace("&gt;", ">").replace("&lt;", "<").replace("<br />", "\n")
                        .replace("<br>", "\n").replace("<br/>", "\n")
                        .replace("&quot;", "\""));
            } else {
                findViewById(R.id.aboutme_txt_qmatch).setVisibility(View.GONE);
                findViewById(R.id.about_me_qmatch).setVisibility(View.GONE);
            }

            // With myfbstatus true, a non-empty friend list fills the container and an empty list
            // hides the whole section. With it false, the section shows only the connect prompt.
            if (jsonObject.getBoolean("myfbstatus")) {
                if (jsonObject.getJSONArray("c_f").length() > 0) {
                    findViewById(R.id.common_friends_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.friends_container).setVisibility(View.VISIBLE);
                    findViewById(R.id.no_common_friends).setVisibility(View.GONE);
                    findViewById(R.id.connect_fb).setVisibility(View.GONE);

                    final JSONArray friends = jsonObject.getJSONArray("c_f");
                    final LinearLayout friendsContainer = ((LinearLayout) findViewById(R.id.friends_container));
                    // Posted so that friendsContainer has been measured. Each cell is half the
                    // container width minus 5 dp; on a 400 px container at 160 dpi, a cell is 195
                    // px wide.
                    friendsContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            // The number of rows is the ceiling of n / 2: 5 friends give 5 / 2 + 5
                            // % 2 = 3 rows, and row i holds friends 2i and 2i + 1.
                            for (int i = 0; i < (friends.length() / 2 + friends.length() % 2); i++) {
                                try {
                                    LinearLayout lay = new LinearLayout(QuickMatchDetailActivity.this);
                                    lay.setOrientation(LinearLayout.HORIZONTAL);
                                    lay.setGravity(Gravity.LEFT);
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((friendsContainer.getWidth() / 2) - QuickMatchDetailActivity.dpToPx(5), LinearLayout.LayoutParams.WRAP_CONTENT);
                                    params.setMargins(0, dpToPx(10), 0, 0);
                                    View v = LayoutInflater.from(QuickMatchDetailActivity.this).inflate(R.layout.fb_commonfriend, null);
                                    // The picture comes from the Graph picture URL built from each
                                    // friend's id, and the name is shown under it.
                                    ImageLoader.getInstance().displayImage("http://graph.facebook.com/" + friends.getJSONObject(i * 2).getString("id") + "/picture", (ImageView) v.findViewById(R.id.image_common_friend));
                                    ((TextView) v.findViewById(R.id.txt_common_friend)).setText(friends.getJSONObject(i * 2).getString("name"));
                                    v.setLayoutParams(params);
                                    lay.addView(v);
                                    // The second cell is skipped when its index equals the list
                                    // length. With 5 friends, row 2 holds only friend 4 because 2
                                    // * 2 + 1 = 5.
                                    if ((i * 2 + 1) != friends.length()) {
                                        v = LayoutInflater.from(QuickMatchDetailActivity.this).inflate(R.layout.fb_commonfriend, null);
                                        ImageLoader.getInstance().displayImage("http://graph.facebook.com/" + friends.getJSONObject(i * 2 + 1).getString("id") + "/picture", (ImageView) v.findViewById(R.id.image_common_friend));
                                        ((TextView) v.findViewById(R.id.txt_common_friend)).setText(friends.getJSONObject(i * 2 + 1).getString("name"));
                                        // The same params object sizes both cells of a row, and it
                                        // is built anew for each row.
                                        v.setLayoutParams(params);
                                        lay.addView(v);
                                    }
                                    // Any exception while building a row is swallowed, so that row
                                    // is dropped and the loop goes on with the next one.
                                    friendsContainer.addView(lay);
                                } catch (Exception e) {
                                }
                            }
                        }
                    });
                } else {
                    findViewById(R.id.common_friends_layout).setVisibility(View.GONE);
                }
            } else {
                // Shows the connect prompt and hides the friend list and the empty message. The
                // clickable text is followed by the server-supplied fb_text.
                findViewById(R.id.common_friends_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.friends_container).setVisibility(View.GONE);
                findViewById(R.id.no_common_friends).setVisibility(View.GONE);
                findViewById(R.id.connect_fb).setVisibility(View.VISIBLE);
                String str = "Connect your Facebook " + jsonObject.getString("fb_text");
                String toClick = "Connect your Facebook";
                createLink((TextView) findViewById(R.id.find_common_friends),
                        str, toClick, new ClickableSpan() {
                            @Override
                            public void onClick(View textView) {
                                // Tapping the link opens VerificationActivity. This screen stays
                                // open underneath.
                                startActivity(new Intent(QuickMatchDetailActivity.this, VerificationActivity.class));
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                // Keeps the default link styling, then sets a fixed color and
                                // removes the underline.
                                super.updateDrawState(ds);
                                int linkColor = Color.parseColor("#125688");
                                ds.setColor(linkColor);
                                ds.setUnderlineText(false);
                            }
                        });
            }

            // With no interests, the container, both titles and the common count are all hidden.
            // Otherwise one chip per interest is added after layout.
            final JSONArray interests = jsonObject.getJSONArray("youinterests");
            if (interests.length() == 0) {
                findViewById(R.id.interest_layout).setVisibility(View.GONE);
                findViewById(R.id.pref_interests_txt_qmatch).setVisibility(View.GONE);
                findViewById(R.id.common_interests_qmatch).setVisibility(View.GONE);
                findViewById(R.id.interests_container).setVisibility(View.GONE);
            } else {
                findViewById(R.id.interest_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.pref_interests_txt_qmatch).setVisibility(View.VISIBLE);
                findViewById(R.id.common_interests_qmatch).setVisibility(View.VISIBLE);
                findViewById(R.id.interests_container).setVisibility(View.VISIBLE);
                final FlowLayout interestsContainer = ((FlowLayout) findViewById(R.id.interests_container));
                interestsContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < interests.length(); i++) {
                            try {
                                // Each chip wraps its text, with 10 dp right and bottom margins so
                                // that the FlowLayout spaces chips in both directions.
                                FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
                                params.setMargins(0, 0, dpToPx(10), dpToPx(10));
                                TextView tv1 = new TextView(QuickMatchDetailActivity.this);
                                tv1.setPadding(QuickMatchDetailActivity.dpToPx(15), QuickMatchDetailActivity.dpToPx(5), QuickMatchDetailActivity.dpToPx(15), QuickMatchDetailActivity.dpToPx(5));
                                tv1.setLayoutParams(params);
                                tv1.setText(interests.getJSONObject(i).getString("interest"));
                                tv1.setTextSize(14);
                                // Shared interests get dark text and the selected background,
                                // others grey text and the plain background. Interests of type
                                // "fb" also get an icon in the matching state, and all other types
                                // get no icon.
                                if (interests.getJSONObject(i).getBoolean("common") == true) {
                                    tv1.setTextColor(Color.parseColor("#333333"));
                                    tv1.setBackgroundResource(R.drawable.interest_itemselected);
                                    if (interests.getJSONObject(i).getString("type").equals("fb")) {
                                        tv1.setCompoundDrawablePadding(dpToPx(10));
                                        tv1.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.common_fb_focus), null, null, null);
                                    } else {
                                        tv1.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                                    }
                                } else {
                                    tv1.setTextColor(Color.parseColor("#757575"));
                                    tv1.setBackgroundResource(R.drawable.interest_item);
                                    if (interests.getJSONObject(i).getString("type").equals("fb")) {
                                        tv1.setCompoundDrawablePadding(dpToPx(10));
                                        tv1.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.common_fb_normal), null, null, null);
                                    } else {
                                        tv1.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                                    }
                                }

                                // A chip that fails to build is printed and skipped, and the
                                // remaining interests are still added.
                                interestsContainer.addView(tv1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            // Both exceptions end the section setup early. Any later steps in this try are
            // skipped, but the photo check below still runs.
            e.printStackTrace();
        }

        try {
            // With no photos, slot 1 and its indicator are hidden; otherwise both are shown. This
            // runs before the posted gallery selection, whose listener applies the same check
            // again.
            if (jsonObject.getInt("photos_count") == 0) {
                findViewById(R.id.thumbnail_1).setVisibility(View.GONE);
                findViewById(R.id.indicator_1).setVisibility(View.GONE);
            } else {
                findViewById(R.id.thumbnail_1).setVisibility(View.VISIBLE);
                findViewById(R.id.indicator_1).setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a report only when the stored network_state flag is true; otherwise it shows the
     * offline toast. The request carries the user's name and id, the explanation and the reason,
     * with basic auth and HttpHelper's auth params added.
     */
    private void reportUser(final String content, final String expl) throws JSONException {
        if (sharedPreferences.getBoolean("network_state", false)) {
            final HttpHelper util = new HttpHelper(this);
            AsyncHttpClient client = new AsyncHttpClient();
            // Missing stored credentials are sent as empty strings.
            client.setBasicAuth(sharedPreferences.getString("username", ""), sharedPreferences.getString("password", ""));
            RequestParams params = new RequestParams();

            params.put("type", "report");
            params.put("youname", jsonObject.getString("youname"));
            params.put("vid", jsonObject.getString("userid"));
            params.put("expl", expl);
            params.put("content", content);
            client.post("https://www.dating-app.example/v2/homev1/qq_reportuser.php", util.getAuthParams(params), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    // The body is parsed twice. The first pass calls HttpHelper.onBlocked when
                    // success is 10; getInt also accepts a numeric string such as "10".
                    JSONObject result = null;
                    try {
                        result = new JSONObject(new ResponseHelper(QuickMatchDetailActivity.this).getJSON(new String(bytes, "UTF-8")));
                        if (result.getInt("success") == 10) {
                            new HttpHelper(QuickMatchDetailActivity.this).onBlocked();
                        }
                    } catch (JSONException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject result2 = new JSONObject(
                                new ResponseHelper(QuickMatchDetailActivity.this)
                                        .getJSON(new String(bytes, "UTF-8")));
                        // A success of "1" sets blocked and broadcasts a "block" for the card's
                        // position. The thank-you screen opens with the server's msg whatever the
                        // success value was, as long as msg can be read.
                        if (result2.getString("success").equals("1")) {
                            blocked = true;
                            if (getIntent().getExtras().getInt("position") != -1) {
                                sendBroadcast(new Intent("match-intent").putExtra("type", "block").putExtra("position",
                                        getIntent().getExtras().getInt("position")));
                            }
                        }
                        startActivity(new Intent(QuickMatchDetailActivity.this, ThankYouPopupActivity.class).putExtra("msg", result2.getString("msg")));
                    } catch (JSONException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                                 @Override
                                 public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                                     // Status 0 comes with no HTTP response and shows the
                                     // offline toast. A 401 goes to HttpHelper's dialog, and
                                     // other codes are ignored.
                                     if (i == 0) {
                                         Toast.makeText(QuickMatchDetailActivity.this,
                                                 "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
                                                 Toast.LENGTH_SHORT).show();
                                     } else if (i == 401) {
                                             new HttpHelper(QuickMatchDetailActivity.this).showDialog();
                                     }
                                 }
                             }
            );
        } else {
            // Offline toast, shown without any request when the network_state flag is false.
            Toast.makeText(this,
                    "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same request and response flow as reportUser, but with type "block" and no reason or
     * explanation. The result is shown in a dialog instead of the thank-you screen.
     */
    private void blockUser() throws JSONException {
        if (sharedPreferences.getBoolean("network_state", false)) {
            final HttpHelper util = new HttpHelper(this);
            AsyncHttpClient client = new AsyncHttpClient();
            client.setBasicAuth(sharedPreferences.getString("username", ""), sharedPreferences.getString("password", ""));
            RequestParams params = new RequestParams();

            params.put("type", "block");
            params.put("youname", jsonObject.getString("youname"));
            params.put("vid", jsonObject.getString("userid"));
            client.post("https://www.dating-app.example/v2/homev1/qq_reportuser.php", util.getAuthParams(params), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    JSONObject result = null;
                    try {
                        result = new JSONObject(new ResponseHelper(QuickMatchDetailActivity.this).getJSON(new String(bytes, "UTF-8")));
                        if (result.getInt("success") == 10) {
                            new HttpHelper(QuickMatchDetailActivity.this).onBlocked();
                        }
                    } catch (JSONException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject result2 = new JSONObject(new ResponseHelper(QuickMatchDetailActivity.this).getJSON(new String(bytes, "UTF-8")));
                        if (result2.getString("success").equals("1")) {
                            blocked = true;
                            if (getIntent().getExtras().getInt("position") != -1) {
                                sendBroadcast(new Intent("match-intent").putExtra("type", "block").putExtra("position",
                                        getIntent().getExtras().getInt("position")));
                            }
                        }
                        // This result dialog is not stored in the shared dialog field, so it is
                        // closed by its OK button and not by any of the other handlers.
                        new MaterialDialog.Builder(QuickMatchDetailActivity.this).content(result2.getString("msg")).positiveText("OK").build().show();
                    } catch (JSONException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    // Status 0 shows the offline toast. A 401 opens HttpHelper's dialog.
                    if (i == 0) {
                        Toast.makeText(QuickMatchDetailActivity.this,
                                "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
                                Toast.LENGTH_SHORT).show();
                    } else if (i == 401) {
                        new HttpHelper(QuickMatchDetailActivity.this).showDialog();
                    }
                }
            });
        } else {
            // Same offline toast as in reportUser. No request is made when the network_state flag
            // is false.
            Toast.makeText(this,
                    "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
                    Toast.LENGTH_SHORT).show();
        }
    }

}
