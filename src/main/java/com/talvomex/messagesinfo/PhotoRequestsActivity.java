/*
 * Shows a paged list of people who sent photo requests, fetched from the server, and lets the user
 * answer by uploading a photo from the device or from Facebook. onCreate reads the user id,
 * onCreateView builds the views and an adapter over photoRequestsArrayList, and onActivityCreated
 * waits 500 ms before wiring the listeners and loading the first page. loadPhotoRequestsData posts
 * the offset scrollItemsCount, appends rows whose userid is new, and the scroll listener asks for
 * the next page near the end of the list. Picked images reach uploadFbPhotoToServer through
 * onImageChosen or onActivityResult, and the static imageFromString decides whether a file or a
 * path string is sent. A "homecount" broadcast receiver keeps the home badge count current.
 */
package com.talvomex.messagesinfo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.kbeanie.imagechooser.api.ChooserType;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.talvomex.BaseActivity;
import com.talvomex.FasterImageView;
import com.talvomex.MaterialishProgressWheel;
import com.talvomex.NewMatchesFragment;
import com.talvomex.NewPicturePreviewActivity;
import com.talvomex.NewSliderFragment;
import com.talvomex.ProfileBannedAlert;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.adapters.PhotoRequestsAdapter;
import com.talvomex.beanclass.PhotoRequestsBean;
import com.talvomex.constants.Constants;
import com.talvomex.login.FacebookPicturesActivity;
import com.talvomex.materialdialog.MaterialDialog;
import com.talvomex.mymatches.profile.ShowProfileActivity;
import com.talvomex.myprofile.MyPhotosActivity;
import com.talvomex.utils.ChatCountUtil;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.MemoryMgmtUtils;
import com.talvomex.utils.ResponseHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoRequestsActivity extends Fragment implements ImageChooserListener {
    /**
     * Static, so other classes can reach this screen's views without an instance; onDestroy sets
     * each one back to null, so any use after destruction finds null.
     */
    public static TextView actionbarSubTitleTextView;
    public static TextView actionbarHomeCountTextView;
    public static TextView actionbarTitleTextView;
    public static ListView photoRequestsListView;
    public static RelativeLayout noDataLayout;
    public static TextView noDataFoundTextView;
    public static MaterialishProgressWheel photoReqProgressBar;
    static String resultData;
    /**
     * Shared upload state: imagePath is written by getImageUri, onActivityResult and
     * onImageChosen, and uploadFbPhotoToServer reads it.
     */
    public static Uri imageUri = null;
    public static String imagePath;
    public static String fileName;
    /**
     * Holds "com" for device images and "fb" for Facebook pictures; uploadFbPhotoToServer sends a
     * file for any value other than "fb" and a plain string otherwise.
     */
    public static String imageFromString;
    public static String facebookImagePath;
    ActionBar actionBar;
    SlidingMenu slidingMenu;
    private String myGenderString;
    /**
     * The two add-photo buttons sit inside addPhotoLayout, which is shown only when the server's
     * photo_status is "1".
     */
    RelativeLayout addFromDeviceLayout, addFromFacebook;
    RelativeLayout noDataFoundButtonLayout, addPhotoLayout;
    /**
     * Kept in a field so the camera, gallery and cancel handlers inside the add-photo dialog can
     * dismiss it.
     */
    Dialog dialog;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    int chatCount;
    Button noDataButton;
    FasterImageView actionbarHomeImage;
    private ProgressDialog progressDialog;
    View rootView;
    /**
     * These bitmaps are recycled in onDestroy when not null.
     */
    Bitmap bmp = null, selectImageBitMap;
    Bitmap profilePicBitMap = null;
    /**
     * One Bundle reused for every list click, so each click overwrites the keys left by the
     * previous one.
     */
    Bundle bundle = new Bundle();
    int CAMERA_REQUEST = 12;
    int PIC_CROP = 2;
    int SELECT_PICTURE = 13;
    ArrayList<String> filesList = new ArrayList<String>();
    FasterImageView image;
    Fragment newFragment = null;
    String totalHomeCount;
    /**
     * Backing list of photoRequestsAdapter, created in onCreateView; loadPhotoRequestsData appends
     * to it and then calls notifyDataSetChanged.
     */
    ArrayList<PhotoRequestsBean> photoRequestsArrayList;
    String inboxCount, visitorsCount, likesCount, onlineCount;
    View footerView;
    MaterialishProgressWheel footerProgressBar;
    String myIdString, myAccountStatusString, userIdString, myAgeString, photoStatus;
    String visitorIdString, displayedListString;
    String imageNameString, imageTypeString, photoRequestCount;
    /**
     * Running count of rows received from the server, sent as the "start" offset; after two full
     * pages of 15 the next request asks for start "30".
     */
    int scrollItemsCount = 0;
    /**
     * Set to true before a scroll-triggered request and cleared after a page with success "1" is
     * processed, so the scroll listener sends one request at a time.
     */
    boolean flag_loading;
    /**
     * Ids already shown, used to skip duplicates; a row is added to it and to
     * photoRequestsArrayList together, so an id's index here matches its list position.
     */
    ArrayList<String> userIdsArrayList = new ArrayList<String>();
    /**
     * chooserType and filePath are saved when the chooser starts so reinitializeImageChooser can
     * rebuild the manager if it is lost before the result arrives.
     */
    private int chooserType;
    private ImageChooserManager imageChooserManager;
    private String filePath;
    /**
     * Listens for "homecount" broadcasts; it is registered in onCreateView and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver countReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Bundle.getInt gives 0 for a missing key, which hides the badge; with totalcount
                // 3 the badge shows "3". Null extras throw and are caught below.
                int totalHomeCount = intent.getExtras().getInt(
                        "totalcount");
                if (totalHomeCount != 0) {
                    actionbarHomeCountTextView.setVisibility(View.VISIBLE);
                    actionbarHomeCountTextView.setText(String
                            .valueOf(totalHomeCount));
                } else {
                    actionbarHomeCountTextView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    ImageLoader imageLoader;
    PhotoRequestsAdapter photoRequestsAdapter;


    /**
     * Request code 0 is the one galleryIntent uses for storage permissions; other codes go to the
     * superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 0) {
                // The gallery opens only when exactly two results come back and both are granted;
                // any denial shows the dialog below.
                if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    galleryIntent();
                } else {
                    // autoDismiss(false) leaves closing to the callbacks, so each button dismisses
                    // the dialog itself.
                    new MaterialDialog.Builder(getActivity()).positiveText("GRANT").negativeText("CANCEL").autoDismiss(false).content("Please grant access to  external storage to upload your photo. Enable this under Permissions > Storage ").callback(new MaterialDialog.Callback() {
                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            // Opens this app's system details page, where the user can turn on
                            // storage access by hand.
                            Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            i.setData(Uri.parse("package:" + getActivity().getPackageName()));
                            startActivity(i);
                            dialog.dismiss();
                        }
                    }).show();
                }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Opens the image picker when both read and write storage permissions are granted; otherwise
     * it asks for both with request code 0, and onRequestPermissionsResult calls back here on a
     * grant.
     */
    private void galleryIntent() {
        if (ActivityCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // Marks the coming upload as a device file so uploadFbPhotoToServer posts the file
            // itself.
            imageFromString = "com";
            chooserType = ChooserType.REQUEST_PICK_PICTURE;
            // Built with this fragment as the caller so the picker result arrives in this
            // fragment's onActivityResult, where submit hands it back to the manager.
            imageChooserManager = new ImageChooserManager(this, ChooserType.REQUEST_PICK_PICTURE, "qqapp", true);
            imageChooserManager.setImageChooserListener(this);
            try {
                // The returned path is kept for reinitializeImageChooser; a failure is printed and
                // no picker opens.
                filePath = imageChooserManager.choose();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);

        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void customActionBar() {
        try {
            actionbarHomeCountTextView = (TextView) rootView.findViewById(R.id.actionbar_left_notifcation_textview);

            actionbarTitleTextView = (TextView) rootView.findViewById(R.id.actionbar_title_textview);
            actionbarTitleTextView.setText("Photo Requests");
            actionbarSubTitleTextView = (TextView) rootView.findViewById(R.id.actionbar_sub_title_textview);

            // Reads the count from another fragment's static view: "0" or empty hides the
            // subtitle, while "4" shows "4 requests pending".
            photoRequestCount = NewSliderFragment.photoRequestsCountTextView.getText().toString();
            if (photoRequestCount.equals("0") || photoRequestCount.equals("")) {
                try {
                    actionbarSubTitleTextView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                actionbarSubTitleTextView.setVisibility(View.VISIBLE);
                actionbarSubTitleTextView.setText(photoRequestCount + " requests pending");
            }

            actionbarHomeImage = (FasterImageView) rootView.findViewById(R.id.actionbar_left_home_icon);
            ChatCountUtil chatUtil = new ChatCountUtil(getActivity());
            chatCount = chatUtil.getChatCount();
            // The home icon opens or closes the side menu through the hosting BaseActivity; a host
            // of another type makes the cast throw.
            actionbarHomeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ((BaseActivity) getActivity()).toggle();

                }
            });
            sharedPreferences = getActivity().getSharedPreferences("MyPref",
                    Context.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates TalvoMex/Images under external storage if needed and names the file with the current
     * time in milliseconds, so 1234567890123 gives "1234567890123.jpg". As side effects it sets
     * the static fileName and imagePath.
     */
    private Uri getImageUri() {
        File myDir = new File(Environment.getExternalStorageDirectory() + "/TalvoMex/Images");
        if (!myDir.exists())
            myDir.mkdirs();

        String timestamp = String.valueOf(System.currentTimeMillis());
        fileName = timestamp + ".jpg";
        File chatFile = new File(myDir.getAbsolutePath() + "/"
                + fileName);
        imagePath = chatFile.toString();
        Uri imgUri = Uri.fromFile(chatFile);
        return imgUri;
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private String getRealPathFromURI(Uri contentURI) {
        String result;
        Cursor cursor = getActivity().getContentResolver().query(contentURI,
                null, null, null, null);
        if (cursor == null) { // no content provider answered, use the URI's own path
            result = contentURI.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = cursor.getString(idx);
        }
        return result;
    }

    /**
     * Fetches one page of photo requests. Nothing is sent unless the stored network_state flag is
     * true; otherwise only a centered toast appears. The request carries the user id and the
     * offset scrollItemsCount, and the response is handled on the callback below.
     */
    private void loadPhotoRequestsData() throws Exception {
        sharedPreferences = getActivity().getSharedPreferences("MyPref",
                Context.MODE_PRIVATE);
        boolean networkState = sharedPreferences.getBoolean("network_state",
                false);
        if (networkState) {

            // The footer spinner stays visible until a response with content arrives.
            footerView.setVisibility(View.VISIBLE);
            String url = Constants.photoReqUrl;
            AsyncHttpClient client = new AsyncHttpClient();

            sharedPreferences = getActivity().getSharedPreferences("MyPref",
                    Context.MODE_PRIVATE);

            //Name and password
            String credentials = sharedPreferences.getString("username", "").toLowerCase() + ":" + sharedPreferences.getString("password", "");
            // Basic auth uses the stored username in lower case and the password joined by ":";
            // NO_WRAP keeps the Base64 text on one line so the header has no line break.
            client.addHeader("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP));

            RequestParams params = new RequestParams();

            String itemsCountString = String.valueOf(scrollItemsCount);

            params.put("id", userIdString);
            params.put("start", itemsCountString);

            // The parameters pass through HttpHelper.getAuthParams before posting, and the client
            // sends them with the Authorization header added above.
            client.post(url, new HttpHelper(getActivity()).getAuthParams(params), new AsyncHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
                    // Status 0 means no HTTP response arrived, such as a timeout or no connection;
                    // 401 opens HttpHelper's dialog, and every other status shows the same toast
                    // as 0.
                    if (statusCode == 0) {
                        try {
                            Toast.makeText(getActivity(),
                                    "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
                                    Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (statusCode == 401) {
                        HttpHelper util = new HttpHelper(getActivity());
                        util.showDialog();
                    } else {
                        try {
                            Toast.makeText(getActivity(),
                                    "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
                                    Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                    try {
                        // Each successful response clears the stored current_screen value.
                        getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("current_screen", "").commit();
                        String content = null;
                        try {
                            content = new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // With no usable content only the footer is hidden: rows, flag_loading and
                        // the main progress wheel stay as they are.
                        if (content == null) {
                            footerView.setVisibility(View.GONE);
                        } else {
                            try {
                                JSONObject js = new JSONObject(content);
                                String s = js.getString("success");
                                // The success code picks the handling: "1" holds rows, "2" means
                                // nothing more, "10" shows the banned alert, "100" shows the
                                // server's msg, and "0" shows the generic toast. Each is checked
                                // separately.
                                if (s.equals("1")) {
                                    // An empty expire_date hides the expiry view; any other value
                                    // is shown as its text.
                                    if (js.getString("expire_date").equals("")) {
                                        rootView.findViewById(R.id.expire_layout).setVisibility(View.GONE);
                                    } else {
                                        rootView.findViewById(R.id.expire_layout).setVisibility(View.VISIBLE);
                                        ((TextView) rootView.findViewById(R.id.expire_layout)).setText(js.getString("expire_date"));
                                    }
                                    JSONArray myMatchesJsonArray = js.getJSONArray("response");
                                    // The offset grows by every row received, even rows skipped
                                    // below as duplicates: a page of 15 holding 2 known ids adds
                                    // 15 here but only 13 rows to the list.
                                    scrollItemsCount = scrollItemsCount + myMatchesJsonArray.length();

                                    // The page's photo_status controls the add-photo buttons and
                                    // is also stored in every bean of the page.
                                    photoStatus = js.getString("photo_status");

                                    if (photoStatus.equals("1")) {
                                        addPhotoLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        addPhotoLayout.setVisibility(View.GONE);
                                    }

                                    for (int i = 0; i < myMatchesJsonArray.length(); i++) {
                                        PhotoRequestsBean photoReqBean = new PhotoRequestsBean();

                                        JSONObject photoReqJsonObj = myMatchesJsonArray.getJSONObject(i);

                                        // Display pieces carry their separators: height "170"
                                        // becomes "/ 170 ", and the status and city fields are
                                        // likewise prefixed with "/ " and " / ".
                                        String heightString = "/ " + photoReqJsonObj.getString("height") + " ";
                                        photoReqBean.setHeight(heightString);
                                        photoReqBean.setAge(photoReqJsonObj.getString("age"));
                                        photoReqBean.setFirstLine(photoReqJsonObj.getString("few_facts_values"));
                                        photoReqBean.setSecondLine(photoReqJsonObj.getString("background_values"));
                                        photoReqBean.setProfileName(photoReqJsonObj.getString("username"));
                                        photoReqBean.setMatcherGender(photoReqJsonObj.getString("gender"));
                                        String currentStatusString = "/ " + photoReqJsonObj.getString("current_status");
                                        photoReqBean.setCurrentStatus(currentStatusString);
                                        photoReqBean.setProfession(photoReqJsonObj.getString("profession"));
                                        photoReqBean.setReligion(photoReqJsonObj.getString("religion"));
                                        photoReqBean.setAppearance(photoReqJsonObj.getString("appearance"));
                                        photoReqBean.setCount(photoReqJsonObj.getString("count"));
                                        String cityString = " / " + photoReqJsonObj.getString("city");

                                        photoReqBean.setCityString(cityString);
                                        photoReqBean.setImagePathString(photoReqJsonObj.getString("image"));
                                        photoReqBean.setUserId(photoReqJsonObj.getString("userid"));
                                        photoReqBean.setProfilePhotoStatus(photoStatus);

                                        try {
                                            // Only the first row seen for a userid is kept, so
                                            // overlapping pages add no duplicates.
                                            if (!userIdsArrayList.contains(photoReqJsonObj.getString("userid"))) {
                                                userIdsArrayList.add(photoReqJsonObj.getString("userid"));
                                                photoRequestsArrayList.add(photoReqBean);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    footerView.setVisibility(View.GONE);
                                    photoReqProgressBar.setVisibility(View.GONE);
                                    // Clearing flag_loading after the refresh lets the scroll
                                    // listener ask for the next page.
                                    photoRequestsAdapter.notifyDataSetChanged();
                                    flag_loading = false;

                                }
                                if (s.equals("2")) {
                                    footerView.setVisibility(View.GONE);
                                    photoReqProgressBar.setVisibility(View.GONE);
                                    // The empty-state layout with the server's msg appears only
                                    // when no rows were collected; after earlier pages, "2" only
                                    // stops the spinners.
                                    if (photoRequestsArrayList.size() == 0) {
                                        noDataLayout.setVisibility(View.VISIBLE);
                                        noDataFoundTextView.setText(js.getString("msg"));
                                    }
                                }
                                if (s.equals("10")) {
                                    ProfileBannedAlert.ProfileBanedAlert(getActivity());
                                }
                                if (s.equals("100")) {
                                    String message = js.getString("msg");
                                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                }
                                if (s.equals("0")) {
                                    Toast.makeText(getActivity(),
                                            "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
                                            Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                System.out.println(e);
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } else {
            // Same no-connection toast, centered, as used throughout the screen.
            Toast toast = Toast.makeText(getActivity(),
                    "No internet connection ", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Listener wiring and the first load run 500 ms later on the main thread through a
        // Handler, so until then taps and scrolling do nothing and no request is sent.
        super.onActivityCreated(savedInstanceState);

        Handler handler = new Handler();
        Runnable action = new Runnable() {

            @Override
            public void run() {
                // Installed as the list's scroll listener with image loader pausing arguments;
                // both scroll callbacks are overridden here.
                photoRequestsListView
                        .setOnScrollListener(new PauseOnScrollListener(
                                imageLoader, true, true) {
                            @Override
                            public void onScroll(AbsListView view,
                                                 int firstVisibleItem, int visibleItemCount,
                                                 int totalItemCount) {
                                // The list is at its end when first visible plus visible count
                                // equals the total; for example rows 5 to 14 visible with 15
                                // total. The total includes the footer view.
                                if (firstVisibleItem + visibleItemCount == totalItemCount
                                        && totalItemCount != 0) {
                                    if (!flag_loading) {
                                        // only a full page of 15 means more requests may follow
                                        if (scrollItemsCount % 15 == 0
                                                && totalItemCount > 1) {
                                            flag_loading = true;
                                            // The full-screen wheel is for the first load only;
                                            // later pages show progress in the footer, which
                                            // loadPhotoRequestsData makes visible.
                                            photoReqProgressBar.setVisibility(View.GONE);
                                            try {
                                                loadPhotoRequestsData();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            footerView.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    footerView.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onScrollStateChanged(AbsListView view,
                                                             int scrollState) {
                            }
                        });

                // From the empty state, the button swaps in NewMatchesFragment through
                // switchFragment, but only while network_state is true.
                noDataFoundButtonLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        try {
                            sharedPreferences = getActivity().getSharedPreferences("MyPref",
                                    Context.MODE_PRIVATE);
                            boolean networkState = sharedPreferences.getBoolean("network_state",
                                    false);
                            if (networkState) {
                                newFragment = new NewMatchesFragment();
                                switchFragment(newFragment);
                            } else {
                                Toast toast = Toast.makeText(getActivity(),
                                        "No internet connection ", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                // Opens the profile of the tapped requester. The position indexes
                // photoRequestsArrayList, so tapping the footer row is out of range and is caught
                // below. The whole id list and the position are passed along with the type
                // "photorequest".
                photoRequestsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView parent, View view,
                                            int position, long id) {
                        try {
                            sharedPreferences = getActivity().getSharedPreferences("MyPref",
                                    Context.MODE_PRIVATE);
                            boolean networkState = sharedPreferences.getBoolean(
                                    "network_state", false);
                            if (networkState) {
                                sharedPreferences = getActivity().getSharedPreferences("MyPref",
                                        Context.MODE_PRIVATE);
                                myIdString = sharedPreferences.getString("userid", "");
                                visitorIdString = photoRequestsArrayList.get(position).getUserId();
                                bundle.putString("senderid", visitorIdString);
                                bundle.putInt("senderpos", position);
                                bundle.putStringArrayList("userids_list", userIdsArrayList);
                                bundle.putString("type", "photorequest");
                                bundle.putBoolean("to_show", true);
                                getActivity().startActivity(
                                        new Intent(getActivity(),
                                                ShowProfileActivity.class).putExtras(bundle));
                            } else {
                                Toast toast = Toast.makeText(getActivity(),
                                        "No internet connection ", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });

                // Builds the add-photo dialog with camera and gallery choices; the Facebook choice
                // inside it is hidden because the screen has its own Facebook button.
                addFromDeviceLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dialog = new Dialog(getActivity(),
                                R.style.mydialogstyle);
                        dialog.setContentView(R.layout.add_photo_dialog);
                        ((TextView) dialog.findViewById(R.id.dialog_title_tv)).setText("Add Photo");
                        Button cancelLayout = (Button) dialog.findViewById(R.id.add_photo_bottom_cancle_button);
                        FasterImageView fromCamera = (FasterImageView) dialog.findViewById(R.id.dialog_camera_image);
                        FasterImageView fromGallery = (FasterImageView) dialog.findViewById(R.id.dialog_gallery_image);
                        RelativeLayout fromFacebookLayout = (RelativeLayout) dialog.findViewById(R.id.dialog_facebook_image_layout);
                        fromFacebookLayout.setVisibility(View.GONE);
                        fromCamera.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                try {
                                    sharedPreferences = getActivity().getSharedPreferences("MyPref",
                                            Context.MODE_PRIVATE);
                                    boolean networkState = sharedPreferences
                                            .getBoolean("network_state", false);
                                    if (networkState) {
                                        // Set before the camera screen starts so that a later
                                        // upload posts a file; the result returns to this
                                        // fragment's onActivityResult.
                                        imageFromString = "com";
                                        startActivityForResult(
                                                new Intent(
                                                        getActivity(),
                                                        NewPicturePreviewActivity.class),
                                                8765);
                                        dialog.dismiss();
                                    } else {
                                        Toast toast = Toast
                                                .makeText(getActivity(),
                                                        "No internet connection ",
                                                        Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        fromGallery.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                try {
                                    sharedPreferences = getActivity().getSharedPreferences("MyPref",
                                            Context.MODE_PRIVATE);
                                    boolean networkState = sharedPreferences.getBoolean("network_state", false);
                                    if (networkState) {
                                        galleryIntent();
                                        // The dialog closes right after galleryIntent returns,
                                        // whether the picker opened or a permission request was
                                        // sent.
                                        dialog.dismiss();

                                    } else {
                                        Toast toast = Toast.makeText(getActivity(),
                                                "No internet connection ", Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        cancelLayout.setOnClickListener(new View.OnClickListener() {

                            public void onClick(View arg0) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });
                // The Facebook picker is started from the host activity, not this fragment, after
                // imageFromString is set to "fb" so the later upload sends the path as a string.
                addFromFacebook.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        try {
                            sharedPreferences = getActivity().getSharedPreferences("MyPref",
                                    Context.MODE_PRIVATE);
                            boolean networkState = sharedPreferences
                                    .getBoolean("network_state", false);
                            if (networkState) {
                                imageFromString = "fb";
                                Intent registration2Intent = new Intent(getActivity(),
                                        FacebookPicturesActivity.class
                                );
                                getActivity()
                                        .startActivityForResult(
                                                registration2Intent,
                                                33);
                            } else {
                                Toast toast = Toast.makeText(getActivity(),
                                        "No internet connection ", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                // The id list starts empty before the first load, so deduplication begins fresh
                // each time this runnable runs.
                userIdsArrayList = new ArrayList<String>();
                try {
                    loadPhotoRequestsData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        handler.postDelayed(action, 500);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result code 10 carry an image path; when extras are missing the previous
        // imagePath is kept. The loop keeps only the last "/" segment, so ".../Images/123.jpg"
        // gives fileName "123.jpg", and filesList is reset to hold that one path.
        if (requestCode == 10 && resultCode == 10) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                imagePath = data.getStringExtra("imagepath");
            }
            String imagePathString = imagePath;
            String[] imageNameSplitArray = imagePathString.split("\\/");
            for (int i = 0; i < imageNameSplitArray.length; i++) {
                if (i == imageNameSplitArray.length - 1) {
                    String imageNameString = imageNameSplitArray[i];
                    fileName = imageNameString;
                }
            }
            filesList = new ArrayList<String>();
            filesList.add(imagePath);

        } else if (resultCode == Activity.RESULT_OK) {
            // Any other successful result: picker request codes go back to the chooser manager,
            // which calls onImageChosen; every other code uploads when it carries result_path.
            switch (requestCode) {
                case ChooserType.REQUEST_PICK_PICTURE:
                case ChooserType.REQUEST_CAPTURE_PICTURE:
                    Log.d("On Activity Result", requestCode+"");
                    // If the fragment was rebuilt while the picker was open, the manager is
                    // recreated from the saved chooserType and filePath before submit.
                    if (imageChooserManager == null) {
                        reinitializeImageChooser();
                    }
                    imageChooserManager.submit(requestCode, data);
                    break;
                default: {
                    if (data.hasExtra("result_path")) {
                        imagePath = data
                                .getExtras()
                                .getString("result_path");
                        uploadFbPhotoToServer();
                    }
                    break;
                }
            }
        }
        // The superclass is called after the result is handled, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Records a page view and reads the user id and account status once; uploadFbPhotoToServer
        // reads the user id again before each upload.
        super.onCreate(savedInstanceState);
        FlurryAgent.onPageView();
        sharedPreferences = getActivity().getSharedPreferences("MyPref",
                Context.MODE_PRIVATE);
        userIdString = sharedPreferences.getString("userid", "");
        myAccountStatusString = sharedPreferences.getString("mystatus", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The order matters: customActionBar needs rootView, the footer is added before
        // setAdapter, and the adapter receives photoRequestsArrayList itself so later appends show
        // after notifyDataSetChanged.
        rootView = inflater.inflate(R.layout.photo_requests_layout, container, false);

        customActionBar();
        photoRequestsListView = (ListView) rootView
                .findViewById(R.id.photo_requests_list_view);
        imageLoader = ImageLoader.getInstance();
        footerView = getActivity().getLayoutInflater().inflate(
                R.layout.my_matches_listview_footer, null);
        footerProgressBar = (MaterialishProgressWheel) footerView
                .findViewById(R.id.my_matches_list_progressbar);
        Animation rotation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.progress_rotation);
        // The footer wheel spins for as long as the view exists; its visibility alone signals
        // loading.
        rotation.setRepeatCount(Animation.INFINITE);
        footerProgressBar.startAnimation(rotation);
        photoRequestsListView.addFooterView(footerView);
        footerView.setVisibility(View.GONE);

        addPhotoLayout = (RelativeLayout) rootView.findViewById(R.id.photo_req_add_photo_buttons_layout);
        addPhotoLayout.setVisibility(View.GONE);
        addFromDeviceLayout = (RelativeLayout) rootView.findViewById(R.id.photo_req_gallery_button_layout);
        addFromFacebook = (RelativeLayout) rootView.findViewById(R.id.photo_req_facebook_button_layout);

        photoRequestsArrayList = new ArrayList<PhotoRequestsBean>();
        photoRequestsAdapter = new PhotoRequestsAdapter(getActivity(), photoRequestsAdapter, photoRequestsListView, photoRequestsArrayList, imageLoader);
        photoRequestsListView.setAdapter(photoRequestsAdapter);
        // The full-screen progress wheel starts visible and is hidden when the first page or the
        // "2" response arrives.
        photoRequestsListView.setScrollingCacheEnabled(false);
        photoReqProgressBar = (MaterialishProgressWheel) rootView.findViewById(R.id.photo_req_progress_bar);
        photoReqProgressBar.setVisibility(View.VISIBLE);
        noDataLayout = (RelativeLayout) rootView
                .findViewById(R.id.photo_req_no_data_layout);
        noDataFoundButtonLayout = (RelativeLayout) rootView
                .findViewById(R.id.photo_req_no_data_found_search_button_layout);
        noDataLayout.setVisibility(View.GONE);
        noDataFoundTextView = (TextView) rootView
                .findViewById(R.id.photo_req_no_data_alert_title);

        // Binds the same badge view customActionBar bound, in case its try block failed before
        // finding it.
        actionbarHomeCountTextView = (TextView) rootView
                .findViewById(R.id.actionbar_left_notifcation_textview);

        // Registered here and unregistered in onDestroy; each pair must stay matched or the
        // receiver leaks or the unregister throws.
        getActivity().registerReceiver(countReceiver,
                new IntentFilter("homecount"));

        return rootView;

    }

    @Override
    public void onDestroy() {
        // A single try covers every step, so a throw from an earlier step, such as
        // unregisterReceiver, skips the recycling and nulling after it.
        try {
            getActivity().unregisterReceiver(countReceiver);
            if (bmp != null) {
                bmp.recycle();
            }
            if (selectImageBitMap != null) {
                selectImageBitMap.recycle();
            }
            if (profilePicBitMap != null) {
                profilePicBitMap.recycle();
            }
            MemoryMgmtUtils unbindDrawables = new MemoryMgmtUtils();
            unbindDrawables.unbindDrawables(rootView);
            actionbarSubTitleTextView = null;
            actionbarHomeCountTextView = null;
            actionbarTitleTextView = null;
            photoRequestsListView = null;
            noDataLayout = null;
            noDataFoundTextView = null;
            photoReqProgressBar = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    @Override
    public void onError(String arg0) {

    }

    @Override
    public void onImageChosen(final ChosenImage image) {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imagePath = Uri.parse(new File(image.getFileThumbnail()).toString()).toString();
                uploadFbPhotoToServer();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Reports a "Photo Requests" screen view to the application's analytics tracker on each
        // resume.
        TalvoMexApplication application = (TalvoMexApplication) getActivity().getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Photo Requests");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        super.onResume();
    }

    /**
     * Rebuilds the chooser with the saved type and path so a result arriving after recreation can
     * still be submitted.
     */
    private void reinitializeImageChooser() {
        imageChooserManager = new ImageChooserManager(this, chooserType, "qqapp", true);
        imageChooserManager.setImageChooserListener(PhotoRequestsActivity.this);
        imageChooserManager.reinitialize(filePath);
    }

    /**
     * Does nothing once the fragment is detached; it swaps content only when the host is a
     * BaseActivity.
     */
    private void switchFragment(Fragment newFragment) {
        if (getActivity() == null)
            return;

        if (getActivity() instanceof BaseActivity) {
            BaseActivity ownerActivity = (BaseActivity) getActivity();
            ownerActivity.switchContent(newFragment);
        }

        // Re-broadcasts the current badge text as "homecount", so "7" sends totalcount 7 to every
        // receiver, this screen's included; empty or non-numeric text throws
        // NumberFormatException, which is caught, and nothing is sent.
        try {
            getActivity().sendBroadcast(
                    new Intent("homecount").putExtra("totalcount", Integer
                            .parseInt(actionbarHomeCountTextView.getText()
                                    .toString())));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the chosen photo when network_state is true. Any dialog from an earlier upload is
     * closed before a new one opens. The type field carries imageFromString, and on success "1"
     * the new image path is stored and MyPhotosActivity replaces this screen.
     */
    private void uploadFbPhotoToServer() {
        sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        boolean networkState = sharedPreferences.getBoolean("network_state", false);
        if (networkState) {
            sharedPreferences = getActivity().getSharedPreferences("MyPref",
                    Context.MODE_PRIVATE);
            userIdString = sharedPreferences.getString("userid", "");
            myGenderString = sharedPreferences
                    .getString("gender", "");
            if (progressDialog != null) progressDialog.dismiss();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle("Uploading Photo");
            progressDialog.setMessage("Please wait...");
            progressDialog.show();

            String url = Constants.photoReqUpLoadPhotoUrl;
            AsyncHttpClient client = new AsyncHttpClient();
            final RequestParams params = new RequestParams();
            params.put("type", imageFromString);

            //Name and password
            String credentials = sharedPreferences.getString("username", "").toLowerCase() + ":" + sharedPreferences.getString("password", "");
            client.addHeader("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP));

            // getAuthParams may return a different object, so the photo is added to rp, the
            // returned value, not to params.
            final RequestParams rp = new HttpHelper(getActivity()).getAuthParams(params);

            if (!imageFromString.equals("fb")) {
                // a missing or empty picked file is not sent: the dialog closes with the failure toast
                if (new File(imagePath).length() > 0) {

                    try {
                        // A File value makes the request multipart; if opening it fails the error
                        // is printed and the post still goes out without the photo.
                        rp.put("photo", new File(imagePath));
                    } catch (FileNotFoundException e1) {
                        e1.printStackTrace();
                    }
                    client.post(url, rp, new AsyncHttpResponseHandler() {

                        @Override
                        public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
                            progressDialog.dismiss();
                            if (statusCode == 401) {
                                HttpHelper util = new HttpHelper(getActivity());
                                util.showDialog();
                            } else {
                                try {
                                    Toast.makeText(getActivity(),
                                            "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
                                            Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                            JSONObject jsonObject = null;

                            try {
                                // The body is parsed twice: first as an int so that success 10
                                // calls HttpHelper.onBlocked, then as a string for the "1" check
                                // below.
                                jsonObject = new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8")));
                                if (jsonObject.getInt("success") == 10) {
                                    new HttpHelper(getActivity()).onBlocked();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            try {
                                String content = null;
                                try {
                                    content = new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8"));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                // The dialog closes before the content check, so it also closes
                                // when no usable JSON came back.
                                progressDialog.dismiss();
                                if (content != null) {
                                    try {
                                        JSONObject js = new JSONObject(content);
                                        String s = js.getString("success");
                                        if (s.equals("1")) {
                                            String thumbImagePathStringsEX = js.getString("image");
                                            String[] thumbImageNameSplitArray = thumbImagePathStringsEX.split("/");
                                            sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                            editor = sharedPreferences.edit();
                                            editor.putString("mythumbpath", thumbImagePathStringsEX);
                                            // The full image path goes under mythumbpath and its
                                            // last "/" segment under chat_img, so
                                            // ".../thumbs/abc.jpg" stores "abc.jpg".
                                            editor.putString("chat_img", thumbImageNameSplitArray[thumbImageNameSplitArray.length - 1]);
                                            editor.commit();
                                            Bundle bundle = new Bundle();
                                            // These arguments go to the MyPhotosActivity fragment,
                                            // which switchFragment then shows.
                                            bundle.putInt("selectedPosition", 1);
                                            bundle.putInt("spinnerPosition", 1);
                                            bundle.putString("from", "photo_upload");
                                            newFragment = new MyPhotosActivity();
                                            newFragment.setArguments(bundle);
                                            progressDialog.dismiss();
                                            switchFragment(newFragment);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(),
                            "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
                            Toast.LENGTH_LONG).show();
                }
            } else {
                // In Facebook mode the path is sent as a plain string field, not a file; the
                // response is handled the same way as in the file branch.
                rp.put("photo", imagePath);
                client.post(url, rp, new AsyncHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
                        progressDialog.dismiss();
                        if (statusCode == 401) {
                            HttpHelper util = new HttpHelper(getActivity());
                            util.showDialog();
                        } else {
                            try {
                                Toast.makeText(getActivity(),
                                        "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
                                        Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                        JSONObject jsonObject = null;

                        try {
                            // Same success 10 check as the file branch, parsed as an int before
                            // the string comparison.
                            jsonObject = new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8")));
                            if (jsonObject.getInt("success") == 10) {
                                new HttpHelper(getActivity()).onBlocked();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        try {
                            String content = null;
                            try {
                                content = new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            // The dialog closes even when content is null, so a failed parse never
                            // leaves it open.
                            progressDialog.dismiss();
                            if (content != null) {
                                try {
                                    JSONObject js = new JSONObject(content);
                                    String s = js.getString("success");
                                    if (s.equals("1")) {
                                        String thumbImagePathStringsEX = js.getString("image");
                                        String[] thumbImageNameSplitArray = thumbImagePathStringsEX.split("/");
                                        sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                        editor = sharedPreferences.edit();
                                        editor.putString("mythumbpath", thumbImagePathStringsEX);
                                        // Same storage as the file branch: the full path under
                                        // mythumbpath and its file name under chat_img.
                                        editor.putString("chat_img", thumbImageNameSplitArray[thumbImageNameSplitArray.length - 1]);
                                        editor.commit();
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("selectedPosition", 1);
                                        bundle.putInt("spinnerPosition", 1);
                                        bundle.putString("from", "photo_upload");
                                        newFragment = new MyPhotosActivity();
                                        newFragment.setArguments(bundle);
                                        progressDialog.dismiss();
                                        switchFragment(newFragment);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }

        } else {
            // Uses the application context, so the toast does not depend on the fragment's
            // activity.
            Toast toast = Toast.makeText(getActivity().getApplicationContext(),
                    "No internet connection ", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
