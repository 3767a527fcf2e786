/*
 * Each instance pairs one owner with one case number n. onReceive casts the owner to the type that
 * case needs and acts on the broadcast's extras. Several cases unregister themselves, so they act
 * on a single broadcast. Several others wrap their work in catch-all blocks, so a missing extra or
 * a wrong owner there does nothing. Case numbers with no branch, such as 4, 5 or 13, fall to
 * default and are ignored.
 */
package androidx.appcompat.app;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;
import com.talvomex.AccountActivity;
import com.talvomex.BuyMoreMessagesActivity;
import com.talvomex.EditRelationshipActivity;
import com.talvomex.EnterOTPPopup;
import com.talvomex.LikedActivity;
import com.talvomex.MyDetailsActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.R;
import com.talvomex.RequestSentPopup;
import com.talvomex.login.NewFlowOTPActivity;
import com.talvomex.login.VerifyMobileActivity;
import com.talvomex.login.VerifyOTPActivity;

import org.json.JSONObject;

import app.callbacks2.ExploreFragment;
import app.callbacks2.InterestBoosterFragment;
import app.callbacks2.MyDetailsFragment;
import app.callbacks2.QuickMatchFragment;
import app.callbacks2.RequestMessageClickListener;
import app.chataction.ChatActionTask;

/**
 * Merged broadcast receiver: n picks the owner and what a broadcast does. 1, 2, 3, 11 put the
 * code of an "sms" broadcast into the OTP field and verify it; 6 closes the account screen; 7
 * reloads the message packs; 8, 9, 18 show a "card_error" message; 10 drops itself after the
 * profile update; 12, 14 set the messages badge from "count_update"; 15 updates a liked row;
 * 16 goes back to the matches; 17 reloads own details; 19, 21, 23, 25 move the photo pager to
 * "pos"; 27, 28 take the request-sent / msg-sent result of the quick-match buttons.
 */
public final class e0_2 extends BroadcastReceiver {
    public static int e;

    /**
     * Fixed at construction, together with the owner's expected type. A mismatched pair throws
     * ClassCastException on the first broadcast, and inside the try-guarded cases that exception
     * is swallowed.
     */
    public final int n;
    public final Object owner;

