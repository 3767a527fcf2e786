/*
 * Binds a list of visitor profiles, each a JSONObject, into reusable rows and sends like, skip and
 * visit actions for them. getView inflates one of two row layouts, caches its child views in a
 * holder stored as the row tag, and refills the texts, badge visibility and photo from the item's
 * keys. sendLike and sendDislike first mark the item's button_status in place and call
 * notifyDataSetChanged, then build a signed request whose path is read from the shared "MyPref"
 * preferences. recordVisit reports a profile id only when the local visit store has no entry for
 * it, and showDonePopup presents a full-screen confirmation over the hosting activity.
 */
package app.likes;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvomex.AmplifierVisitorsActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.LocalPreferredDraweeView;

import java.util.ArrayList;
import java.util.Date;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks2.ActivityCallbacks;
import app.callbacks2.EndpointRequest;
import app.callbacks2.PhotoAndWalletClickListener;
import app.callbacks2.PopupDismissListener;
import app.callbacks2.Priority2;
import signing.RequestSigner;
import r3.VisitStore;
import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;
import com.talvomex.utils.ErrorReporter;

public final class VisitorsAdapter extends BaseAdapter {

    public final ArrayList dislikedPositions;
    public final ArrayList hiddenPositions;
    public final ArrayList likedPositions;
    public final Context context;
    public final ArrayList items;
    public SharedPreferences prefs;
    public int position;
    public final String pageName;

    /**
     * Set once at construction and used to pick the row layout in getView, so every row of one
     * adapter shares a layout and a recycled view always matches the holder it carries.
     */
    public final boolean useNewLayout;

    /**
     * sendDislike appends each skipped row position here as a boxed Integer; skipping the same row
     * twice adds it twice.
     */
    public final ArrayList skippedPositions;

    public VisitorsAdapter(Context context, ArrayList arrayList, String str,
            boolean z
    ) {
        this.context = context;
        this.items = arrayList;
        // The same "MyPref" file later supplies the username and status sent with likes and skips,
        // and the endpoint paths for each request.
        this.prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        this.likedPositions = new ArrayList();
        this.skippedPositions = new ArrayList();
        this.dislikedPositions = new ArrayList();
        this.hiddenPositions = new ArrayList();
        this.pageName = str;
        this.useNewLayout = z;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Positions double as ids, so an id follows the slot, not the profile, if items is
        // reordered.
        return (long) i;
    }

