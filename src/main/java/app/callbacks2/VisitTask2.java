/*
 * Records a profile visit from a search results fragment and reports it to the server. Mode 0
 * checks and stores the visit locally. For a new visit it then posts a mode 1 instance to the UI
 * thread, and mode 1 builds a signed body and submits it as a request.
 */
package app.callbacks2;

import java.util.HashMap;

import signing.RequestSigner;

public final class VisitTask2 implements Runnable {
    public final int mode;

    public final SearchResultsFragment fragment;

    public final String userId;

    public VisitTask2(SearchResultsFragment searchResultsFragment, String userId, int mode) {
        this.mode = mode;
        this.fragment = searchResultsFragment;
        this.userId = userId;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                SearchResultsFragment searchResultsFragment = this.fragment;
                String userId = this.userId;
                try {
                    // All work is skipped once the fragment is detached, because getActivity would
                    // then return null.
                    if (searchResultsFragment.getActivity() != null && searchResultsFragment.isAdded()) {
                        java.util.Date date = new java.util.Date();
                        // The key joins the day of month, the one-based month and the four-digit
                        // year, without zero padding. getMonth is zero-based and getYear counts
                        // from 1900, which is why 1 and 1900 are added.
                        java.lang.String visitDate = "dt" + date.getDate() + (date.getMonth() + 1) + (date.getYear() + 1900);
                        r3.VisitStore visitStore = new r3.VisitStore(searchResultsFragment.getActivity(), 2);
                        visitStore.open();
                        // A visit is stored and sent only when the send_visit preference (true by
                        // default) is on and this user has no stored visit. As a result, a user
                        // already in the store is not reported again.
                        if (searchResultsFragment.prefs.getBoolean("send_visit", true) && !visitStore.hasVisit(userId)) {
                            visitStore.addVisit(userId, visitDate);
                            // Attachment is checked again before posting to the UI thread, because
                            // getActivity is called once more there.
                            if (searchResultsFragment.getActivity() != null && searchResultsFragment.isAdded()) {
                                searchResultsFragment.getActivity().runOnUiThread(new VisitTask2(searchResultsFragment, userId, 1));
                            }
                        }
                        visitStore.close();
                    }
                    return;
                } catch (java.lang.Exception e) {
                    return;
                }
            default:
                SearchResultsFragment senderFragment = this.fragment;
                String visitedUserId = this.userId;
                try {
                    // The body carries the visited id and a fixed from_page of home. It is signed
                    // together with the current time in milliseconds to produce the request
                    // parameters.
                    org.json.JSONObject body = new org.json.JSONObject();
                    body.put("vid", visitedUserId);
                    body.put("from_page", "home");
                    RequestSigner requestSigner = new RequestSigner(senderFragment.getActivity(), 7);
                    long currentTimeMillis = System.currentTimeMillis();
                    // The request goes to the address in the visit_send_path preference, falling
                    // back to a built-in address, and uses MatchResponseHandler instances in modes
                    // 8 and 9 as its listeners.
                    HashMap params = requestSigner.sign(body, currentTimeMillis);
                    ((com.talvomex.TalvoMexApplication) senderFragment.getActivity().getApplication()).submitRequest(new ApiRequest5(senderFragment.prefs.getString("visit_send_path", "https://www.app.example/api/visit/"), new MatchResponseHandler(senderFragment, 8), new MatchResponseHandler(senderFragment, 9), params, 8), senderFragment);
                    return;
                } catch (java.lang.Exception e) {
                    return;
                }
        }
    }
}
