/*
 * Lets the user pick photos from one Facebook album and send them to the back end. onCreate reads
 * the album id, photo count, source screen and selection limit from the intent, picks a layout and
 * registers a Facebook login callback. With no current access token it asks for the user_photos
 * permission; otherwise loadPhotos fetches the album at once. loadPhotos sends a Graph API GET
 * whose response goes to FbAlbumCallback, and uploadPhoto posts a signed request plus the
 * uploadPhotos array to a URL kept in shared preferences. Login results come back through
 * onActivityResult into the callback manager.
 */
package com.talvomex;

import android.content.Context;
import app.util.AndroidUtils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import app.login.SortComparator;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.talvomex.utils.StorageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import signing.RequestSigner;

import app.ui.ActionHandler;
import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import insets.InsetsListenerFactory;

import app.callbacks2.EmptyScrollListener;
import app.callbacks2.FbAlbumCallback;
import app.callbacks2.FbPhotoSelectCallback;
import app.callbacks2.FbPhotoSelectClick;
import app.callbacks2.FormRequest;

import app.likes.MediaListAdapter;

public class FbPhotoSelectActivity extends Activity {

    public MediaListAdapter graphHelper;
    public String albumId;
    public GridView photoGrid;
    public int photoCount;
    public CallbackManager callbackManager;
    public AccessToken accessToken;
    public ArrayList selectedPhotos;
    public int photoLimit;
    public JSONArray uploadPhotos;
    public String sourceScreen;

    public static final int NO_FLAGS = 0x00000000;

    /** Picks the source URL of an image about 720px wide from the image array. */
    public static String getLargestPhotoSource(JSONObject photoJson) throws JSONException {
        // Each images entry needs width and source; an empty array makes the later
        // getJSONObject(-1) throw JSONException.
        JSONArray rawImages = photoJson.getJSONArray("images");
        ArrayList imageList = new ArrayList<>();
        for (int i = 0; i < rawImages.length(); i++) {
            imageList.add(rawImages.optJSONObject(i));
        }

        // The pick depends on SortComparator(7)'s order: the code checks the last sorted entry,
        // then takes the first entry in sorted order whose width is at least 720.
        Collections.sort(imageList, new SortComparator(7));

        JSONArray largest = new JSONArray(imageList);
        // Sorted widths 320, 720, 1080: the last exceeds 720, the scan stops at index 1 and
        // returns the 720 entry's source. Sorted widths 480, 600, or a last width of exactly 720:
        // the scan is skipped and the last entry's source is returned.
        if (largest.getJSONObject(largest.length() - 1).getInt("width") > 720) {
            int index = 0;
            while (true) {
                if (index < largest.length()) {
                    if (largest.getJSONObject(index).getInt("width") >= 720) {
                        return largest.getJSONObject(index).getString("source");
                    }
                    index++;
                } else {
                    return "";
                }
            }
        }
        return largest.getJSONObject(largest.length() - 1).getString("source");
    }

    /** Requests the album's photos from the Graph API. */
    public final void loadPhotos() {
        // Only picture, source and images are asked for, and limit is photoCount from the intent,
        // so one page holds at most that many photos.
        Bundle graphParams = AndroidUtils.createStringBundle("fields", "picture,source,images");
        graphParams.putInt("limit", photoCount);
        // The path is /<albumId>/photos with the current accessToken; executeAsync returns at once
        // and FbAlbumCallback with index 1 gets the response.
        new GraphRequest(
                accessToken,
                "/" + albumId + "/photos",
                graphParams,
                HttpMethod.GET,
                new FbAlbumCallback(this, 1))
                .executeAsync();
    }

