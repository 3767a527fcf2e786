/*
 * Handles the Graph API replies of the Facebook login flow, with the constructor's kind choosing
 * the handler. Kind 0 reads the list under "data" and stores its earliest and latest times. It
 * then either fetches photos through the first entry of type "profile" or sends the activity log
 * and stops. Kind 1 turns the photo list into up to ten sorted photo URLs, thumbnails and dates
 * for sendMediaInfo, or falls back to openFbStep2. Any other kind copies profile fields onto the
 * activity and starts the follow-up request handled by LoginTabsCallback kind 7.
 */
package app.login;


import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.talvomex.login.LoginWithTabsActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the Facebook Graph API responses of the login flow, chosen by kind.
 */
public final class FbGraphCallback implements GraphRequest.Callback {
    /**
     * Chooses the branch in onCompleted: 0 and 1 have their own cases, and every other value takes
     * the profile branch.
     */
    public final int kind;
    public final LoginWithTabsActivity activity;
    public FbGraphCallback(LoginWithTabsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
    @Override
    public final void onCompleted(GraphResponse graphResponse) {
        int n2;
        int i;
        int i2 = kind;
        LoginWithTabsActivity loginWithTabsActivity = activity;
        switch (i2) {
            // Profile branch; as the default, it handles any kind other than 0 or 1.
            default:
                int unused1 = LoginWithTabsActivity.DEFAULT_VALUE;
                try {
                    JSONObject jSONObject = graphResponse.getJSONObject();
                    // A reply without a JSON body ends the login: the progress dialog is
                    // dismissed, the session is logged out, the stored token is cleared, and no
                    // request follows.
                    if (jSONObject == null) {
                        try {
                            loginWithTabsActivity.progressDialog.dismiss();
                        } catch (Exception unused2) {
                        }
                        LoginManager.getInstance().logOut();
                        loginWithTabsActivity.accessToken = null;
                        return;
                    }
                    // Each field is read in its own try. A missing or invalid field keeps whatever
                    // the activity already held and does not stop the fields after it.
                    try {
                        // Both fbProfile and fbName take the trimmed first_name.
                        loginWithTabsActivity.fbProfile = jSONObject.getString("first_name").trim();
                    } catch (Exception unused3) {
                    }
                    try {
                        loginWithTabsActivity.fbName = jSONObject.getString("first_name").trim();
                    } catch (Exception unused4) {
                    }
                    try {
                        loginWithTabsActivity.fbGender = jSONObject.getString("gender");
                    } catch (Exception unused5) {
                    }
                    try {
                        // The raw birthday is stored before it is parsed, so a value not in
                        // MM/dd/yyyy form stays as received.
                        loginWithTabsActivity.fbBirthday = jSONObject.getString("birthday");
                        // Only calendar years are compared, so month and day are ignored: a
                        // birthday 71 years before the current year is blanked, and one 70 years
                        // before is kept. The 1900 offset of getYear cancels out in the
                        // difference.
                        if (new Date().getYear() - new SimpleDateFormat("MM/dd/yyyy").parse(loginWithTabsActivity.fbBirthday).getYear() > 70) {
                            loginWithTabsActivity.fbBirthday = "";
                        }
                    } catch (Exception unused6) {
                    }
                    try {
                        loginWithTabsActivity.fbEmail = jSONObject.getString("email");
                    } catch (Exception unused7) {
                    }
                    try {
                        loginWithTabsActivity.fbId = jSONObject.getString("id");
                    } catch (Exception unused8) {
                    }
                    // Runs once the fields are copied, even if some were missing;
                    // LoginTabsCallback kind 7 handles its reply.
                    new network.ApiRequest(loginWithTabsActivity, new LoginTabsCallback(loginWithTabsActivity, 7), 4, false).execute();
                    return;
                } catch (Exception unused9) {
                    return;
                }
            case 1:
                int unused13 = LoginWithTabsActivity.DEFAULT_VALUE;
                try {
                    // Photo branch. A missing key in any photo, such as likes.summary.total_count,
                    // throws and sends the flow to openFbStep2 with no photos at all.
                    JSONArray jSONArray = graphResponse.getJSONObject().getJSONArray("data");
                    JSONArray jSONArray2 = new JSONArray();
                    for (int i3 = 0; i3 < jSONArray.length(); ++i3) {
                        JSONObject jSONObject2 = new JSONObject();
                        JSONObject jSONObject3 = jSONArray.getJSONObject(i3);
                        // The full-size URL comes from pickImageSource; the thumbnail comes from
                        // the photo's own picture field.
                        jSONObject2.put("source", LoginWithTabsActivity.pickImageSource(jSONObject3));
                        jSONObject2.put("picture", jSONObject3.getString("picture"));
                        jSONObject2.put("created_time", jSONObject3.getString("created_time"));
                        jSONObject2.put("likes_count", jSONObject3.getJSONObject("likes").getJSONObject("summary").getInt("total_count"));
                        jSONArray2.put(jSONObject2);
                    }
                    if (jSONArray2.length() != 0) {
                        ArrayList<JSONObject> arrayList2 = new ArrayList<JSONObject>();
                        for (int i4 = 0; i4 < jSONArray2.length(); ++i4) {
                            arrayList2.add(jSONArray2.optJSONObject(i4));
                        }
                        // Sorting by likes_count through PhotoCountComparator happens before the
                        // first ten are taken, so which ten are kept depends on that comparator's
                        // order.
                        Collections.sort(arrayList2, new com.google.android.material.button.PhotoCountComparator("likes_count", 1));
                        JSONArray jSONArray3 = new JSONArray(arrayList2);
                        // All three arrays get the same length, the photo count capped at ten: 14
                        // photos give 10 slots and 3 give 3. Slot i of each array describes the
                        // same photo.
                        loginWithTabsActivity.photoUrls = new String[Math.min(jSONArray3.length(), 10)];
                        loginWithTabsActivity.thumbnailUrls = new String[Math.min(jSONArray3.length(), 10)];
                        loginWithTabsActivity.photoDates = new String[Math.min(jSONArray3.length(), 10)];
                        for (n2 = 0; n2 < Math.min(jSONArray3.length(), 10); ++n2) {
                            JSONObject jSONObject4 = jSONArray3.getJSONObject(n2);
                            loginWithTabsActivity.photoUrls[n2] = jSONObject4.getString("source");
                            loginWithTabsActivity.thumbnailUrls[n2] = jSONObject4.getString("picture");
                            loginWithTabsActivity.photoDates[n2] = jSONObject4.getString("created_time");
                        }
                        loginWithTabsActivity.sendMediaInfo(loginWithTabsActivity.photoUrls, loginWithTabsActivity.thumbnailUrls, loginWithTabsActivity.photoDates);
                        return;
                    }
                    // An empty photo list skips sendMediaInfo.
                    loginWithTabsActivity.openFbStep2();
                    return;
                } catch (Exception unused10) {
                    loginWithTabsActivity.openFbStep2();
                    return;
                }
            case 0:
                int unused14 = LoginWithTabsActivity.DEFAULT_VALUE;
                try {
                    // The earliest and latest times are taken over the whole list before it is
                    // searched.
                    JSONArray jSONArray = graphResponse.getJSONObject().getJSONArray("data");
                    loginWithTabsActivity.firstActivity = LoginWithTabsActivity.getEarliestCreatedTime(jSONArray);
                    loginWithTabsActivity.lastActivity = LoginWithTabsActivity.getLatestUpdatedTime(jSONArray);
                    if (jSONArray.length() > 0) {
                        for (i = 0; i < jSONArray.length(); ++i) {
                            final JSONObject jSONObject5 = (JSONObject)jSONArray.get(i);
                            // The first entry whose type is "profile", in any case, supplies
                            // fbUserId and hands off to fetchFbPhotos. Later entries are not
                            // examined.
                            if (jSONObject5.optString("type").equalsIgnoreCase("profile")) {
                                loginWithTabsActivity.fbUserId = jSONObject5.getString("id");
                                loginWithTabsActivity.fetchFbPhotos();
                                return;
                            }
                            // The dialog is dismissed and the activity log sent only after the
                            // last entry fails to match, so this loop calls sendActivityLog at
                            // most once.
                            if (i != jSONArray.length() - 1) continue;
                            try {
                                loginWithTabsActivity.progressDialog.dismiss();
                            } catch (Exception unused11) {
                            }
                            loginWithTabsActivity.sendActivityLog();
                        }
                    } else {
                        // An empty list also ends with the dialog dismissed and the activity log
                        // sent, as does any exception in this branch.
                        try {
                            loginWithTabsActivity.progressDialog.dismiss();
                        } catch (Exception unused12) {
                        }
                        loginWithTabsActivity.sendActivityLog();
                    }
                } catch (Exception ignore) {
                    try {
                        loginWithTabsActivity.progressDialog.dismiss();
                    } catch (Exception unused15) {
                    }
                    loginWithTabsActivity.sendActivityLog();
                }
        }
    }

}
