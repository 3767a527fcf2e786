/*
 * Builds or triggers parts of the profile screen of an OldMyProfileActivity, one task per mode.
 * Modes 0 and 1 append TextViews to interestsLayout: either a single dark grey placeholder, or one
 * styled chip per entry of the interests array. The remaining modes simulate a tap on one edit
 * icon, which runs whatever click listener the activity set on it. Most failures are swallowed, so
 * a missing view or an unreadable entry leaves the screen as it was.
 */
package app.callbacks2;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvomex.OldMyProfileActivity;
import com.talvomex.R;
import com.talvomex.utils.IndexedLayoutParams;

// Runnable for OldMyProfileActivity
// mode: 0=add "Not Specified" placeholder, 1=add interest chips, 2..5=click an edit icon
public final class ProfileViewsRunnable implements Runnable {
    public final OldMyProfileActivity profileActivity;
    public final int mode;

    public ProfileViewsRunnable(OldMyProfileActivity activity, int mode) {
        this.profileActivity = activity;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: // placeholder when no interests are set
                try {
                    IndexedLayoutParams lp = new IndexedLayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    TextView tv = new TextView(profileActivity);
                    tv.setLayoutParams(lp);
                    tv.setText("Not Specified");
                    // getDimension already returns pixels for the current density, so the size is
                    // set in px to avoid scaling it twice.
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            profileActivity.getResources().getDimension(R.dimen.qmatch_pretxt));
                    tv.setTextColor(Color.parseColor("#333333"));
                    profileActivity.interestsLayout.addView(tv);
                } catch (Exception ignored) {}
                break;

            case 1: // one chip per interest
                // interests must be non-null, because length() is evaluated outside the per-item
                // try.
                for (int i = 0; i < profileActivity.interests.length(); i++) {
                    // Each chip has its own try, so an entry that cannot be read as a string is
                    // skipped while the remaining chips are still added.
                    try {
                        IndexedLayoutParams lp = new IndexedLayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Margins are 0 left, 5 top, 10 right and 5 bottom, each converted from
                        // dp, which gives a 10 dp gap between chips.
                        lp.setMargins(0, OldMyProfileActivity.dpToPx(5),
                                OldMyProfileActivity.dpToPx(10), OldMyProfileActivity.dpToPx(5));
                        TextView tv = new TextView(profileActivity);
                        // Padding is 15 dp on the left and right, 5 dp on top and 6 dp at the
                        // bottom.
                        tv.setPadding(OldMyProfileActivity.dpToPx(15), OldMyProfileActivity.dpToPx(5),
                                OldMyProfileActivity.dpToPx(15), OldMyProfileActivity.dpToPx(6));
                        tv.setLayoutParams(lp);
                        tv.setText(profileActivity.interests.getString(i));
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                profileActivity.getResources().getDimension(R.dimen.qmatch_pretxt));
                        tv.setTextColor(Color.parseColor("#757575"));
                        tv.setBackgroundResource(R.drawable.interest_item);
                        profileActivity.interestsLayout.addView(tv);
                    } catch (Exception ignored) {}
                }
                break;

            case 2: // clicks the "I am" edit icon
                try {
                    // If the view is absent, findViewById returns null and the resulting
                    // NullPointerException is swallowed, so nothing happens.
                    profileActivity.findViewById(R.id.edit_icon_iam).performClick();
                } catch (Exception ignored) {}
                break;

            case 3: // clicks the "looking for" edit icon
                try {
                    profileActivity.findViewById(R.id.edit_icon_looking).performClick();
                } catch (Exception ignored) {}
                break;

            case 4: // clicks the zodiac edit icon
                try {
                    profileActivity.findViewById(R.id.edit_icon_zodiac).performClick();
                } catch (Exception ignored) {}
                break;

            default: // clicks the languages edit icon
                try {
                    // Mode 5 and any other unmatched value, negatives included, click the
                    // languages icon.
                    profileActivity.findViewById(R.id.edit_icon_languages).performClick();
                } catch (Exception ignored) {}
                break;
        }
    }
}
