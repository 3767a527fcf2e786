/*
 * Mode 0 copies the "me" fields onto the activity and hands off to sendFbProfileInfo. Every other
 * mode reads the reply as a photo list, ranks it by likes, and hands parallel arrays of source,
 * thumbnail and creation time to sendFbPhotos.
 */
package m5;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.talvomex.login.NewWelcomePager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Facebook Graph replies of the welcome screen: mode 0 the profile ("me"), which is then sent as
 * the sign-up; mode 2 the user's photos, the ten most liked of which are sent along.
 */
public final class GraphCallback implements GraphRequest.Callback {
    public final NewWelcomePager activity;
    public final int mode;

    public GraphCallback(NewWelcomePager activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    /**
     * A missing key gives an empty string instead of an exception, so one absent field does not
     * stop the sign-up.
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
        NewWelcomePager activity = this.activity;
        if (mode == 0) {
            JSONObject me = response.getJSONObject();
            // A null object means the Graph call returned no profile: the dialog closes, the
            // Facebook session ends and nothing is sent.
            if (me == null) {
                try {
                    activity.loadingDialog.dismiss();
                } catch (Exception ignored) {
                }
                LoginManager.getInstance().logOut();
                activity.accessToken = null;
                return;
            }
            activity.profileName = field(me, "first_name");
            // The full name holds only the first name.
            activity.fullName = activity.profileName;
            activity.fbGender = field(me, "gender");
            activity.email = field(me, "email");
            activity.fbId = field(me, "id");
            activity.userId = activity.fbId;
            activity.birthday = field(me, "birthday");
            // A birthday that does not parse, or an age above 70, is not sent on.
            try {
                if (!activity.birthday.equals("")) {
                    Date born = new SimpleDateFormat("MM/dd/yyyy").parse(activity.birthday);
                    // getYear counts years from 1900, so only calendar years are compared: someone
                    // born 71 calendar years ago counts as over 70 even before this year's
                    // birthday.
                    if (new Date().getYear() - born.getYear() > 70) {
                        activity.birthday = "";
                    }
                }
            } catch (Exception e) {
                activity.birthday = "";
            }
            try {
                // An exception from sending is swallowed, and nothing further runs from this
                // callback.
                activity.sendFbProfileInfo();
            } catch (Exception ignored) {
            }
            return;
        }
        try {
            JSONArray photos = response.getJSONObject().getJSONArray("data");
            ArrayList<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < photos.length(); i++) {
                JSONObject src = photos.getJSONObject(i);
                JSONObject photo = new JSONObject();
                photo.put("source", NewWelcomePager.getPreferredImageSource(src));
                photo.put("picture", src.getString("picture"));
                photo.put("created_time", src.getString("created_time"));
                // A photo without a likes summary throws, and the whole batch falls into the catch
                // below.
                photo.put("likes_count", src.getJSONObject("likes").getJSONObject("summary").getInt("total_count"));
                list.add(photo);
            }
            // Sorts by likes, highest first; the list sort is stable, so ties keep their Graph
            // order.
            list.sort((a, b) -> Integer.compare(b.optInt("likes_count"), a.optInt("likes_count")));
            int count = Math.min(list.size(), 10);
            // With 25 photos count is 10 and the arrays hold 10; with 3 they hold 3; with none
            // they hold one null slot.
            String[] urls = new String[Math.max(count, 1)];
            String[] thumbs = new String[urls.length];
            String[] dates = new String[urls.length];
            for (int i = 0; i < count; i++) {
                urls[i] = list.get(i).getString("source");
                thumbs[i] = list.get(i).getString("picture");
                dates[i] = list.get(i).getString("created_time");
            }
            activity.photoUrls = urls;
            activity.thumbnailUrls = thumbs;
            activity.photoDates = dates;
            // With no photo the first slot stays empty, and the flow goes on without an upload.
            activity.sendFbPhotos(urls, thumbs, dates);
        } catch (Exception e) {
            // A reply with no data array, or any bad entry, skips the photo upload and calls
            // sendUserActivity instead.
            activity.sendUserActivity();
        }
    }
}
