/*
 * Turns a click on the my-profile screen into one action, chosen by the fixed actionId given at
 * construction, so one listener class serves many views. Most actions open another screen with
 * startActivityForResult and a request code of their own, passing current values read from the
 * activity's profile JSON, option lists and fields, and leave handling of the answer to the
 * activity. Other actions dismiss the activity's popup, retry the profile fetch, go through the
 * location permission flow, or start a photo picker. The listener keeps no state of its own: it
 * reads and writes fields of the activity it was given, such as photoSource, locationHelper and
 * imagePicker.
 */
package app.callbacks2

import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import r3.LocationHelper
import dialogs.ImagePickerDialog
import app.ui.ActionHandler
import com.airbnb.lottie.LottieAnimationView
import com.talvomex.EditAboutActivity
import com.talvomex.EditInterestsActivity
import com.talvomex.FbAlbumSelectActivity
import com.talvomex.InfoEditActivity
import com.talvomex.LocationPermissionDeniedPopup
import com.talvomex.NewMyProfileActivity
import com.talvomex.NewPicturePreviewActivity
import com.talvomex.NewVerificationActivity
import com.talvomex.PreviewProfileActivity
import com.talvomex.TalvoMexApplication
import com.talvomex.R
import com.talvomex.SelectFieldActivity
import com.talvomex.SelectLanguagesActivity
import com.talvomex.login.SelectCityActivity
import org.json.JSONException

/**
 * Handles the clicks on the my-profile screen; [actionId] selects which action runs.
 */
