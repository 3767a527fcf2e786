/*
 * Records a profile visit for a quick-match fragment in two steps selected by mode. Mode 0 builds
 * today's key and checks a local VisitStore. If visits are enabled and the visitor id is new, it
 * saves the visit and posts a mode 1 task to the UI thread. Any mode other than 0 signs a visit
 * payload and submits it to the server.
 */
package app.callbacks2;

import signing.RequestSigner;
import r3.VisitStore;

import com.talvomex.TalvoMexApplication;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public final class VisitTask implements Runnable {

        public final QuickMatchFragment fragment;
        public final String visitorId;
        public final int mode;

        public VisitTask(QuickMatchFragment fragment, String visitorId, int mode) {
            this.mode = mode;
            this.fragment = fragment;
            this.visitorId = visitorId;
        }

        @Override
        public final void run() {
            switch (mode) {
                case 0: {
                    QuickMatchFragment fragment1 = fragment;
                    String vid = visitorId;
                    try {
                        if (fragment1.getActivity() != null && fragment1.isAdded()) {
                            // Check if already visited
                            Date date = new Date();
                            // The key joins the day of month, the month (Date months start at 0,
                            // hence +1) and the full year (getYear counts from 1900) with no
                            // separators.
                            String today = "dt" + date.getDate() + (date.getMonth() + 1) + (date.getYear() + 1900);
                            VisitStore store = new VisitStore(fragment1.getActivity(), 2);
                            store.open();

                            // send_visit defaults to true, so visits are recorded unless the pref
                            // is false. A visitor id already in the store is skipped, so each id
                            // is saved and sent from here at most once while the store keeps it.
                            if (fragment1.prefs.getBoolean("send_visit", true) && !store.hasVisit(vid)) {
                                // Save visit locally
                                store.addVisit(vid, today);

                                // Send to server on UI thread
                                if (fragment1.getActivity() != null && fragment1.isAdded()) {
                                    // The fragment is checked again before posting, since the
                                    // check at the top ran before the store was queried.
                                    fragment1.getActivity().runOnUiThread(new VisitTask(fragment1, vid, 1));
                                }
                            }
                            // Reached whether or not the visit was new, so the store is closed on
                            // both outcomes of the check.
                            store.close();
                        }
                    } catch (Exception e) {
                    }
                    break;
                }
                default: {
                    QuickMatchFragment fragment1 = fragment;
                    String targetId = visitorId;
                    try {
                        JSONObject params = new JSONObject();
                        params.put("vid", targetId);
                        params.put("from_page", "home");

                        long timestamp = System.currentTimeMillis();
                        RequestSigner signer = new RequestSigner(fragment1.getActivity(), 7);
                        HashMap requestParams = signer.sign(params, timestamp);

                        // The endpoint comes from the visit_send_path pref when set; the URL shown
                        // is only its default.
                        String url = fragment1.prefs.getString("visit_send_path", "https://www.service.example/api/visit/");
                        ResponseHandler4 successHandler = new ResponseHandler4(fragment1, 1);
                        ResponseHandler4 errorHandler = new ResponseHandler4(fragment1, 2);

                        // ResponseHandler4 modes 1 and 2 fill the request's two handler slots, and
                        // the request is submitted through the application with the fragment as
                        // its second argument.
                        FormPostRequest2 request = new FormPostRequest2(url, successHandler, errorHandler, requestParams, 19);
                        ((TalvoMexApplication) fragment1.getActivity().getApplication()).submitRequest(request, fragment1);
                    } catch (Exception e) {
                    }
                    break;
                }
            }
        }
    }
