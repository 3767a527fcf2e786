/*
 * Handles the action buttons on a profile screen, with the constructor's mode choosing the action.
 * Mode 0 shares the profile's forward text through the system chooser. Modes 1 to 3 send a
 * dislike, like or superlike broadcast and then close the screen. Mode 4 opens a report-and-block
 * popup, and any other mode goes back. The vote broadcasts use one of two actions, depending on
 * whether the launching intent's position extra is -1. Dislike and like first check a stored count
 * and open the activity's photo-mandatory popup instead when that count is zero or less. Modes 1
 * to 4 do nothing while the activity's started flag is true.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.talvomex.OldOnlineShowProfileActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.StorageManager;

public final class ProfileActionListener implements View.OnClickListener {

    private final int mode;
    private final OldOnlineShowProfileActivity activity;

    public ProfileActionListener(OldOnlineShowProfileActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                OldOnlineShowProfileActivity thisAct = activity;
                try {
                    // The event is tracked only when the track_amplitude preference is true; a
                    // missing key reads as false.
                    SharedPreferences sharedPref = thisAct.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    boolean isTrackAmp = sharedPref.getBoolean("track_amplitude", false);
                    if (isTrackAmp)
                        ((TalvoMexApplication) thisAct.getApplication()).trackEvent("Forward friend");

                    // ACTION_SEND with text/plain offers forward_text to any app that accepts
                    // shared text. A missing forward_text key throws JSONException, which is
                    // caught, so no chooser opens.
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT,
                            thisAct.profileJson.getString("forward_text"));
                    sendIntent.setType("text/plain");
                    thisAct.startActivity(Intent.createChooser(sendIntent, "Forward to a friend"));
                } catch (Exception e) {
                }

                break;
            }

            case 1: {
                OldOnlineShowProfileActivity thisAct = activity;
                try {
                    // While started is true, the click does nothing at all, and the screen does
                    // not close either.
                    if (!thisAct.started) {
                        // Bundle.getInt returns 0 when the key is absent, so only an explicit -1
                        // selects the showprofile-intent path. A null extras bundle throws and is
                        // caught.
                        int pos = thisAct.getIntent().getExtras().getInt("position");

                        // Any position other than -1 sends on match-intent, and -1 sends on
                        // showprofile-intent; both broadcasts carry the same extras.
                        if (pos != -1) {
                            // skip_photo_upload_count in the "default" store must be above zero
                            // for the dislike to be sent. At 0 or below, the popup opens with
                            // "skip" and no broadcast goes out.
                            if (StorageManager.createForId("default").getInt("skip_photo_upload_count") > 0) {
                                // setPackage limits delivery to receivers in the com.talvomex
                                // package.
                                thisAct.sendBroadcast(new Intent("match-intent")
                                        .setPackage("com.talvomex")
                                        .putExtra("userid", thisAct.profileJson.getString("userid"))
                                        .putExtra("type", "dislike")
                                        .putExtra("position", thisAct.getIntent().getExtras().getInt("position")));
                            } else {
                                thisAct.openPhotoMandatoryPopup("skip");
                            }
                        } else {
                            if (StorageManager.createForId("default")
                                    .getInt("skip_photo_upload_count") > 0) {
                                thisAct.sendBroadcast(new Intent("showprofile-intent")
                                        .setPackage("com.talvomex")
                                        .putExtra("userid", thisAct.profileJson.getString("userid"))
                                        .putExtra("type", "dislike")
                                        .putExtra("position", thisAct.getIntent().getExtras().getInt("position")));
                            } else {
                                thisAct.openPhotoMandatoryPopup("skip");
                            }
                        }

                        // The screen is closed on both branches, whether a broadcast was sent or
                        // openPhotoMandatoryPopup was called.
                        thisAct.onBackPressed();
                    }
                } catch (Exception e) {
                }

                break;
            }

            case 2: {
                OldOnlineShowProfileActivity thisAct = activity;
                try {
                    if (!thisAct.started) {
                        int pos = thisAct.getIntent().getExtras().getInt("position");

                        if (pos != -1) {
                            // Like works the same way as dislike but checks
                            // like_photo_upload_count and passes "like" to the popup.
                            if (StorageManager.createForId("default").getInt("like_photo_upload_count") > 0) {
                                thisAct.sendBroadcast(new Intent("match-intent")
                                        .setPackage("com.talvomex")
                                        .putExtra("userid", thisAct.profileJson.getString("userid"))
                                        .putExtra("type", "like")
                                        .putExtra("position", thisAct.getIntent().getExtras().getInt("position")));
                            } else {
                                thisAct.openPhotoMandatoryPopup("like");
                            }
                        } else {
                            if (StorageManager.createForId("default").getInt("like_photo_upload_count") > 0) {
                                thisAct.sendBroadcast(new Intent("showprofile-intent")
                                        .setPackage("com.talvomex")
                                        .putExtra("userid", thisAct.profileJson.getString("userid"))
                                        .putExtra("type", "like")
                                        .putExtra("position", thisAct.getIntent().getExtras().getInt("position")));
                            } else {
                                thisAct.openPhotoMandatoryPopup("like");
                            }
                        }

                        thisAct.onBackPressed();
                    }
                } catch (Exception e) {
                }

                break;
            }

            case 3: {
                OldOnlineShowProfileActivity thisAct = activity;
                try {
                    if (!thisAct.started) {
                        int pos = thisAct.getIntent().getExtras().getInt("position");

                        // Superlike has no photo-count check and always broadcasts, on
                        // match-intent or showprofile-intent according to position.
                        if (pos != -1) {
                            thisAct.sendBroadcast(new Intent("match-intent")
                                    .setPackage("com.talvomex")
                                    .putExtra("userid", thisAct.profileJson.getString("userid"))
                                    .putExtra("type", "superlike")
                                    .putExtra("position", thisAct.getIntent().getExtras().getInt("position")));
                        } else {
                            thisAct.sendBroadcast(new Intent("showprofile-intent")
                                    .setPackage("com.talvomex")
                                    .putExtra("userid", thisAct.profileJson.getString("userid"))
                                    .putExtra("type", "superlike")
                                    .putExtra("position", thisAct.getIntent().getExtras().getInt("position")));
                        }

                        thisAct.onBackPressed();
                    }
                } catch (Exception e) {
                }

                break;
            }

            case 4: {
                OldOnlineShowProfileActivity thisAct = activity;
                try {
                    if (!thisAct.started) {
                        // With a null parent, the layout's root layout params are not applied; the
                        // PopupWindow below sizes the view to fill the screen.
                        final View popupView = LayoutInflater.from(thisAct)
                                .inflate(R.layout.old_profile_abusive_popup, null);

                        // Close uses PopupActionClickListener mode 6, report uses mode 0 and block
                        // uses mode 1, and each one receives the inflated popup view.
                        popupView.findViewById(R.id.close_popup)
                                .setOnClickListener(new PopupActionClickListener(thisAct, popupView, 6));
                        popupView.findViewById(R.id.report_abuse)
                                .setOnClickListener(new PopupActionClickListener(thisAct, popupView, 0));
                        popupView.findViewById(R.id.block_user_layout)
                                .setOnClickListener(new PopupActionClickListener(thisAct, popupView, 1));

                        // The new window is stored in the activity's popupWindow field, replacing
                        // any earlier value.
                        thisAct.popupWindow = new PopupWindow(popupView,
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);

                        thisAct.popupWindow.setAnimationStyle(R.style.PopupAnimationNull);

                        // The window is shown first and configured afterwards. The update() call
                        // at the end applies the touch, focus and clipping settings made after
                        // showing.
                        thisAct.popupWindow.showAtLocation(thisAct.getWindow().getDecorView().getRootView(),
                                Gravity.FILL, 0, 0);
                        thisAct.popupWindow.setOutsideTouchable(true);
                        thisAct.popupWindow.setFocusable(true);
                        thisAct.popupWindow.setClippingEnabled(false);

                        thisAct.popupWindow.setOverlapAnchor(true);

                        // A non-null background lets touches outside the window reach its dismiss
                        // handling.
                        thisAct.popupWindow.setBackgroundDrawable(new BitmapDrawable());

                        final View bg_view = popupView.findViewById(R.id.bg_view);
                        final View popup_view = popupView.findViewById(R.id.popup_view);
                        bg_view.setVisibility(View.VISIBLE);

                        // The background fades in over 200 ms while the panel plays open_popup2
                        // through BounceInterpolator2 with the values 0.7 and 1.5.
                        final AlphaAnimation alphaAnim = new AlphaAnimation(0f, 1f);
                        alphaAnim.setDuration(200);
                        bg_view.startAnimation(alphaAnim);

                        Animation mAnimation = AnimationUtils.loadAnimation(thisAct, R.anim.open_popup2);
                        BounceInterpolator2 mInterpolator = new BounceInterpolator2(.7f, 1.5f);
                        mAnimation.setInterpolator(mInterpolator);

                        popup_view.startAnimation(mAnimation);

                        View decorView = thisAct.popupWindow.getContentView();

                        // Window insets on the popup's content view are passed to DefaultCallbacks
                        // with mode 3 through ViewCompatHelper.
                        app.ui.ViewCompatHelper.setInsetsListener(decorView, new DefaultCallbacks(3));

                        thisAct.popupWindow.update();
                    }
                } catch (Exception e) {
                }

                break;
            }

            // Modes 5 and above, and negative modes, go back without checking started.
            default: {
                activity.onBackPressed();
                break;
            }
        }
    }
}
