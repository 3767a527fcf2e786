/*
 * Records that the user viewed a profile, identified by vid, in two stages run by this same class.
 * Index 0 first checks that the fragment is still attached. If the send_visit preference is on
 * (default true) and the VisitStore has no row for vid, it adds one keyed by the current day and
 * posts a copy of itself with index 1 to the UI thread. Any non-zero index signs a request
 * carrying vid and from_page set to home, then hands it to the application's submitRequest, with
 * ResponseHandler codes 3 and 4 for the outcome. Every exception ends the stage silently.
 */
package app.callbacks2;

import signing.RequestSigner;
import r3.VisitStore;

import org.json.JSONObject;

public final class VisitRecordRunnable implements Runnable {
    public final int index;
    public final QuickMatchFragment2 fragment;
    public final String vid;

    public VisitRecordRunnable(QuickMatchFragment2 fragment_val, String vid_val, int index_val) {
        this.index = index_val;
        this.fragment = fragment_val;
        this.vid = vid_val;
    }

    @Override
    public final void run() {
        int i = this.index;
        final QuickMatchFragment2 fragment = this.fragment;
        final String vid = this.vid;
        // Any non-zero index runs the sending stage.
        if (i != 0) {
            // Sends the visit to the server
            try {
                JSONObject params = new JSONObject();
                params.put("vid", vid);
                String from_page_key = "from_page";
                params.put(from_page_key, "home");

                // Milliseconds since the epoch, passed to sign together with params.
                long timestamp = System.currentTimeMillis();
                android.app.Activity activity = fragment.getActivity();
                RequestSigner signer = new RequestSigner(activity, 7);
                java.util.HashMap signed = signer.sign(params, timestamp);

                android.content.SharedPreferences prefs = fragment.prefs;
                String key_v2_send_path = "visit_send_path";
                String fallback_v2_path = "https://www.app-site.example/qq/visit/";
                // A URL stored under visit_send_path in the fragment's preferences replaces the
                // built-in default.
                String v2_send_path = prefs.getString(key_v2_send_path, fallback_v2_path);

                // Both handlers are bound to the same fragment, one with code 3 for success and
                // one with code 4 for errors.
                ResponseHandler success_handler = new ResponseHandler(fragment, 3);
                ResponseHandler error_handler = new ResponseHandler(fragment, 4);
                ApiRequest8 request = new ApiRequest8(
                    v2_send_path, success_handler, error_handler, signed, 25);

                android.app.Activity host_activity = fragment.getActivity();
                android.app.Application application = host_activity.getApplication();
                // This cast assumes the application is TalvoMexApplication and throws otherwise,
                // which ends the send without any report.
                com.talvomex.TalvoMexApplication app = (com.talvomex.TalvoMexApplication) application;
                app.submitRequest(request, fragment);
            } catch (Exception ignored) {
                // Any failure, including a null activity once the fragment is detached, ends the
                // send with nothing reported.
                return;
            }
        } else {
            // Stores the visit once per profile, then schedules sending it
            try {
                android.app.Activity activity_check = fragment.getActivity();
                // A non-null activity and isAdded are both required, so a fragment detached before
                // this ran does nothing.
                if (activity_check != null) {
                    boolean added_check = fragment.isAdded();
                    if (added_check) {
                        java.util.Date date = new java.util.Date();

                        String prefix = "dt";
                        // getDate gives the day of the month. getMonth counts from 0 and getYear
                        // from 1900, hence the +1 and +1900. The three parts are joined after dt
                        // with no separator.
                        String date_key = prefix + date.getDate();

                        int month_plus_1 = date.getMonth() + 1;
                        date_key = date_key + month_plus_1;

                        int year_plus_1900 = date.getYear() + 1900;
                        date_key = date_key + year_plus_1900;

                        android.app.Activity activity_for_visit_store = fragment.getActivity();
                        VisitStore visits_db = new VisitStore(activity_for_visit_store, 2);
                        // The store is opened before the preference check and closed at the end
                        // whether or not a row is added.
                        visits_db.open();

                        android.content.SharedPreferences prefs = fragment.prefs;
                        String key = "send_visit";
                        boolean send_visit_flag = prefs.getBoolean(key, true);
                        if (send_visit_flag) {
                            // hasVisit keeps this to once per vid. A later view of the same
                            // profile adds no row and sends nothing.
                            boolean already_visited = visits_db.hasVisit(vid);
                            if (!already_visited) {
                                visits_db.addVisit(vid, date_key);

                                // The fragment is checked again after the database write, because
                                // it may have been detached meanwhile, before the send stage is
                                // queued.
                                android.app.Activity recheck = fragment.getActivity();
                                if (recheck != null) {
                                    boolean recheck_added = fragment.isAdded();
                                    if (recheck_added) {
                                        android.app.Activity flag_recheck = fragment.getActivity();
                                        VisitRecordRunnable r = new VisitRecordRunnable(fragment, vid, 1);
                                        // runOnUiThread runs the send stage at once when already
                                        // on the UI thread, and posts it otherwise.
                                        flag_recheck.runOnUiThread(r);
                                    }
                                }
                            }
                        }
                        visits_db.close();
                    }
                }
            } catch (Exception ignored) {
                return;
            }
        }
    }
}