class MyProfileClickListener(
    @JvmField val activity: NewMyProfileActivity,
    @JvmField val actionId: Int
) : View.OnClickListener {

    /**
     * The clicked view v is never read; the branch depends only on actionId, so the listener acts
     * the same on whichever view it is attached to.
     */
    override fun onClick(v: View?) {
        // Any actionId outside 0 to 19, including a negative one, falls to the else branch and
        // opens the drinking habit picker.
        when (actionId) {

            // Cases 0 to 6 and else share one pattern: open SelectFieldActivity with a field
            // label, a show_search flag, the currently selected value from the profile JSON and
            // that field's option list.
            0 -> {
                // getString throws JSONException when the key is absent; for a profile without
                // "myeat" control jumps to the catch before startActivityForResult runs, so the
                // click opens nothing.
                try {
                    // makeCustomAnimation with enter animation open_popup and exit 0 plays only an
                    // enter animation; the bundle goes in as the options argument of the launch.
                    val animationOptions1 = ActivityOptions.makeCustomAnimation(
                        activity,
                        R.anim.open_popup,
                        0
                    ).toBundle()
                    // Request code 2327 comes back to the activity with the result, which marks it
                    // as the eating habit answer.
                    activity.startActivityForResult(
                        Intent(
                            activity,
                            SelectFieldActivity::class.java
                        ).putExtra(
                            "from",
                            "myprofile"
                        ).putExtra("field", "eating habit").putExtra("show_search", false).putExtra(
                            "selected",
                            activity.profile.getString("myeat")
                        )
                            .putExtra("list", activity.eatOptions), 2327, animationOptions1
                    )
                } catch (jsonException1: JSONException) {
                }
            }

            // Smoking habit picker, no search box, current value from "mysmoke".
            1 -> {
                try {
                    val animationOptions = ActivityOptions.makeCustomAnimation(
                        activity,
                        R.anim.open_popup,
                        0
                    ).toBundle()
                    // Request code 2326 identifies the smoking habit result.
                    activity.startActivityForResult(
                        Intent(
                            activity,
                            SelectFieldActivity::class.java
                        ).putExtra(
                            "from",
                            "myprofile"
                        ).putExtra("field", "smoking habit").putExtra("show_search", false).putExtra(
                            "selected",
                            activity.profile.getString("mysmoke")
                        )
                            .putExtra(
                                "list",
                                activity.smokeOptions
                            ), 2326, animationOptions
                    )
                } catch (jsonException: JSONException) {
                }
            }

            // Relationship status picker; here the animation bundle is built inline as the last
            // argument rather than in a local.
            2 -> {
                try {
                    activity.startActivityForResult(
                        Intent(
                            activity,
                            SelectFieldActivity::class.java
                        ).putExtra(
                            "from",
                            "myprofile"
                        ).putExtra("field", "relationship status").putExtra("show_search", false)
                            .putExtra(
                                "selected",
                                activity.profile.getString("myiam")
                            ).putExtra("list", activity.iamOptions), 2328, ActivityOptions.makeCustomAnimation(
                            activity,
                            R.anim.open_popup,
                            0
                        ).toBundle()
                    )
                } catch (jSONException5: JSONException) {
                }
            }

            // Looking-for picker, current value from "mylookingfor".
            3 -> {
                try {
                    val lookingForOptions = ActivityOptions.makeCustomAnimation(
                        activity,
                        R.anim.open_popup,
                        0
                    ).toBundle()
                    // The local lookingForOptions is the animation bundle, while the "list" extra
                    // reads the activity's own lookingForOptions field; request code 2329.
                    activity.startActivityForResult(
                        Intent(
                            activity,
                            SelectFieldActivity::class.java
                        ).putExtra(
                            "from",
                            "myprofile"
                        ).putExtra("field", "looking for").putExtra("show_search", false).putExtra(
                            "selected",
                            activity.profile.getString("mylookingfor")
                        )
                            .putExtra(
                                "list",
                                activity.lookingForOptions
                            ), 2329, lookingForOptions
                    )
                } catch (jSONException6: JSONException) {
                }
            }

            // Zodiac sign picker, no search box, request code 2330.
            4 -> {
                try {
                    val animationOptions4 = ActivityOptions.makeCustomAnimation(
                        activity,
                        R.anim.open_popup,
                        0
                    ).toBundle()
                    activity.startActivityForResult(
                        Intent(
                            activity,
                            SelectFieldActivity::class.java
                        ).putExtra(
                            "from",
                            "myprofile"
                        ).putExtra("field", "zodiac sign").putExtra("show_search", false).putExtra(
                            "selected",
                            activity.profile.getString("myzodiac")
                        )
                            .putExtra("list", activity.zodiacOptions), 2330, animationOptions4
                    )
                } catch (jSONException7: JSONException) {
                }
            }

            // Profession picker; show_search is true here, unlike cases 0 to 4, and the result
            // returns under 2324.
            5 -> {
                try {
                    val animationOptions5 = ActivityOptions.makeCustomAnimation(
                        activity,
                        R.anim.open_popup,
                        0
                    ).toBundle()
                    activity.startActivityForResult(
                        Intent(
                            activity,
                            SelectFieldActivity::class.java
                        ).putExtra(
                            "from",
                            "myprofile"
                        ).putExtra("field", "profession").putExtra("show_search", true).putExtra(
                            "selected",
                            activity.profile.getString("myprofession")
                        )
                            .putExtra(
                                "list",
                                activity.professionOptions
                            ), 2324, animationOptions5
                    )
                } catch (jSONException8: JSONException) {
                }
            }

            // Education picker, also with show_search true; the result returns under 2323.
            6 -> {
                try {
                    val educationOptions5 = ActivityOptions.makeCustomAnimation(
                        activity,
                        R.anim.open_popup,
                        0
                    ).toBundle()
                    activity.startActivityForResult(
                        Intent(
                            activity,
                            SelectFieldActivity::class.java
                        ).putExtra(
                            "from",
                            "myprofile"
                        ).putExtra("field", "education").putExtra("show_search", true).putExtra(
                            "selected",
                            activity.profile.getString("myeducation")
                        )
                            .putExtra(
                                "list",
                                activity.educationOptions
                            ), 2323, educationOptions5
                    )
                } catch (jSONException4: JSONException) {
                }
            }

            // trim drops leading and trailing characters at or below a space, so " India " becomes
            // "India", matches ignoring case and opens the city list; any other country goes
            // through device location.
            7 -> if (activity.myCountry.trim { it <= ' '}
                    .equals("india", ignoreCase = true)) {
                // The mycity flag is true and the chosen city returns under request code 2345.
                activity.startActivityForResult(
                    Intent(
                        activity,
                        SelectCityActivity::class.java
                    ).putExtra("mycity", true), 2345, ActivityOptions.makeCustomAnimation(
                        activity,
                        R.anim.open_popup,
                        0
                    ).toBundle()
                )
            } else {
                // A new LocationHelper is built on every click and stored on the activity,
                // replacing any earlier one, before the branches below use it.
                activity.locationHelper = LocationHelper(activity)
                // 0 is PackageManager.PERMISSION_GRANTED; holding either fine or coarse location
                // is enough to skip the permission request.
                if (ContextCompat.checkSelfPermission(
                        activity.applicationContext,
                        "android.permission.ACCESS_FINE_LOCATION"
                    ) == 0 || ContextCompat.checkSelfPermission(
                        activity.applicationContext,
                        "android.permission.ACCESS_COARSE_LOCATION"
                    ) == 0
                ) {
                    // With permission held but location services off, a popup is shown instead of
                    // requesting a position.
                    if (activity.locationHelper.isLocationEnabled()) {
                        activity.requestLocation()
                    } else {
                        // hide_close true and permission false are passed to the popup; exit and
                        // enter animations are both 0, so no custom animation plays, and the
                        // result returns under 321.
                        activity.startActivityForResult(
                            Intent(
                                activity,
                                LocationPermissionDeniedPopup::class.java
                            ).putExtra("hide_close", true)
                                .putExtra("permission", false), 321, ActivityOptions.makeCustomAnimation(
                                activity,
                                0,
                                0
                            ).toBundle()
                        )
                    }
                } else {
                    // The request is reported through the helper before the system permission
                    // dialog is shown.
                    activity.locationHelper.report(
                        "Permission requested",
                        "permission_error"
                    )
                    // Both permissions are asked for together; the answer arrives in the
                    // activity's permission-result callback with request code 12345, and nothing
                    // further happens in this click.
                    ActivityCompat.requestPermissions(
                        activity,
                        arrayOf(
                            "android.permission.ACCESS_FINE_LOCATION",
                            "android.permission.ACCESS_COARSE_LOCATION"
                        ),
                        12345
                    )
                }
            }

            // Opens the verification screen with no extras; its result returns under 4444.
            8 -> {
                activity.startActivityForResult(
                    Intent(
                        activity,
                        NewVerificationActivity::class.java
                    ), 4444, ActivityOptions.makeCustomAnimation(
                        activity,
                        R.anim.open_popup,
                        0
                    ).toBundle()
                )
            }

            // Passes the current country, age, city, city id and the hide-age checkbox state, with
            // hide_city_block false, so the edit screen starts from what is shown now; the result
            // returns under 6666.
            9 -> {
                activity.startActivityForResult(
                    Intent(
                        activity,
                        InfoEditActivity::class.java
                    ).putExtra(
                        "hide_city_block",
                        false
                    ).putExtra(
                        "agehide",
                        activity.hideAgeBox.isChecked
                    )
                        .putExtra("country", activity.myCountry).putExtra("age", activity.myAge)
                        .putExtra(
                            "city",
                            activity.myCity
                        )
                        .putExtra("city_id", activity.myCityId), 6666, ActivityOptions.makeCustomAnimation(
                        activity,
                        R.anim.open_popup,
                        0
                    ).toBundle()
                )
            }

            // optString returns a default instead of throwing when "aboutme_video" is missing, so
            // this case needs no JSONException catch, unlike the pickers; the result returns under
            // 5555.
            10 -> {
                activity.startActivityForResult(
                    Intent(
                        activity,
                        EditAboutActivity::class.java
                    ).putExtra(
                        "aboutme_video",
                        activity.profile.optString("aboutme_video")
                    ).putExtra(
                        "about",
                        activity.aboutMe
                    ), 5555, ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0)
                        .toBundle()
                )
            }

            // interests is sent as its string form and the edited set returns under 3333.
            11 -> {
                activity.startActivityForResult(
                    Intent(
                        activity,
                        EditInterestsActivity::class.java
                    ).putExtra(
                        "interests",
                        activity.interests.toString()
                    ), 3333, ActivityOptions.makeCustomAnimation(
                        activity,
                        R.anim.open_popup,
                        0
                    ).toBundle()
                )
            }

            // Behaves like the system back action on the profile screen.
            12 -> {
                activity.onBackPressed()
            }

            // startActivity has no request code, so the preview screen sends no result back here.
            13 -> {
                activity.startActivity(
                    Intent(
                        activity,
                        PreviewProfileActivity::class.java
                    ), ActivityOptions.makeCustomAnimation(
                        activity,
                        R.anim.open_popup,
                        0
                    ).toBundle()
                )
            }

            // The retry path shows the progress view, hides the retry layout and plays the retry
            // animation before fetching again.
            14 -> {
                activity.findViewById<View>(R.id.qmatch_progress)!!.visibility = View.VISIBLE
                activity.findViewById<View>(R.id.retry_layout)!!.visibility = View.GONE
                activity.findViewById<LottieAnimationView>(R.id.retry_lottie)!!.playAnimation()
                // loadedFromCache is cleared before fetchProfile is called, so the fetch runs with
                // the flag false.
                activity.loadedFromCache = false
                activity.fetchProfile()
            }

            // Everything sits in one try: if dismissing the popup throws, photoSource is not set,
            // nothing is tracked and the camera screen does not open.
            15 -> {
                try {
                    activity.popupWindow.dismiss()
                    activity.photoSource = "camera"
                    // Tracking runs only when the "track_amplitude" preference in "MyPref" (mode
                    // 0, private) is true; a missing key counts as false.
                    if (activity.getSharedPreferences(
                            "MyPref",
                            0
                        ).getBoolean("track_amplitude", false)
                    ) {
                        (activity.application as TalvoMexApplication).trackScreenChange("Camera click")
                    }
                    // The camera preview screen's result returns under 1001, with photoSource
                    // already set to "camera".
                    activity.startActivityForResult(
                        Intent(
                            activity,
                            NewPicturePreviewActivity::class.java
                        ), 1001, ActivityOptions.makeCustomAnimation(
                            activity,
                            R.anim.open_popup,
                            0
                        ).toBundle()
                    )
                } catch (unused: Exception) {
                }
            }

            // Here only the dismiss is guarded, so a failing dismiss still lets the gallery picker
            // open.
            16 -> {
                try {
                    activity.popupWindow.dismiss()
                } catch (unused: Exception) {
                }
                // photoSource is set to "gallery" before any picker opens.
                activity.photoSource = "gallery"
                if (activity.getSharedPreferences(
                        "MyPref",
                        0
                    ).getBoolean("track_amplitude", false)
                ) {
                    (activity.application as TalvoMexApplication).trackScreenChange("Gallery click")
                }
                // SDK_INT above TIRAMISU means API 34 and newer, which use the activity's
                // media-picker launchers; API 33 and below use the image picker dialog.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                    // The activity's busy flag decides which of its two launchers receives the
                    // request.
                    val isLoading = activity.busy
                    // Both launchers get a request for images only.
                    val request = PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                    if (isLoading) {
                        activity.photoPickerLauncher.launch(request)
                    } else {
                        activity.resultLauncher.launch(request)
                    }
                } else {
                    // A new dialog is built on each click with code 1002, and its listener is set
                    // before show so no pick is missed.
                    activity.imagePicker = ImagePickerDialog(activity, 1002)
                    activity.imagePicker.listener = ActionHandler(activity, 5)
                    activity.imagePicker.show()
                }
            }

            // Opens album selection; the popup is dismissed and the click tracked first, both
            // inside the try.
            17 -> {
                try {
                    activity.popupWindow.dismiss()
                    if (activity.getSharedPreferences(
                            "MyPref",
                            0
                        ).getBoolean("track_amplitude", false)
                    ) {
                        (activity.application as TalvoMexApplication).trackScreenChange("Fb click")
                    }
                    // limit is 5 minus the photos already held, e.g. 3 photos gives 2; with photos
                    // null the limit is 5. The result returns under 1003.
                    activity.startActivityForResult(
                        Intent(
                            activity,
                            FbAlbumSelectActivity::class.java
                        ).putExtra(
                            "from",
                            "myprofile"
                        ).putExtra(
                            "limit",
                            if (activity.photos != null) 5 - activity.photos.length() else 5
                        ), 1003, ActivityOptions.makeCustomAnimation(
                            activity,
                            R.anim.open_popup,
                            0
                        ).toBundle()
                    )
                } catch (unused2: Exception) {
                    // Any exception from the dismiss, the tracking or the first launch leads here,
                    // which opens the same screen with limit 5 and code 1003 and skips tracking.
                    activity.startActivityForResult(
                        Intent(
                            activity,
                            FbAlbumSelectActivity::class.java
                        ).putExtra(
                            "from",
                            "myprofile"
                        ).putExtra("limit", 5), 1003, ActivityOptions.makeCustomAnimation(
                            activity,
                            R.anim.open_popup,
                            0
                        ).toBundle()
                    )
                }
            }

            // Sends the full language option list as a string and the current selection; the
            // result returns under 2364.
            18 -> {
                activity.startActivityForResult(
                    Intent(
                        activity,
                        SelectLanguagesActivity::class.java
                    ).putExtra(
                        "languages",
                        activity.languageOptions.toString()
                    ).putExtra(
                        "mylanguages",
                        activity.selectedLanguages
                    ), 2364, ActivityOptions.makeCustomAnimation(
                        activity,
                        R.anim.open_popup,
                        0
                    ).toBundle()
                )
            }

            // Only dismisses the popup, with no try around it, unlike cases 15 to 17.
            19 -> activity.popupWindow.dismiss()
            else -> {
                // Default case: drinking habit picker with current value from "mydrink"; the
                // result returns under 2325, and a missing key again means nothing opens.
                try {
                    activity.startActivityForResult(
                        Intent(
                            activity,
                            SelectFieldActivity::class.java
                        ).putExtra(
                            "from",
                            "myprofile"
                        ).putExtra("field", "drinking habit").putExtra("show_search", false).putExtra(
                            "selected",
                            activity.profile.getString("mydrink")
                        )
                            .putExtra("list", activity.drinkOptions), 2325, ActivityOptions.makeCustomAnimation(
                            activity,
                            R.anim.open_popup,
                            0
                        ).toBundle()
                    )
                } catch (jSONException3: JSONException) {
                }
            }
        }
    }
}
