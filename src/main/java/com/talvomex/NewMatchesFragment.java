/*
 * Runs a screen that shows one profile at a time. After a 500 ms delay, loadMatches pages nearby
 * profiles from the server into the shared matches array, kept unique by userid, and loadMatch
 * renders the entry at currentCount. Like, dislike, report and block all advance through
 * nextProfile. Whenever loadMatch throws, as it does once the index passes the stored entries,
 * nextProfile clears them and pages again from offset 0. Each successful like, dislike or report
 * also asks for the next page at itemsLoaded. Side paths cover messaging or upgrading, photo
 * upload through a chooser, an invite panel when the first page is empty, and an idle timer that
 * shakes the like button.
 */
package com.talvomex;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.Base64;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvomex.adapters.ShowPhotosThumbImageAdapter;
import com.talvomex.beanclass.ShowProfilePhotosBean;
import com.talvomex.constants.Constants;
import com.talvomex.login.FacebookPicturesActivity;
import com.talvomex.materialdialog.MaterialDialog;
import com.talvomex.messagesinfo.InboxMessageExtendActivity;
import com.talvomex.upgrade.UpgradePlanFragment;
import com.talvomex.utils.ChatCountUtil;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.MemoryMgmtUtils;
import com.talvomex.utils.ResponseHelper;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Quick match screen: shows one profile at a time and lets the user like,
 * dislike, message, report or block it. Profiles are fetched page by page.
 */
