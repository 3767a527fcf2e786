/*
 * Decides, when run, whether a quick-match fragment shows its suggestion balloon and which two
 * numbers it gets. Both branches of the kind switch run the same steps. When refresh is set, the
 * stored latitude and longitude values are passed straight through; otherwise the host activity's
 * two counters are used, or failing those, the application's appState and sessionCode. Any
 * exception, including the NullPointerException from a detached fragment whose getActivity returns
 * null, is swallowed and the task just ends.
 */
package app.callbacks2;

import android.content.Context;
import android.os.Build;

import com.talvomex.OldBaseActivity;
import com.talvomex.TalvoMexApplication;

public final class LocationRefreshTask implements Runnable {

    public final int kind;
    public final QuickMatchFragment2 fragment;
    public final boolean refresh;
    public final int latitude;
    public final int longitude;

    public LocationRefreshTask(QuickMatchFragment2 quickMatchFragment2, boolean refresh, int latitude, int longitude, int kind) {
        this.kind = kind;
        this.fragment = quickMatchFragment2;
        this.refresh = refresh;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public final void run() {
        int currentLongitude;
        int currentLatitude;
        switch (this.kind) {
            default: {
                currentLatitude = this.latitude;
                currentLongitude = this.longitude;
                QuickMatchFragment2 quickMatchFragment2 = this.fragment;
                boolean shouldRefresh = this.refresh;
                try {
                    if (shouldRefresh) {
                        quickMatchFragment2.showSuggestionBalloon(currentLatitude, currentLongitude);
                        return;
                    }
                    // The counters take priority: if either is above zero they are used, but only
                    // when the stored gender, trimmed and compared ignoring case, is not "female".
                    // For example, first 0, second 2 and gender " Female " shows nothing, while a
                    // missing gender shows the balloon with 0 and 2.
                    if (((OldBaseActivity)quickMatchFragment2.getActivity()).firstCounter > 0 || ((OldBaseActivity)quickMatchFragment2.getActivity()).secondCounter > 0) {
                        if (!quickMatchFragment2.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("gender", "").trim().equalsIgnoreCase("female")) {
                            quickMatchFragment2.showSuggestionBalloon(((OldBaseActivity)quickMatchFragment2.getActivity()).firstCounter, ((OldBaseActivity)quickMatchFragment2.getActivity()).secondCounter);
                        }
                    } else if (!Build.MANUFACTURER.trim().equalsIgnoreCase("vivo") && !quickMatchFragment2.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("gender", "").trim().equalsIgnoreCase("female")) {
                        // Reached when both counters are zero or below. The balloon uses the
                        // application's two values unless the device maker matches the one
                        // excluded name or the gender is female.
                        quickMatchFragment2.showSuggestionBalloon(((TalvoMexApplication)quickMatchFragment2.getActivity().getApplication()).appState, ((TalvoMexApplication)quickMatchFragment2.getActivity().getApplication()).sessionCode);
                    }
                    return;
                }
                catch (Exception exception) {
                }
                return;
            }
            // Case 0 falls out of the switch into a copy of the default block's steps.
            case 0: 
        }
        currentLatitude = this.latitude;
        currentLongitude = this.longitude;
        QuickMatchFragment2 quickMatchFragment2 = this.fragment;
        boolean shouldRefresh = this.refresh;
        try {
            if (shouldRefresh) {
                quickMatchFragment2.showSuggestionBalloon(currentLatitude, currentLongitude);
                return;
            }
            if (((OldBaseActivity)quickMatchFragment2.getActivity()).firstCounter > 0 || ((OldBaseActivity)quickMatchFragment2.getActivity()).secondCounter > 0) {
                if (!quickMatchFragment2.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("gender", "").trim().equalsIgnoreCase("female")) {
                    quickMatchFragment2.showSuggestionBalloon(((OldBaseActivity)quickMatchFragment2.getActivity()).firstCounter, ((OldBaseActivity)quickMatchFragment2.getActivity()).secondCounter);
                }
            } else if (!Build.MANUFACTURER.trim().equalsIgnoreCase("vivo") && !quickMatchFragment2.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("gender", "").trim().equalsIgnoreCase("female")) {
                quickMatchFragment2.showSuggestionBalloon(((TalvoMexApplication)quickMatchFragment2.getActivity().getApplication()).appState, ((TalvoMexApplication)quickMatchFragment2.getActivity().getApplication()).sessionCode);
            }
            return;
        }
        catch (Exception exception) {
        }
    }
}
