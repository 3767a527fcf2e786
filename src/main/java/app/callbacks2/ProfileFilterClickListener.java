/*
 * Click listener for the explore screen's filter controls, with a mode fixed at construction. Mode
 * 0 opens the multi-city picker for a result under request code 2000, passing the current city ids
 * and names as strings. Mode 1 gathers the age range, cities, photo toggle and slider distance
 * into arguments and shows a new search results fragment. Any other mode opens the drawer. Both
 * modes 1 and the default treat the host activity as either OldBaseActivity or NewBaseActivity.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.R;
import com.talvomex.SelectMultipleCitiesActivity;

import io.apptik.widget.MultiSlider;

public final class ProfileFilterClickListener implements View.OnClickListener {
    public final ExploreFragment owner;
    public final int mode;

    public ProfileFilterClickListener(ExploreFragment exploreFragment, int i) {
        this.mode = i;
        this.owner = exploreFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                ExploreFragment exploreFragment = this.owner;
                Bundle bundle = ActivityOptions.makeCustomAnimation(exploreFragment.getActivity(), R.anim.open_popup, 0).toBundle();
                // The request is started on the activity, not the fragment, so the result for code
                // 2000 is delivered to the activity's onActivityResult.
                exploreFragment.getActivity().startActivityForResult(new Intent(exploreFragment.getActivity(), SelectMultipleCitiesActivity.class).putExtra("select_cities_id", exploreFragment.searchCityIds.toString()).putExtra("select_cities", exploreFragment.searchCities.toString()), 2000, bundle);
                return;
            }
            case 1: {
                ExploreFragment exploreFragment = this.owner;
                Bundle bundle = new Bundle();
                bundle.putString("age1", exploreFragment.minAge);
                bundle.putString("age2", exploreFragment.maxAge);
                bundle.putString("city", exploreFragment.searchCities.toString());
                bundle.putString("city_id", exploreFragment.searchCityIds.toString());
                // Stored as 1 when the photo toggle is on and 0 otherwise.
                bundle.putInt("with_photo", ((Switch) exploreFragment.rootView.findViewById(R.id.find_profiles_toggle)).isChecked() ? 1 : 0);
                try {
                    // If the slider or its first thumb cannot be read, miles is left out of the
                    // arguments instead of cancelling the search.
                    bundle.putInt("miles", ((MultiSlider) exploreFragment.rootView.findViewById(R.id.seek_bar)).getThumb(0).getValue());
                } catch (Exception e) {
                }
                bundle.putString("type", "search");
                SearchResultsFragment searchResultsFragment = new SearchResultsFragment();
                searchResultsFragment.setArguments(bundle);
                // Any host that is not an OldBaseActivity is cast to NewBaseActivity, so a third
                // host type would throw ClassCastException.
                if (exploreFragment.getActivity() instanceof OldBaseActivity) {
                    ((OldBaseActivity) exploreFragment.getActivity()).showFragment(searchResultsFragment);
                } else {
                    ((NewBaseActivity) exploreFragment.getActivity()).showFragment(searchResultsFragment);
                }
                return;
            }
            default:
                if (this.owner.getActivity() instanceof OldBaseActivity) {
                    ((OldBaseActivity) this.owner.getActivity()).openDrawer();
                } else {
                    ((NewBaseActivity) this.owner.getActivity()).openDrawer();
                }
                return;
        }
    }
}
