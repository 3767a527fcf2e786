/*
 * Click handler for the second signup form; several views share it and kind tells them apart. Kind
 * 0 sets the gender to Female and any kind not handled otherwise sets Male. Either way the two
 * gender buttons are restyled, the event is recorded, and the form moves on through
 * advanceFromDob. Kinds 1 and 3 ask for location permission. Kind 2 opens the city picker for
 * India and asks for location permission for any other country.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.login.FbStep2TypeFormActivity;
import com.talvomex.login.SelectCityActivity;

public final class FormClickListener implements View.OnClickListener {
    // Selects which view's click this listener handles
    public final int kind;
    public final FbStep2TypeFormActivity activity;
    public FormClickListener(FbStep2TypeFormActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        int i = kind;
        FbStep2TypeFormActivity fbStep2TypeFormActivity = activity;
        switch (i) {
            // Female: the chosen button gets the focus background and white text, and the other is
            // reset to the selector background and the gender_txt3 color, so exactly one button
            // looks selected.
            case 0:
                fbStep2TypeFormActivity.iam = "Female";
                fbStep2TypeFormActivity.genderLayout.findViewById(R.id.gender_female_layout).setBackground(fbStep2TypeFormActivity.getDrawable(R.drawable.gender_bg_focus));
                ((TextView) fbStep2TypeFormActivity.genderLayout.findViewById(R.id.female_text)).setTextColor(Color.parseColor("#ffffff"));
                fbStep2TypeFormActivity.genderLayout.findViewById(R.id.gender_male_layout).setBackground(fbStep2TypeFormActivity.getDrawable(R.drawable.gender_bg_selector));
                ((TextView) fbStep2TypeFormActivity.genderLayout.findViewById(R.id.male_text)).setTextColor(fbStep2TypeFormActivity.getResources().getColor(R.color.gender_txt3));
                ((TalvoMexApplication) fbStep2TypeFormActivity.getApplication()).trackEvent("SIGNUP_GENDER_SELECTED");
                fbStep2TypeFormActivity.advanceFromDob();
                return;
            case 1: {
                int unused = FbStep2TypeFormActivity.DEFAULT_VALUE;
                fbStep2TypeFormActivity.checkLocationPermission();
                return;
            }
            case 2: {
                int unused = FbStep2TypeFormActivity.DEFAULT_VALUE;
                try {
                    // A blank country counts as India, so the picker opens. Any exception here,
                    // such as one from a null country, ends the click silently.
                    if (fbStep2TypeFormActivity.country.trim().equals("")) {
                        fbStep2TypeFormActivity.country = "India";
                    }
                    // Outside India the city comes from location, so permission is requested
                    // instead of showing the picker.
                    if (!fbStep2TypeFormActivity.country.trim().equalsIgnoreCase("india")) {
                        fbStep2TypeFormActivity.checkLocationPermission();
                        return;
                    }
                    ((TalvoMexApplication) fbStep2TypeFormActivity.getApplication()).trackEvent("SIGNUP_CITY_CLICK");
                    Intent intent = new Intent(fbStep2TypeFormActivity, SelectCityActivity.class);
                    // The "reg" extra makes CityListCallback append a blank row to the picker's
                    // list.
                    intent.putExtra("reg", true);
                    // Request code 2345 identifies the picker's result when it comes back to this
                    // activity; the picker opens with the open_popup animation.
                    fbStep2TypeFormActivity.startActivityForResult(intent, 2345, ActivityOptions.makeCustomAnimation(fbStep2TypeFormActivity, R.anim.open_popup, 0).toBundle());
                } catch (Exception unused2) {
                }
                return;
            }
            case 3: {
                int unused = FbStep2TypeFormActivity.DEFAULT_VALUE;
                fbStep2TypeFormActivity.checkLocationPermission();
                return;
            }
            // Any kind other than 0 to 3 selects Male, mirroring case 0 with the roles of the two
            // buttons swapped.
            default:
                fbStep2TypeFormActivity.iam = "Male";
                fbStep2TypeFormActivity.genderLayout.findViewById(R.id.gender_male_layout).setBackground(fbStep2TypeFormActivity.getDrawable(R.drawable.gender_bg_focus));
                ((TextView) fbStep2TypeFormActivity.genderLayout.findViewById(R.id.male_text)).setTextColor(Color.parseColor("#ffffff"));
                fbStep2TypeFormActivity.genderLayout.findViewById(R.id.gender_female_layout).setBackground(fbStep2TypeFormActivity.getDrawable(R.drawable.gender_bg_selector));
                ((TextView) fbStep2TypeFormActivity.genderLayout.findViewById(R.id.female_text)).setTextColor(fbStep2TypeFormActivity.getResources().getColor(R.color.gender_txt3));
                ((TalvoMexApplication) fbStep2TypeFormActivity.getApplication()).trackEvent("SIGNUP_GENDER_SELECTED");
                fbStep2TypeFormActivity.advanceFromDob();
                return;
        }
    }
}
