/*
 * Handles clicks on the editable parts of the user's own profile screen, with an int type fixed at
 * construction choosing the action. Most types launch an editor activity for a result with the
 * open_popup enter animation, passing the current value from the activity's profile JSON or
 * fields. Each editor gets its own request code, which comes back with its result. One type goes
 * back, one reloads the profile from the retry view, and any value past the listed cases opens the
 * photo manager. The listener keeps no state of its own; it reads and writes fields of the hosting
 * profile activity.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.EditAboutActivity;
import com.talvomex.EditInterestsActivity;
import com.talvomex.InfoEditActivity;
import com.talvomex.MyPhotosActivity;
import com.talvomex.OldMyProfileActivity;
import com.talvomex.R;
import com.talvomex.SelectFieldActivity;
import com.talvomex.SelectLanguagesActivity;
import com.talvomex.VerificationActivity;
import com.talvomex.login.SelectCityActivity;

import org.json.JSONException;

public final class ProfileClickListener implements View.OnClickListener {
    /**
     * Values 0 to 15 have dedicated cases; anything else, negatives included, opens the photo
     * screen.
     */
    public final int type;
    public final OldMyProfileActivity activity;

    public ProfileClickListener(OldMyProfileActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        OldMyProfileActivity activity = this.activity;
        switch (i) {
            case 0:
                // Type 0 defers to the activity's normal back handling.
                activity.onBackPressed();
                return;
            case 1:
                try {
                    Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                    // If myeat is absent, getString throws and the catch returns without launching
                    // anything. Cases 3 to 9 follow the same shape, each with its own key, option
                    // list and request code.
                    activity.startActivityForResult(new Intent(activity, SelectFieldActivity.class).putExtra("from", "myprofile").putExtra("field", "eating habit").putExtra("show_search", false).putExtra("selected", activity.profile.getString("myeat")).putExtra("list", activity.eatFields), 2327, bundle);
                    return;
                } catch (JSONException ignored) {
                    return;
                }
            case 2:
                Bundle bundle2 = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                // Sends the full language list as a string, plus the text currently shown in the
                // languages view rather than a value from the profile JSON. Nothing here throws
                // JSONException, so there is no try.
                activity.startActivityForResult(new Intent(activity, SelectLanguagesActivity.class).putExtra("languages", activity.languages.toString()).putExtra("mylanguages", ((TextView) activity.findViewById(R.id.myprofile_languages)).getText().toString()), 2364, bundle2);
                return;
            case 3:
                try {
                    Bundle bundle3 = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                    // The field pickers use codes 2323 to 2330, one per field (2325 here), so each
                    // result returns under its own code.
                    activity.startActivityForResult(new Intent(activity, SelectFieldActivity.class).putExtra("from", "myprofile").putExtra("field", "drinking habit").putExtra("show_search", false).putExtra("selected", activity.profile.getString("mydrink")).putExtra("list", activity.drinkFields), 2325, bundle3);
                    return;
                } catch (JSONException ignored) {
                    return;
                }
            case 4:
                try {
                    Bundle bundle4 = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                    activity.startActivityForResult(new Intent(activity, SelectFieldActivity.class).putExtra("from", "myprofile").putExtra("field", "smoking habit").putExtra("show_search", false).putExtra("selected", activity.profile.getString("mysmoke")).putExtra("list", activity.smokeFields), 2326, bundle4);
                    return;
                } catch (JSONException ignored) {
                    return;
                }
            case 5:
                try {
                    Bundle bundle5 = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                    activity.startActivityForResult(new Intent(activity, SelectFieldActivity.class).putExtra("from", "myprofile").putExtra("field", "relationship status").putExtra("show_search", false).putExtra("selected", activity.profile.getString("myiam")).putExtra("list", activity.iamFields), 2328, bundle5);
                    return;
                } catch (JSONException ignored) {
                    return;
                }
            case 6:
                try {
                    Bundle bundle6 = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                    activity.startActivityForResult(new Intent(activity, SelectFieldActivity.class).putExtra("from", "myprofile").putExtra("field", "looking for").putExtra("show_search", false).putExtra("selected", activity.profile.getString("mylookingfor")).putExtra("list", activity.lookingForFields), 2329, bundle6);
                    return;
                } catch (JSONException ignored) {
                    return;
                }
            case 7:
                try {
                    Bundle bundle7 = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                    activity.startActivityForResult(new Intent(activity, SelectFieldActivity.class).putExtra("from", "myprofile").putExtra("field", "zodiac sign").putExtra("show_search", false).putExtra("selected", activity.profile.getString("myzodiac")).putExtra("list", activity.zodiacFields), 2330, bundle7);
                    return;
                } catch (JSONException ignored) {
                    return;
                }
            case 8:
                try {
                    Bundle bundle8 = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                    // Profession and education are the only pickers that pass show_search true;
                    // the others pass false.
                    activity.startActivityForResult(new Intent(activity, SelectFieldActivity.class).putExtra("from", "myprofile").putExtra("field", "profession").putExtra("show_search", true).putExtra("selected", activity.profile.getString("myprofession")).putExtra("list", activity.professionFields), 2324, bundle8);
                    return;
                } catch (JSONException ignored) {
                    return;
                }
            case 9:
                try {
                    Bundle bundle9 = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                    activity.startActivityForResult(new Intent(activity, SelectFieldActivity.class).putExtra("from", "myprofile").putExtra("field", "education").putExtra("show_search", true).putExtra("selected", activity.profile.getString("myeducation")).putExtra("list", activity.educationFields), 2323, bundle9);
                    return;
                } catch (JSONException ignored) {
                    return;
                }
            case 10:
                // Retry shows the progress view and hides the retry layout before reloading, and
                // cancels the retry animation so it stops running while hidden.
                activity.findViewById(R.id.qmatch_progress).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.retry_layout).setVisibility(View.GONE);
                ((LottieAnimationView) activity.findViewById(R.id.retry_lottie)).cancelAnimation();
                // fromCache is cleared before fetchProfile is called, so the flag reads false for
                // this fetch.
                activity.fromCache = false;
                activity.fetchProfile();
                return;
            case 11:
                // Only a country equal to india after trimming, in any letter case, gets the city
                // picker. For example, " India " opens SelectCityActivity with code 2345, while
                // "Nepal" opens the same info editor as type 12.
                if (activity.country.trim().equalsIgnoreCase("india")) {
                    Bundle bundle12 = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                    activity.startActivityForResult(new Intent(activity, SelectCityActivity.class).putExtra("mycity", true), 2345, bundle12);
                    return;
                } else {
                    Bundle bundle13 = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                    // Passes the age-hide switch state and the current country, age, city and city
                    // id. The result returns under 6666, as it does for type 12.
                    activity.startActivityForResult(new Intent(activity, InfoEditActivity.class).putExtra("hide_city_block", false).putExtra("agehide", activity.hideAgeCheck.isChecked()).putExtra("country", activity.country).putExtra("age", activity.age).putExtra("city", activity.city).putExtra("city_id", activity.cityId), 6666, bundle13);
                    return;
                }
            case 12:
                Bundle bundle10 = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                activity.startActivityForResult(new Intent(activity, InfoEditActivity.class).putExtra("hide_city_block", false).putExtra("agehide", activity.hideAgeCheck.isChecked()).putExtra("country", activity.country).putExtra("age", activity.age).putExtra("city", activity.city).putExtra("city_id", activity.cityId), 6666, bundle10);
                return;
            case 13:
                Bundle bundle11 = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                // Uses request code 4444, the same code the popup listener uses when it launches
                // verification.
                activity.startActivityForResult(new Intent(activity, VerificationActivity.class), 4444, bundle11);
                return;
            case 14:
                Bundle bundle14 = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                // optString yields an empty string when aboutme_video is absent. Unlike the picker
                // cases, this launch therefore cannot fail on an absent key.
                activity.startActivityForResult(new Intent(activity, EditAboutActivity.class).putExtra("aboutme_video", activity.profile.optString("aboutme_video")).putExtra("about", activity.aboutMe), 5555, bundle14);
                return;
            case 15:
                Bundle bundle15 = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                // Interests are sent as the string form of the activity's interests value, with
                // code 3333.
                activity.startActivityForResult(new Intent(activity, EditInterestsActivity.class).putExtra("interests", activity.interests.toString()), 3333, bundle15);
                return;
            default:
                Bundle bundle16 = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                // pics_count comes from the length of the activity's photos array. The popup
                // listener's myphotos path, by contrast, always sends 0.
                activity.startActivityForResult(new Intent(activity, MyPhotosActivity.class).putExtra("current", 0).putExtra("pics_count", activity.photos.length()), 1001, bundle16);
                return;
        }
    }
}
