package com.talvomex.utils;

import android.location.Location;

import com.google.android.gms.location.LocationResult;

import java.util.List;

import helpers.LocationHelper;

public final class LocationUpdateCallback extends w6.e_2 {
    public final LocationHelper holder;

    public LocationUpdateCallback(LocationHelper holder) {
        this.holder = holder;
    }

    @Override
    public final void onLocationResult(final LocationResult locationResult) {
        LocationReceiver receiver = (LocationReceiver) holder.owner;
        List locations = locationResult.a;
        int size = locations.size();
        Location location;
        // Use the most recent location, if any
        if (size == 0) {
            location = null;
        } else {
            // The last entry is the most recent location in the batch.
            location = (Location) locations.get(size - 1);
        }
        receiver.onLocationReceived(location);
    }
}
