/*
 * Handles the replies to Facebook Graph requests made during a login activity's Facebook sign-up.
 * Each reply writes its result into the activity's fields and then moves the flow to the next
 * step. The profile reply fills the fb* fields and starts an ApiRequest that is answered by
 * LoginCallback mode 3. The album reply records activity dates and then either requests the
 * profile album's photos or sends only the dates. The photo reply passes up to ten photos, most
 * liked first, to uploadFacebookPhotos. When the album or photo parsing fails, the flow falls back
 * to sendFacebookActivityDates.
 */
package app.login;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.talvomex.login.NewLoginActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Facebook Graph replies of the log-in screen's Facebook sign-up; mode 0 is the profile ("me"),
 * mode 1 the album list, any other mode the photos of the profile album.
 */
public final class GraphCallbackHandler implements GraphRequest.Callback {
    /**
     * The only state this handler changes; every branch of onCompleted writes into this activity's
     * fields or calls its methods.
     */
    public final NewLoginActivity activity;
    /**
     * Fixed at construction, so each Graph request needs its own handler instance with the
     * matching mode.
     */
    public final int mode;

    public GraphCallbackHandler(NewLoginActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    /**
     * A missing key becomes an empty string instead of an exception, so a partial profile still
     * fills every fb* field and the later checks compare against "".
     */
    private static String field(JSONObject object, String name) {
        try {
            return object.getString(name).trim();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void onCompleted(GraphResponse response) {
        NewLoginActivity activity = this.activity;
        switch (mode) {
            case 0: {
                JSONObject me = response.getJSONObject();
                // No body means the Graph call failed: the Facebook session is dropped.
                if (me == null) {
                    try {
                        // Any exception from dismiss is swallowed so that the logout and the token
                        // reset below always run.
                        activity.progressDialog.dismiss();
                    } catch (Exception ignored) {
                    }
                    LoginManager.getInstance().logOut();
                    activity.accessToken = null;
                    return;
                }
                activity.fbId = field(me, "id");
                activity.fbName = field(me, "first_name");
                // fbProfile gets the same first name as fbName.
                activity.fbProfile = activity.fbName;
                activity.fbGender = field(me, "gender");
                activity.fbEmail = field(me, "email");
                activity.fbBirthday = field(me, "birthday");
                // The birthday comes as MM/dd/yyyy; one that does not parse, or an age above 70,
                // is not sent on.
                try {
                    if (!activity.fbBirthday.equals("")) {
                        Date birthdate = new SimpleDateFormat("MM/dd/yyyy").parse(activity.fbBirthday);
                        // Only the calendar years are compared, so a birth year 71 years back
                        // clears the birthday even if that birthday has not yet come this year.
                        if (new Date().getYear() - birthdate.getYear() > 70) {
                            activity.fbBirthday = "";
                        }
                    }
                } catch (Exception e) {
                    activity.fbBirthday = "";
                }
                // The advertising id is read next; mode 3 of the callback then submits the
                // Facebook sign-up (or log-in, for an existing account).
                new network.ApiRequest(activity, new LoginCallback(activity, 3), 4, false).execute();
                return;
            }
            case 1: {
                try {
                    // A reply without a body makes getJSONObject return null, and the resulting
                    // exception lands in the catch, which leads to the dates-only fallback.
                    JSONArray albums = response.getJSONObject().getJSONArray("data");
                    // Both dates are taken over all albums before the search, so they are set
                    // whether or not a profile album is found.
                    activity.firstActivity = NewLoginActivity.latestCreatedTime(albums);
                    activity.lastActivity = NewLoginActivity.latestUpdatedTime(albums);
                    for (int i = 0; i < albums.length(); i++) {
                        JSONObject album = albums.getJSONObject(i);
                        // The first album whose type is profile, in any letter case, wins; the
                        // return skips the dates-only fallback because requestFacebookPhotos
                        // continues the flow.
                        if (album.getString("type").equalsIgnoreCase("profile")) {
                            activity.facebookId = album.getString("id");
                            activity.requestFacebookPhotos();
                            return;
                        }
                    }
                } catch (Exception ignored) {
                }
                // No profile album: only the activity dates are sent before the next step.
                activity.sendFacebookActivityDates();
                return;
            }
            default: {
                try {
                    JSONArray photos = response.getJSONObject().getJSONArray("data");
                    ArrayList<JSONObject> list = new ArrayList<>();
                    for (int i = 0; i < photos.length(); i++) {
                        JSONObject src = photos.getJSONObject(i);
                        JSONObject photo = new JSONObject();
                        photo.put("source", NewLoginActivity.pickImageSource(src));
                        photo.put("picture", src.getString("picture"));
                        photo.put("created_time", src.getString("created_time"));
                        // A photo without a likes summary throws, and then the whole batch goes to
                        // the catch; no partial list is uploaded.
                        photo.put("likes_count", src.getJSONObject("likes").getJSONObject("summary").getInt("total_count"));
                        list.add(photo);
                    }
                    if (list.isEmpty()) {
                        activity.sendFacebookActivityDates();
                        return;
                    }
                    // The most liked photos first; at most ten are sent.
                    list.sort((a, b) -> Integer.compare(b.optInt("likes_count"), a.optInt("likes_count")));
                    // For example, 14 photos give 10 entries and 4 photos give 4; the list is
                    // never empty here because of the check above.
                    int count = Math.min(list.size(), 10);
                    String[] urls = new String[count];
                    String[] thumbs = new String[count];
                    String[] dates = new String[count];
                    for (int i = 0; i < count; i++) {
                        urls[i] = list.get(i).getString("source");
                        thumbs[i] = list.get(i).getString("picture");
                        dates[i] = list.get(i).getString("created_time");
                    }
                    // The three arrays are stored on the activity and also passed to the upload;
                    // they stay index-aligned, so slot i describes the same photo in each.
                    activity.photoUrls = urls;
                    activity.photoThumbs = thumbs;
                    activity.photoDates = dates;
                    activity.uploadFacebookPhotos(urls, thumbs, dates);
                } catch (Exception e) {
                    activity.sendFacebookActivityDates();
                }
            }
        }
    }
}
