// Stand-in for Razorpay Custom UI (com.razorpay:customui) RzpUpiSupportedAppsCallback: the answer to getAppsWhichSupportUpi.
package com.razorpay;

import java.util.List;

public interface RzpUpiSupportedAppsCallback {
    void onReceiveUpiSupportedApps(List<ApplicationDetails> apps);
}
