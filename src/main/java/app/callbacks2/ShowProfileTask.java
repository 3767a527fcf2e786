/*
 * Runnable that performs one deferred step of QuickMatchFragment2, chosen by the action number.
 * The steps are: sizing the profile pager once layout has settled, showing the current profile,
 * loading more matches, resetting the pager, deleting a cached match, and hiding the terms notice.
 * Steps that must wait re-post a new task with action 0 through a Handler or the root view, so
 * action 0 may run many times. Actions 1, 2 and 4 call the fragment without a try; the other
 * branches swallow exceptions.
 */
package app.callbacks2;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.talvomex.R;

public final class ShowProfileTask implements Runnable {
    public final int action;
    public final QuickMatchFragment2 fragment;

    public ShowProfileTask(QuickMatchFragment2 fragment, int i) {
        this.action = i;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                QuickMatchFragment2 fragment = this.fragment;
                try {
                    // Wait until the root view fills most of the window before sizing the pager.
                    if (((float) fragment.rootView.getHeight()) / ((float) fragment.getActivity().getWindow().getDecorView().getHeight()) < 0.8f) {
                        new Handler().postDelayed(new ShowProfileTask(fragment, 0), 100);
                        return;
                    }
                    // The pager height is 67% of the root height minus dpToPx(67). If dpToPx(67)
                    // returned 201, a 1800 px root would give (int)(1206.0 - 201) = 1005; the cast
                    // truncates toward zero.
                    int i2 = (int) (((double) fragment.rootView.getHeight()) * 0.67d - QuickMatchFragment2.dpToPx(67));
                    if (i2 == 0) {
                        // A zero height means layout has not yet produced a usable size, so the
                        // task runs again on the root view's next post instead of after a fixed
                        // delay.
                        fragment.rootView.post(new ShowProfileTask(fragment, 0));
                        return;
                    }
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragment.rootView.findViewById(R.id.qmatch_mainpager).getLayoutParams();
                    layoutParams.height = i2;
                    // The computed height is saved as show_prof_photo_ht before the layout params
                    // are applied.
                    fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putInt("show_prof_photo_ht", i2).apply();
                    fragment.rootView.findViewById(R.id.qmatch_mainpager).setLayoutParams(layoutParams);
                    return;
                } catch (Exception e) {
                    // Any failure while the fragment still has an activity retries every 100 ms
                    // with no limit; a detached fragment stops retrying.
                    if (fragment.getActivity() == null) {
                        return;
                    }
                    new Handler().postDelayed(new ShowProfileTask(fragment, 0), 100);
                    return;
                }
            case 1:
                this.fragment.showCurrentProfile();
                return;
            case 2:
                this.fragment.loadMatches();
                return;
            case 3:
                QuickMatchFragment2 fragment2 = this.fragment;
                try {
                    // can_show_iarp defaults to false, so r3.ActionTask runs only after that flag
                    // has been stored as true. It runs synchronously on this thread.
                    if (fragment2.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("can_show_iarp", false)) {
                        new r3.ActionTask(fragment2.getActivity()).run();
                        return;
                    }
                    return;
                } catch (Exception e2) {
                    return;
                }
            case 4:
                this.fragment.loadMatches();
                return;
            case 5:
                QuickMatchFragment2 fragment3 = this.fragment;
                try {
                    ((ViewPager) fragment3.rootView.findViewById(R.id.qmatch_mainpager)).setCurrentItem(0, false);
                    return;
                } catch (Exception e3) {
                    return;
                }
            case 6:
                QuickMatchFragment2 fragment4 = this.fragment;
                try {
                    int i3 = fragment4.numMatches;
                    // The threshold is half of numMatches, or 4 when numMatches is not positive.
                    // With numMatches 10 the fragment reloads once 5 or fewer profiles remain.
                    // With numMatches 1 the integer half is 0, so it waits until the list is
                    // empty.
                    int i = 4;
                    if (i3 > 0) {
                        i = i3 / 2;
                    }
                    if (fragment4.profiles.size() <= i && fragment4.ready) {
                        // Clearing ready before loading stops a later run of this check from
                        // starting a second load. ready stays false until other fragment code sets
                        // it again.
                        fragment4.ready = false;
                        fragment4.loadMatches();
                        return;
                    }
                    return;
                } catch (Exception e4) {
                    return;
                }
            case 7:
                QuickMatchFragment2 fragment5 = this.fragment;
                try {
                    androidx.fragment.app.FragmentActivity activity = fragment5.getActivity();
                    // Opens talvomex_db at version 20 through QuackDbHelper. The finally block
                    // closes the helper even when the delete throws.
                    database.QuackDbHelper quackDbHelper = new database.QuackDbHelper(activity, "talvomex_db", null, 20);
                    try {
                        // Removes the quick_match_cache row whose id equals the next profile's
                        // userid. A missing userid or nextProfile throws, and the task ends
                        // silently.
                        quackDbHelper.getWritableDatabase().delete("quick_match_cache", "id=?", new String[]{fragment5.nextProfile.getString("userid")});
                    } finally {
                        quackDbHelper.close();
                    }
                    return;
                } catch (Exception e5) {
                    return;
                }
            case 8:
                QuickMatchFragment2 fragment6 = this.fragment;
                try {
                    fragment6.showCurrentProfile();
                    return;
                } catch (Exception e6) {
                    return;
                }
            default:
                QuickMatchFragment2 fragment7 = this.fragment;
                try {
                    // Any action above 8 hides the notif_terms view.
                    fragment7.rootView.findViewById(R.id.notif_terms).setVisibility(View.GONE);
                    return;
                } catch (Exception e7) {
                    return;
                }
        }
    }
}
