/*
 * Verifies a new user's Facebook account during registration and then moves on to the second
 * registration step. The verify button starts a Facebook login; on success the profile is fetched
 * and its fields are stored. verifyFacebook then posts those fields, together with the
 * registration data from the intent extras, while a progress dialog is shown. A reply with success
 * "1" leads to the user's albums, then to the photos of the first album of type "profile", and
 * then to an upload of up to five of their URLs to the server. Each finished upload increments
 * count. When count matches photoUrls.length, or when there is no profile album or no photos, the
 * dialog closes and gotoStep2 forwards the extras plus the last returned image URL.
 */
package com.talvomex.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talvomex.ProfileBannedAlert;
import com.talvomex.R;
import com.talvomex.constants.Constants;
import com.talvomex.materialdialog.MaterialDialog;
import com.talvomex.materialdialog.MaterialDialogCompat;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.ResponseHelper;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Album;
import com.sromku.simple.fb.entities.Photo;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnAlbumsListener;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.sromku.simple.fb.listeners.OnPhotosListener;
import com.sromku.simple.fb.listeners.OnProfileListener;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyFbActivity extends Activity {

    SimpleFacebook mSimpleFacebook;
    TextView titleTV;
    TextView verifyBtn;
    private SharedPreferences sharedPreferences;
    /**
     * Registration values copied from the intent extras in onCreate and passed on unchanged to the
     * next step.
     */
    private String userIdString, userString, passwordString, emailString, gendarString, cityStr, ageString;
    private Intent registration2Intent;
    protected String albumId;
    /**
     * Number of uploads that have reported back, compared with photoUrls.length in uploadFinished.
     * Nothing in this class resets it.
     */
    protected int count = 0;
    /**
     * Stays empty unless an upload reply has success "1". It is forwarded as the "pic" extra.
     */
    private String imageUrl = "";
    /**
     * Progress dialog created in verifyFacebook. It is dismissed on a failed or non-"1" reply, or
     * when the photo step ends.
     */
    protected MaterialDialog alert;
    /**
     * year, month and day are filled by the birthday parsing in verifyFacebook. month is one-based
     * there and is lowered by one before it is passed to getAge.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Once onPhotosListener replaces this array, uploadFinished waits for its new length, not the
     * initial five.
     */
    protected String[] photoUrls = new String[5];
    private String fbId, fbEmail, fbBirthday, fbGender, fbProfileName, fbUserName;

    /**
     * Computes the whole years between the given date and today, where _month is zero-based as in
     * Calendar. It takes the year difference and subtracts one when today's month is earlier than
     * the birth month, or is the same month with an earlier day. For example, if today is day 10
     * of month index 5 and the birth date is day 20 of month index 5 thirty years earlier, a
     * starts at 30 and drops to 29. A date in the future gives a negative result and throws
     * IllegalArgumentException.
     */
    public int getAge(int _year, int _month, int _day) {

        GregorianCalendar cal = new GregorianCalendar();
        int y, m, d, a;

        y = cal.get(Calendar.YEAR);
        m = cal.get(Calendar.MONTH);
        d = cal.get(Calendar.DAY_OF_MONTH);
        // The current date must be read before set() overwrites the calendar with the birth date.
        cal.set(_year, _month, _day);
        a = y - cal.get(Calendar.YEAR);
        if ((m < cal.get(Calendar.MONTH))
                || ((m == cal.get(Calendar.MONTH)) && (d < cal
                .get(Calendar.DAY_OF_MONTH)))) {
            --a;
        }
        if (a < 0)
            throw new IllegalArgumentException("Age < 0");
        return a;
    }

    /**
     * The logout result needs no handling; the listener only satisfies the logout call.
     */
    OnLogoutListener mOnLogoutListener = new OnLogoutListener() {
        @Override
        public void onLogout() {

        }

    };

    protected OnAlbumsListener onAlbumsListener = new OnAlbumsListener() {

        @Override
        public void onComplete(List<Album> albums) {
            for (int i = 0; i < albums.size(); i++) {
                Album album = albums.get(i);
                if (album.getType().equals("profile")) {
                    albumId = album.getId();
                    break;
                }
            }
            // Without a profile album, no photos are requested and registration goes straight to
            // step 2 with imageUrl still empty.
            if (albumId != null) {
                mSimpleFacebook.getPhotos(albumId, onPhotosListener);
            } else {
                alert.dismiss();
                gotoStep2();
            }
            super.onComplete(albums);
        }
    };
    /**
     * A successful login immediately requests the profile. Failures and exceptions only show a
     * toast, and a cancel does nothing, which leaves the user on this screen to press verify
     * again.
     */
    OnLoginListener mOnLoginListener = new OnLoginListener() {

        @Override
        public void onFail(String reason) {
            Toast.makeText(VerifyFbActivity.this, reason, Toast.LENGTH_LONG)
                    .show();
        }

        @Override
        public void onException(Throwable throwable) {
            Toast.makeText(VerifyFbActivity.this,
                    "Couldn't get profile information" + throwable.toString(),
                    Toast.LENGTH_LONG).show();
        }

        @Override
        public void onLogin(String accessToken,
                            List<Permission> acceptedPermissions,
                            List<Permission> declinedPermissions) {
            mSimpleFacebook.getProfile(onProfileRequestListener);
        }

        @Override
        public void onCancel() {

        }
    };
    protected OnPhotosListener onPhotosListener = new OnPhotosListener() {

        @Override
        public void onComplete(List<Photo> photos) {
            // An empty profile album ends the photo step at once, because with no uploads
            // uploadFinished would never be called.
            if (photos.size() == 0) {
                alert.dismiss();
                gotoStep2();
            } else {
                // Copies at most five photo URLs, photoUrls sized to the photos copied.
                photoUrls = new String[photos.size() > 5 ? 5 : photos.size()];
                for (int i = 0; i < (photos.size() > 5 ? 5 : photos.size()); i++) {
                    Photo photo = photos.get(i);
                    photoUrls[i] = photo.getSource();
                }
                // Uploads start asynchronously, so this returns before any reply arrives and the
                // logout below runs while they are in flight. Only the copied URL strings are
                // sent.
                uploadPhotos(photoUrls);
            }
            mSimpleFacebook.logout(mOnLogoutListener);


            super.onComplete(photos);
        }
    };
    OnProfileListener onProfileRequestListener = new OnProfileListener() {

        @Override
        public void onThinking() {

        }

        @Override
        public void onException(Throwable throwable) {
            Toast.makeText(VerifyFbActivity.this,
                    "Couldn't get profile information", Toast.LENGTH_LONG)
                    .show();
        }

        @Override
        public void onFail(String reason) {
            Toast.makeText(VerifyFbActivity.this, reason, Toast.LENGTH_LONG)
                    .show();
        }

        @Override
        public void onComplete(Profile profile) {
            // fbProfileName and fbUserName both receive the profile name. verifyFacebook reads
            // these fields, so it must run after they are set.
            fbId = profile.getId();
            fbEmail = profile.getEmail();
            fbBirthday = profile.getBirthday();
            fbProfileName = profile.getName();
            fbUserName = profile.getName();
            fbGender = profile.getGender();
            verifyFacebook();

        }
    };

    /**
     * Forwards the stored registration extras plus imageUrl to NewRegStep2Activity. finishAffinity
     * closes this activity and those below it in the same task, so pressing back in step 2 does
     * not return into this flow.
     */
    private void gotoStep2() {
        registration2Intent = new Intent(VerifyFbActivity.this, NewRegStep2Activity.class);
        registration2Intent.putExtra("userid", userIdString);
        registration2Intent.putExtra("gender", gendarString);
        registration2Intent.putExtra("username", userString);
        registration2Intent.putExtra("emailid", emailString);
        registration2Intent.putExtra("city", cityStr);
        registration2Intent.putExtra("password", passwordString);
        registration2Intent.putExtra("pic", imageUrl);
        registration2Intent.putExtra("age", ageString);
        startActivity(registration2Intent);
        finishAffinity();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forward on to the SimpleFacebook handler
        mSimpleFacebook.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fb_verify);
        // getExtras() is not null-checked. Any missing key reads as null and is forwarded to step
        // 2 as null.
        Bundle bundle = getIntent().getExtras();
        userIdString = bundle.getString("userid");
        gendarString = bundle.getString("gender");
        userString = bundle.getString("username");
        emailString = bundle.getString("emailid");
        cityStr = bundle.getString("city");
        passwordString = bundle.getString("password");
        ageString = bundle.getString("age");

        titleTV = (TextView) findViewById(R.id.verify_fb_username_txt);
        verifyBtn = (TextView) findViewById(R.id.reg_fb_verify_btn);

        sharedPreferences = getSharedPreferences("MyPref",
                Context.MODE_PRIVATE);


        titleTV.setText("Howdy, " + userString + "!");
        verifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mSimpleFacebook is set in onResume, which runs before the button can be clicked.
                mSimpleFacebook.login(mOnLoginListener);
            }
        });


    }

    @Override
    protected void onResume() {
        // Obtained here rather than in onCreate, so it is fetched again with this activity each
        // time the activity resumes. onActivityResult and the click handler rely on it being set.
        mSimpleFacebook = SimpleFacebook.getInstance(this);

        super.onResume();
    }

    /**
     * Sends one photo URL to the profile-photo endpoint with type "fb" and the registration user
     * id. It reports back through uploadFinished on a reply, on a non-401 failure and when
     * offline.
     */
    private void uploadFbPic(final String imagePath) {
        try {
            sharedPreferences = getSharedPreferences("MyPref",
                    Context.MODE_PRIVATE);

            if (sharedPreferences.getBoolean("network_state", false)) {
                String url = Constants.photoReqUpLoadProfilePhotoUrl;
                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params = new RequestParams();
                params.put("type", "fb");
                params.put("id", userIdString);
                // The header is built by hand: the saved username in lowercase, a colon, then the
                // password, Base64-encoded with NO_WRAP so that no line break ends up in the
                // header value.
                client.addHeader("Authorization", "Basic " + Base64.encodeToString((sharedPreferences.getString("username", "").toLowerCase() + ":" + sharedPreferences.getString("password", "")).getBytes(), Base64.NO_WRAP));
                RequestParams encParams = new HttpHelper(VerifyFbActivity.this).getAuthParams(params);
                // The photo URL is added to the params that getAuthParams returns, so it is not
                // part of what that call received.
                encParams.put("photo", imagePath);
                client.post(url, encParams, new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        if (statusCode == 0) {
                            Toast.makeText(VerifyFbActivity.this, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                            uploadFinished();
                        } else if (statusCode == 401) {
                            // A 401 shows the HttpHelper dialog and does not call uploadFinished.
                            HttpHelper util = new HttpHelper(VerifyFbActivity.this);
                            util.showDialog();
                        } else {
                            try {
                                Toast.makeText(VerifyFbActivity.this, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            uploadFinished();
                        }

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String newResponse = null;
                        try {
                            newResponse = new ResponseHelper(VerifyFbActivity.this)
                                    .getJSON(new String(responseBody, "UTF-8"));
                        } catch (
                                UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONObject response = new JSONObject(newResponse);
                            String success = response.getString("success");
                            // Only success "1" updates imageUrl from the "image" field. Any other
                            // reply still counts as finished below.
                            if (success.equals("1")) {
                                imageUrl = response.getString("image");

                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        // count rises on every finished upload, successful or not. When it reaches
                        // photoUrls.length (the photos sent), the progress dialog closes and step 2 starts.
                        // imageUrl holds the image from whichever successful upload answered last.
                        uploadFinished();
                    }
                });

            } else {
                Toast toast = Toast.makeText(getApplicationContext(),
                        "No internet connection ", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                // Counted as finished so that the total can still reach photoUrls.length without a
                // request.
                uploadFinished();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Equality, rather than >=, means the move to step 2 happens once, when the last expected
     * report arrives. With three photos, the third call makes count 3 and closes the dialog.
     */
    private void uploadFinished() {
        count++;
        if (count == photoUrls.length) {
            alert.dismiss();
            gotoStep2();
        }
    }

    /**
     * Starts all uploads back to back without waiting, so their replies can arrive in any order.
     */
    protected void uploadPhotos(String[] photoUrls2) {
        for (int i = 0; i < photoUrls2.length; i++) {
            uploadFbPic(photoUrls2[i]);
        }
    }


    /**
     * Shows the progress dialog and posts the Facebook profile and an age to the verify endpoint.
     * It must run after the profile callback has filled the fb fields.
     */
    public void verifyFacebook() {
        MaterialDialog.Builder build = new MaterialDialog.Builder(this)
                .title("Verifying Facebook").autoDismiss(false)
                .customView(R.layout.md_progress_dialog);
        alert = build.build();
        alert.show();
        AsyncHttpClient client = new AsyncHttpClient();
        String url = "https://api.host.example/apiv2/fb_invite_verify.php";

        RequestParams params = new RequestParams();
        params.put("id", userIdString);
        String[] dateOfBirth;
        String dobString = fbBirthday;
        // A missing birthday yields no parts, so the age from registration is used below.
        dateOfBirth = dobString == null ? new String[0] : dobString.split("\\/");

        // Parts are read as month/day/year: index 0 sets month and index 1 sets day, while year is
        // overwritten on every pass and ends as the last part. For "03/15/1990" this gives month
        // 3, day 15 and year 1990, and getAge receives month index 2.
        for (int i = 0; i < dateOfBirth.length; i++) {
            String myDate = dateOfBirth[i];
            if (i == 0) {
                month = Integer.parseInt(myDate);
            }
            if (i == 1) {
                day = Integer.parseInt(myDate);
            }
            if (i == dateOfBirth.length - 1) {

            }
            year = Integer.parseInt(myDate);

        }
        // Without a full month/day/year date, the age given at registration is sent instead.
        if (dateOfBirth.length == 3) {
            params.put("age", getAge(year, month - 1, day));
        } else {
            params.put("age", ageString);
        }
        params.put("fbgender", fbGender);
        params.put("profile", fbProfileName);
        params.put("name", fbProfileName);
        params.put("birthday", fbBirthday);
        params.put("email", fbEmail);
        params.put("fbid", fbId);
        // Uses the same hand-built Basic header as uploadFbPic, made from the credentials saved in
        // preferences.
        client.addHeader("Authorization", "Basic " + Base64.encodeToString((sharedPreferences.getString("username", "").toLowerCase() + ":" + sharedPreferences.getString("password", "")).getBytes(), Base64.NO_WRAP));


        client.post(url, new HttpHelper(VerifyFbActivity.this).getAuthParams(params),
                new AsyncHttpResponseHandler() {
                    // Held in a field so that the Okay button's listener can dismiss the dialog it
                    // belongs to.
                    private AlertDialog alertDialog;

                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        // Status 0 closes the progress dialog with the offline toast, as any
                        // other failure does.
                        if (statusCode == 0) {
                            alert.dismiss();
                            Toast.makeText(VerifyFbActivity.this, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
                        } else {
                            alert.dismiss();
                            Toast.makeText(VerifyFbActivity.this, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
                        }
                    }

                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody2) {
                        String newResponse = null;
                        try {
                            newResponse = new ResponseHelper(VerifyFbActivity.this)
                                    .getJSON(new String(responseBody2, "UTF-8"));
                        } catch (
                                UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // If decoding failed, newResponse stays null and nothing more is done with
                        // this reply.
                        if (newResponse != null) {
                            try {
                                final JSONObject js = new JSONObject(newResponse);
                                String success = js.getString("success");

                                // Only "1" keeps the progress dialog open while albums and photos
                                // load. Every other value closes it before the code-specific
                                // handling below.
                                if (success.equals("1")) {

                                    mSimpleFacebook.getAlbums(onAlbumsListener);
                                } else {
                                    alert.dismiss();
                                }
                                // Codes "2", "10", "100" and "0" each get their own message. Any
                                // other code only closes the dialog.
                                if (success.equals("2")) {

                                    MaterialDialogCompat.Builder alertDialogBuilder = new MaterialDialogCompat.Builder(
                                            VerifyFbActivity.this);
                                    alertDialogBuilder
                                            .setTitle("Facebook Verification");
                                    alertDialogBuilder
                                            .setMessage(js.getString("msg"))
                                            .setCancelable(false)
                                            .setPositiveButton(
                                                    "Okay",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int id) {
                                                            alertDialog
                                                                    .dismiss();


                                                        }
                                                    });

                                    alertDialog = alertDialogBuilder.create();

                                    alertDialog.show();

                                }
                                if (success.equals("10")) {
                                    ProfileBannedAlert
                                            .ProfileBanedAlert(VerifyFbActivity.this);
                                }
                                if (success.equals("100")) {
                                    String msg = js.getString("msg");
                                    Toast.makeText(VerifyFbActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                                if (success.equals("0")) {
                                    Toast.makeText(VerifyFbActivity.this, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();

                                }
                            } catch (Exception e) {
                                // A missing "success" or "msg" field ends up here and is only
                                // printed.
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}
