/*
 * Forwards each location batch from Google Play services to the holder's owner as a single
 * Location, the last one in the batch.
 */
package com.talvomex.utils;

import android.location.Location;

import com.google.android.gms.location.LocationResult;

import java.util.List;

import r3.LocationHelper;

public final class LocationUpdateCallback extends com.google.android.gms.location.LocationCallback {
    public final LocationHelper holder;

    public LocationUpdateCallback(LocationHelper holder) {
        this.holder = holder;
    }

    @Override
    public final void onLocationResult(final LocationResult locationResult) {
        // The cast throws unless holder.owner is a LocationCallback.
        LocationCallback receiver = (LocationCallback) holder.owner;
        List locations = locationResult.getLocations();
        int size = locations.size();
        Location location;
        // Use the most recent location, if any
        if (size == 0) {
            location = null;
        } else {
            location = (Location) locations.get(size - 1);
        }
        // An empty batch delivers null, so receivers must handle it.
        receiver.onLocationReceived(location);
    }
}
