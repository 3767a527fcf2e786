/*
 * Handles the completion of three Facebook Graph requests in a login flow, writing each result
 * into the shared NewLoginActivity and then calling the step that follows. The kind value picks
 * the branch. The profile branch copies user fields and then starts an ApiRequest. The albums
 * branch searches for the profile album and either requests its photos or sends activity dates.
 * The photos branch keeps at most ten ordered photos and uploads them, or opens step 2. Most
 * failures are swallowed, and each branch falls through to a next step rather than stopping the
 * flow.
 */
package login;

import network.ApiRequest;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.talvomex.login.NewLoginActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AlbumsCallback implements GraphRequest.Callback {
    // Selects which Graph request this callback handles: 0 = profile, 1 = albums, other = photos
    public final int kind;
    /**
     * The activity whose fields receive the parsed values and whose methods carry the flow to its
     * next step.
     */
    public final NewLoginActivity activity;

    public AlbumsCallback(NewLoginActivity newLoginActivity, int i) {
        this.kind = i;
        this.activity = newLoginActivity;
    }

    @Override // com.facebook.GraphRequest.Callback
    public final void onCompleted(GraphResponse graphResponse) {
        // Loop index shared by the albums and photos branches; only one branch runs per call, so
        // it always starts at zero.
        int i = 0;
        NewLoginActivity newLoginActivity = this.activity;
        switch (this.kind) {
            case 0: {
                int i1 = NewLoginActivity.DEFAULT_FLAG;
                try {
                    JSONObject jSONObject = graphResponse.getJSONObject();
                    // A response without a JSON body resets the session: the dialog closes, the
                    // SDK logs out, the stored token is dropped and the login button is clicked to
                    // start again.
                    if (jSONObject == null) {
                        try {
                            newLoginActivity.progressDialog.dismiss();
                        } catch (Exception e) {
                        }
                        LoginManager.getInstance().logOut();
                        newLoginActivity.accessToken = null;
                        newLoginActivity.fbLoginButton.performClick();
                    } else {
                        // Each field has its own try, so a missing key leaves only that field at
                        // its prior value and the rest are still read; fbProfile and fbName both
                        // take the trimmed first name.
                        try {
                            newLoginActivity.fbProfile = jSONObject.getString("first_name").trim();
                        } catch (Exception e) {
                        }
                        try {
                            newLoginActivity.fbName = jSONObject.getString("first_name").trim();
                        } catch (Exception e) {
                        }
                        try {
                            newLoginActivity.fbGender = jSONObject.getString("gender");
                        } catch (Exception e) {
                        }
                        try {
                            newLoginActivity.fbBirthday = jSONObject.getString("birthday");
                            // The raw string is stored first, so a value not in MM/dd/yyyy stays
                            // as received. Only years are compared: a birth year 75 years back
                            // gives 75 > 70 and clears it, while exactly 70 is kept.
                            Date date = new SimpleDateFormat("MM/dd/yyyy").parse(newLoginActivity.fbBirthday);
                            // Birthdays implying an age above 70 are discarded
                            if (new Date().getYear() - date.getYear() > 70) {
                                newLoginActivity.fbBirthday = "";
                            }
                        } catch (Exception e) {
                        }
                        try {
                            newLoginActivity.fbEmail = jSONObject.getString("email");
                        } catch (Exception e) {
                        }
                        try {
                            newLoginActivity.fbId = jSONObject.getString("id");
                        } catch (Exception e) {
                        }
                        // Runs once the fields are set, whichever of them were found, with
                        // LoginCallback kind 3 as the handler for the ApiRequest.
                        new ApiRequest(newLoginActivity, new app.login.LoginCallback(newLoginActivity, 3), 4, false).execute();
                    }
                } catch (Exception e) {
                }
                return;
            }
            case 1: {
                int i1 = NewLoginActivity.DEFAULT_FLAG;
                try {
                    // If there is no body or no data array, the catch below dismisses the dialog
                    // and moves on to the activity-dates step.
                    JSONArray jSONArray = graphResponse.getJSONObject().getJSONArray("data");
                    // Both dates come from the whole album list before the search, so they are
                    // stored even when no profile album exists.
                    newLoginActivity.firstActivity = NewLoginActivity.latestCreatedTime(jSONArray);
                    newLoginActivity.lastActivity = NewLoginActivity.latestUpdatedTime(jSONArray);
                    if (jSONArray.length() > 0) {
                        while (i < jSONArray.length()) {
                            JSONObject jSONObject = (JSONObject) jSONArray.get(i);
                            // The first album whose type equals profile, ignoring case, wins: its
                            // id is stored and photo loading starts, returning without dismissing
                            // the progress dialog.
                            if (jSONObject.getString("type").equalsIgnoreCase("profile")) {
                                newLoginActivity.facebookId = jSONObject.getString("id");
                                newLoginActivity.requestFacebookPhotos();
                                return;
                            }
                            // Reached only when no earlier album matched; the last element ends
                            // the stage by closing the dialog and sending activity dates. An album
                            // without a type key throws instead and reaches the catch, which does
                            // the same.
                            if (i == jSONArray.length() - 1) {
                                try {
                                    newLoginActivity.progressDialog.dismiss();
                                } catch (Exception e) {
                                }
                                newLoginActivity.sendFacebookActivityDates();
                            }
                            i++;
                        }
                        return;
                    }
                    // An empty data array ends the stage the same way as a list without a profile
                    // album.
                    try {
                        newLoginActivity.progressDialog.dismiss();
                    } catch (Exception e) {
                    }
                    newLoginActivity.sendFacebookActivityDates();
                } catch (Exception e) {
                    try {
                        newLoginActivity.progressDialog.dismiss();
                    } catch (Exception e2) {
                    }
                    newLoginActivity.sendFacebookActivityDates();
                }
                return;
            }
            default: {
                int i2 = NewLoginActivity.DEFAULT_FLAG;
                try {
                    JSONArray jSONArray = graphResponse.getJSONObject().getJSONArray("data");
                    JSONArray jSONArray2 = new JSONArray();
                    int i3 = 0;
                    // Each photo is reduced to source, thumbnail, creation time and like count;
                    // one photo missing any of these, including the likes summary total, throws
                    // and sends the whole response to openFbStep2.
                    while (i3 < jSONArray.length()) {
                        JSONObject jSONObject = new JSONObject();
                        JSONObject jSONObject2 = jSONArray.getJSONObject(i3);
                        jSONObject.put("source", NewLoginActivity.pickImageSource(jSONObject2));
                        jSONObject.put("picture", jSONObject2.getString("picture"));
                        jSONObject.put("created_time", jSONObject2.getString("created_time"));
                        jSONObject.put("likes_count", jSONObject2.getJSONObject("likes").getJSONObject("summary").getInt("total_count"));
                        jSONArray2.put(jSONObject);
                        i3++;
                    }
                    if (jSONArray2.length() != 0) {
                        ArrayList arrayList = new ArrayList();
                        for (int i4 = 0; i4 < jSONArray2.length(); i4++) {
                            arrayList.add(jSONArray2.optJSONObject(i4));
                        }
                        // The copies are ordered by like count through the comparator, and the
                        // leading entries of that order are the ones kept below.
                        Collections.sort(arrayList, new com.google.android.material.button.PhotoCountComparator("likes_count", 1));
                        JSONArray jSONArray3 = new JSONArray(arrayList);
                        // The three parallel arrays are sized to at most ten: 25 photos give ten
                        // slots, 3 photos give three, and index i fills the same position in each.
                        newLoginActivity.photoUrls = new String[Math.min(jSONArray3.length(), 10)];
                        newLoginActivity.photoThumbs = new String[Math.min(jSONArray3.length(), 10)];
                        newLoginActivity.photoDates = new String[Math.min(jSONArray3.length(), 10)];
                        while (i < Math.min(jSONArray3.length(), 10)) {
                            JSONObject jSONObject3 = jSONArray3.getJSONObject(i);
                            newLoginActivity.photoUrls[i] = jSONObject3.getString("source");
                            newLoginActivity.photoThumbs[i] = jSONObject3.getString("picture");
                            newLoginActivity.photoDates[i] = jSONObject3.getString("created_time");
                            i++;
                        }
                        newLoginActivity.uploadFacebookPhotos(newLoginActivity.photoUrls, newLoginActivity.photoThumbs, newLoginActivity.photoDates);
                        return;
                    }
                    // A response with no photos skips the upload and goes straight to step 2.
                    newLoginActivity.openFbStep2();
                    return;
                } catch (Exception e) {
                    newLoginActivity.openFbStep2();
                    return;
                }
            }
        }
    }
}
