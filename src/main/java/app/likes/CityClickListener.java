/*
 * Handles a tap on a city row. It passes the tapped item's string form and the adapter's
 * useCurrentLocation flag to the SelectCityActivity that the adapter was built with. The mode is
 * stored, but every branch of the switch takes the same action.
 */
package app.likes;

import android.view.View;

import com.talvomex.login.SelectCityActivity;

public final class CityClickListener implements View.OnClickListener {
    public CityClickListener(CityListAdapter owner, int position, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (this.mode) {
            case 0: {
                CityListAdapter owner = this.owner;
                ((SelectCityActivity) owner.context).selectCity(owner.items.get(position).toString(), owner.useCurrentLocation);
                return;
            }
            case 1: {
                CityListAdapter owner = this.owner;
                ((SelectCityActivity) owner.context).selectCity(owner.items.get(position).toString(), owner.useCurrentLocation);
                return;
            }
            default: {
                CityListAdapter owner = this.owner;
                ((SelectCityActivity) owner.context).selectCity(owner.items.get(position).toString(), owner.useCurrentLocation);
                return;
            }
        }
    }

    public final CityListAdapter owner;
    public final int mode;
    public final int position;
}