    /**
     * @noinspection unchecked, deprecation
     */
    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        View view2;
        ProfileViewHolder profileViewHolder;
        // A fresh row inflates its layout with the parent used only for layout params (attach is
        // false), looks up its child views once and keeps them in the holder set as the tag; a
        // recycled row reuses that holder.
        if (view == null) {
            profileViewHolder = new ProfileViewHolder();
            if (this.useNewLayout) {
                view2 = LayoutInflater.from(this.context).inflate(
                        R.layout.old_views_boost_listitem_new, viewGroup, false
                );
            } else {
                view2 = LayoutInflater.from(this.context).inflate(
                        R.layout.old_views_boost_listitem, viewGroup, false
                );
            }
            profileViewHolder.photo = (LocalPreferredDraweeView) view2.findViewById(R.id.qmatch_img);
            profileViewHolder.nameText = (TextView) view2.findViewById(R.id.qmatch_name);
            profileViewHolder.placeText = (TextView) view2.findViewById(R.id.qmatch_place);
            profileViewHolder.mobileIcon = (ImageView) view2.findViewById(R.id.qmatch_mobile);
            profileViewHolder.facebookIcon = (ImageView) view2.findViewById(R.id.qmatch_fb);
            profileViewHolder.seenText = (TextView) view2.findViewById(R.id.visitor_seen);
            profileViewHolder.photoVerifyIcon = (ImageView) view2.findViewById(R.id.show_profile_photo_verify);
            view2.setTag(profileViewHolder);
        } else {
            view2 = view;
            profileViewHolder = (ProfileViewHolder) view.getTag();
        }
        // Any exception while binding, such as a position out of range or an item that is not a
        // JSONObject, is swallowed and the row is returned as it stands.
        try {
            // A new listener is attached on every bind so a recycled row acts on its current
            // position rather than the one it was first built for.
            view2.setOnClickListener(new PhotoAndWalletClickListener(this, i, 27));

            // A missing key or wrong type falls back to an empty or zero value, so every field of
            // a recycled row is still rebound for this item.
            profileViewHolder.seenText.setText(((JSONObject) this.items.get(i))
                    .optString("formate"));
            profileViewHolder.nameText.setText(((JSONObject) this.items.get(i))
                    .optString("youname"));
            // Age and city are joined with no separator, so "25" and "Rome" show as "25Rome".
            profileViewHolder.placeText.setText(
                    ((JSONObject) this.items.get(i)).optString("youage1")
                            + ((JSONObject) this.items.get(i)).optString("youcity")
            );
            // Any nonzero mobile status counts as verified; Facebook counts when its status is
            // neither empty nor "Not Verified"; the photo counts only when its status is exactly
            // 1.
            boolean i2 = ((JSONObject) this.items.get(i))
                    .optInt("youmobilenumberstatus") != 0;
            boolean z = !(((JSONObject) this.items.get(i))
                    .optString("youfbstatus").equals("") || ((JSONObject) this.items.get(i))
                    .optString("youfbstatus").equals("Not Verified"));
            boolean z2 = ((JSONObject) this.items.get(i))
                    .optInt("photo_verification_status") == 1;
            // Unless all three checks pass, each badge shows or hides on its own flag. With all
            // three true the Facebook badge is hidden and only the photo and mobile badges show,
            // e.g. statuses 1, "Verified" and 1 give photo and mobile visible and Facebook gone.
            if (!i2 || !z || !z2) {
                if (i2) {
                    profileViewHolder.mobileIcon.setVisibility(View.VISIBLE);
                } else {
                    profileViewHolder.mobileIcon.setVisibility(View.GONE);
                }
                if (z) {
                    profileViewHolder.facebookIcon.setVisibility(View.VISIBLE);
                } else {
                    profileViewHolder.facebookIcon.setVisibility(View.GONE);
                }
                if (z2) {
                    profileViewHolder.photoVerifyIcon.setVisibility(View.VISIBLE);
                } else {
                    profileViewHolder.photoVerifyIcon.setVisibility(View.GONE);
                }
            } else {
                profileViewHolder.photoVerifyIcon.setVisibility(View.VISIBLE);
                profileViewHolder.mobileIcon.setVisibility(View.VISIBLE);
                profileViewHolder.facebookIcon.setVisibility(View.GONE);
            }
            // Clearing the previous image first keeps a recycled row from showing the last
            // profile's photo while the new URL loads at high priority.
            profileViewHolder.photo.resetActualImage();
            profileViewHolder.photo.setPrioritizedUrl(((JSONObject) this.items
                            .get(i)).optString("youimage"),
                    Priority2.HIGH);
        } catch (Exception unused) {
        }
        return view2;
    }

    /**
     * Marks the stored item at position i with button_status 3 and refreshes the list before any
     * network call, so the row changes without waiting for a reply. The userid, youname and gender
     * that are sent are read from jSONObject, not from the stored item.
     */
    public static void sendLike(VisitorsAdapter visitorsAdapter, int i, JSONObject jSONObject) {
        ArrayList objectDict = visitorsAdapter.items;
        Context context = visitorsAdapter.context;
        try {
            JSONObject jSONObject2 = (JSONObject) objectDict.get(i);
            try {
                jSONObject2.put("button_status", 3);
                objectDict.set(i, jSONObject2);
            } catch (JSONException unused) {
            }
            visitorsAdapter.notifyDataSetChanged();
            JSONObject jSONObject3 = new JSONObject();
            // The puts stop at the first missing key: without userid, none of vid, youname or
            // yougender is set, yet the request is still built and sent.
            try {
                jSONObject3.put("myname", visitorsAdapter.prefs
                        .getString("username", ""));
                jSONObject3.put("mystatus", visitorsAdapter.prefs
                        .getString("mystatus", "0"));
                jSONObject3.put("vid", jSONObject.getString("userid"));
                jSONObject3.put("youname", jSONObject
                        .getString("youname"));
                jSONObject3.put("yougender", jSONObject
                        .getString("gender"));
            } catch (JSONException unused2) {
            }
            // Sits outside the inner try, so from_page is added even when the profile fields above
            // failed.
            jSONObject3.put("from_page", "visitors");
            long currentTimeMillis = System.currentTimeMillis();
            TalvoMexApplication talvoMexApplication = (TalvoMexApplication) context
                    .getApplicationContext();
            RequestSigner signer = new RequestSigner(context, 7);
            // The path comes from the "like_send_path" preference with a built-in default; the
            // signed body travels with a LikeResponseHandler for this position and an
            // ActionRequestCallback tagged 1.
            EndpointRequest request = new EndpointRequest(
                    context.getSharedPreferences(
                            "MyPref", 0).getString("like_send_path", "https://api.dating.example/like/"),
                    new LikeResponseHandler(visitorsAdapter, jSONObject, i),
                    new ActionRequestCallback(visitorsAdapter, 1),
                    signer.sign(jSONObject3, currentTimeMillis), 5
            );
            // Any exception from casting the context, signing or building the request is swallowed
            // by the outer catch, leaving the item already marked with button_status 3.
            talvoMexApplication.submitRequest(request, context);
        } catch (Exception unused3) {
        }
    }

    /**
     * Unlike sendLike, the skip is recorded in skippedPositions and the item gets both
     * button_status 1 and a fixed button_text before the refresh. The position is added and the
     * item fetched outside any try, so a bad position throws to the caller.
     */
    public static void sendDislike(VisitorsAdapter visitorsAdapter, int i,
            JSONObject jSONObject
    ) {
        Context context = visitorsAdapter.context;
        visitorsAdapter.skippedPositions.add(i);
        ArrayList objectDict = visitorsAdapter.items;
        JSONObject jSONObject2 = (JSONObject) objectDict.get(i);
        try {
            jSONObject2.put("button_status", 1);
            jSONObject2.put("button_text", "You skipped this profile");
            objectDict.set(i, jSONObject2);
            visitorsAdapter.notifyDataSetChanged();
        } catch (JSONException unused) {
        }
        try {
            JSONObject jSONObject3 = new JSONObject();
            jSONObject3.put("myname", visitorsAdapter.prefs.getString("username", ""));
            jSONObject3.put("mystatus", visitorsAdapter.prefs.getString("mystatus", "0"));
            // Only vid is guarded here; a missing userid drops it, but the skip request is still
            // sent with name, status and from_page.
            try {
                jSONObject3.put("vid", jSONObject.getString("userid"));
            } catch (JSONException unused2) {
            }
            jSONObject3.put("from_page", "visitors");
            long currentTimeMillis = System.currentTimeMillis();
            TalvoMexApplication talvoMexApplication = (TalvoMexApplication) context
                    .getApplicationContext();
            RequestSigner signer = new RequestSigner(context, 7);
            // Built like the like request, but the path is read from "dislike_send_path" and the
            // ActionRequestCallback is tagged 0.
            EndpointRequest request = new EndpointRequest(
                    context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString(
                            "dislike_send_path", "https://api.dating.example/dislike/"),
                    new LikeResponseHandler(visitorsAdapter, i, jSONObject),
                    new ActionRequestCallback(
                            visitorsAdapter, 0), signer.sign(jSONObject3, currentTimeMillis), 4
            );
            talvoMexApplication.submitRequest(request, context);
        } catch (Exception unused3) {
        }
    }

    /**
     * Records that the profile id str was visited today and, when sending is enabled, reports it
     * once. prefs is reloaded from "MyPref" on every call, and an amplitude screen event is
     * tracked only when track_amplitude is true.
     */
    public final void recordVisit(String str) {
        Context context = this.context;
        try {
            this.prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            if (this.prefs.getBoolean("track_amplitude", false)) {
                ((TalvoMexApplication) context.getApplicationContext()).trackScreenChange("Visit sent");
            }
            // Date.getMonth is zero-based and getYear counts from 1900, so the key is "dt"
            // followed by the day, the month from 1 to 12 and the four-digit year with no
            // separators; a one-digit day or month makes the key shorter.
            Date date = new Date();
            StringBuilder sb = new StringBuilder("dt");
            sb.append(date.getDate());
            sb.append(date.getMonth() + 1);
            sb.append(date.getYear() + 1900);
            // The store is opened before the send check and closed after it, whether or not a
            // visit is sent.
            VisitStore visitStore = new VisitStore(this.context, 2);
            visitStore.open();
            // With send_visit off, nothing is written to the store either, so a later call with
            // sending on will still report this visit.
            if (context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("send_visit", true)) {
                // Each visited profile is reported only once
                if (!visitStore.hasVisit(str)) {
                    visitStore.addVisit(str, sb.toString());
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("vid", str);
                    jSONObject.put("from_page", "visitors");
                    long currentTimeMillis = System.currentTimeMillis();
                    TalvoMexApplication talvoMexApplication = (TalvoMexApplication) context
                            .getApplicationContext();
                    RequestSigner signer = new RequestSigner(context, 7);
                    // Both callbacks are ActionRequestCallback instances told apart by the tags 2
                    // and 3; the path comes from "visit_send_path" with a built-in default.
                    EndpointRequest request = new EndpointRequest(
                            context.getSharedPreferences("MyPref",
                                            0)
                                    .getString(
                                            "visit_send_path", "https://api.dating.example/visit/"
                                    ),
                            new ActionRequestCallback(this, 2),
                            new ActionRequestCallback(this, 3),
                            signer.sign(jSONObject, currentTimeMillis), 6
                    );
                    talvoMexApplication.submitRequest(request, context);
                }
            }
            visitStore.close();
        } catch (Exception unused) {
        }
    }

    /**
     * Shows a full-screen popup with str as the title and str2 as the message. The context must be
     * an AmplifierVisitorsActivity, whose popup field is set to this window so the activity holds
     * a reference to it.
     */
    public final void showDonePopup(String str, String str2) {
        Context context = this.context;
        View inflate = LayoutInflater.from(context)
                .inflate(R.layout.old_layout_done_popup, null);
        ((TextView) inflate.findViewById(R.id.done_title)).setText(str);
        ((TextView) inflate.findViewById(R.id.done_msg)).setText(str2);
        // -1 is MATCH_PARENT for both width and height, and with clipping disabled the window may
        // extend past the screen bounds.
        final PopupWindow popupWindow = new PopupWindow(inflate, -1, -1);
        popupWindow.setClippingEnabled(false);
        popupWindow.setOverlapAnchor(true);
        View contentView1 = popupWindow.getContentView();
        ActivityCallbacks callbacks1 = new ActivityCallbacks(9);
        WeakHashMap weakHashMap1 = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(contentView1, callbacks1);
        popupWindow.update();
        inflate.findViewById(R.id.submit_btn)
                .setOnClickListener(new PopupDismissListener(popupWindow, 5));
        popupWindow.setContentView(inflate);
        popupWindow.setAnimationStyle(R.style.PopupAnimationNull);
        Activity activity = (Activity) context;
        // The popup is placed over the whole decor view; the context must be an Activity or
        // this cast throws.
        popupWindow.showAtLocation(activity.getWindow().getDecorView()
                .getRootView(), Gravity.FILL, 0, 0);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        ((AmplifierVisitorsActivity) context).popup = popupWindow;
        // An animation built from 0.0 to 1.0 runs on bg_view for 200 ms, while popup_view receives
        // the open_popup2 animation through startPopupAnimation.
        View findViewById = inflate.findViewById(R.id.bg_view);
        View findViewById2 = inflate.findViewById(R.id.popup_view);
        Animation fadeAnimation = ErrorReporter.createFadeAnimation(findViewById, 0, 0.0f, 1.0f);
        fadeAnimation.setDuration(200);
        findViewById.startAnimation(fadeAnimation);
        Animation loadAnimation = AnimationUtils.loadAnimation(
                activity, R.anim.open_popup2
        );
        ErrorReporter.startPopupAnimation(0.7f, 1.5f, loadAnimation, findViewById2, loadAnimation);
    }
}
