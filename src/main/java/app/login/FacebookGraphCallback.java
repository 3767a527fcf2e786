/*
 * Handles three kinds of Graph API response for the landing screen, chosen by mode: 0 for the
 * user's profile, 1 for a feed listing, and any other value for photos. Profile mode copies fields
 * onto the activity, falling back to empty strings, then starts an API request answered by
 * NewLandingCallback in mode 6. Feed mode records the earliest and latest times. It then either
 * fetches photos for the first entry typed "profile" or dismisses the progress dialog and calls
 * sendActivityData. Photo mode keeps four fields per photo, sorts by likes_count, and passes at
 * most ten photos to sendPhotoData, falling back to sendActivityData when there are none or
 * parsing fails.
 */
package app.login;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.talvomex.login.NewLandingActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FacebookGraphCallback implements GraphRequest.Callback {
    /**
     * Chosen by whoever builds the request, and read once per response in onCompleted.
     */
    public final int mode;
    public final NewLandingActivity activity;

    public FacebookGraphCallback(NewLandingActivity activity, int i) {
        mode = i;
        this.activity = activity;
    }

    @Override
    public final void onCompleted(GraphResponse response) {
        switch (mode) {
            case 0:
                int i = NewLandingActivity.ZERO;
                try {
                    JSONObject me = response.getJSONObject();
                    // A null body logs out of the Facebook SDK and clears the stored token. It
                    // then programmatically clicks fbProceedView, so that view's handler runs
                    // again with no token.
                    if (me == null) {
                        try {
                            activity.progressDialog.dismiss();
                        } catch (Exception ignored) {}

                        LoginManager.getInstance().logOut();
                        activity.accessToken = null;
                        activity.fbProceedView.performClick();
                        return;
                    }

                    // first_name
                    try {
                        activity.firstName = me.getString("first_name").trim();
                    } catch (Exception e) {
                        activity.firstName = "";
                    }

                    // first_name
                    try {
                        activity.fullName = me.getString("first_name").trim();
                    } catch (Exception e) {
                        activity.fullName = "";
                    }

                    // gender
                    try {
                        activity.fbGender = me.getString("gender");
                    } catch (Exception e) {
                        activity.fbGender = "";
                    }

                    // birthday
                    try {
                        activity.birthday = me.getString("birthday");

                        // The birthday is expected as MM/dd/yyyy. A missing field or a parse
                        // failure leaves it empty.
                        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                        Date birthdate = sdf.parse(activity.birthday);
                        Date current = new Date();

                        // getYear counts calendar years only, ignoring month and day. A birth year
                        // 71 years before the current one therefore clears the birthday even if
                        // this year's birthday has not come yet. Exactly 70 is kept.
                        int age = current.getYear() - birthdate.getYear();
                        if (age > 70) {
                            activity.birthday = "";
                        }
                    } catch (Exception e) {
                        activity.birthday = "";
                    }

                    // email
                    try {
                        activity.email = me.getString("email");
                    } catch (Exception e) {
                        activity.email = "";
                    }

                    // id
                    try {
                        // Unlike the fields above, a missing id leaves fbId holding its previous
                        // value rather than blanking it.
                        activity.fbId = me.getString("id");
                    } catch (Exception ignored) {}

                    // The follow-up request (type 4, flag false) starts only after every profile
                    // field above has been set on the activity.
                    new network.ApiRequest(activity,
                            new NewLandingCallback(activity, 6), 4, false).execute();

                } catch (Exception ignored) {}
                break;
            case 1:
                int zero = NewLandingActivity.ZERO;
                try {
                    // A null body or a missing data array throws here, and the empty catch ends
                    // this mode with no dialog dismissal and no further call.
                    JSONObject data = response.getJSONObject();
                    JSONArray feed = data.getJSONArray("data");

                    // Both times are computed over the whole feed before the scan for a profile
                    // entry.
                    activity.firstActivity = NewLandingActivity.getEarliestCreatedTime(feed);

                    activity.lastActivity = NewLandingActivity.getLatestUpdatedTime(feed);

                    if (feed.length() > 0) {
                        // The scan stops at the first entry whose type equals "profile", ignoring
                        // case. It stores that entry's id and calls fetchFacebookPhotos, leaving
                        // the dialog showing. Only when no entry matches does the check at the
                        // last index fire: with three non-profile entries, sendActivityData runs
                        // once, at index 2.
                        for (int index = 0; index < feed.length(); index++) {
                            JSONObject post = (JSONObject) feed.get(index);

                            if (post.getString("type").equalsIgnoreCase("profile")) {
                                activity.fbUserId = post.getString("id");
                                activity.fetchFacebookPhotos();
                                break;
                            }

                            if (index == feed.length() - 1) {
                                try {
                                    activity.progressDialog.dismiss();
                                } catch (Exception ignored) {}

                                activity.sendActivityData();
                            }
                        }
                    } else {
                        // An empty feed takes the same fallback as a feed without a profile entry.
                        try {
                            activity.progressDialog.dismiss();
                        } catch (Exception ignored) {}

                        activity.sendActivityData();
                    }
                } catch (Exception ignored) {}
                break;
            default:
                int ZERO = NewLandingActivity.ZERO;
                try {
                    JSONObject data = response.getJSONObject();
                    JSONArray photos = data.getJSONArray("data");
                    // Each filtered entry keeps only source (chosen by pickImageSource), picture,
                    // created_time and likes_count. A photo without likes.summary.total_count
                    // throws, and the catch drops all photos in favour of sendActivityData.
                    JSONArray filtered = new JSONArray();

                    for (int j = 0; j < photos.length(); j++) {
                        JSONObject photo = new JSONObject();
                        JSONObject src = photos.getJSONObject(j);

                        photo.put("source", NewLandingActivity.pickImageSource(src));
                        photo.put("picture", src.getString("picture"));
                        photo.put("created_time", src.getString("created_time"));
                        int likesCount = src.getJSONObject("likes")
                                .getJSONObject("summary")
                                .getInt("total_count");
                        photo.put("likes_count", likesCount);
                        filtered.put(photo);
                    }

                    // With no photos there is nothing to send, so only the activity data goes. The
                    // break leaves the switch.
                    if (filtered.length() == 0) {
                        activity.sendActivityData();
                        break;
                    }

                    // JSONArray has no sort, so the entries are copied into a list, sorted, then
                    // wrapped back into a JSONArray.
                    ArrayList<JSONObject> list = new ArrayList<>();

                    for (int k = 0; k < filtered.length(); k++) {
                        list.add(filtered.optJSONObject(k));
                    }

                    // The order comes from PhotoCountComparator keyed on likes_count. The second
                    // argument is passed to it as is.
                    Collections.sort(list, new com.google.android.material.button.PhotoCountComparator("likes_count", 1));
                    JSONArray sorted = new JSONArray(list);

                    // All three arrays are capped at ten. Fourteen sorted photos give arrays of 10
                    // holding the first ten, and three photos give arrays of 3.
                    activity.photos = new String[Math.min(sorted.length(), 10)];
                    activity.thumbnails = new String[Math.min(sorted.length(), 10)];
                    activity.dates = new String[Math.min(sorted.length(), 10)];

                    for (int idx = 0; idx < Math.min(sorted.length(), 10); idx++) {
                        JSONObject photoObj = sorted.getJSONObject(idx);
                        activity.photos[idx] = photoObj.getString("source");
                        activity.thumbnails[idx] = photoObj.getString("picture");
                        activity.dates[idx] = photoObj.getString("created_time");
                    }

                    // The same index in each array describes the same photo.
                    activity.sendPhotoData(activity.photos, activity.thumbnails, activity.dates);
                } catch (Exception e) {
                    // Any failure while building photos still lets the flow continue, sending the
                    // activity data without photos.
                    activity.sendActivityData();
                }
        }
    }
}
