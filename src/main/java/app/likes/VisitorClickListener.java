/*
 * Handles a tap on one of two visitor cards in a VisitorsAdapter2 row. Mode 0 uses index
 * position*2 and any other mode uses position*2+1, so position 3 maps to 6 or 7. A profile whose
 * "profile_click" is above 0 is ignored, and while the host blurs images the tap goes to the
 * fragment. Otherwise, an index already in seenPositions shows a popup with a fixed message, and a
 * new index records a visit and opens the detail screen. A VisitorsFragment selects the old detail
 * activity, and any other fragment selects the new one.
 */
package app.likes;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.datepicker.l_2;
import com.talvomex.NewQuickMatchDetailActivity;
import com.talvomex.OldQuickMatchDetailActivity;
import com.talvomex.R;
import com.talvomex.ThankYouPopupActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks2.VisitorsFragment;
import app.callbacks2.VisitorsFragment2;

public final class VisitorClickListener implements View.OnClickListener {
    public final int mode;
    public final VisitorsAdapter2 host;
    public final JSONObject profile;
    public final int position;
    public final ProfileCardHolder holder;

    public VisitorClickListener(VisitorsAdapter2 host, JSONObject profile, int position, ProfileCardHolder holder, int mode) {
        this.mode = mode;
        this.host = host;
        this.profile = profile;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                JSONObject profile = this.profile;
                int position = this.position;
                ProfileCardHolder holder = this.holder;
                VisitorsAdapter2 host = this.host;
                Fragment fragment = host.fragment;
                Context context = host.context;
                try {
                    // optInt gives 0 for a missing key, so profiles without "profile_click"
                    // continue, while a value above 0 makes the tap do nothing.
                    if (profile.optInt("profile_click") <= 0) {
                        // With blurImages set, the tap goes to the fragment: trackVisitorsView on
                        // a VisitorsFragment, handleTabClick otherwise. A fragment of neither type
                        // throws ClassCastException, which is caught below.
                        if (!host.blurImages) {
                            // The card is disabled at once, and an l_2 task built with it is
                            // posted for 300 ms later, before any screen starts.
                            view.setEnabled(false);
                            ArrayList list = host.seenPositions;
                            // Card index for this mode, always even: position 3 gives 6. It is
                            // both the key checked in seenPositions and the "position" extra.
                            int i = position * 2;
                            l_2 runnableWithInt = new l_2(2, view);
                            view.postDelayed(runnableWithInt, 300L);
                            // contains boxes the int, so it matches Integer entries in the list.
                            if (!list.contains(i)) {
                                // The preferences handle is stored on the host before the visit is
                                // sent. A missing "userid" skips sendVisit, but the screen still
                                // opens.
                                host.prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                try {
                                    String str = profile.getString("userid");
                                    host.sendVisit(str);
                                } catch (JSONException unused) {
                                }
                                host.rowHolder = holder;
                                Activity activity = (Activity) context;
                                Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                                context.startActivity(new Intent(context, fragment instanceof VisitorsFragment ? OldQuickMatchDetailActivity.class : NewQuickMatchDetailActivity.class).putExtra("from", "Visitors").putExtra("position", i).putExtra("json", profile.toString()), bundle);
                                return;

                            }
                            ActivityOptions.makeCustomAnimation((Activity) context, 0, 0).toBundle();
                            // An index already in seenPositions shows ThankYouPopupActivity with
                            // an empty title and the fixed blocked-profile message instead of the
                            // detail screen.
                            context.startActivity(new Intent(context, ThankYouPopupActivity.class).putExtra("title", "").putExtra("msg", "You have already blocked this profile"));
                            return;

                        } else if (fragment instanceof VisitorsFragment) {
                            ((VisitorsFragment) fragment).trackVisitorsView();
                            return;

                        } else {
                            ((VisitorsFragment2) fragment).handleTabClick();
                            return;
                        }
                    } else {
                        return;
                    }
                } catch (Exception unused2) {
                    // Any exception, including a context that is not an Activity, ends the click
                    // silently.
                    return;
                }
            }

            // Same flow as mode 0, but for the row's second card, keyed by position*2+1: position
            // 3 gives 7.
            default: {
                JSONObject profile = this.profile;
                int position = this.position;
                ProfileCardHolder holder = this.holder;
                VisitorsAdapter2 host = this.host;
                Fragment fragment = host.fragment;
                Context context = host.context;
                try {
                    if (profile.optInt("profile_click") <= 0) {
                        if (!host.blurImages) {
                            view.setEnabled(false);
                            view.postDelayed(new l_2(2, view), 300L);
                            ArrayList list = host.seenPositions;
                            int i2 = (position * 2) + 1;
                            if (!list.contains(i2)) {
                                host.prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                try {
                                    String str = profile.getString("userid");
                                    host.sendVisit(str);
                                } catch (JSONException unused3) {
                                }
                                host.rowHolder = holder;
                                Activity activity = (Activity) context;
                                Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                                context.startActivity(new Intent(context, fragment instanceof VisitorsFragment ? OldQuickMatchDetailActivity.class : NewQuickMatchDetailActivity.class).putExtra("from", "Visitors").putExtra("position", i2).putExtra("json", profile.toString()), bundle);
                                return;
                            } else {
                                Activity activity = (Activity) context;
                                // Unlike mode 0, this branch passes a no-animation options bundle
                                // when opening the popup.
                                Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                                context.startActivity(new Intent(context, ThankYouPopupActivity.class).putExtra("title", "").putExtra("msg", "You have already blocked this profile"), bundle);
                                return;
                            }
                        } else if (fragment instanceof VisitorsFragment) {
                            ((VisitorsFragment) fragment).trackVisitorsView();
                            return;

                        } else {
                            ((VisitorsFragment2) fragment).handleTabClick();
                            return;
                        }
                    } else {
                        return;
                    }
                } catch (Exception unused4) {
                    return;
                }
            }
        }
    }
}