    /** Uploads the selected photos to the back end. */
    public final void uploadPhoto(String fbId) {
        // Screen-change tracking runs only when the track_amplitude preference is true; it
        // defaults to false.
        if (this.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("track_amplitude", false))
            ((TalvoMexApplication) getApplication()).trackScreenChange("Fb photo upload");
        // Grid and submit button are hidden and the progress view shown before the request is
        // built.
        photoGrid.setVisibility(View.GONE);
        findViewById(R.id.fbphoto_submit).setVisibility(View.GONE);
        findViewById(R.id.pictures_progress).setVisibility(View.VISIBLE);
        // If building or signing throws, the exception is swallowed and nothing is sent, so the
        // progress view stays shown.
        try {
            JSONObject params = new JSONObject();
            params.put("type", "fbmulnew");
            params.put("fb_id", fbId);
            params.put("screen", sourceScreen);
            long requestTimestamp = System.currentTimeMillis();

            HashMap transformedParams =
                    new RequestSigner(this, 7).sign(params, requestTimestamp);

            // photo is put into the map only after sign has returned, so uploadPhotos is not among
            // the parameters handed to the signer.
            transformedParams.put("photo", uploadPhotos.toString());

            // The target URL is read from the photo_upload preference and is an empty string if
            // none was stored.
            FormRequest req = new FormRequest(this.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("photo_upload", ""), new FbPhotoSelectCallback(this), new FbPhotoSelectCallback(this), transformedParams, 13);


            ((TalvoMexApplication) getApplication()).submitRequest(req, this);
        } catch (Exception e) { }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the Facebook login request code goes to the callback manager, which hands the login
        // result to the ActionHandler registered in onCreate; super runs for every code.
        if (requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onBackPressed() {
        this.finish();
        overridePendingTransition(0, R.anim.push_out_bottom);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Extras must be present; a missing count reads as 0 and becomes the Graph request limit.
        this.albumId = getIntent().getExtras().getString("id");
        this.photoCount = getIntent().getExtras().getInt("count");
        StorageManager.getDefault();
        try {
            // initFlag picks the newer layout with a white navigation bar; any exception from
            // either branch is swallowed.
            if (((TalvoMexApplication) getApplication()).initFlag) {
                // New layout uses a white navigation bar.
                this.setContentView(R.layout.old_activity_fb_pictures_new);
                getWindow().setNavigationBarColor(0xFFFFFFFF);
                // The light-navigation-bar flag exists only from API 26, so older devices keep the
                // white bar without dark icons.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    getWindow().getDecorView().setSystemUiVisibility(
                            getWindow().getDecorView().getSystemUiVisibility()
                                    | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                }
            } else {
                this.setContentView(R.layout.old_activity_fb_pictures);
            }
        } catch (Exception e) { }
        // uploadPhotos starts as an empty array, so uploadPhoto sends [] if nothing was added to
        // it.
        uploadPhotos = new JSONArray();
        sourceScreen = getIntent().getExtras().getString("from");
        photoLimit = getIntent().getExtras().getInt("limit");
        try {
            // getActionBar may return null; the resulting exception is swallowed.
            this.getActionBar().hide();
        } catch (Exception e) { }
        findViewById(R.id.ic_nav).setOnClickListener(new FbPhotoSelectClick(this, 0));

        this.photoGrid = (GridView) findViewById(R.id.pictures_grid);
        this.photoGrid.setOnScrollListener(new EmptyScrollListener(1));
        this.selectedPhotos = new ArrayList<>();

        // Facebook login
        callbackManager = CallbackManager.Factory.create();
        // The callback is registered before the login call below so a result routed through
        // onActivityResult reaches ActionHandler index 4.
        LoginManager.getInstance().registerCallback(callbackManager, new ActionHandler(this, 4));
        try {
            accessToken = AccessToken.getCurrentAccessToken();
        } catch (Exception e) { }
        // With a current token the album loads now; otherwise the read-permission login starts and
        // loadPhotos is not called here.
        if (accessToken == null)
            LoginManager.getInstance().logInWithReadPermissions(this, Collections.singletonList("user_photos"));
        else
            loadPhotos();

        findViewById(R.id.fbphoto_submit).setOnClickListener(new FbPhotoSelectClick(this, 1));
        View rootView = findViewById(R.id.root_view);
        InsetsListenerFactory insetsListener = new InsetsListenerFactory(15);
        WeakHashMap viewMap = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(rootView, insetsListener);
    }

    @Override
    public final void onDestroy() {

        ((TalvoMexApplication) getApplication()).removeFromCache(this);
        super.onDestroy();

    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this,"Fb select photo");
        // Here the screen view is tracked before super.onResume, unlike the other screens that
        // track after it.
        super.onResume();
    }
}
