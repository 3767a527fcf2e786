// Stand-in for Razorpay Custom UI (com.razorpay:customui) ValidateVpaCallback: the answer to Razorpay.isValidVpa.
package com.razorpay;

import org.json.JSONObject;

public interface ValidateVpaCallback {
    void onResponse(JSONObject response);

    void onFailure();
}
