/*
 * Serves an explore fragment as segment-bar listener, age-range listener and network listener for
 * its explore request. Range changes update the fragment's minAge and maxAge strings and the range
 * label, and errors carrying a status code go to ErrorReporter. A response that decrypts and
 * parses is cached with a timestamp, after which the fragment's syncCities runs.
 */
package app.callbacks2;

import android.content.Context;
import android.widget.TextView;

import com.talvomex.R;

import crypto.PayloadDecryptor;
import widget.DistanceChangeListener;

import org.json.JSONObject;

public final class ExploreCallback implements DistanceChangeListener, com.addisonelliott.segmentedbutton.SegmentedButtonGroup.OnPositionChangedListener, network.ErrorListener, network.ResponseListener {
    public final int mode;
    public final ExploreFragment fragment;

    public ExploreCallback(ExploreFragment fragment, int kind) {
        this.mode = kind;
        this.fragment = fragment;
    }

    /** The segment bar (mode 1): the second segment shows the games list, the first hides it. */
    @Override
    public void onPositionChanged(int position) {
        // 0 and 8 are View.VISIBLE and View.GONE, so the list takes no layout space while hidden.
        fragment.rootView.findViewById(R.id.games_list).setVisibility(position == 1 ? 0 : 8);
    }

    @Override
    public void onDistanceChanged(int index, int value) {
        switch (mode) {
            default: {
                // age change
                if (index == 0) {
                    fragment.minAge = Integer.toString(value);
                } else {
                    fragment.maxAge = Integer.toString(value);
                }
                ((TextView) fragment.rootView.findViewById(R.id.age_range))
                        .setText(fragment.minAge + " to " + fragment.maxAge);
            }
        }

    }

    @Override
    public void onErrorResponse(network.ApiResponse error) {
        switch (mode) {
            case 2: {
                // Both branches do the same thing: report the status code under the Network tag,
                // or do nothing when no error info came back.
                network.ErrorInfo networkResponse = error.a;
                if (networkResponse != null) {
                    int statusCode = networkResponse.a;
                    (new com.talvomex.utils.ErrorReporter(fragment.getActivity(), 0)).report(String.valueOf(statusCode), "https://www.service.example/api/explorev1/", "Network");
                }

                return;
            }
            default: {
                network.ErrorInfo networkResponse = error.a;
                if (networkResponse != null) {
                    int statusCode = networkResponse.a;
                    (new com.talvomex.utils.ErrorReporter(fragment.getActivity(), 0)).report(String.valueOf(statusCode), "https://www.service.example/api/explorev1/", "Network");
                }

                return;
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        // explore request response
        ExploreFragment fragment = this.fragment;
        String result = (String) response;
        try {
            Context activity = fragment.getActivity();
            try {
                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception ignored) {

            }
            String decrypted;
            try {
                JSONObject jsonObject = new JSONObject(result);
                decrypted = PayloadDecryptor.decrypt(
                        jsonObject.getString("data"), jsonObject.getString("nonce"),
                        jsonObject.getString("signature"));
            } catch (Exception ignored) {
                // A failed decryption caches nothing.
                return;
            }
            // An unparsable payload skips the caching below.
            new JSONObject(decrypted);


            com.talvomex.utils.StorageManager sm = com.talvomex.utils.StorageManager.createForId("default");
            // The raw envelope string is cached, not the decrypted payload, and only after both
            // decryption and JSON parsing succeed; the time is stored in milliseconds.
            sm.putString("explore_cachev1", result);
            sm.putLong(System.currentTimeMillis(), "explore_cachev1_time");
            // syncCities runs after the cache write and only on this success path.
            fragment.syncCities();

        } catch (Exception ignored) {
        }
    }
}
