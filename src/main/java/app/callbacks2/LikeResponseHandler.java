/*
 * Reacts to the server's reply to a like-type request sent from a search results fragment. Each
 * body is a JSON envelope whose data, nonce and signature fields PayloadDecryptor turns into a
 * plain reply, and its success code picks the reaction; mode chooses between two code tables.
 * Several branches put fragment.removedProfile back at the front of fragment.profiles and call
 * bindProfile, so a profile dropped from the list reappears when the server refuses the action.
 * Both branches call fragment.getActivity() throughout, so the fragment must still be attached.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.talvomex.BoosterPopupActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.UserBannedActivity;

import crypto.PayloadDecryptor;
import network.ResponseListener;

import org.json.JSONObject;

public final class LikeResponseHandler implements ResponseListener {
    /**
     * A value of 0 selects the table where codes 1 and 2 may show a mutual popup and popup_show
     * can add a booster popup. Any other value selects the table that restores the profile on code
     * 3, code 4 or any failure.
     */
    public final int mode;

    public final SearchResultsFragment fragment;
    /**
     * Profile of the other user; it supplies youwavestatus1, userid, youname and youimage for the
     * popups.
     */
    public final JSONObject userInfo;

    public LikeResponseHandler(SearchResultsFragment searchFragment, JSONObject object, int i) {
        mode = i;
        fragment = searchFragment;
        this.userInfo = object;
    }

    @Override
    public final void onResponse(Object rawBody) {
        switch (mode) {
            case 0: {
                String raw = (String) rawBody;
                String dataField, nonceField, hashField;
                try {
                    // An exception anywhere in this branch ends in the ignored catch at the
                    // bottom, with no message and no restored profile.
                    fragment.prefs = fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    Context context = fragment.getActivity();
                    try {
                        context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {}
                    String plain;
                    try {
                        // Bad JSON, missing fields or a decryption error all fall back to "{}",
                        // for which getInt("success") below throws and the branch ends silently.
                        JSONObject json = new JSONObject(raw);
                        dataField  = json.getString("data");
                        nonceField = json.getString("nonce");
                        hashField  = json.getString("signature");

                        plain = PayloadDecryptor.decrypt(dataField, nonceField, hashField);
                    } catch (Exception e) {
                        plain = new JSONObject().toString();
                    }
                    JSONObject json = new JSONObject(plain);
                    int successCode = json.getInt("success");
                    JSONObject profile = userInfo;
                    try {
                        // Codes 1 and 2 are both accepted, but the popup only appears when the
                        // other user's youwavestatus1 is "1".
                        if (successCode == 1 || json.getInt("success") == 2) {
                            fragment.prefs = fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            String mutualStatus = profile.getString("youwavestatus1");
                            if (mutualStatus.equals("1"))
                                fragment.showBothLikePopup(json.getString("msg"), profile);
                        } else if (json.getInt("success") == 10) {
                            Bundle opts = ActivityOptions.makeCustomAnimation(fragment.getActivity(), 0, 0).toBundle();
                            Context act = fragment.getActivity();
                            fragment.startActivity(new Intent(act, UserBannedActivity.class), opts);
                        } else if (json.getInt("success") == 3) {
                            // like_error 1 carries a timer, which is saved under like_timer; the
                            // profile is restored before the upgrade popup opens.
                            if (json.getInt("like_error") == 1) {
                                int timer = json.getInt("timer");
                                fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                                        .edit().putInt("like_timer", timer).apply();
                                fragment.profiles.add(0, fragment.removedProfile);
                                fragment.bindProfile();
                                // Any activity that is not an OldBaseActivity is cast to
                                // NewBaseActivity; a host of a third type throws
                                // ClassCastException, which the surrounding catch swallows.
                                if (fragment.getActivity() instanceof OldBaseActivity) {
                                    ((OldBaseActivity) fragment.getActivity()).openUpgradePopup("likes-over", "Android_LikesOver_Button",
                                            profile.getString("userid"), profile.getString("youname"), profile.getString("youimage"));
                                } else {
                                    ((NewBaseActivity) fragment.getActivity()).openUpgradePopup("likes-over", "Android_LikesOver_Button",
                                            profile.getString("userid"), profile.getString("youname"), profile.getString("youimage"));
                                }
                            } else {
                                // title and text are read only when like_error is present and not
                                // 1; a code-3 reply without like_error throws above and shows
                                // nothing.
                                String title = json.getString("title");
                                String text  = json.getString("text");
                                fragment.showDonePopup(title, text);
                            }
                        } else {
                            String message = json.getString("msg");
                            int length = Toast.LENGTH_LONG;
                            Toast.makeText(fragment.getActivity(), message, length).show();
                        }
                        // This check follows every success code, so a booster popup can follow a
                        // toast or another popup. If an earlier step threw, control has already
                        // left for the catch; optBoolean treats a missing popup_show as false.
                        if (json.optBoolean("popup_show")) {
                            Bundle opts = ActivityOptions.makeCustomAnimation(fragment.getActivity(), 0, 0).toBundle();
                            Context act = fragment.getActivity();
                            // All four popup fields use getString, so one missing field cancels
                            // the booster popup.
                            Intent intent = new Intent(act, BoosterPopupActivity.class)
                                    .putExtra("popup_text_bottom", json.getString("popup_text_bottom"))
                                    .putExtra("popup_id",          json.getString("popup_id"))
                                    .putExtra("text",              json.getString("popup_text"))
                                    .putExtra("title",             json.getString("popup_title"));
                            fragment.startActivity(intent, opts);
                        }
                    } catch (Exception ignored) {}
                } catch (Exception ignored) {}
            } break;
            default:
                JSONObject profile = userInfo;
                String    raw     = (String) rawBody;
                String dataField, nonceField, hashField;
                try {
                    Context context = fragment.getActivity();
                    try {
                        context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {}
                    String plain;
                    try {
                        JSONObject json = new JSONObject(raw);
                        dataField  = json.getString("data");
                        nonceField = json.getString("nonce");
                        hashField  = json.getString("signature");

                        plain = PayloadDecryptor.decrypt(dataField, nonceField, hashField);
                    } catch (Exception e) {
                        plain = new JSONObject().toString();
                    }
                    // A "{}" fallback makes getInt throw, which lands in the catch below and
                    // triggers the restore and the generic toast.
                    JSONObject json = new JSONObject(plain);
                    // Code 1 means the action went through, so nothing is shown and the profile
                    // stays removed.
                    if (json.getInt("success") == 1) return;

                    if (json.getInt("success") == 10) {
                        Bundle opts = ActivityOptions.makeCustomAnimation(fragment.getActivity(), 0, 0).toBundle();
                        Context act = fragment.getActivity();
                        fragment.startActivity(new Intent(act, UserBannedActivity.class), opts);
                    } else if (json.getInt("success") == 3) {
                        fragment.profiles.add(0, fragment.removedProfile);
                        fragment.bindProfile();
                        if (fragment.getActivity() instanceof OldBaseActivity) {
                            ((OldBaseActivity) fragment.getActivity()).openUpgradePopup("likes-over", "Android_LikesOver_Button",
                                    profile.getString("userid"), profile.getString("youname"), profile.getString("youimage"));
                        } else {
                            ((NewBaseActivity) fragment.getActivity()).openUpgradePopup("likes-over", "Android_LikesOver_Button",
                                    profile.getString("userid"), profile.getString("youname"), profile.getString("youimage"));
                        }
                    } else if (json.getInt("success") == 4) {
                        fragment.profiles.add(0, fragment.removedProfile);
                        fragment.bindProfile();
                        String title = json.getString("title");
                        String text  = json.getString("text");
                        fragment.showDonePopup(title, text);
                    } else {
                        // Any other code, such as 0 or 2, only shows msg and leaves the removed
                        // profile out of the list.
                        String message = json.getString("msg");
                        int length = Toast.LENGTH_LONG;
                        Toast.makeText(fragment.getActivity(), message, length).show();
                    }
                } catch (Exception e) {
                    try {
                        // The containment check avoids a second copy when code 3 or 4 had already
                        // re-added the profile before a later step threw, for example on a missing
                        // youname or title.
                        if (!fragment.profiles.contains(fragment.removedProfile)) {
                            fragment.profiles.add(0, fragment.removedProfile);
                            fragment.bindProfile();
                        }
                        // This toast is shown for any failure, decode failures included; a failure
                        // inside this recovery is itself swallowed.
                        Toast.makeText(fragment.getActivity(), "Something went wrong. Please try again.", Toast.LENGTH_LONG).show();
                    } catch (Exception ignored) {}
                }
        }
    }
}
