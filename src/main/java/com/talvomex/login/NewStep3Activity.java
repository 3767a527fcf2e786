/*
 * Runs the photo step of sign-up, where the user can fill up to seven photo slots (one large view
 * and six small ones) before moving on. Tapping any slot opens a full-screen picker popup offering
 * the camera preview, the gallery or FbAlbumSelectActivity. Each choice starts another activity
 * for a result, and onActivityResult routes the returned image one of two ways: straight into the
 * next slot when an image address comes back, or through uploadImage, which posts the file and
 * shows the address the server returns. The shared photoCount field decides which slot the next
 * image fills, and it is advanced only after an image is placed. The skip button and the active
 * save button send the user to a verification screen or a home screen, chosen from flags kept in
 * the MyPref preferences.
 */
package com.talvomex.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvomex.BaseActivity;
import com.talvomex.FbAlbumSelectActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.NewPicturePreviewActivity;
import com.talvomex.R;
import com.talvomex.constants.Constants;
import com.talvomex.materialdialog.MaterialDialog;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.ResponseHelper;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

/**
 * Implements OnRequestPermissionsResultCallback so that the storage permission request made in
 * photoUpload, with request code 0, is answered in onRequestPermissionsResult in this class.
 */
public class NewStep3Activity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Handle on the MyPref preferences. onCreate assigns it, and uploadImage assigns it again on
     * every call. It supplies the network flag, the basic-auth credentials and the user details
     * passed on to later screens.
     */
    private SharedPreferences sp;
    /**
     * Holds the picker popup from the most recent photoUpload call. It is null until the first
     * slot is tapped, which is why onBackPressed checks for null before using it.
     */
    private PopupWindow popupWindow;
    /**
     * Index of the next slot to fill: 0 is the large view and 1 to 6 are small1 to small6. It is
     * incremented after an album image is shown and after an upload reply fills a slot, and it is
     * never decremented, so a value of 7 or more falls to the default case and fills no view.
     */
    int photoCount=0;

    /**
     * Dispatches on the request code given when the child activity was started. 1003 (album
     * picker) returns an image address in the "image" extra, which is shown directly. 1001 (camera
     * preview) returns a file path in "result_path". 1002 (gallery) returns a content Uri that
     * must first be resolved to a file path. Any result other than RESULT_OK is ignored, leaving
     * the slots and photoCount unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)   {
        super.onActivityResult(requestCode, resultCode, data);
        // The album result needs no upload, so the slot is filled and photoCount is advanced here
        // instead of in the upload reply.
        if ((requestCode == 1003) && (resultCode == RESULT_OK)) {
            switch (photoCount) {
                case 0:
                    // ImageLoader loads and decodes asynchronously, so the view updates a little
                    // later. Swapping the slot's listener for an empty one stops a filled slot
                    // from opening the picker again.
                    ImageLoader.getInstance().displayImage(data.getExtras().getString("image"), (ImageView) findViewById(R.id.addphoto_noimage_view));
                    findViewById(R.id.addphoto_noimage_view).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //do nothing
                        }
                    });
                    break;
                case 1:
                    // Same pattern as case 0; each case differs only in the view id it targets, in
                    // the fixed order large, small1 and so on up to small6.
                    ImageLoader.getInstance().displayImage(data.getExtras().getString("image"), (ImageView) findViewById(R.id.addphoto_noimage_small1));
                    findViewById(R.id.addphoto_noimage_small1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //do nothing
                        }
                    });
                    break;
                case 2:
                    ImageLoader.getInstance().displayImage(data.getExtras().getString("image"), (ImageView) findViewById(R.id.addphoto_noimage_small2));
                    findViewById(R.id.addphoto_noimage_small2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //do nothing
                        }
                    });
                    break;
                case 3:
                    ImageLoader.getInstance().displayImage(data.getExtras().getString("image"), (ImageView) findViewById(R.id.addphoto_noimage_small3));
                    findViewById(R.id.addphoto_noimage_small3).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //do nothing
                        }
                    });
                    break;
                case 4:
                    ImageLoader.getInstance().displayImage(data.getExtras().getString("image"), (ImageView) findViewById(R.id.addphoto_noimage_small4));
                    findViewById(R.id.addphoto_noimage_small4).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //do nothing
                        }
                    });
                    break;
                case 5:
                    ImageLoader.getInstance().displayImage(data.getExtras().getString("image"), (ImageView) findViewById(R.id.addphoto_noimage_small5));
                    findViewById(R.id.addphoto_noimage_small5).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //do nothing
                        }
                    });
                    break;
                case 6:
                    ImageLoader.getInstance().displayImage(data.getExtras().getString("image"), (ImageView) findViewById(R.id.addphoto_noimage_small6));
                    findViewById(R.id.addphoto_noimage_small6).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //do nothing
                        }
                    });
                    break;
                default:
                    break;
            }
            // Advanced after the switch, so with photoCount 0 the large view is filled and the
            // next album pick goes to small1.
            photoCount++;
            // Swapping the inactive save button for the active one is what exposes the listener
            // set on date_save_button_active in onCreate.
            findViewById(R.id.date_save_button).setVisibility(View.GONE);
            findViewById(R.id.date_save_button_active).setVisibility(View.VISIBLE);
        }
        //request code 1001 is for picture cam
        else if ((requestCode == 1001) && (resultCode == RESULT_OK)) {
            // Without an Intent there is no result_path to read, so the user is asked to retry and
            // the slots stay as they were.
            if(data==null)
                Toast.makeText(NewStep3Activity.this, "Could not get image. Please try again", Toast.LENGTH_LONG).show();
            else {
                // The active save button is shown before the upload starts, so it stays visible
                // even if the upload then fails.
                findViewById(R.id.date_save_button).setVisibility(View.GONE);
                findViewById(R.id.date_save_button_active).setVisibility(View.VISIBLE);
                // uploadImage fills a slot and advances photoCount only when the server replies,
                // not here.
                uploadImage(data.getExtras().getString("result_path"));
            }
        }
        //request code 1002 is for picture gallery
        else if ((requestCode == 1002) && (resultCode == RESULT_OK)) {
            // Any exception while resolving the gallery Uri, including the null path case, ends in
            // the same retry toast through the catch at the bottom.
            try {
                if(data==null)
                    Toast.makeText(NewStep3Activity.this, "Could not get image. Please try again", Toast.LENGTH_LONG).show();
                else {
                    Uri selectedImage = data.getData();
                    // MediaStore's DATA column gives the file path behind the picked content Uri.
                    // uploadImage needs a path because it checks the file length and posts a File.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    if (cursor != null) {
                        // Positions the cursor on the row the query returned for the picked item,
                        // which getString reads below.
                        cursor.moveToFirst();
                    }
                    // If the query returns no cursor, picturePath stays null. The file check below
                    // then throws on new File(null), and the catch below turns that
                    // into the toast.
                    int columnIndex=0;
                    if (cursor != null) {
                        columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    }
                    String picturePath=null;
                    try {
                        if (cursor != null) {
                            picturePath = cursor.getString(columnIndex);
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    // File.length returns 0 both for an empty file and for a path that does not
                    // exist, so both cases end in the toast without an upload.
                    if (new File(picturePath).length() > 0L)
                        uploadImage(picturePath);
                    else
                        Toast.makeText(NewStep3Activity.this, "Could not get image. Please try again", Toast.LENGTH_LONG).show();
                }
            } catch(Exception e){
                Toast.makeText(NewStep3Activity.this, "Could not get image. Please try again", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Posts the image at path as a multipart "photo" field, together with type=com and whatever
     * HttpHelper.getAuthParams adds, using basic auth with the stored username and password. On a
     * usable reply it shows the returned image address in the slot chosen by photoCount and
     * advances the count. The method calls itself again in two cases: after a 200 ms delay while
     * the file is still empty, and when the server replies with success equal to 3.
     */
    private void uploadImage(final String path){
        // Re-read on every call, including the retries, so the credentials and the network flag
        // reflect the latest stored values.
        sp = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // network_state comes only from preferences. When it is false or missing, nothing is sent
        // and the connection toast is shown instead, with the form left visible.
        if(sp.getBoolean("network_state",false)) {
            // The whole form is hidden behind the progress view until the response handler brings
            // it back.
            findViewById(R.id.root).setVisibility(View.GONE);
            findViewById(R.id.step3_progress).setVisibility(View.VISIBLE);
            final HttpHelper util=new HttpHelper(NewStep3Activity.this);
            final AsyncHttpClient client = new AsyncHttpClient();
            // The username is sent exactly as stored here, whereas the requests in onCreate
            // lowercase it.
            client.setBasicAuth(sp.getString("username", ""), sp.getString("password", ""));
            RequestParams rp = new RequestParams();
            rp.put("type", "com");
            // A zero length, whether the file is missing or still empty, sends control to the
            // delayed call below instead of posting.
            if(new File(path).length() > 0L) {
                // getAuthParams receives rp with type already set, and it is the returned rp2 that
                // gets posted, so the photo is added to rp2.
                RequestParams rp2 = util.getAuthParams(rp);
                try {
                    // A FileNotFoundException is only printed, and the post below still runs.
                    rp2.put("photo", new File(path));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // By default AsyncHttpClient delivers these callbacks on the thread that made the
                // request, which here is the main thread, so the handlers can change views
                // directly.
                client.post("https://www.photoapp.example/v2/homev1/qq_add_photo.php", rp2, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            ResponseHelper rh=new ResponseHelper(NewStep3Activity.this);
                            // ResponseHelper.getJSON turns the UTF-8 body into the JSON text that
                            // is parsed. A body that does not parse, or that lacks the success or
                            // image key, throws into the catch below.
                            JSONObject json = new JSONObject(rh.getJSON(new String(responseBody,"UTF-8")));
                            // A success value of 3 sends the same path again through uploadImage
                            // with the progress view still showing. Every other value is handled
                            // as a stored photo whose address is in image.
                            if (json.getInt("success") == 3) {
                                uploadImage(path);
                            } else {
                                // photoCount is read when the reply arrives, not when the request
                                // was sent, so the slot filled is whichever one is next at that
                                // moment.
                                switch (photoCount) {
                                    case 0:
                                        // The image value from the reply is loaded into the large
                                        // view, and the slot's listener is then emptied, as in
                                        // onActivityResult.
                                        ImageLoader.getInstance().displayImage(json.getString("image"), (ImageView) findViewById(R.id.addphoto_noimage_view));
                                        findViewById(R.id.addphoto_noimage_view).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                //do nothing
                                            }
                                        });
                                        break;
                                    case 1:
                                        ImageLoader.getInstance().displayImage(json.getString("image"), (ImageView) findViewById(R.id.addphoto_noimage_small1));
                                        findViewById(R.id.addphoto_noimage_small1).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                //do nothing
                                            }
                                        });
                                        break;
                                    case 2:
                                        ImageLoader.getInstance().displayImage(json.getString("image"), (ImageView) findViewById(R.id.addphoto_noimage_small2));
                                        findViewById(R.id.addphoto_noimage_small2).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                //do nothing
                                            }
                                        });
                                        break;
                                    case 3:
                                        ImageLoader.getInstance().displayImage(json.getString("image"), (ImageView) findViewById(R.id.addphoto_noimage_small3));
                                        findViewById(R.id.addphoto_noimage_small3).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                //do nothing
                                            }
                                        });
                                        break;
                                    case 4:
                                        ImageLoader.getInstance().displayImage(json.getString("image"), (ImageView) findViewById(R.id.addphoto_noimage_small4));
                                        findViewById(R.id.addphoto_noimage_small4).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                //do nothing
                                            }
                                        });
                                        break;
                                    case 5:
                                        ImageLoader.getInstance().displayImage(json.getString("image"), (ImageView) findViewById(R.id.addphoto_noimage_small5));
                                        findViewById(R.id.addphoto_noimage_small5).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                //do nothing
                                            }
                                        });
                                        break;
                                    case 6:
                                        ImageLoader.getInstance().displayImage(json.getString("image"), (ImageView) findViewById(R.id.addphoto_noimage_small6));
                                        findViewById(R.id.addphoto_noimage_small6).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                //do nothing
                                            }
                                        });
                                        break;
                                    default:
                                        break;
                                }
                                // Shows the active save button and brings back the form that
                                // uploadImage hid behind the progress view.
                                findViewById(R.id.date_save_button).setVisibility(View.GONE);
                                findViewById(R.id.date_save_button_active).setVisibility(View.VISIBLE);
                                findViewById(R.id.root).setVisibility(View.VISIBLE);
                                findViewById(R.id.step3_progress).setVisibility(View.GONE);
                                // Advanced only after the slot is set; for example, after small2
                                // is filled, photoCount goes from 2 to 3, so the next image lands
                                // in small3.
                                photoCount++;
                            }
                        } catch (Exception e) {
                            // A parse or view error restores the form and shows the retry toast.
                            // photoCount is not changed, so the next image goes to the same slot.
                            e.printStackTrace();
                            findViewById(R.id.root).setVisibility(View.VISIBLE);
                            findViewById(R.id.step3_progress).setVisibility(View.GONE);
                            Toast.makeText(NewStep3Activity.this, "Could not get image. Please try again", Toast.LENGTH_LONG).show();
                        }
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // The form must be shown again here as well; otherwise it would stay
                        // hidden behind the progress view.
                        findViewById(R.id.root).setVisibility(View.VISIBLE);
                        findViewById(R.id.step3_progress).setVisibility(View.GONE);
                        // Any status other than 401, including 0 (no HTTP response at all, for
                        // example no connection or a timeout), shows the error toast.
                        if(statusCode==401){
                            // HTTP 401 means the basic-auth credentials were refused;
                            // HttpHelper.showDialog is shown in place of the toast.
                            new HttpHelper(NewStep3Activity.this).showDialog();
                        }
                        else {
                            Toast.makeText(NewStep3Activity.this, "The server is taking too long to respond or something is wrong with " +
                                    "your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
            else
                // file not written yet, try again shortly
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Each run calls uploadImage afresh, which re-checks the network flag and
                        // the file length, so the check repeats every 200 ms for as long as the
                        // file stays empty.
                        uploadImage(path);
                    }
                }, 200);
        }
        else
            Toast.makeText(NewStep3Activity.this, "The server is taking too long to respond or something is wrong with " +
                    "your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
    }

    /**
     * While the picker popup is showing, back only dismisses it. Otherwise, including when no
     * popup has been created yet, back leaves the screen as usual.
     */
    @Override
    public void onBackPressed() {
        if(popupWindow != null) {
            if(popupWindow.isShowing())
                popupWindow.dismiss();
            else
                super.onBackPressed();
        }
        else
            super.onBackPressed();
    }

    /**
     * ACTION_PICK on the external images collection returns a content Uri in the result, which the
     * 1002 branch of onActivityResult resolves to a file path.
     */
    private void galleryIntent() {
        Intent cameraIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(cameraIntent, 1002);
    }

    /**
     * Code 0 is the one photoUpload uses for the storage permissions. Any other code is passed to
     * the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 0) {
            // Both permissions must be granted, checked in the order they were requested: read
            // first, then write. A denial, or a cancelled request whose results array is empty,
            // fails the length check and shows the settings dialog.
            if ((grantResults.length == 2) && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                try {
                    galleryIntent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // autoDismiss(false) keeps the dialog open after a button press. Each callback
                // instead calls onBackPressed, and since the picker popup was dismissed before the
                // request, that leaves the screen.
                new MaterialDialog.Builder(this)
                        .content("App needs access to external storage to pick a file")
                        .positiveText("GRANT")
                        .negativeText("CANCEL")
                        .autoDismiss(false)
                        .callback(new MaterialDialog.Callback() {
                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                NewStep3Activity.this.onBackPressed();
                            }
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                // Opens this app's details page in system settings, found through
                                // a package: Uri built from getPackageName, where storage access
                                // can be granted by hand.
                                Intent intent2 = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.parse("package:" + getPackageName());
                                intent2.setData(uri);
                                startActivity(intent2);
                                NewStep3Activity.this.onBackPressed();
                            }
                        })
                        .build()
                        .show();
            }
        } else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Inflates the layout, loads preferences and sets the click handlers: the skip button, the
     * active save button, and seven photo slots that all open the same picker.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_step3);
        // Must be set before any handler below runs, because every one of them reads sp.
        sp = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        //next screen button for all
        findViewById(R.id.skip_btn).setOnClickListener(new View.OnClickListener() {
            // Skip routing works as follows. If already_verified and new_verify are both set, the
            // user goes to VerifyFbActivity. If only already_verified is set, the user goes to a
            // home screen. If neither is set, the user goes to VerifyMobileActivity. Both
            // verification routes first fire a background request.
            @Override
            public void onClick(View v) {
            //if already verified
            if (getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("already_verified", false)) {
                // new_verify is read only when already_verified is true.
                if (getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("new_verify", false)) {

                    // The request is fire-and-forget: the next screen starts straight away, its
                    // success callback is empty, and only failures are reported, possibly after
                    // this activity has finished.
                    if(sp.getBoolean("network_state", false)) {
                        AsyncHttpClient client = new AsyncHttpClient();
                        // The username is lowercased for basic auth here, and the stored user id
                        // is sent as id along with whatever getAuthParams adds.
                        client.setBasicAuth(sp.getString("username", "").toLowerCase(), sp.getString("password", ""));
                        RequestParams rp = new RequestParams();
                        rp.put("id", sp.getString("userid", ""));
                        client.post(Constants.sendAgainUrl1, new HttpHelper(NewStep3Activity.this).getAuthParams(rp), new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            }
                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                if(statusCode==401){
                                    HttpHelper util=new HttpHelper(NewStep3Activity.this);
                                    util.showDialog();
                                }
                                else {
                                    // The try means that an exception while showing the toast is
                                    // only printed.
                                    try {
                                        Toast.makeText(NewStep3Activity.this, "The server is taking too long to respond or something is wrong with " +
                                                "your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                    // Every extra is read from preferences, with an empty string for any missing
                    // key, so the verification screen receives the user record stored earlier.
                    Intent registration2Intent = new Intent(NewStep3Activity.this, VerifyFbActivity.class);
                    registration2Intent.putExtra("userid", sp.getString("userid", ""));
                    registration2Intent.putExtra("country_code", sp.getString("country_code", ""));
                    registration2Intent.putExtra("gender", sp.getString("gender", ""));
                    registration2Intent.putExtra("username", sp.getString("username", ""));
                    registration2Intent.putExtra("emailid", sp.getString("emailid", ""));
                    // Reads the password through a fresh getSharedPreferences call for MyPref,
                    // which returns the same preferences that sp holds.
                    registration2Intent.putExtra("password", getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("password", ""));
                    startActivity(registration2Intent);
                    // finishAffinity closes this activity and those below it in the task with the
                    // same affinity, so back from the verification screen does not return to
                    // sign-up.
                    NewStep3Activity.this.finishAffinity();
                }
                else {
                    // The design preference picks the home screen: "new" opens NewBaseActivity,
                    // and any other value, or a missing key (which defaults to "old"), opens
                    // BaseActivity.
                    Intent intent = new Intent(NewStep3Activity.this, getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("design", "old").equals("new") ?
                            NewBaseActivity.class : BaseActivity.class);
                    startActivity(intent);
                    Toast.makeText(NewStep3Activity.this, "Congrats! Your profile has been created.", Toast.LENGTH_LONG).show();
                    // Only finish is called here, so activities below this one in the task are
                    // kept.
                    NewStep3Activity.this.finish();
                }
            } else {
                // Same background request as the VerifyFbActivity route, sent before moving on to
                // VerifyMobileActivity with the same extras.
                if(sp.getBoolean("network_state", false)) {
                    AsyncHttpClient client = new AsyncHttpClient();
                    client.setBasicAuth(sp.getString("username", "").toLowerCase(), sp.getString("password", ""));
                    RequestParams rp = new RequestParams();
                    rp.put("id", sp.getString("userid", ""));
                    client.post(Constants.sendAgainUrl1, new HttpHelper(NewStep3Activity.this).getAuthParams(rp), new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        }
                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            if(statusCode==401){
                                HttpHelper util=new HttpHelper(NewStep3Activity.this);
                                util.showDialog();
                            }
                            else {
                                try {
                                    Toast.makeText(NewStep3Activity.this, "The server is taking too long to respond or something is wrong with " +
                                            "your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
                Intent registration2Intent = new Intent(NewStep3Activity.this, VerifyMobileActivity.class);
                registration2Intent.putExtra("userid", sp.getString("userid", ""));
                registration2Intent.putExtra("country_code", sp.getString("country_code", ""));
                registration2Intent.putExtra("gender", sp.getString("gender", ""));
                registration2Intent.putExtra("username", sp.getString("username", ""));
                registration2Intent.putExtra("emailid", sp.getString("emailid", ""));
                registration2Intent.putExtra("password", getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("password", ""));
                startActivity(registration2Intent);
                NewStep3Activity.this.finishAffinity();
            }
            }
        });
        // The active save button is made visible by onActivityResult and uploadImage when a photo
        // is added. Unlike skip, it ignores new_verify: already-verified users always go home, and
        // everyone else goes to VerifyMobileActivity.
        findViewById(R.id.date_save_button_active).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //if already_verified
                if (getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("already_verified", false)) {
                    Intent intent = new Intent(NewStep3Activity.this, getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("design", "old").equals("new") ?
                            NewBaseActivity.class : BaseActivity.class);
                    startActivity(intent);
                    Toast.makeText(NewStep3Activity.this, "Congrats! Your profile has been created.", Toast.LENGTH_LONG).show();
                    NewStep3Activity.this.finish();
                }
                else {

                    // Same fire-and-forget request, lowercased username and failure handling as
                    // the skip route.
                    if(sp.getBoolean("network_state", false)) {
                        AsyncHttpClient client = new AsyncHttpClient();
                        client.setBasicAuth(sp.getString("username", "").toLowerCase(), sp.getString("password", ""));
                        RequestParams rp = new RequestParams();
                        rp.put("id", sp.getString("userid", ""));
                        client.post(Constants.sendAgainUrl1, new HttpHelper(NewStep3Activity.this).getAuthParams(rp), new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            }
                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                if(statusCode==401){
                                    HttpHelper util=new HttpHelper(NewStep3Activity.this);
                                    util.showDialog();
                                }
                                else {
                                    try {
                                        Toast.makeText(NewStep3Activity.this, "The server is taking too long to respond or something is wrong with " +
                                                "your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }

                    // The extras and the finishAffinity call match those of the skip route's
                    // mobile branch.
                    Intent registration2Intent = new Intent(NewStep3Activity.this, VerifyMobileActivity.class);
                    registration2Intent.putExtra("userid", sp.getString("userid", ""));
                    registration2Intent.putExtra("country_code", sp.getString("country_code", ""));
                    registration2Intent.putExtra("gender", sp.getString("gender", ""));
                    registration2Intent.putExtra("username", sp.getString("username", ""));
                    registration2Intent.putExtra("emailid", sp.getString("emailid", ""));
                    registration2Intent.putExtra("password", getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("password", ""));
                    startActivity(registration2Intent);
                    NewStep3Activity.this.finishAffinity();
                }
            }
        });
        // All seven slots open the same picker. The slot that receives the image is decided by
        // photoCount, not by which slot was tapped, and a filled slot has its listener replaced by
        // an empty one.
        findViewById(R.id.addphoto_noimage_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoUpload();
            }
        });
        findViewById(R.id.addphoto_noimage_small1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoUpload();
            }
        });
        findViewById(R.id.addphoto_noimage_small2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoUpload();
            }
        });
        findViewById(R.id.addphoto_noimage_small3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoUpload();
            }
        });
        findViewById(R.id.addphoto_noimage_small4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoUpload();
            }
        });
        findViewById(R.id.addphoto_noimage_small5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoUpload();
            }
        });
        findViewById(R.id.addphoto_noimage_small6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoUpload();
            }
        });
    }

    /**
     * Inflates a new picker layout and a new full-screen PopupWindow on every call, replacing the
     * field, so onBackPressed and the option handlers act on the latest popup.
     */
    private void photoUpload(){
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View customView = layoutInflater.inflate(R.layout.popup_photoupload, null);
        //open camera
        customView.findViewById(R.id.fromcam_clickable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Each option dismisses the popup before launching its activity. The request code
                // passed along tells onActivityResult which source answered.
                popupWindow.dismiss();
                // Request code 1001 sends the NewPicturePreviewActivity result to the camera
                // branch, which reads the result_path extra.
                startActivityForResult(new Intent(NewStep3Activity.this,NewPicturePreviewActivity.class), 1001);
            }
        });
        //open gallery
        customView.findViewById(R.id.fromgal_clickable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The gallery opens at once only if both storage permissions are already held.
                // Otherwise they are requested with code 0, and onRequestPermissionsResult opens
                // the gallery if both are granted.
                if ((ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                    try {
                        galleryIntent();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(NewStep3Activity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE)||ActivityCompat.shouldShowRequestPermissionRationale(NewStep3Activity.this,Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    // The array order, read then write, is the order onRequestPermissionsResult
                    // checks in grantResults.
                    final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    ActivityCompat.requestPermissions(NewStep3Activity.this, PERMISSIONS, 0);
                } else {
                    final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    ActivityCompat.requestPermissions(NewStep3Activity.this, PERMISSIONS, 0);
                }
            }
        });
        //upload from facebook
        customView.findViewById(R.id.fromfb_clickable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
                // Request code 1003 makes onActivityResult show the returned image extra directly,
                // without an upload.
                startActivityForResult(new Intent(NewStep3Activity.this,FbAlbumSelectActivity.class), 1003);
            }
        });
        //instantiate popup window
        popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup is MATCH_PARENT in both directions and is shown over the decor view with
        // Gravity.FILL, so it covers the whole screen.
        popupWindow.showAtLocation(getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }
}
