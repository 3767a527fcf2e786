/*
 * Handles the network results and an age-range change for the interest booster screen held in
 * owner. onResponse decodes the signed response and opens the banned screen when the decoded
 * success code is 10. Whether or not decoding works, it then refreshes the owner's submit text.
 * onErrorResponse picks its behaviour by mode: 401 opens a logout popup, 503 opens the maintenance
 * popup, and other codes go to ErrorReporter. In the default mode, a response with no error info
 * shows the retry layout instead. onDistanceChanged writes the chosen bound into the owner's age
 * fields and redraws the range label.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;


import org.json.JSONObject;

import crypto.PayloadDecryptor;

public final class InterestBoosterCallback implements network.ResponseListener, network.ErrorListener, widget.DistanceChangeListener {
    public final InterestBoosterFragment owner;
    /**
     * Chooses the branch of onErrorResponse; onResponse and onDistanceChanged ignore it.
     */
    public final int mode;

    public InterestBoosterCallback(InterestBoosterFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onResponse(Object obj) {
        InterestBoosterFragment interestBoosterFragment = this.owner;
        String response = (String) obj;
        try {
            Context activity = interestBoosterFragment.getActivity();
            try {
                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception e) {
            }
            String decrypted;
            try {
                JSONObject payload = new JSONObject(response);
                // decrypt needs all three of data, nonce and signature; if any one is missing,
                // getString throws and control falls to the empty-object fallback.
                decrypted = PayloadDecryptor.decrypt(payload.getString("data"), payload.getString("nonce"), payload.getString("signature"));
            } catch (Exception e) {
                // An unreadable payload is treated as an empty result.
                decrypted = new JSONObject().toString();
            }
            // A success code of 10 means the account is banned.
            if (new JSONObject(decrypted).getInt("success") == 10) {
                Context bannedContext = interestBoosterFragment.getActivity();
                try {
                    bannedContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }
                bannedContext.startActivity(new Intent(bannedContext, UserBannedActivity.class));
            }
        } catch (Exception e) {
        }
        // This step sits in its own try, after the outer catch. So it runs even when the ban check
        // throws, for example when getInt("success") fails on the empty fallback object.
        try {
            interestBoosterFragment.updateSubmitText();
        } catch (Exception e) {
        }
    }

    @Override
    public void onErrorResponse(network.ApiResponse apiResponse) {
        // Mode 1 guards each activity launch separately and does nothing when errorInfo is null.
        // Every other mode wraps the whole branch in one try and shows the retry screen when
        // errorInfo is null.
        switch (this.mode) {
            case 1: {
                network.ErrorInfo errorInfo = apiResponse.errorInfo;
                if (errorInfo != null) {
                    int statusCode = errorInfo.statusCode;
                    Fragment fragment = this.owner;
                    if (statusCode == 401) {
                        Context activity = fragment.getActivity();
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        try {
                            // The launch is wrapped on its own, so a null activity from a detached
                            // fragment stops only this step.
                            activity.startActivity(new Intent(activity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } catch (Exception e) {
                        }
                    } else if (statusCode == 503) {
                        Context activity = fragment.getActivity();
                        try {
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                        } catch (Exception e) {
                        }
                    } else {
                        // Unlike the default mode, this one passes codes other than 401 and 503
                        // through ErrorReporter.reportHttp with an empty extra field.
                        com.talvomex.utils.ErrorReporter.reportHttp(statusCode, "", new ErrorReporter(fragment.getActivity(), 0), "https://www.service.example/app/interestbooster/", "Network");
                    }
                }
                return;
            }
            default: {
                // A single try covers the whole default branch, so any exception is dropped
                // silently, such as a null activity or a view missing from rootView.
                try {
                    network.ErrorInfo errorInfo = apiResponse.errorInfo;
                    InterestBoosterFragment interestBoosterFragment = this.owner;
                    if (errorInfo != null) {
                        int statusCode = errorInfo.statusCode;
                        if (statusCode == 401) {
                            Context activity = interestBoosterFragment.getActivity();
                            try {
                                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            } catch (Exception e) {
                            }
                            activity.startActivity(new Intent(activity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } else if (statusCode == 503) {
                            Context activity = interestBoosterFragment.getActivity();
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                        } else {
                            // The status code becomes text by concatenation, so a 500 is reported
                            // as "500".
                            new ErrorReporter(interestBoosterFragment.getActivity(), 0).report("" + statusCode, "https://www.service.example/app/interestbooster/", "Network");
                        }
                    } else {
                        // No response at all: offer a retry.
                        interestBoosterFragment.rootView.findViewById(R.id.auto_progress).setVisibility(View.GONE);
                        interestBoosterFragment.rootView.findViewById(R.id.retry_layout).setVisibility(View.VISIBLE);
                        ((LottieAnimationView) interestBoosterFragment.rootView.findViewById(R.id.retry_lottie)).playAnimation();
                        // The retry button is bound to FragmentClickListener5 in mode 2 for this
                        // same fragment.
                        interestBoosterFragment.rootView.findViewById(R.id.retry_btn).setOnClickListener(new FragmentClickListener5(interestBoosterFragment, 2));
                    }
                } catch (Exception e) {
                }
                return;
            }
        }
    }

    @Override
    public void onDistanceChanged(int view, int value) {
        // A view index of 0 sets the lower bound and any other index sets the upper one. For
        // example, view 0 with value 25 sets minAge to "25", and the label reads "25 to " followed
        // by the current maxAge.
        if (view == 0) {
            this.owner.minAge = Integer.toString(value);
        } else {
            this.owner.maxAge = Integer.toString(value);
        }
        ((TextView) this.owner.rootView.findViewById(R.id.age_range)).setText(this.owner.minAge + " to " + this.owner.maxAge);
    }
}
