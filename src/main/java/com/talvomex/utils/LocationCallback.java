/*
 * Callback that receives a Location, or a notice that none is available.
 */
package com.talvomex.utils;

import android.location.Location;

public interface LocationCallback
{
    void onLocationReceived(Location location);

    void onLocationUnavailable();
}
