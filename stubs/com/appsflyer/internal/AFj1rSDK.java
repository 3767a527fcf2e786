// Stand-in for com.appsflyer.internal.AFj1rSDK of af-android-sdk 6.13.0, absent from the served 6.12.2:
// only the static task entry b is kept; it runs the given task.
package com.appsflyer.internal;

import android.content.Context;

public final class AFj1rSDK {
    public static void b(AFj1rSDK sdk, Context context, Runnable task, AFc1bSDK queue) {
        task.run();
    }
}