public class NewMatchesFragment extends Fragment implements OnClickListener,
        ImageChooserListener {
    /**
     * Inflated layout root. Every view lookup goes through it, including the many done inside
     * loadMatch, and onDestroy hands it to MemoryMgmtUtils.unbindDrawables.
     */
    View rootView;
    /**
     * The user's own account values, read from the "MyPref" preferences in onCreateView.
     * myIdString and myNameString go into report and block requests. The message click reads
     * myIdString and myOwnStatusString again before choosing between chat and upgrade.
     */
    private String myIdString, myOwnStatusString, myGenderString, myNameString, myImageString;
    /**
     * Static, so the last profile image path set by loadMatch is shared by every instance of this
     * class. It is overwritten for each profile of type "profile" that is shown.
     */
    public static String imagePath;
    /**
     * Index into matches of the entry on screen. nextProfile adds one before each load and sets it
     * back to 0 when a load throws.
     */
    protected int currentCount;
    private ScrollView root;
    private ImageLoader imageLoader;
    private SharedPreferences prefs;
    private SharedPreferences sharedPreferences;
    /**
     * Text views for the profile fields and the action bar. The profile fields are found in
     * onCreateView, the action bar ones in customActionBar, so both must run before loadMatch
     * writes to them.
     */
    private TextView pgLabel, pgTV, mobileNumberTV, reportUser, blockUser,
            chatBtn, facebookTV, photoCountTV, maritalStatusTV, lookForTV,
            heightTV, appearanceTV, eyesTV, hairTV, featureTV, complexionTV, exerciseTV,
            professionTV, religionTV, educationTV, languagesTV, incomeTV, valuesCountTextView, interestCommonTextView,
            musicTV, readingTV, moviesTV, cuisinesTV, hobbiesCommonTextView, hobbiesTV, bestSkillsTV, inviteTitle, inviteSubtext, aboutMeTv,
            entTV, drinkingTV, eatingTV, smokingTV, factsCommonTV, photoCommonTV,
            interestCommonTitleTV, hangoutCommmonTV, bannedStripText, actionbarTitleTextView, actionbarHomeCountTextView, actionbarSubTitleTextView;
    /**
     * The four invite-panel header images that the loadImages response fills in.
     */
    private RoundedFasterImageView img1, img2, img3, img4;
    private Button inviteBtn, requestAccess;

    /**
     * Report dialog, built anew on each report click. Its cancel and submit buttons reach it
     * through this field to dismiss it.
     */
    private Dialog abuseDialog;
    /**
     * Display size in pixels, set in onCreateView and again in showPhotoDialog, where it becomes
     * the size of the full-screen photo popup.
     */
    private int deviceHeight, deviceWidth;
    private MaterialishProgressWheel progressBar;
    private boolean toShowPhoto, toShowHobbies, toShowInterests;
    /**
     * The three common counts are read per profile in loadMatch, and a zero hides the matching "
     * (N common)" label. chooserType records the request code 291 that galleryIntent passes to
     * ImageChooserManager.
     */
    private int valuesComnCount, hobbiesComnCount, interestsComnCount, chooserType, chatCount;
    private ViewPager viewPager;

    private RelativeLayout inviteContainer, countLayout, clickable, verifyLayout, bannedStrip;
    private View btnsLayout;

    /**
     * Single image shown instead of the photo pager. It holds the gender default picture whenever
     * the profile has no viewable photos.
     */
    private ImageView profilePic;
    private ImageView lockIcon;

    private ImageView like, dislike, sendMessage, sendMessageSpace;
    protected int prevCount;
    /**
     * Badge value from the last "homecount" broadcast. Zero hides the badge.
     */
    protected int totalHomeCount;
    private RelativeLayout actionbarFilterImage, rightArrowLayout;

    private FasterImageView actionbarHomeImage;
    private Animation shake;
    /**
     * Idle timer created in onCreateView. interactionReceiver cancels and restarts it, so the like
     * button only shakes after 10 seconds without an "interaction" broadcast.
     */
    private CountDownTimer timer;
    protected String rewardText;
    /**
     * Every profile fetched so far, in arrival order. putIfNotExists keeps each userid at most
     * once. nextProfile swaps in an empty array whenever loadMatch throws.
     */
    JSONArray matches = new JSONArray();
    /**
     * Image loader for the invite header images. It is assigned in the delayed runnable of
     * onActivityCreated just before loadImages runs, so that method's response handler finds it
     * set.
     */
    protected ImageLoader imgLoader;
    /**
     * Photo URLs of the current profile, copied out of youphotos_list. For photo status "1" and
     * "4", loadMatch turns them into pager beans.
     */
    protected String[] youPhotosList;
    protected String youPhotosCount;

    protected String abuseContentString;
    private String blockTypeString;
    protected String abuseExplString;
    ShowPhotosThumbImageAdapter adapter;

    /**
     * Full-screen chooser popup. It is also stored in BaseActivity.popupWindow so the activity can
     * reach it while it is open.
     */
    protected PopupWindow photoPopup;
    /**
     * Loading dialog that reportAbuseAndBlock shows and that both of its response callbacks
     * dismiss.
     */
    protected ProgressDialog progressDialog;
    private Spinner abuseDialogSpinner;
    private EditText abuseEditText;
    private TextView abuseEditTextCountTextView;
    /**
     * Beans behind the photo pager of the current profile. The page listener reads its size to
     * print the "position/total" counter.
     */
    private ArrayList<ShowProfilePhotosBean> list;
    protected AlertDialog alertDialog;
    protected View disablingView;
    protected SharedPreferences.Editor editor;
    /**
     * Paging offset sent as "start" to the nearby-profiles endpoint. It only grows when a response
     * arrives for the offset that was current when its request left, and it returns to 0 together
     * with matches.
     */
    private int itemsLoaded;


    /**
     * Return value of ImageChooserManager.choose(), kept once the chooser has started.
     */
    private String filePath;
    /**
     * On every "interaction" broadcast, restarts the idle timer and stops any running shake. It is
     * registered in onCreateView and unregistered in onDestroy. If it fires before the timer
     * exists, the exception is caught and printed.
     */
    private BroadcastReceiver interactionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Calling cancel before start makes the 10-second countdown begin again from full
                // rather than carry on from where it was.
                timer.cancel();
                timer.start();
                like.clearAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    /**
     * Keeps the left badge in step with the "totalcount" extra of each "homecount" broadcast.
     * switchFragment sends that broadcast as well, so this receiver also hears broadcasts from its
     * own fragment.
     */
    private BroadcastReceiver countReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A broadcast without extras leaves bundle null. The exception that follows is
                // caught below and the badge stays as it was.
                Bundle bundle = intent.getExtras();
                totalHomeCount = bundle.getInt("totalcount");
                // Any nonzero count, negative included, shows the badge with that number; only 0
                // hides it.
                if (NewMatchesFragment.this.totalHomeCount != 0) {
                    actionbarHomeCountTextView.setVisibility(View.VISIBLE);
                    actionbarHomeCountTextView.setText(String.valueOf(totalHomeCount));
                } else {
                    actionbarHomeCountTextView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    private String youAboutMeString;
    /**
     * Fields of the profile on screen. loadMatch copies them from the JSON entry, and the message,
     * block and report actions read them again later.
     */
    private String youAccountStatus, youRplyStatus, youMessageStatus,
            youLookingString, youHeightString,
            youAppearanceString, youEyesString, youHairString,
            youGenderString, youEducationString,
            youFeatureString, youFoodString, youHobbiesString, youAgeString, youSkillsString,
            youLanguageString, youAboutMeString1,
            youCityString, youPhotoStatus, visitorIdString, youNameString,
            youMusicString, youReadingString, youMoviesString, youDrinkString, youSmokeString, youEatString, youReligionString, youInComeString, youEntString;
    /**
     * Declared as CharSequence so that the "Not Specified" default can be assigned to them;
     * setText accepts them directly.
     */
    private CharSequence youComplexionString, youCurrentStatusString, youExerciseString;


    /**
     * Created fresh for each gallery pick, with this fragment as both host and listener, so
     * results come back through onImageChosen.
     */
    private ImageChooserManager imageChooserManager;

    /**
     * Handles request code 0, the only code galleryIntent uses. The gallery opens only when
     * exactly two results arrive and both storage permissions are granted. Any other result shows
     * a dialog whose GRANT button opens this app's system settings page so storage can be enabled
     * there. Other request codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 0) {
            // grantResults follows the order of the request: index 0 is read storage and index 1
            // is write storage.
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                galleryIntent();
            } else {
                new MaterialDialog.Builder(getActivity())
                        .positiveText("GRANT")
                        .negativeText("CANCEL")
                        .autoDismiss(false)
                        .content("Please grant access to  external storage to upload your photo. Enable this under Permissions > Storage ")
                        .callback(new MaterialDialog.Callback() {
                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                                // The "package:" URI names this app, so the settings screen opens
                                // on this app's own details page.
                                Uri uri = Uri.parse("package:" + getActivity().getPackageName());
                                intent.setData(uri);

                                startActivity(intent);
                            }
                        }).show();

            }
        } else {

            super.onRequestPermissionsResult(requestCode,
                    permissions, grantResults);
        }
    }

    /**
     * Each time the fragment resumes, sends a screen view named "Quick Match" to the application's
     * default analytics tracker, then calls super.
     */
    @Override
    public void onResume() {
        TalvoMexApplication application = (TalvoMexApplication) getActivity().getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Quick Match");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        super.onResume();
    }

    /**
     * Both receivers are unregistered inside one try block. If the first call throws, the second
     * receiver and the drawable unbinding are skipped and only a stack trace is printed.
     */
    @Override
    public void onDestroy() {
        try {
            getActivity().unregisterReceiver(countReceiver);
            getActivity().unregisterReceiver(interactionReceiver);
            MemoryMgmtUtils memoryMgmtUtils = new MemoryMgmtUtils();
            memoryMgmtUtils.unbindDrawables(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Builds the screen in one guarded block. It reads the user's values from preferences, sets up
     * the action bar, looks up views, wires click listeners, starts the idle timer and registers
     * both receivers. Any exception ends the block silently, so the later steps are skipped and
     * rootView is returned as far as it got, or null if inflation failed.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable
            ViewGroup container,
            @Nullable
            Bundle savedInstanceState) {
        try {
            rootView = inflater.inflate(
                    R.layout.fragment_new_match, container, false);

            FlurryAgent.onPageView();
            // GET DISPLAY RESOLUTION //
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay()
                    .getMetrics(displaymetrics);
            // Display size is cached here; showPhotoDialog measures again before it sizes its
            // popup.
            deviceWidth = displaymetrics.widthPixels;
            deviceHeight = displaymetrics.heightPixels;


            imageLoader = ImageLoader.getInstance();
            // Every preference read and write in this class uses the private "MyPref" file.
            sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            myIdString = sharedPreferences.getString("userid", "");
            myNameString = sharedPreferences.getString("username", "");
            myOwnStatusString = sharedPreferences.getString("mystatus", "");
            myGenderString = sharedPreferences.getString("gender", "");
            myImageString = sharedPreferences.getString("chat_img", "");

            // Must run before the "Loading...." title set below, because customActionBar is what
            // assigns actionbarTitleTextView. Its own "Quick Match" title is replaced straight
            // away.
            customActionBar();

            pgTV = (TextView) rootView.findViewById(R.id.invited_count);
            pgLabel = (TextView) rootView.findViewById(R.id.invited_label);
            clickable = (RelativeLayout) rootView.findViewById(R.id.matchedprofiles_layout);

            img1 = (RoundedFasterImageView) rootView.findViewById(R.id.invite_img1);
            img2 = (RoundedFasterImageView) rootView.findViewById(R.id.invite_img2);
            img3 = (RoundedFasterImageView) rootView.findViewById(R.id.invite_img3);
            img4 = (RoundedFasterImageView) rootView.findViewById(R.id.invite_img4);

            inviteTitle = (TextView) rootView.findViewById(R.id.invite_friends_head);
            inviteSubtext = (TextView) rootView.findViewById(R.id.invite_friends_text);


            valuesCountTextView = (TextView) rootView.findViewById(R.id.show_background_common);

            professionTV = (TextView) rootView.findViewById(R.id.show_profile_profession);
            religionTV = (TextView) rootView.findViewById(R.id.show_profile_religion);
            educationTV = (TextView) rootView.findViewById(R.id.show_profile_education);
            incomeTV = (TextView) rootView.findViewById(R.id.show_profile_income);
            languagesTV = (TextView) rootView.findViewById(R.id.show_profile_languages);

            root = (ScrollView) rootView.findViewById(R.id.show_profile_root);
            bannedStrip = (RelativeLayout) rootView
                    .findViewById(R.id.banned_strip);
            bannedStripText = (TextView) rootView
                    .findViewById(R.id.banned_strip_text);
            progressBar = (MaterialishProgressWheel) rootView.findViewById(R.id.show_profile_progress_bar);
            btnsLayout = rootView.findViewById(R.id.show_profile_btns_layout);
            reportUser = (TextView) rootView.findViewById(R.id.show_profile_report);
            blockUser = (TextView) rootView.findViewById(R.id.show_profile_block);
            chatBtn = (TextView) rootView.findViewById(R.id.show_profile_chat);
            sendMessage = (ImageView) rootView.findViewById(R.id.show_message);
            sendMessageSpace = (ImageView) rootView.findViewById(R.id.show_message_space);
            like = (ImageView) rootView.findViewById(R.id.show_like);
            dislike = (ImageView) rootView.findViewById(R.id.show_dislike);
            viewPager = (ViewPager) rootView.findViewById(R.id.thumbnail_viewpager);
            photoCommonTV = (TextView) rootView
                    .findViewById(R.id.show_profile_photo_count);
            interestCommonTitleTV = (TextView) rootView
                    .findViewById(R.id.show_profile_common_interests);
            mobileNumberTV = (TextView) rootView
                    .findViewById(R.id.show_profile_mobile);
            verifyLayout = (RelativeLayout) rootView
                    .findViewById(R.id.profiledetailes_row1);
            facebookTV = (TextView) rootView.findViewById(R.id.show_profile_fb);
            photoCountTV = (TextView) rootView
                    .findViewById(R.id.show_photo_count_tv);
            factsCommonTV = (TextView) rootView.findViewById(R.id.facts_common);
            maritalStatusTV = (TextView) rootView
                    .findViewById(R.id.show_profile_status);
            lookForTV = (TextView) rootView
                    .findViewById(R.id.show_profile_look_for);
            heightTV = (TextView) rootView
                    .findViewById(R.id.show_profile_height);
            appearanceTV = (TextView) rootView
                    .findViewById(R.id.show_profile_appearance);
            countLayout = (RelativeLayout) rootView.findViewById(R.id.photo_count_layout);
            eyesTV = (TextView) rootView.findViewById(R.id.show_profile_eyes);
            hairTV = (TextView) rootView.findViewById(R.id.show_profile_hair);
            featureTV = (TextView) rootView
                    .findViewById(R.id.show_profile_feature);
            complexionTV = (TextView) rootView
                    .findViewById(R.id.show_profile_complexion);
            exerciseTV = (TextView) rootView
                    .findViewById(R.id.show_profile_exercise);

            aboutMeTv = (TextView) rootView.findViewById(R.id.show_profile_about);
            hangoutCommmonTV = (TextView) rootView
                    .findViewById(R.id.show_profile_hangout_common);
            drinkingTV = (TextView) rootView
                    .findViewById(R.id.show_profile_drinking);
            smokingTV = (TextView) rootView.findViewById(R.id.show_profile_smoke);
            eatingTV = (TextView) rootView
                    .findViewById(R.id.show_profile_eating);
            interestCommonTextView = (TextView) rootView
                    .findViewById(R.id.show_profile_interests_common);
            musicTV = (TextView) rootView.findViewById(R.id.show_profile_music);
            readingTV = (TextView) rootView
                    .findViewById(R.id.show_profile_reading);
            moviesTV = (TextView) rootView
                    .findViewById(R.id.show_profile_movies);
            cuisinesTV = (TextView) rootView
                    .findViewById(R.id.show_profile_cuisines);
            hobbiesCommonTextView = (TextView) rootView
                    .findViewById(R.id.show_profile_common_hobbies);
            hobbiesTV = (TextView) rootView
                    .findViewById(R.id.show_profile_hobbies);
            entTV = (TextView) rootView.findViewById(R.id.show_profile_ent);
            bestSkillsTV = (TextView) rootView
                    .findViewById(R.id.show_profile_best_skills);
            profilePic = (ImageView) rootView
                    .findViewById(R.id.show_profile_pic);
            lockIcon = (ImageView) rootView.findViewById(R.id.lock_icon);
            requestAccess = (Button) rootView.findViewById(R.id.request_access_button);
            // dummy text
            actionbarTitleTextView.setText("Loading....");

            // set listeners
            reportUser.setOnClickListener(this);
            // Each of these views routes to this fragment's onClick, which dispatches on the
            // clicked view's id.
            blockUser.setOnClickListener(this);
            chatBtn.setOnClickListener(this);
            sendMessage.setOnClickListener(this);
            like.setOnClickListener(this);
            dislike.setOnClickListener(this);
            requestAccess.setOnClickListener(this);


            // shake the like button after 10 seconds without interaction
            timer = new CountDownTimer(10000, 1000) {

                // Ticks are ignored; only the end of the countdown matters.
                public void onTick(long millisUntilFinished) {

                }

                // Runs once 10000 ms pass with no restart from interactionReceiver.
                public void onFinish() {
                    shakeLikeImg();
                }
            }.start();


            // The screen starts with the message button shown and its spacer hidden. loadMatch
            // swaps the two for non-profile entries and swaps them back for profiles.
            sendMessage.setVisibility(View.VISIBLE);
            sendMessageSpace.setVisibility(View.GONE);
            chatBtn.setVisibility(View.GONE);
            // These registrations pair with the unregistrations in onDestroy; if either side
            // moves, the other has to move with it.
            getActivity().registerReceiver(interactionReceiver, new IntentFilter("interaction"));
            getActivity().registerReceiver(countReceiver, new IntentFilter("homecount"));

            inviteContainer = (RelativeLayout) rootView.findViewById(R.id.invite_container);
            inviteBtn = (Button) rootView.findViewById(R.id.invite_friend_btn);
            // Shares the "share_text" preference as plain text through any app that accepts
            // ACTION_SEND. If that preference is missing, the text is the empty default.
            inviteBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Hey, try DuckDate.");
                    intent.putExtra(Intent.EXTRA_TEXT, sharedPreferences.getString("share_text", ""));
                    startActivity(intent);
                }
            });

            // Records this screen as the current one. The message action later writes "upgrade"
            // under the same key before it switches screens.
            getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("current_screen", "quick").commit();
        } catch (Exception e) {
        }
        return rootView;
    }


    /**
     * Defers the network work by 500 ms on the main thread. Inside the runnable, any exception is
     * dropped silently, so a failure in one step skips the later ones: loadMatches starts paging,
     * loadImages fills the invite panel and checkDialog shows any pending upgrade result.
     */
    @Override
    public void onActivityCreated(
            @Nullable
            Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    // Assigned before loadImages because that method's response handler displays
                    // images through imgLoader.
                    imgLoader = ImageLoader.getInstance();
                    ((BaseActivity) getActivity()).getSlidingMenu().setTouchModeAbove(0);
                    loadMatches();
                    loadImages();
                    checkDialog();
                } catch (Exception e) {
                }
            }
        }, 500);
    }

    /**
     * Congratulation dialog for a finished upgrade; only checkDialog calls it.
     */
    void showDialog() {
        try {
            new MaterialDialog.Builder(getActivity())
                    .content("You are now a premium member. Have a happy experience!")
                    .title("Congrats!")
                    .positiveText("OK")
                    .build().show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows at most one pending upgrade result per call. The success flag wins over the error
     * flag, and the flag that was shown is set back to false at once, so each result appears only
     * once.
     */
    protected void checkDialog() {
        try {
            prefs = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            if (prefs.getBoolean("to_show_green_dialog", false)) {
                showDialog();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("to_show_green_dialog", false);
                editor.commit();
            } else if (prefs.getBoolean("to_show_error_dialog", false)) {
                showError();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("to_show_error_dialog", false);
                editor.commit();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dialog for a failed upgrade. Retry opens AccountsPagerActivity with "payment" set to "retry"
     * when the network flag is set, and only shows a toast otherwise; Cancel just closes the
     * dialog.
     */
    void showError() {
        new MaterialDialog.Builder(getActivity())
                .content("Oops! Something went wrong. Retry your upgrade.")
                .callback(new MaterialDialog.Callback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        try {
                            dialog.dismiss();
                            sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            if (sharedPreferences.getBoolean("network_state", false)) {
                                Bundle receiptBundle = new Bundle();
                                receiptBundle.putString("payment", "retry");
                                // AccountsPagerActivity is a Fragment subtype here, so
                                // switchFragment can place it in the host activity's content.
                                Fragment target = new AccountsPagerActivity();
                                target.setArguments(receiptBundle);
                                switchFragment(target);
                            } else {


                                try {
                                    Toast toast = Toast.makeText(getActivity(), "No internet connection ", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .positiveText("Retry")
                .negativeText("Cancel")
                .build().show();
    }

    /**
     * Chooser errors are ignored and nothing is shown to the user.
     */
    @Override
    public void onError(String reason) {
    }

    /**
     * Posting to the UI thread lets the upload path show toasts and touch views. Only the
     * thumbnail path is sent; the File and Uri steps pass that same path string on to
     * uploadPhotoToServer.
     */
    @Override
    public void onImageChosen(final ChosenImage chosenImage) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    File original_file = new File(chosenImage.getFileThumbnail());
                    Uri originalUri = Uri.parse(original_file.toString());
                    uploadPhotoToServer(originalUri.toString());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Finds the action bar views inside rootView, so it needs rootView inflated first. It hides
     * the right arrow and the subtitle and reads the chat count. It makes the home icon toggle the
     * sliding menu and the filter area open FiltersActivity for a result, with request code 10003
     * and a pull-in animation.
     */
    private void customActionBar() {
        try {

            rightArrowLayout = (RelativeLayout) rootView.findViewById(R.id.actionbar_right_arrow_icon_layout);
            rightArrowLayout.setVisibility(View.INVISIBLE);

            actionbarHomeCountTextView = (TextView) rootView.findViewById(R.id.actionbar_left_notifcation_textview);


            actionbarTitleTextView = (TextView) rootView.findViewById(R.id.actionbar_title_textview);
            actionbarTitleTextView.setText("Quick Match");

            actionbarSubTitleTextView = (TextView) rootView.findViewById(R.id.actionbar_sub_title_textview);
            actionbarSubTitleTextView.setVisibility(View.GONE);

            chatCount = new ChatCountUtil(getActivity()).getChatCount();


            actionbarHomeImage = (FasterImageView) rootView.findViewById(R.id.actionbar_left_home_icon);

            actionbarFilterImage = (RelativeLayout) rootView.findViewById(R.id.actionbar_filter_layout);


            // The cast fails, and is only printed, if the host activity is not a BaseActivity.
            actionbarHomeImage.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        ((BaseActivity) getActivity()).toggle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            });


            actionbarFilterImage.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        startActivityForResult(new Intent(getActivity(), FiltersActivity.class), 10003);
                        getActivity().overridePendingTransition(R.anim.pull_in_top, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reads the same preferences into the shared field again; this runs even when the block
        // above failed.
        try {
            sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Opens a full-screen popup with camera, gallery, picture import and cancel options. While it
     * is open, BaseActivity.toBack is false and BaseActivity.popupWindow points at it. Every
     * option dismisses the popup. All but gallery set toBack back to true; galleryIntent sets it
     * only once both storage permissions are held.
     */
    private void showPhotoDialog() {
        try {
            DisplayMetrics displaymetrics = new DisplayMetrics();


            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            deviceWidth = displaymetrics.widthPixels;
            deviceHeight = displaymetrics.heightPixels;
            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getBaseContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(R.layout.photo_dialog, null);
            TextView camera = (TextView) popupView.findViewById(R.id.photo_dialog_camera);
            TextView gallery = (TextView) popupView.findViewById(R.id.photo_dialog_gallery);
            TextView facebook = (TextView) popupView.findViewById(R.id.photo_dialog_facebook);
            TextView cancel = (TextView) popupView.findViewById(R.id.photo_dialog_cancel);

            camera.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Capture happens in NewPicturePreviewActivity, which is started for a
                        // result under request code 4004.
                        startActivityForResult(new Intent(getActivity(), NewPicturePreviewActivity.class), 4004);
                        photoPopup.dismiss();
                        BaseActivity.toBack = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            gallery.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        photoPopup.dismiss();
                        galleryIntent();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            facebook.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        sharedPreferences = getActivity().getSharedPreferences(
                                "MyPref", 0);
                        // Importing through FacebookPicturesActivity (request code 4006) needs the
                        // network flag. Without the flag the popup still closes after the toast.
                        if (sharedPreferences.getBoolean("network_state", false)) {
                            Intent registration2Intent = new Intent(getActivity(), FacebookPicturesActivity.class);
                            startActivityForResult(
                                    registration2Intent, 4006);
                            photoPopup.dismiss();
                            BaseActivity.toBack = true;
                        } else {

                            Toast toast = Toast.makeText(getActivity(), "No internet connection ", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            photoPopup.dismiss();
                            BaseActivity.toBack = true;


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        photoPopup.dismiss();
                        BaseActivity.toBack = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // Sized to the cached display size and focusable (last argument true), so it takes
            // input over the whole screen until it is dismissed.
            photoPopup = new PopupWindow(popupView, deviceWidth, deviceHeight, true);
            photoPopup.setBackgroundDrawable(new BitmapDrawable());
            photoPopup.setAnimationStyle(R.style.swipeview_pop_animation);
            photoPopup.showAtLocation((View) getActivity().getWindow().getDecorView().findViewById(android.R.id.content),
                    Gravity.FILL, 0, 0);
            BaseActivity.toBack = false;
            BaseActivity.popupWindow = photoPopup;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the image chooser only when both read and write storage are granted, using request
     * code 291, and the chosen image then reaches onImageChosen. Without both permissions it asks
     * for the pair under code 0, and onRequestPermissionsResult calls back here once both are
     * granted.
     */
    private void galleryIntent() {
        if (ActivityCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            BaseActivity.toBack = true;
            chooserType = 291;
            imageChooserManager = new ImageChooserManager(this, 291, "qqapp", true);
            imageChooserManager.setImageChooserListener(this);
            try {
                // choose() starts the picker and returns a path that is kept in filePath. Argument
                // errors and any other failures are only printed, so the user sees nothing.
                filePath = imageChooserManager.choose();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Both branches ask for the same two permissions under code 0.
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);

            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            }
        }
    }

    /**
     * Posts the chosen photo as form data with type "com" and the user id, behind a Basic
     * Authorization header, with a 120000 ms (two-minute) timeout. When the network flag is false
     * nothing is sent and a toast appears instead. On success "1" the returned image path is
     * saved; any other code shows an error toast and reopens the photo popup.
     */
    private void uploadPhotoToServer(String originalUriString) throws FileNotFoundException {
        try {
            sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            if (sharedPreferences.getBoolean("network_state", false)) {
                final String urlString = Constants.photoReqUpLoadProfilePhotoUrl;
                AsyncHttpClient client = new AsyncHttpClient();

                RequestParams params = new RequestParams();
                params.put("type", "com");
                params.put("id", sharedPreferences.getString("userid", ""));

                // The credentials are the lower-cased username, a colon and the password,
                // Base64-encoded with NO_WRAP so no line break ends up in the header; for example,
                // "User" with password "pw" encodes "user:pw".
                client.addHeader("Authorization",
                        "Basic " + Base64.encodeToString((sharedPreferences.getString("username", "").toLowerCase() + ":" + sharedPreferences.getString("password", "")).getBytes(), Base64.NO_WRAP));

                client.setTimeout(120000);
                // params is replaced by the object getAuthParams returns, and the photo is put on
                // that returned object.
                params = new HttpHelper(getActivity()).getAuthParams(params);
                // The path string from onImageChosen becomes a File. If the file is missing, put
                // throws FileNotFoundException, which the outer catch prints, and nothing is sent.
                params.put("photo", new File(originalUriString));
                client.post(urlString, params,
                        new AsyncHttpResponseHandler() {

                            @Override
                            public void onSuccess(int statusCode,
                                                  Header[] headers,
                                                  byte[] responseBody) {

                                try {
                                    // ResponseHelper.getJSON unwraps the body, which is parsed
                                    // here only to check for success code 10; that code goes to
                                    // HttpHelper.onBlocked. A parse failure is printed and the
                                    // handler carries on.
                                    JSONObject js = new JSONObject(new ResponseHelper(getActivity())
                                            .getJSON(new String(responseBody, "UTF-8")));
                                    if (js.getInt("success") == 10) {
                                        new HttpHelper(getActivity()).onBlocked();
                                    }
                                } catch (JSONException
                                        | UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }

                                // The body is unwrapped a second time for the normal result
                                // handling below.
                                String jsonString = null;
                                try {
                                    jsonString = new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8"));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                if (jsonString != null) {
                                    try {
                                        progressDialog.dismiss();
                                        toShowPhoto = false;
                                        disablingView.performClick();
                                        JSONObject jsonObject = new JSONObject(jsonString);
                                        String isSavedString = jsonObject.getString("success");

                                        if (isSavedString.equals("1")) {

                                            // Stores the full path and also its last "/" segment.
                                            // For example, "photos/u/12.jpg" gives chat_img
                                            // "12.jpg", the same key that onCreateView reads into
                                            // myImageString.
                                            String imagepath = jsonObject.getString("image");
                                            String[] split = imagepath.split("/");
                                            sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                            editor = sharedPreferences.edit();
                                            editor.putString("mythumbpath", imagepath);
                                            editor.putString("chat_img", split[split.length - 1]);
                                            editor.commit();

                                        } else {

                                            Toast.makeText(getActivity(), "Error Uploading Photo", Toast.LENGTH_LONG).show();
                                            showPhotoDialog();
                                        }
                                    } catch (JSONException e) {

                                        e.printStackTrace();
                                    }
                                }

                            }

                            @Override
                            public void onFailure(
                                    int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                // Status 0 means no HTTP response came back, and the same upload
                                // is started again with the same path. 401 shows HttpHelper's
                                // dialog. Any other code shows a toast with the code put in front
                                // of the message text.
                                if (statusCode == 0) {
                                    try {
                                        uploadPhotoToServer(originalUriString);
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                } else if (statusCode == 401) {
                                    HttpHelper util = new HttpHelper(getActivity());
                                    util.showDialog();
                                } else {
                                    try {
                                        Toast.makeText(getActivity(), statusCode + "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        });
            } else {

                Toast toast = Toast.makeText(getActivity().getApplicationContext(), "No internet connection ", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the invite panel content: four header image URLs shown in img1 to img4, the friend
     * count, a reward text and a random title. A status-0 failure repeats the request; other
     * failures are ignored.
     */
    protected void loadImages() {
        try {
            AsyncHttpClient client = new AsyncHttpClient();
            prefs = getActivity().getSharedPreferences(
                    "MyPref", 0);
            String url = "https://www.dating.example/apiv2/invite_friend.php";
            RequestParams params = new RequestParams();
            params.put("id", prefs.getString("userid", ""));

            client.addHeader("Authorization",
                    "Basic " + Base64.encodeToString((prefs.getString("username", "").toLowerCase() + ":" + prefs.getString("password", "")).getBytes(), Base64.NO_WRAP));

            client.post(url, new HttpHelper(getActivity()).getAuthParams(params),
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onFailure(
                                int statusCode,
                                Header[] headers,
                                byte[] responseBody,
                                Throwable error) {
                            if (statusCode == 0) {
                                loadImages();
                            }
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            try {
                                JSONObject js = new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8")));
                                if (js.getInt("success") == 10) {
                                    new HttpHelper(getActivity()).onBlocked();
                                }
                            } catch (JSONException | UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            String jsonString = null;
                            try {
                                jsonString = new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            if (!jsonString.equals(null)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonString);
                                    if (jsonObject.getString("success").equals("1")) {
                                        // The four URLs come from the "headerimg" object under
                                        // keys image1 to image4, and each is shown in the matching
                                        // image view.
                                        JSONObject headerImages = jsonObject.getJSONObject("headerimg");
                                        imgLoader.displayImage(headerImages.getString("image1"), img1);
                                        imgLoader.displayImage(headerImages.getString("image2"), img2);
                                        imgLoader.displayImage(headerImages.getString("image3"), img3);
                                        imgLoader.displayImage(headerImages.getString("image4"), img4);
                                        prevCount = jsonObject.getInt("friends_count");
                                        rewardText = jsonObject.getString("reward_text");
                                        if (prevCount == 0) {
                                            inviteTitle.setText(jsonObject.getString("random_text"));
                                            inviteSubtext.setText("Invite your friends and help spread the love!");
                                        } else {
                                            inviteTitle.setText(jsonObject.getString("random_text"));
                                            inviteSubtext.setText("Invite your friends and help spread the love!");
                                        }


                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests one page of nearby profiles starting at itemsLoaded, with a two-minute timeout. On
     * success "1" each entry is merged into matches, the first profile is shown only on the very
     * first page, and the offset moves forward. On any other code, when nothing has been loaded
     * yet, the invite panel replaces the profile view.
     */
    protected void loadMatches() {
        try {
            prefs = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            String url = "https://www.dating.example/apiv2/people_nearbyv4.php";
            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(120000);
            RequestParams params = new RequestParams();
            params.put("id", prefs.getString("userid", ""));
            // The offset this request is sent with is captured here, so the handler can tell
            // whether another response moved itemsLoaded in the meantime.
            final int start = itemsLoaded;
            params.put("start", start);

            client.addHeader("Authorization",
                    "Basic " + Base64.encodeToString((prefs.getString("username", "").toLowerCase() + ":" + prefs.getString("password", "")).getBytes(), Base64.NO_WRAP));
            client.post(url, new HttpHelper(getActivity()).getAuthParams(params),
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            // Status 0 repeats the request, using whatever itemsLoaded is at that
                            // moment. 401 shows HttpHelper's dialog. Anything else shows a toast.
                            if (statusCode == 0) {
                                loadMatches();
                            } else if (statusCode == 401) {
                                HttpHelper util = new HttpHelper(getActivity());
                                util.showDialog();
                            } else {
                                try {
                                    Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            try {
                                JSONObject js = new JSONObject(new ResponseHelper(getActivity())
                                        .getJSON(new String(responseBody, "UTF-8")));
                                if (js.getInt("success") == 10) {
                                    new HttpHelper(getActivity()).onBlocked();
                                }
                            } catch (JSONException
                                    | UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            try {
                                String jsonString = new ResponseHelper(getActivity())
                                        .getJSON(new String(responseBody, "UTF-8"));
                                JSONObject jsonObject = new JSONObject(jsonString);
                                if (jsonObject.getString("success").equals("1")) {
                                    // The page is merged before the offset changes, so the
                                    // loadMatch call below can read entry currentCount from
                                    // matches.
                                    for (int i = 0; i < jsonObject.getJSONArray("response").length(); i++) {
                                        putIfNotExists(jsonObject.getJSONArray("response").getJSONObject(i));
                                    }
                                    // first time load the profile
                                    if (itemsLoaded == 0) {
                                        // Only a response that arrives while nothing is loaded yet
                                        // draws a profile. Later pages just extend matches, and
                                        // the user reaches them through nextProfile.
                                        loadMatch(currentCount);
                                    }
                                    // The offset grows by the full response length, duplicates
                                    // included, and only if no other response moved it since this
                                    // request left. For example, two requests sent at 10 that each
                                    // return 10 entries leave itemsLoaded at 20, not 30.
                                    if (itemsLoaded == start) {
                                        itemsLoaded += jsonObject.getJSONArray("response").length();
                                    }

                                    // preload the first photo of each profile into the image cache
                                    for (int i = 0; i < jsonObject.getJSONArray("response").length(); i++) {
                                        // Only index 0 of each photo list is read. An entry with
                                        // an empty youphotos_list throws JSONException here; by
                                        // then the merge and offset update are done, so only the
                                        // remaining preloads are lost.
                                        imageLoader.loadImage(jsonObject.getJSONArray("response").getJSONObject(i).getJSONArray("youphotos_list").getString(0), null);
                                    }
                                } else {
                                    // On a later page a code other than "1" changes nothing. On
                                    // the first page the invite panel, titled "Invite Friends",
                                    // replaces the profile and every action button is hidden.
                                    if (itemsLoaded == 0) {
                                        progressBar.setVisibility(View.GONE);
                                        root.setVisibility(View.GONE);
                                        inviteContainer.setVisibility(View.VISIBLE);
                                        actionbarTitleTextView.setText("Invite Friends");
                                        like.setVisibility(View.GONE);
                                        dislike.setVisibility(View.GONE);
                                        sendMessage.setVisibility(View.GONE);
                                        sendMessageSpace.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares userid strings against every stored entry in turn, so merging n new entries into m
     * stored ones costs up to n*m comparisons. For a duplicate, the copy already stored is kept
     * and the new one is dropped. A missing userid on either side throws JSONException to the
     * caller.
     */
    protected void putIfNotExists(JSONObject jsonObject) throws JSONException {
        boolean toInsert = true;
        for (int i = 0; i < matches.length(); i++) {
            if (matches.getJSONObject(i).getString("userid").equals(jsonObject.getString("userid"))) {
                toInsert = false;
                break;
            }
        }
        if (toInsert)
            matches.put(jsonObject);
    }

    /**
     * Moves to the next stored entry. When loadMatch throws, for example because currentCount has
     * passed the end of matches and getJSONObject throws JSONException, the screen switches to a
     * loading state. matches, itemsLoaded and currentCount are then cleared and paging starts
     * again from offset 0. Exceptions raised during that recovery are dropped.
     */
    public void nextProfile() {
        currentCount += 1;
        try {
            loadMatch(currentCount);
        } catch (Exception e) {
            try {
                actionbarTitleTextView.setText("Loading...");
                progressBar.setVisibility(View.VISIBLE);
                root.setVisibility(View.GONE);
                // Responses still in flight merge into this new array. Their offset check fails
                // unless they were sent at offset 0, in which case they also draw the first
                // profile.
                matches = new JSONArray();
                itemsLoaded = 0;
                currentCount = 0;
                loadMatches();
                e.printStackTrace();
            } catch (Exception e1) {
            }
        }
    }


    /**
     * Renders matches[currentCount2] and throws on any missing key, bad index or decode failure,
     * leaving the screen partly updated; nextProfile relies on that throw to reload. Entries typed
     * "profile" fill the full detail view and record a visit. Any other type shows the single card
     * with a photo and filter text.
     */
    protected void loadMatch(int currentCount2) throws Exception {
        // Scrolls back to the top, so each profile starts at its first section.
        root.smoothScrollTo(0, 0);
        JSONObject o = matches.getJSONObject(currentCount2);
        if (o.getString("type").equals("profile")) {
            sendMessage.setVisibility(View.VISIBLE);
            sendMessageSpace.setVisibility(View.GONE);
            rootView.findViewById(R.id.layout_super_profile).setVisibility(View.GONE);
            visitorIdString = o.getString("userid");
            youRplyStatus = o.getString("youwavestatus1");
            youMessageStatus = o.getString("youmessagestatus");
            youAccountStatus = o.getString("youmystatus");
            youCityString = o.getString("youcity");
            youAgeString = o.getString("youage");
            // The visit is recorded as soon as the profile id is known, before the rest renders; a
            // later throw in this method does not undo it.
            visit(visitorIdString);
            professionTV.setText(Html.fromHtml(o.getString("common_profession")));
            youNameString = o.getString("youname");
            youGenderString = o.getString("yougender");
            // The title is "name, age". likeOrDislike later splits it at the first comma to get
            // the name back, so "Sam, 27" gives "Sam".
            actionbarTitleTextView.setText(youNameString + ", " + youAgeString);
            youPhotoStatus = o.getString("youimagestatus");
            imagePath = o.getString("youimage");
            youPhotosCount = o.getString("youphotos");
            // Copied into a plain array, so the pager beans below can be built without reading the
            // JSON again.
            youPhotosList = new String[o.getJSONArray("youphotos_list").length()];
            for (int i = 0; i < o.getJSONArray("youphotos_list").length(); i++) {
                youPhotosList[i] = o.getJSONArray("youphotos_list").getString(i);
            }
            // Photo status decides the media area. "0" shows the default picture with Request
            // photo, and "1" shows swipeable photos. "2" adds a lock and Request access; "3" adds
            // a lock and a disabled Request sent. "4" shows photos when the count is nonzero. The
            // checks are separate ifs, so an unlisted status leaves the previous profile's media
            // views in place.
            if (youPhotoStatus.equals("0")) {
                requestAccess.setVisibility(View.VISIBLE);
                countLayout.setVisibility(View.GONE);
                lockIcon.setVisibility(View.GONE);
                requestAccess.setText("Request photo");
                // Any gender value other than "Male" gets the female default picture, here and in
                // every branch below.
                if (youGenderString.equals("Male")) {
                    profilePic.setImageDrawable(getResources().getDrawable(R.drawable.defult_male));
                } else {
                    profilePic.setImageDrawable(getResources().getDrawable(R.drawable.defult_female));
                }
                profilePic.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
            }
            if (youPhotoStatus.equals("1")) {
                requestAccess.setVisibility(View.GONE);
                countLayout.setVisibility(View.VISIBLE);
                lockIcon.setVisibility(View.GONE);
                list = new ArrayList<ShowProfilePhotosBean>();
                for (int i = 0; i < youPhotosList.length; i++) {
                    ShowProfilePhotosBean bean = new ShowProfilePhotosBean();
                    bean.imageUrl = youPhotosList[i];
                    bean.setProfileName(youNameString);
                    bean.setImageStatus("1");
                    bean.setId(visitorIdString);
                    list.add(bean);
                }
                // The counter starts at "1/N", or at "0/0" when there are no photos; with 3 photos
                // it reads "1/3".
                photoCountTV.setText((list.size() == 0 ? "0/" : "1/") + list.size());
                adapter = new ShowPhotosThumbImageAdapter(getActivity(), list, true, true);
                viewPager.setAdapter(adapter);
                viewPager.setOnPageChangeListener(new OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        // Pages are numbered from 0, so the third of 3 photos shows "3/3".
                        photoCountTV.setText((position + 1) + "/" + list.size());
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
                // With an empty list the pager is hidden and the gender default picture is shown
                // instead.
                if (list.size() == 0) {
                    if (youGenderString.equals("Male")) {
                        profilePic.setImageDrawable(getResources().getDrawable(R.drawable.defult_male));
                    } else {
                        profilePic.setImageDrawable(getResources().getDrawable(R.drawable.defult_female));
                    }
                    profilePic.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.GONE);
                } else {
                    profilePic.setVisibility(View.GONE);
                    viewPager.setVisibility(View.VISIBLE);
                }
            }
            if (youPhotoStatus.equals("2")) {
                lockIcon.setVisibility(View.VISIBLE);
                requestAccess.setVisibility(View.VISIBLE);
                countLayout.setVisibility(View.GONE);
                requestAccess.setText("Request access");
                profilePic.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
                if (youGenderString.equals("Male")) {
                    profilePic.setImageDrawable(getResources().getDrawable(R.drawable.defult_male));
                } else {
                    profilePic.setImageDrawable(getResources().getDrawable(R.drawable.defult_female));
                }
            }
            // Only status "3" disables the button. The else re-enables it for every other status,
            // so a disabled button never carries over to the next profile.
            if (youPhotoStatus.equals("3")) {
                countLayout.setVisibility(View.GONE);
                requestAccess.setVisibility(View.VISIBLE);
                requestAccess.setText("Request sent");
                requestAccess.setEnabled(false);
                lockIcon.setVisibility(View.VISIBLE);
                profilePic.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
                if (youGenderString.equals("Male")) {
                    profilePic.setImageDrawable(getResources().getDrawable(R.drawable.defult_male));
                } else {
                    profilePic.setImageDrawable(getResources().getDrawable(R.drawable.defult_female));
                }
            } else {
                requestAccess.setEnabled(true);
            }
            if (youPhotoStatus.equals("4")) {
                lockIcon.setVisibility(View.GONE);
                requestAccess.setVisibility(View.GONE);
                // Counts of "0", "" or the text "null" all count as no photos, and the gender
                // default picture is shown.
                if (youPhotosCount.equals("0") || youPhotosCount.equals("") || youPhotosCount.equals("null") || youPhotosCount == null) {
                    profilePic.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.GONE);
                    if (youGenderString.equals("Male")) {
                        profilePic.setImageDrawable(getResources().getDrawable(R.drawable.defult_male));
                    } else {
                        profilePic.setImageDrawable(getResources().getDrawable(R.drawable.defult_female));
                    }
                } else {
                    countLayout.setVisibility(View.VISIBLE);
                    list = new ArrayList<ShowProfilePhotosBean>();
                    for (int i = 0; i < youPhotosList.length; i++) {
                        ShowProfilePhotosBean bean = new ShowProfilePhotosBean();
                        bean.imageUrl = youPhotosList[i];
                        bean.setProfileName(youNameString);
                        bean.setImageStatus("1");
                        bean.setId(visitorIdString);
                        list.add(bean);
                        lockIcon.setVisibility(View.GONE);
                    }
                    adapter = new ShowPhotosThumbImageAdapter(getActivity(), list, true, true);
                    viewPager.setAdapter(adapter);
                    photoCountTV.setText((list.size() == 0 ? "0/" : "1/") + list.size());
                    viewPager.setOnPageChangeListener(new OnPageChangeListener() {

                        @Override
                        public void onPageSelected(int position) {
                            photoCountTV.setText((position + 1) + "/" + list.size());
                        }

                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });
                    if (list.size() == 0) {
                        if (youGenderString.equals("Male")) {
                            profilePic.setImageDrawable(getResources().getDrawable(R.drawable.defult_male));
                        } else {
                            profilePic.setImageDrawable(getResources().getDrawable(R.drawable.defult_female));
                        }
                        profilePic.setVisibility(View.VISIBLE);
                        viewPager.setVisibility(View.GONE);
                    } else {
                        profilePic.setVisibility(View.GONE);
                        viewPager.setVisibility(View.VISIBLE);
                    }
                    // youimage is loaded into profilePic as well, which is visible only when the
                    // list is empty.
                    imageLoader.displayImage(imagePath, profilePic);
                    lockIcon.setVisibility(View.GONE);
                }
            }
            // Server labels are set exactly as received. "Not Verified" is the exact text that
            // hides a verification badge.
            interestCommonTitleTV.setText(o.getString("common"));
            photoCommonTV.setText(youPhotosCount);
            mobileNumberTV.setText(o.getString("mobile_status"));
            facebookTV.setText(o.getString("fb_status"));
            if (mobileNumberTV.getText().toString().equals("Not Verified")) {
                mobileNumberTV.setVisibility(View.GONE);
            } else {
                mobileNumberTV.setVisibility(View.VISIBLE);
                Drawable img = getResources().getDrawable(R.drawable.phone_verified);
                mobileNumberTV.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
            }
            if (facebookTV.getText().toString().equals("Not Verified")) {
                facebookTV.setVisibility(View.GONE);
            } else {
                facebookTV.setVisibility(View.VISIBLE);
                Drawable img = getResources().getDrawable(R.drawable.facebook_verified);
                facebookTV.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
            }
            // The verification row disappears only when both the phone and the second badge read
            // "Not Verified".
            if (mobileNumberTV.getText().toString().equals("Not Verified") && facebookTV.getText().toString().equals("Not Verified")) {
                verifyLayout.setVisibility(View.GONE);
            } else {
                verifyLayout.setVisibility(View.VISIBLE);
            }
            youCurrentStatusString = o.getString("youcurrent_status");
            maritalStatusTV.setText(youCurrentStatusString);

            youLookingString = o.getString("youlooking");
            // Empty text becomes "Not Specified". isEmpty treats that text as blank too, so the
            // row is hidden either way.
            if (youLookingString.equals("") || youLookingString == null) {
                youLookingString = "Not Specified";
            }
            lookForTV.setText(youLookingString);
            youHeightString = o.getString("youheight");
            heightTV.setText(youHeightString);
            youAppearanceString = o.getString("youappearance");
            appearanceTV.setText(youAppearanceString);
            youEyesString = o.getString("youeyes");
            youHairString = o.getString("youhair");
            youComplexionString = o.getString("youcomplexion");
            youExerciseString = o.getString("youexercise");
            youFeatureString = o.getString("youfeature");
            if (youAppearanceString.equals("") || youAppearanceString == null) {
                youAppearanceString = "Not Specified";
            }

            if (youEyesString.equals("") || youEyesString == null) {
                youEyesString = "Not Specified";
            }

            if (youHairString.equals("") || youHairString == null) {
                youHairString = "Not Specified";
            }

            if (youComplexionString.equals("") || youComplexionString == null) {
                youComplexionString = "Not Specified";
            }

            if (youFeatureString.equals("") || youFeatureString == null) {
                youFeatureString = "Not Specified";
            }
            if (youExerciseString.equals("") || youExerciseString == null) {
                youExerciseString = "Not Specified";
            }
            // These views get the values after the "Not Specified" defaults, so a blank value
            // reaches isEmpty as that text and its row is hidden.
            hairTV.setText(youHairString);
            featureTV.setText(youFeatureString);
            complexionTV.setText(youComplexionString);
            exerciseTV.setText(youExerciseString);
            eyesTV.setText(youEyesString);
            youAboutMeString = o.getString("youaboutme");
            youAboutMeString1 = o.getString("youaboutme1");
            // Break tags and escaped angle brackets all become newlines, so "a<br />b" becomes
            // "a\nb". The same list of replacements is applied to the skills text further down.
            youAboutMeString = youAboutMeString.replace("<br />", "\n");
            youAboutMeString = youAboutMeString.replace("<br>", "\n");
            youAboutMeString = youAboutMeString.replace("</br>", "\n");
            youAboutMeString = youAboutMeString.replace("</ br>", "\n");
            youAboutMeString = youAboutMeString.replace("& lt;", "\n");
            youAboutMeString = youAboutMeString.replace("br /", "\n");
            youAboutMeString = youAboutMeString.replace("& gt;", "\n");
            youAboutMeString = youAboutMeString.replace("&lt;", "\n");
            youAboutMeString = youAboutMeString.replace("&gt;", "\n");
            // About me shows "Not Specified", and is therefore hidden, when either the youaboutme1
            // field or the cleaned youaboutme text is empty. Otherwise the cleaned text is shown.
            if (!youAboutMeString1.equals("") && youAboutMeString1 != null) {
                if (!youAboutMeString.equals("") && youAboutMeString != null) {
                } else {
                    youAboutMeString = "Not Specified";
                }
            } else {
                youAboutMeString = "Not Specified";
            }
            // URL decoding runs before HTML parsing: "+" becomes a space and %XX sequences become
            // characters. A malformed % sequence makes decode throw IllegalArgumentException,
            // which ends loadMatch at this point.
            aboutMeTv.setText(Html.fromHtml(URLDecoder.decode(youAboutMeString, "UTF-8")));
            youDrinkString = o.getString("common_drink");
            youSmokeString = o.getString("common_smoke");
            youEatString = o.getString("common_eat");
            // The common_* values carry HTML from the server, so fromHtml renders their markup,
            // for example bold text, instead of showing the tags.
            drinkingTV.setText(Html.fromHtml(youDrinkString));
            eatingTV.setText(Html.fromHtml(youEatString));
            smokingTV.setText(Html.fromHtml(youSmokeString));

            // A count of 0 hides the label; a count of 3 shows " (3 common)". The background,
            // interest and hobby counts below follow the same rule.
            if (o.getInt("common_hangout_count") == 0) {
                hangoutCommmonTV.setVisibility(View.GONE);
            } else {
                hangoutCommmonTV.setVisibility(View.VISIBLE);
                hangoutCommmonTV.setText(" (" + String.valueOf(o.getInt("common_hangout_count")) + " common)");
            }
            youReligionString = o.getString("common_religion");
            religionTV.setText(Html.fromHtml(youReligionString));
            youEducationString = o.getString("common_education");
            youInComeString = o.getString("common_income");
            youLanguageString = o.getString("youlanguage");
            educationTV.setText(Html.fromHtml(youEducationString));
            incomeTV.setText(Html.fromHtml(youInComeString));
            languagesTV.setText(Html.fromHtml(youLanguageString));

            valuesComnCount = o.getInt("common_backval_count");
            if (valuesComnCount == 0) {
                valuesCountTextView.setVisibility(View.GONE);
            } else {
                valuesCountTextView.setVisibility(View.VISIBLE);
                valuesCountTextView.setText(" (" + String.valueOf(valuesComnCount) + " common)");
            }

            interestsComnCount = o.getInt("common_interest_count");
            if (interestsComnCount == 0) {
                interestCommonTextView.setVisibility(View.GONE);
            } else {
                interestCommonTextView.setVisibility(View.VISIBLE);
                interestCommonTextView.setText(" (" + String.valueOf(interestsComnCount) + " common)");
            }
            youMusicString = o.getString("common_music");
            youReadingString = o.getString("common_reading");
            musicTV.setText(Html.fromHtml(youMusicString));
            readingTV.setText(Html.fromHtml(youReadingString));

            youMoviesString = o.getString("common_movies");
            youFoodString = o.getString("common_food");
            moviesTV.setText(Html.fromHtml(youMoviesString));
            cuisinesTV.setText(Html.fromHtml(youFoodString));
            hobbiesComnCount = o.getInt("common_hobby_count");
            if (hobbiesComnCount == 0) {
                hobbiesCommonTextView.setVisibility(View.GONE);
            } else {
                hobbiesCommonTextView.setVisibility(View.VISIBLE);
                hobbiesCommonTextView.setText(" (" + String.valueOf(hobbiesComnCount) + " common)");
            }
            youHobbiesString = o.getString("common_hobbies");
            youEntString = o.getString("common_entertainment");
            entTV.setText(Html.fromHtml(youEntString));

            hobbiesTV.setText(Html.fromHtml(youHobbiesString));
            youSkillsString = o.getString("youbestskills");
            youSkillsString = youSkillsString.replace("<br />", "\n");
            youSkillsString = youSkillsString.replace("<br>", "\n");
            youSkillsString = youSkillsString.replace("</br>", "\n");
            youSkillsString = youSkillsString.replace("</ br>", "\n");
            youSkillsString = youSkillsString.replace("& lt;", "\n");
            youSkillsString = youSkillsString.replace("br /", "\n");
            youSkillsString = youSkillsString.replace("& gt;", "\n");
            youSkillsString = youSkillsString.replace("&lt;", "\n");
            youSkillsString = youSkillsString.replace("&gt;", "\n");

            // Skills go through the same tag-to-newline and decode steps as about me, but without
            // the "Not Specified" fallback; an empty result hides row 8 below.
            bestSkillsTV.setText(Html.fromHtml(URLDecoder.decode(youSkillsString, "UTF-8")));
            // Each isEmpty call hides or shows the value text and returns whether it was blank.
            // The result then hides or shows the whole row layout of that field.
            if (isEmpty(eyesTV)) {
                rootView.findViewById(R.id.layout_eyes).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.layout_eyes).setVisibility(View.VISIBLE);
            }
            if (isEmpty(appearanceTV)) {
                rootView.findViewById(R.id.layout_appearance).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.layout_appearance).setVisibility(View.VISIBLE);
            }
            if (isEmpty(hairTV)) {
                rootView.findViewById(R.id.layout_hair).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.layout_hair).setVisibility(View.VISIBLE);
            }
            if (isEmpty(featureTV)) {
                rootView.findViewById(R.id.layout_feature).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.layout_feature).setVisibility(View.VISIBLE);
            }
            if (isEmpty(complexionTV)) {
                rootView.findViewById(R.id.layout_complexion).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.layout_complexion).setVisibility(View.VISIBLE);
            }
            if (isEmpty(exerciseTV)) {
                rootView.findViewById(R.id.layout_exercise).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.layout_exercise).setVisibility(View.VISIBLE);
            }
            if (isEmpty(lookForTV)) {
                rootView.findViewById(R.id.layout_lookfor).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.layout_lookfor).setVisibility(View.VISIBLE);
            }
            if (isEmpty(aboutMeTv)) {
                rootView.findViewById(R.id.profiledetailes_row3).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.profiledetailes_row3).setVisibility(View.VISIBLE);
            }
            if (isEmpty(drinkingTV)) {
                rootView.findViewById(R.id.layout_drinking).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.layout_drinking).setVisibility(View.VISIBLE);
            }
            if (isEmpty(smokingTV)) {
                rootView.findViewById(R.id.layout_smoking).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.layout_smoking).setVisibility(View.VISIBLE);
            }
            if (isEmpty(eatingTV)) {
                rootView.findViewById(R.id.layout_eating).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.layout_eating).setVisibility(View.VISIBLE);
            }
            // A section is hidden only when every field in it is blank. Calling isEmpty again here
            // just repeats the same visibility change.
            if (isEmpty(drinkingTV) && isEmpty(smokingTV) && isEmpty(eatingTV)) {
                rootView.findViewById(R.id.profiledetails_row4).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.profiledetails_row4).setVisibility(View.VISIBLE);
            }
            if (isEmpty(professionTV)) {
                rootView.findViewById(R.id.layout_profession).setVisibility(View.GONE);
            } else {

                rootView.findViewById(R.id.layout_profession).setVisibility(View.VISIBLE);
            }
            if (isEmpty(religionTV)) {
                rootView.findViewById(R.id.layout_religion).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.layout_religion).setVisibility(View.VISIBLE);
            }
            if (isEmpty(educationTV)) {
                rootView.findViewById(R.id.layout_education).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.layout_education).setVisibility(View.VISIBLE);
            }
            if (isEmpty(incomeTV)) {
                rootView.findViewById(R.id.layout_income).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.layout_income).setVisibility(View.VISIBLE);
            }
            if (isEmpty(languagesTV)) {
                rootView.findViewById(R.id.layout_languages).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.layout_languages).setVisibility(View.VISIBLE);
            }
            if (isEmpty(professionTV) && isEmpty(religionTV) && isEmpty(educationTV)
                    && isEmpty(incomeTV) && isEmpty(languagesTV)) {
                rootView.findViewById(R.id.profiledetails_row5).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.profiledetails_row5).setVisibility(View.VISIBLE);
            }
            if (isEmpty(musicTV)) {
                rootView.findViewById(R.id.layout_music).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.layout_music).setVisibility(View.VISIBLE);
            }
            if (isEmpty(readingTV)) {
                rootView.findViewById(R.id.layout_reading).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.layout_reading).setVisibility(View.VISIBLE);
            }
            if (isEmpty(moviesTV)) {
                rootView.findViewById(R.id.layout_movies).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.layout_movies).setVisibility(View.VISIBLE);
            }
            if (isEmpty(cuisinesTV)) {
                rootView.findViewById(R.id.layout_cuisines).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.layout_cuisines).setVisibility(View.VISIBLE);
            }
            if (isEmpty(musicTV) && isEmpty(readingTV) && isEmpty(moviesTV)
                    && isEmpty(cuisinesTV)) {
                rootView.findViewById(R.id.profiledetails_row6).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.profiledetails_row6).setVisibility(View.VISIBLE);
            }

            ((TextView) rootView.findViewById(R.id.show_profile_location)).setText(youCityString);
            // The city is set first and then tested with the same isEmpty rule as the other
            // fields.
            if (isEmpty((TextView) rootView.findViewById(R.id.show_profile_location))) {
                rootView.findViewById(R.id.layout_location).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.layout_location).setVisibility(View.VISIBLE);
            }

            if (isEmpty(hobbiesTV)) {
                rootView.findViewById(R.id.layout_hobbies).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.layout_hobbies).setVisibility(View.VISIBLE);
            }
            if (isEmpty(entTV)) {
                rootView.findViewById(R.id.layout_entertainment).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.layout_entertainment).setVisibility(View.VISIBLE);
            }
            if (isEmpty(hobbiesTV) && isEmpty(entTV)) {
                rootView.findViewById(R.id.profiledetails_row7).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.profiledetails_row7).setVisibility(View.VISIBLE);
            }
            if (isEmpty(bestSkillsTV)) {
                rootView.findViewById(R.id.profiledetails_row8).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.profiledetails_row8).setVisibility(View.VISIBLE);
            }
            if (isEmpty(heightTV)) {
                rootView.findViewById(R.id.layout_height).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.layout_height).setVisibility(View.VISIBLE);
            }

            // The spinner goes and the detail view appears only after every field is filled, so a
            // throw above leaves these two views as they were.
            progressBar.setVisibility(View.GONE);
            root.setVisibility(View.VISIBLE);
        } else {
            // For other entry types the message button is swapped for its spacer, the detail view
            // is hidden, and the card shows photovisible and the HTML filter text. visitorIdString
            // is still updated, so like and dislike act on this entry.
            sendMessage.setVisibility(View.GONE);
            sendMessageSpace.setVisibility(View.VISIBLE);
            visitorIdString = o.getString("userid");
            root.setVisibility(View.GONE);
            rootView.findViewById(R.id.layout_super_profile).setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            imageLoader.displayImage(o.getString("photovisible"), (ImageView) rootView.findViewById(R.id.super_img));
            ((TextView) rootView.findViewById(R.id.super_txt)).setText(Html.fromHtml(o.getString("filter")));
            actionbarTitleTextView.setText(o.getString("youname"));
        }
    }

    // Hides the view when its text is blank or "Not Specified"; returns true if hidden.
    private boolean isEmpty(TextView tv) {
        // Text is trimmed first, so whitespace-only text counts as blank, and the "Not Specified"
        // match ignores case.
        if (!tv.getText().toString().trim().equals("") && !tv.getText().toString().trim().equalsIgnoreCase("Not Specified")) {
            tv.setVisibility(View.VISIBLE);
            return false;
        } else {
            tv.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * Tells the server that the user viewed visitorId; the response is checked only for the
     * blocked code 10. Status 0 sends the same visit again, 401 shows HttpHelper's dialog, and
     * other codes show a toast with the code in front.
     */
    private void visit(final String visitorId) {
        try {
            prefs = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            String url = "https://www.dating.example/apiv2/swipe_visit.php";
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("id", prefs.getString("userid", ""));
            params.put("vid", visitorId);
            client.addHeader("Authorization",
                    "Basic " + Base64.encodeToString((prefs.getString("username", "").toLowerCase() + ":" + prefs.getString("password", "")).getBytes(), Base64.NO_WRAP));
            client.post(url, new HttpHelper(getActivity()).getAuthParams(params),
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            if (statusCode == 0) {
                                visit(visitorId);
                            } else if (statusCode == 401) {
                                HttpHelper util = new HttpHelper(getActivity());
                                util.showDialog();
                            } else {

                                try {
                                    Toast.makeText(getActivity(), statusCode + "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } // end of onFailure

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            try {
                                JSONObject js = new JSONObject(new ResponseHelper(getActivity())
                                        .getJSON(new String(responseBody, "UTF-8")));
                                if (js.getInt("success") == 10) {
                                    new HttpHelper(getActivity()).onBlocked();
                                }
                            } catch (JSONException
                                    | UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a like or a dislike. Any action other than "like" goes to the dislike endpoint, and
     * only a like adds booster "match". Both send the user's id, username and status with the
     * target's id and name. On success the response is checked for the blocked code and the next
     * page is requested. When popup_show is true, BoosterPopupActivity opens with the popup id,
     * text and title.
     */
    public void likeOrDislike(final String userId, final String action, final String youName) {
        try {
            prefs = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("id", prefs.getString("userid", ""));
            params.put("vid", userId);
            // youName is the action bar title "name, age", so only the part before the first comma
            // is sent.
            params.put("name", youName.split(",")[0]);
            params.put("uname", prefs.getString("username", ""));
            params.put("mystatus", prefs.getString("mystatus", ""));
            String url;
            if (action.equals("like")) {
                url = "https://www.dating.example/apiv2/swipe_likev1.php";
                params.put("booster", "match");
            } else {
                url = "https://www.dating.example/apiv2/swipe_dislike.php";
            }
            client.addHeader("Authorization",
                    "Basic " + Base64.encodeToString((prefs.getString("username", "").toLowerCase() + ":" + prefs.getString("password", "")).getBytes(), Base64.NO_WRAP));
            client.post(url, new HttpHelper(getActivity()).getAuthParams(params), new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode,
                                      Header[] headers,
                                      byte[] responseBody,
                                      Throwable error) {
                    // Status 0 sends the same action again with the same arguments.
                    if (statusCode == 0) {
                        likeOrDislike(userId, action, youName);
                    } else if (statusCode == 401) {
                        HttpHelper util = new HttpHelper(
                                getActivity());
                        util.showDialog();
                    } else {

                        try {
                            Toast.makeText(getActivity(), statusCode + "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        JSONObject o = new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8")));
                        if (o.getInt("success") == 10) {
                            new HttpHelper(getActivity()).onBlocked();
                        }
                    } catch (JSONException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    try {
                        // Each answered action asks for another page at itemsLoaded, so matches
                        // keeps growing as the user moves through it. A missing popup_show key
                        // throws JSONException, which is caught below, and no popup appears.
                        loadMatches();
                        JSONObject js = new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8")));
                        if (js.getBoolean("popup_show")) {
                            startActivity(new Intent(getActivity(), BoosterPopupActivity.class)
                                    .putExtra("popup_id", js.getString("popup_id"))
                                    .putExtra("text", js.getString("popup_text"))
                                    .putExtra("title", js.getString("popup_title")));
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the view id. Like and dislike send the choice for the profile shown when
     * clicked, flash an overlay, and move on after 200 ms. Message opens a chat or the upgrade
     * screen. Block and report go through confirmation dialogs to reportAbuseAndBlock. Ids with no
     * case do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_like:
                // visitorIdString is read now, before nextProfile changes it, so the request names
                // the profile that was on screen.
                likeOrDislike(visitorIdString, "like", actionbarTitleTextView.getText().toString());
                rootView.findViewById(R.id.interested_image).setVisibility(View.VISIBLE);
                // The 200 ms delay lets the overlay show before the next profile replaces it.
                // Failures in the delayed step are dropped.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            rootView.findViewById(R.id.interested_image).setVisibility(View.GONE);
                            nextProfile();
                        } catch (Exception e) {
                        }
                    }
                }, 200);
                break;
            case R.id.show_dislike:
                likeOrDislike(visitorIdString, "dislike", actionbarTitleTextView.getText().toString());
                rootView.findViewById(R.id.not_interested_image).setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            rootView.findViewById(R.id.not_interested_image).setVisibility(View.GONE);
                            nextProfile();
                        } catch (Exception e) {
                        }
                    }
                }, 200);
                break;
            case R.id.show_message:
                try {
                    sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    if (sharedPreferences.getBoolean("network_state", false)) {
                        sharedPreferences = getActivity().getSharedPreferences("MyPref",
                                0);
                        myOwnStatusString = sharedPreferences
                                .getString("mystatus", "");
                        myIdString = sharedPreferences.getString("userid", "");
                        // If the user's own status is "0", they go to the upgrade plan when the
                        // target has both reply and message status "0" or account status "0".
                        // Otherwise, and for any other own status, the chat screen opens.
                        if (myOwnStatusString.equals("0")) {
                            if ((youRplyStatus.equals("0") && youMessageStatus
                                    .equals("0")) || youAccountStatus.equals("0")) {

                                // The bundle tells UpgradePlanFragment which profile and action
                                // led there. upgrade_refer and current_screen record the source
                                // and the new screen before the switch.
                                Bundle receiptBundle = new Bundle();
                                receiptBundle.putString("vid", visitorIdString);
                                receiptBundle.putString("type", "sendmessage");
                                receiptBundle.putString("my_id", "");
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("upgrade_refer", "quick_message");
                                editor.commit();
                                getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("current_screen", "upgrade").commit();
                                Fragment target = new UpgradePlanFragment();
                                target.setArguments(receiptBundle);
                                switchFragment(target);
                            } else {
                                Intent intentSendMessage = new Intent(
                                        getActivity(),
                                        InboxMessageExtendActivity.class);
                                intentSendMessage.putExtra("unreadbean", "");
                                intentSendMessage.putExtra("type", "");
                                intentSendMessage.putExtra("myid", myIdString);
                                // The extra named mystatus holds the target's account status.
                                // Height and current status get a "/" prefix and city a " /"
                                // prefix, as in the branch below.
                                intentSendMessage.putExtra("mystatus",
                                        youAccountStatus);
                                intentSendMessage.putExtra("senderid",
                                        visitorIdString);
                                intentSendMessage.putExtra("senderName",
                                        youNameString);
                                intentSendMessage.putExtra("replystatus",
                                        youRplyStatus);
                                intentSendMessage.putExtra("messagestatus",
                                        youMessageStatus);
                                intentSendMessage.putExtra("age", youAgeString);
                                intentSendMessage.putExtra("height", "/"
                                        + youHeightString);
                                intentSendMessage.putExtra("currentstatus", "/"
                                        + youCurrentStatusString);
                                intentSendMessage.putExtra("city", " /"
                                        + youCityString);
                                intentSendMessage.putExtra("matchergender",
                                        youGenderString);
                                getActivity()
                                        .startActivity(intentSendMessage);
                            }
                        } else {
                            Intent intentSendMessage = new Intent(
                                    getActivity(),
                                    InboxMessageExtendActivity.class);
                            intentSendMessage.putExtra("unreadbean", "");
                            intentSendMessage.putExtra("type", "");
                            intentSendMessage.putExtra("myid", myIdString);
                            intentSendMessage.putExtra("mystatus",
                                    youAccountStatus);
                            intentSendMessage.putExtra("senderid",
                                    visitorIdString);
                            intentSendMessage.putExtra("senderName",
                                    youNameString);
                            intentSendMessage.putExtra("replystatus",
                                    youRplyStatus);
                            intentSendMessage.putExtra("messagestatus",
                                    youMessageStatus);
                            intentSendMessage.putExtra("age", youAgeString);
                            intentSendMessage.putExtra("height", "/"
                                    + youHeightString);
                            intentSendMessage.putExtra("currentstatus", "/"
                                    + youCurrentStatusString);
                            intentSendMessage.putExtra("city", " /"
                                    + youCityString);
                            intentSendMessage.putExtra("matchergender",
                                    youGenderString);
                            getActivity().startActivity(intentSendMessage);
                        }
                    } else {

                        Toast toast = Toast.makeText(getActivity(), "No internet connection ", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.show_profile_block:
                // The name is wrapped in <b> and parsed with Html.fromHtml, so it shows in bold
                // inside the question.
                String sourceString = "Are you sure you want to block <b>" + youNameString + "</b> from viewing your profile or contacting you?";
                new MaterialDialog.Builder(getActivity())
                        .negativeText("No")
                        .content(Html.fromHtml(sourceString))

                        .callback(new MaterialDialog.Callback() {
                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                // Block sends empty content and explanation with type "block";
                                // report fills both and sends type "report".
                                abuseContentString = "";
                                blockTypeString = "block";
                                abuseExplString = "";
                                reportAbuseAndBlock();
                                dialog.dismiss();
                            }
                        }).positiveText("Yes").build().show();
                break;
            case R.id.show_profile_report:
                // A new dialog is built on each click. Its views are kept in fields so the watcher
                // and buttons below can reach them.
                abuseDialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
                abuseDialog.setTitle("Report Abuse");
                abuseDialog.setContentView(R.layout.report_abuse_alert_dialog);
                abuseEditTextCountTextView = (TextView) abuseDialog.findViewById(R.id.report_abuse_char_count_text_view);
                abuseDialogSpinner = (Spinner) abuseDialog.findViewById(R.id.report_abuse_spinner);
                // The spinner choices come from the abuse_spinner_array resource, and the chosen
                // item becomes the report content on submit.
                ArrayAdapter<CharSequence> drinkingAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.abuse_spinner_array, R.layout.abuse_spinner_text_view);
                drinkingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                abuseDialogSpinner.setAdapter(drinkingAdapter);
                abuseEditText = (EditText) abuseDialog.findViewById(R.id.report_abuse_edit_text);

                abuseEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The counter shows the trimmed length, the same measure the 20-character
                        // rule checks on submit.
                        String typeCountString = s.toString().trim();
                        abuseEditTextCountTextView.setText(String.valueOf(typeCountString.length()));
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

                Button cancelLayout = (Button) abuseDialog.findViewById(R.id.report_abuse_bottom_cancle_button);
                cancelLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            abuseDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                Button yesButton = (Button) abuseDialog.findViewById(R.id.report_abuse_bottom_yes_button);
                yesButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            abuseExplString = abuseEditText.getText().toString();
                            abuseExplString = abuseExplString.trim();

                            // Needs at least 20 characters after trimming. Text of 19 letters plus
                            // spaces fails, shows an error on the field and leaves the dialog
                            // open.
                            if (abuseExplString.length() >= 20) {

                                abuseContentString = abuseDialogSpinner.getSelectedItem().toString();
                                blockTypeString = "report";
                                reportAbuseAndBlock();
                                abuseDialog.dismiss();
                            } else {
                                abuseEditText.setError("Please enter minimum 20 characters.");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                abuseDialog.show();
                break;
        }
    }

    /**
     * Sends a report or block for the profile on screen, using the abuse fields the caller set,
     * while a loading dialog shows. The parameters are captured first, then nextProfile moves on
     * before the post, so the screen advances without waiting. Without the network flag only a
     * toast appears and the profile stays on screen.
     */
    protected void reportAbuseAndBlock() {
        sharedPreferences = getActivity()
                .getSharedPreferences(
                        "MyPref",
                        0);
        if (sharedPreferences.getBoolean("network_state", false)) {
            progressDialog = new ProgressDialog(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Dialog));
            progressDialog.setMessage("Loading...");
            progressDialog.setTitle("");
            progressDialog.show();
            String url = Constants.reportAbuseUrl;
            AsyncHttpClient client = new AsyncHttpClient();
            sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            client.addHeader("Authorization",
                    "Basic " + Base64.encodeToString((sharedPreferences.getString("username", "").toLowerCase() + ":" + sharedPreferences.getString("password", "")).getBytes(), Base64.NO_WRAP));
            RequestParams params = new RequestParams();
            // myIdString and myNameString come from the preferences read in onCreateView; the
            // message click also reads myIdString again.
            params.put("id", myIdString);
            params.put("vid", visitorIdString);
            params.put("vname", youNameString);
            params.put("uname", myNameString);
            params.put("content", abuseContentString);
            params.put("type", blockTypeString);
            params.put("expl", abuseExplString);
            // The params already hold visitorIdString and youNameString, so advancing here does
            // not change who is reported.
            nextProfile();
            client.post(url, new HttpHelper(getActivity()).getAuthParams(params),
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            // The dialog is always closed first. Status 0 then just returns, so a
                            // report is not sent again.
                            progressDialog.dismiss();
                            if (statusCode == 0) {
                                return;
                            } else if (statusCode == 401) {
                                HttpHelper util = new HttpHelper(getActivity());
                                util.showDialog();
                            } else {
                                try {
                                    Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            String jsonString = null;
                            try {
                                // The next page is requested before the result is read, whatever
                                // the result turns out to be.
                                loadMatches();
                                jsonString = new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8"));
                            } catch (UnsupportedEncodingException e1) {
                                e1.printStackTrace();
                            }
                            if (jsonString != null) {
                                try {

                                    JSONObject jsonObject = new JSONObject(jsonString);
                                    // Codes "1" and "2" lead to no further action. "10" shows the
                                    // banned alert, "100" shows the server's msg as a toast, and
                                    // "0" shows the generic error toast.
                                    String successString = jsonObject.getString("success");

                                    if (successString.equals("1")) {

                                    }

                                    if (successString.equals("2")) {

                                    }
                                    if (successString.equals("10")) {

                                        ProfileBannedAlert.ProfileBanedAlert(getActivity());
                                    }
                                    if (successString.equals("100")) {
                                        String message = jsonObject.getString("msg");
                                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                    }
                                    if (successString.equals("0")) {
                                        Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception e) {
                                    System.out.println(e);
                                    e.printStackTrace();
                                }

                            }
                            // The dialog is closed after parsing, whether or not the body could be
                            // read.
                            progressDialog.dismiss();

                        }

                    });
        } else {


            Toast toast = Toast.makeText(getActivity(), "No internet connection ", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

    }

    /**
     * Asks the host BaseActivity to show the given fragment. With no activity it returns at once,
     * and with any other kind of host it does nothing. It then broadcasts the current badge number
     * again as "homecount".
     */
    private void switchFragment(Fragment fragment) {
        try {
            if (getActivity() == null)
                return;

            if (getActivity() instanceof BaseActivity) {
                BaseActivity fca = (BaseActivity) getActivity();
                fca.switchContent(fragment);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        try {
            // Parses the badge text. If the badge was never set or holds text that is not a
            // number, NumberFormatException is caught and nothing is broadcast.
            getActivity().sendBroadcast(
                    new Intent("homecount").putExtra("totalcount", Integer.parseInt(actionbarHomeCountTextView.getText().toString())));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the shake animation afresh and runs it on the like button; interactionReceiver clears
     * it on the next "interaction" broadcast.
     */
    private void shakeLikeImg() {
        try {
            shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
            like.startAnimation(shake);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
