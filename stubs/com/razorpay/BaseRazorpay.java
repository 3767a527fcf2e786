// Stand-in for Razorpay Custom UI (com.razorpay:customui) BaseRazorpay: lists the installed apps that take UPI payments.
package com.razorpay;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Icons stay null in this stub, while Razorpay's library gives each app's icon as a Base64 string.
 */
public class BaseRazorpay {
    public static void getAppsWhichSupportUpi(Context context, RzpUpiSupportedAppsCallback callback) {
        PackageManager pm = context.getPackageManager();
        Intent upi = new Intent(Intent.ACTION_VIEW, Uri.parse("upi://pay"));
        List<ApplicationDetails> apps = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(upi, 0)) {
            apps.add(new ApplicationDetails(String.valueOf(info.loadLabel(pm)), info.activityInfo.packageName, null));
        }
        callback.onReceiveUpiSupportedApps(apps);
    }
}