    public e0_2(Object owner, int n) {
        this.owner = owner;
        this.n = n;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (n) {
            case 1: {
                NewFlowOTPActivity activity = (NewFlowOTPActivity) owner;
                String code = intent.getExtras().getString("code");
                activity.pinEdit.setText(code);
                // The field is read back after setText rather than trusting the extra, so a blank
                // code starts no verification. Cases 2 and 11 do the same.
                if (!activity.pinEdit.getText().toString().trim().equals("")) {
                    activity.validateOtp(activity.pinEdit.getText().toString().trim());
                }
                return;
            }
            case 2: {
                VerifyMobileActivity activity = (VerifyMobileActivity) owner;
                activity.pinEdit.setText(intent.getExtras().getString("code"));
                if (!activity.pinEdit.getText().toString().trim().equals("")) {
                    activity.verifyOtp(true);
                }
                return;
            }
            case 3: {
                VerifyOTPActivity activity = (VerifyOTPActivity) owner;
                ((TextInputLayout) activity.findViewById(R.id.pin_edt)).getEditText().setText(intent.getExtras().getString("code"));
                // Unlike cases 1, 2 and 11, this clicks the verify button even when the code is
                // empty, leaving an empty field to the button's own handling.
                activity.findViewById(R.id.registration1_verify_mob_button_layout).performClick();
                return;
            }
            case 6:
                ((AccountActivity) owner).finish();
                return;
            case 7:
                ((BuyMoreMessagesActivity) owner).loadMessagePacks();
                return;
            case 8:
            case 9:
            case 18:
                try {
                    Activity activity = (Activity) owner;
                    // Unregistering comes first, so the message for one error broadcast shows
                    // once. If the receiver was already unregistered, the exception skips the
                    // toast as well.
                    activity.unregisterReceiver(this);
                    Toast.makeText(activity, intent.getExtras().getString("msg"), Toast.LENGTH_LONG).show();
                } catch (Exception ignored) {
                }
                return;
            case 10:
                // Only drops the registration on the first broadcast; the intent is never read.
                try {
                    ((EditRelationshipActivity) owner).unregisterReceiver(this);
                } catch (Exception ignored) {
                }
                return;
            case 11: {
                EnterOTPPopup popup = (EnterOTPPopup) owner;
                popup.otpInput.setText(intent.getExtras().getString("code"));
                if (!popup.otpInput.getText().toString().trim().equals("")) {
                    popup.validateOtp();
                }
                return;
            }
            case 12:
                showCount(((ExploreFragment) owner), ((ExploreFragment) owner).rootView, intent);
                return;
            case 14:
                showCount(((InterestBoosterFragment) owner), ((InterestBoosterFragment) owner).rootView, intent);
                return;
            case 15: {
                LikedActivity activity = (LikedActivity) owner;
                try {
                    // getInt returns 0 when "position" is absent, so the check below then compares
                    // against the first row. A position past the end throws and is caught.
                    int position = intent.getExtras().getInt("position");
                    // Only when the row at that position still holds the same user.
                    if (((JSONObject) activity.likes.get(position)).getString("userid").equals(intent.getExtras().getString("userid"))) {
                        // The row update runs half a second later on the current thread's looper.
                        // It gives the adapter task the broadcast's "type" and the row position.
                        new Handler().postDelayed(new ChatActionTask(activity.likesAdapter, intent.getExtras().getString("type"), position, 6), 500L);
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 16: {
                MyDetailsActivity activity = (MyDetailsActivity) owner;
                try {
                    // Unregistering first means the open-matches broadcast and the back navigation
                    // happen once.
                    activity.unregisterReceiver(this);
                    // setPackage limits delivery to receivers in the app's own package.
                    activity.sendBroadcast(new Intent("open-matches").setPackage("com.talvomex"));
                    activity.onBackPressed();
                } catch (Exception ignored) {
                }
                return;
            }
            case 17:
                ((MyDetailsFragment) owner).refreshMyDetails();
                return;
            case 19:
            case 21:
            case 23:
            case 25:
                ((ViewPager) ((Activity) owner).findViewById(R.id.qmatch_mainpager)).setCurrentItem(intent.getExtras().getInt("pos"));
                return;
            case 27: {
                // The fragment is reached through the click listener that owns this receiver, so
                // it is read when the broadcast arrives, not when the receiver was built.
                QuickMatchFragment fragment = ((RequestMessageClickListener) owner).fragment;
                try {
                    // Only when the result is for the profile still on screen.
                    if (intent.getExtras().getBoolean("success")
                            && fragment.currentProfile.getString("userid").equals(intent.getExtras().getString("id"))) {
                        // If building the popup fails, for example when youphotos_list is empty,
                        // only the popup is skipped. The button text still changes to "Request
                        // sent".
                        try {
                            fragment.startActivity(new Intent(fragment.getActivity(), RequestSentPopup.class)
                                    .putExtra("img", fragment.currentProfile.getJSONArray("youphotos_list").getJSONObject(0).getString("original"))
                                    .putExtra("msg", intent.getExtras().getString("ok_msg")),
                                    ActivityOptions.makeCustomAnimation(fragment.getActivity(), 0, 0).toBundle());
                        } catch (Exception ignored) {
                        }
                        ((TextView) fragment.rootView.findViewById(R.id.req_access_text)).setText("Request sent");
                    }
                    // Runs after success and after a mismatched or failed result alike, so one
                    // result broadcast is handled per registration.
                    fragment.getActivity().unregisterReceiver(this);
                } catch (Exception ignored) {
                }
                return;
            }
            case 28: {
                QuickMatchFragment fragment = ((RequestMessageClickListener) owner).fragment;
                try {
                    // The receiver is dropped before the result is read, so even a branch that
                    // throws below leaves it unregistered.
                    fragment.getActivity().unregisterReceiver(this);
                    // On failure, the upgrade popup gets the current profile's userid, youname and
                    // youimage. A missing key throws and is caught, and then no popup opens.
                    if (intent.getExtras().getBoolean("success")) {
                        fragment.showNextProfile();
                    } else {
                        ((NewBaseActivity) fragment.getActivity()).openUpgradePopup("prioritylikes-over", "Android_Message_Button",
                                fragment.currentProfile.getString("userid"), fragment.currentProfile.getString("youname"),
                                fragment.currentProfile.getString("youimage"));
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            default:
        }
    }

    /** Sets the messages badge from "header_total", capped at the host's menuCount (-1: no cap). */
    private static void showCount(Fragment fragment, View rootView, Intent intent) {
        try {
            // A missing "header_total" reads as 0, which hides the badge.
            int total = intent.getExtras().getInt("header_total");
            TextView badge = (TextView) rootView.findViewById(R.id.messages_count);
            badge.setVisibility(total > 0 ? View.VISIBLE : View.GONE);
            // The host must be an OldBaseActivity. Otherwise the cast throws, and the catch leaves
            // the badge's visibility updated but its text unchanged.
            int menuCount = ((OldBaseActivity) fragment.getActivity()).menuCount;
            // For example, menuCount 99 with total 150 shows "99+", and total 50 shows "50". With
            // menuCount -1 the full total is always shown.
            badge.setText(menuCount != -1 && total > menuCount ? menuCount + "+" : Integer.toString(total));
        } catch (Exception ignored) {
        }
    }
}
