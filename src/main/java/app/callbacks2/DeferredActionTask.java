/*
 * Runs one of several actions on a QuickMatchFragment, picked by the mode fixed at construction,
 * so one class serves many posted callbacks. Modes 1, 5 and 9 show the current profile, and 2 and
 * 6 fetch matches. Mode 4 refetches when few profiles remain, and mode 8 deletes the next profile
 * from a local SQLite cache. Any other mode sizes the main pager from the root view's height and
 * reposts itself as mode 10 until layout has settled. Most branches swallow exceptions, so a
 * detached fragment or an absent view makes the task do nothing.
 */
package app.callbacks2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import database.QuackDbHelper;
import com.talvomex.R;
import r3.ActionTask;

public final class DeferredActionTask implements Runnable {
    public final int mode;
    public final QuickMatchFragment owner;


    public DeferredActionTask(QuickMatchFragment owner,
                              int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                try {
                    // ActionTask runs only when the can_show_iarp preference is true; an absent
                    // key reads as false.
                    if (owner.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                            .getBoolean("can_show_iarp", false)) {
                        new ActionTask(owner.getActivity()).run();
                    }
                } catch (Exception ignored) {}
                break;

            case 1:
                owner.showCurrentProfile();
                break;

            case 2:
                owner.fetchMatches();
                break;

            case 3:
                // Passing false jumps to the first page without a smooth scroll.
                try {
                    ((ViewPager) owner.rootView.findViewById(R.id.qmatch_mainpager)).setCurrentItem(0, false);
                } catch (Exception ignored) {}
                break;

            case 4:
                try {
                    // The threshold is half of numMatches, or 4 when numMatches is zero or
                    // negative; for example, numMatches 10 gives 5, so a refetch happens once 5 or
                    // fewer profiles remain.
                    int limit = owner.numMatches > 0
                            ? owner.numMatches / 2
                            : 4;

                    if (owner.profiles.size() <= limit && owner.autoPlayEnabled) {
                        // The flag is cleared before fetching, so later runs of this mode do not
                        // fetch again until it is set true elsewhere.
                        owner.autoPlayEnabled = false;
                        owner.fetchMatches();
                    }
                } catch (Exception ignored) {}
                break;

            case 5:
                owner.showCurrentProfile();
                break;

            case 6:
                owner.fetchMatches();
                break;

            case 7:
                try {
                    owner.rootView.findViewById(R.id.notif_terms).setVisibility(View.GONE);
                } catch (Exception ignored) {}
                break;

            case 8:
                try {
                    // The helper opens the database by this name at schema version 20.
                    QuackDbHelper helper = new QuackDbHelper(
                            owner.getActivity(),
                            "talvomex_db",
                            null,
                            20);

                    try {
                        SQLiteDatabase db = helper.getWritableDatabase();
                        // A nextProfile without "userid" throws here; the finally block still
                        // closes the helper.
                        String id = owner.nextProfile.getString("userid");
                        db.delete("quick_match_cache", "id=?", new String[]{id});
                    } finally {
                        helper.close();
                    }
                } catch (Exception ignored) {}
                break;

            case 9:
                try {
                    owner.showCurrentProfile();
                } catch (Exception ignored) {}
                break;

            default:
                try {
                    // This compares the fragment root's height with the whole window's decor
                    // height.
                    float ratio = ((float) owner.rootView.getHeight()) / ((float) owner.getActivity().getWindow().getDecorView().getHeight());

                    // Below 0.8 the layout counts as unsettled and the task retries after 100 ms;
                    // the negated test also retries when the ratio is NaN, as with 0/0.
                    if (!(ratio >= 0.8F)) {
                        new Handler().postDelayed(new DeferredActionTask(owner, 10), 100L);
                    } else {
                        // The pager gets 72% of the root height minus 67 dp, truncated to int; for
                        // example, a 2000 px root and 67 dp at 3x density (201 px) give 1440 - 201
                        // = 1239.
                        int pagerHeight = (int) (owner.rootView.getHeight() * 0.72 - QuickMatchFragment.dpToPx(67));

                        if (pagerHeight != 0) {
                            RelativeLayout.LayoutParams layoutParams =
                                    (RelativeLayout.LayoutParams) owner.rootView.findViewById(R.id.qmatch_mainpager).getLayoutParams();
                            layoutParams.height = pagerHeight;

                            // The computed height is saved as show_prof_photo_ht, so other code
                            // can read it back from preferences.
                            owner.getActivity()
                                    .getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                                    .edit()
                                    .putInt("show_prof_photo_ht", pagerHeight)
                                    .apply();

                            owner.rootView.findViewById(R.id.qmatch_mainpager).setLayoutParams(layoutParams);
                        } else {
                            // A zero height is retried on the root view's own message queue
                            // instead of after a delay.
                            owner.rootView.post(new DeferredActionTask(owner, 10));
                        }
                    }
                } catch (Exception e) {
                    // Any failure, such as a missing view, is retried every 100 ms while the
                    // fragment is still attached to an activity.
                    if (owner.getActivity() != null) {
                        new Handler().postDelayed(new DeferredActionTask(owner, 10), 100L);
                    }
                }
        }
    }
}
