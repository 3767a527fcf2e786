/*
 * Single click listener whose kind code chooses among many unrelated screens, and the target
 * object is cast to the type that kind expects. Most kinds close their activity with onBackPressed
 * or finish. Others send a request before closing, toggle an accordion, open a drawer, start a
 * location lookup for city selection, or open quick-match details from a chat thread. Pairing a
 * kind with the wrong target type throws ClassCastException at click time, so callers must keep
 * kind and target in step.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.animation.RotateAnimation;

import app.likes.ChatThreadAdapter;
import app.likes.CityListAdapter;
import r3.LocationHelper;
import app.login.ResendCountdownTimer;
import b6.DialogRunnable;
import com.talvomex.ChatThreadActivity;
import com.talvomex.LocationPermissionDeniedPopup;
import com.talvomex.NewChatThreadActivity;
import com.talvomex.NumberMaskedPopupActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.PreviewProfileActivity;
import com.talvomex.R;
import com.talvomex.SafetyAndSecurity;
import com.talvomex.SelectFieldActivity;
import com.talvomex.SettingsActivity;
import com.talvomex.UpgradePopupActivity;
import com.talvomex.UsernamePopup;
import com.talvomex.VideoPlayActivity;
import com.talvomex.ViewPhotoActivity;
import com.talvomex.WarningPopupActivity;
import com.talvomex.WebViewActivity;
import com.talvomex.login.SelectCityActivity;

public final class ViewClickHandler implements View.OnClickListener {
    public final int kind;
    /**
     * Typed as Object because each kind casts it differently: to an activity, a View, a fragment,
     * or a holder whose target or context field is the real screen.
     */
    public final Object target;

    public ViewClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // The popup is reached through the timer's target field. The clicked view is
                // disabled, and a runnable is posted on it 300 ms later, before the request is
                // sent.
                final NumberMaskedPopupActivity numberMaskedPopupActivity = (NumberMaskedPopupActivity) ((ResendCountdownTimer) this.target).target;
                try {
                    view.setEnabled(false);
                    view.postDelayed(new com.google.android.material.datepicker.l_2(2, view), 300L);
                    // If sending throws, the exception is swallowed and finish is skipped, so the
                    // popup stays open.
                    NumberMaskedPopupActivity.sendMaskingRequest(numberMaskedPopupActivity);
                    numberMaskedPopupActivity.finish();
                    numberMaskedPopupActivity.overridePendingTransition(0, R.anim.push_out_bottom);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 1:
                PreviewProfileActivity previewProfileActivity = (PreviewProfileActivity) this.target;
                int previewDefault = PreviewProfileActivity.currentInt;
                previewProfileActivity.finish();
                previewProfileActivity.overridePendingTransition(0, R.anim.push_out_bottom);
                return;
            case 2:
                SafetyAndSecurity safetyAndSecurity = (SafetyAndSecurity) this.target;
                int safetyDefault = SafetyAndSecurity.NONE;
                safetyAndSecurity.onBackPressed();
                return;
            case 3:
                SelectFieldActivity selectFieldActivity = (SelectFieldActivity) this.target;
                int selectFieldDefault = SelectFieldActivity.defaultCode;
                selectFieldActivity.onBackPressed();
                return;
            case 4:
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                int settingsDefault = SettingsActivity.defaultFlag;
                settingsActivity.onBackPressed();
                return;
            case 5:
                ((OldBaseActivity) ((SettingsFragment2) this.target).getActivity()).openDrawer();
                return;
            case 6:
                View accordion = (View) this.target;
                int upgradeDefault = UpgradePopupActivity.DEFAULT_VALUE;
                // Toggles the accordion text and rotates its arrow accordingly.
                if (accordion.findViewById(R.id.accordion_text).getVisibility() == View.GONE) {
                    accordion.findViewById(R.id.accordion_text).setVisibility(View.VISIBLE);
                    // Pivot type 1 is relative to the view itself, so the arrow turns 180 degrees
                    // about its own centre (0.5, 0.5) over 200 ms. fillAfter keeps the arrow
                    // turned after the animation ends.
                    RotateAnimation expandAnimation = new RotateAnimation(0.0f, 180.0f, 1, 0.5f, 1, 0.5f);
                    expandAnimation.setDuration(200L);
                    expandAnimation.setFillAfter(true);
                    accordion.findViewById(R.id.accordion_arrow).setAnimation(expandAnimation);
                    expandAnimation.start();
                    return;
                }
                // Collapsing runs the reverse turn, from 180 back to 0 degrees, so the arrow
                // returns to its starting angle.
                accordion.findViewById(R.id.accordion_text).setVisibility(View.GONE);
                RotateAnimation collapseAnimation = new RotateAnimation(180.0f, 0.0f, 1, 0.5f, 1, 0.5f);
                collapseAnimation.setDuration(200L);
                collapseAnimation.setFillAfter(true);
                accordion.findViewById(R.id.accordion_arrow).setAnimation(collapseAnimation);
                collapseAnimation.start();
                return;
            case 7:
                UsernamePopup usernamePopup = (UsernamePopup) this.target;
                int usernameDefault = UsernamePopup.defaultValue;
                usernamePopup.onBackPressed();
                return;
            case 8:
                VideoPlayActivity videoPlayActivity = (VideoPlayActivity) this.target;
                int videoDefault = VideoPlayActivity.defaultFlags;
                videoPlayActivity.onBackPressed();
                return;
            case 9:
                ViewPhotoActivity viewPhotoActivity = (ViewPhotoActivity) this.target;
                int photoDefault = ViewPhotoActivity.defaultCode;
                viewPhotoActivity.onBackPressed();
                return;
            case 10:
                // Same flow as kind 0, but the popup is a WarningPopupActivity and
                // WarningPopupActivity.sendRequest sends the request.
                final WarningPopupActivity warningPopupActivity = (WarningPopupActivity) ((ResendCountdownTimer) this.target).target;
                try {
                    view.setEnabled(false);
                    view.postDelayed(new com.google.android.material.datepicker.l_2(2, view), 300L);
                    WarningPopupActivity.sendRequest(warningPopupActivity);
                    warningPopupActivity.finish();
                    warningPopupActivity.overridePendingTransition(0, R.anim.push_out_bottom);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 11:
                WebViewActivity webViewActivity = (WebViewActivity) this.target;
                int webViewDefault = WebViewActivity.defaultCode;
                webViewActivity.onBackPressed();
                return;
            case 12:
                final SelectCityActivity selectCityActivity = (SelectCityActivity) ((CityListAdapter) this.target).context;
                // Each click replaces any earlier LocationHelper on the activity with a fresh one.
                selectCityActivity.locationTracker = new LocationHelper(selectCityActivity);
                // Permission is requested only when neither fine nor coarse location is granted.
                // Either one alone is enough to continue.
                if (androidx.core.content.ContextCompat.checkSelfPermission(selectCityActivity.getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED && androidx.core.content.ContextCompat.checkSelfPermission(selectCityActivity.getApplicationContext(), "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                    selectCityActivity.locationTracker.report("Permission requested", "permission_error");
                    // 12345 is the request code the activity gets back in its permission-result
                    // callback.
                    androidx.core.app.ActivityCompat.requestPermissions(selectCityActivity, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 12345);
                    return;
                } else if (!selectCityActivity.locationTracker.isLocationEnabled()) {
                    // With permission granted but location services off, the denied popup opens
                    // with permission false, and its result comes back under request code 321.
                    selectCityActivity.startActivityForResult(new Intent(selectCityActivity, LocationPermissionDeniedPopup.class).putExtra("permission", false), 321, ActivityOptions.makeCustomAnimation(selectCityActivity, 0, 0).toBundle());
                    return;
                } else {
                    // A location is requested only in this branch, with a DialogRunnable of kind
                    // 11 as the callback.
                    selectCityActivity.locationTracker.requestLocation(new DialogRunnable(selectCityActivity, 11));
                    return;
                }
            case 13:
                ((NewChatThreadActivity) ((ChatThreadAdapter) this.target).context).openQuickMatchDetail();
                return;
            default:
                ((ChatThreadActivity) ((ChatThreadAdapter) this.target).context).openQuickMatchDetail();
                return;
        }
    }
}
