/*
 * Shows a person's photos in a full-screen gallery, with the title, photo list and starting index
 * all read from the launching intent's extras. onCreate picks one of two layouts from the
 * application's initFlag and parses the "photos" JSON. It keeps the root invisible and registers a
 * global-layout listener built with this activity. On back, the selected gallery index is
 * broadcast to the app's own package, and the root shrinks away through a 400 ms circular reveal
 * whose end goes to a ViewPhotoAnimatorListener.
 */
package com.talvomex;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.view.menu.RevealOnLayoutListener;

import com.google.android.material.textfield.SwipeToClosePhotoListener;
import com.talvomex.utils.MyGallery;
import com.talvomex.utils.StorageManager;

import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import app.callbacks2.ViewClickHandler;
import app.callbacks2.ViewPhotoAdapter;
import app.callbacks2.ViewPhotoAnimatorListener;
import app.callbacks2.InsetsPaddingListener2;

public class ViewPhotoActivity extends Activity {

    public static final int defaultCode = 0;

    /**
     * Reveal centre X for the closing animation; onBackPressed overwrites it from the "cx" extra
     * each time before use.
     */
    public int centerX;
    /**
     * Reveal centre Y for the closing animation; it is public and is read, not assigned, by the
     * code in this class.
     */
    public int centerY;

    public float startX;
    public float startY;
    /**
     * The layout's root view. Its width and height give the closing reveal's radius.
     */
    public View rootView;

    /**
     * Holds the photo list parsed in onCreate; it stays null if the "photos" extra is not valid
     * JSON, because the JSONException is ignored.
     */
    public JSONArray photos;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        // Portrait is forced on every release except API 26 (Android 8.0), where no orientation
        // request is made.
        if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The returned instance is discarded; the call is made only for whatever getDefault does
        // on the way.
        StorageManager.getDefault();

        try {
            // initFlag chooses the _new layout with a white navigation bar or the older layout;
            // any exception while inflating or styling is caught and onCreate carries on.
            if (((TalvoMexApplication)getApplication()).initFlag) {

                setContentView(R.layout.old_activity_view_photo_new);

                getWindow().setNavigationBarColor(Color.WHITE);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    // The navigation buttons are drawn dark on the white bar. That flag exists
                    // only from API 26, hence the check.
                    getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                }
            } else {
                setContentView(R.layout.old_activity_view_photo);
            }
        } catch (Exception e) {}

        rootView = findViewById(R.id.root);

        // The root starts invisible. The listener is added only while the observer is alive, since
        // adding to a dead ViewTreeObserver throws IllegalStateException.
        rootView.setVisibility(View.INVISIBLE);

        ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new RevealOnLayoutListener(this, 3));
        }

        try {
            photos = new JSONArray(getIntent().getExtras().getString("photos"));
        } catch (JSONException e) {}

        ((TextView) findViewById(R.id.actionbar_title)).setText(getIntent().getExtras().getString("name") + "'s photos");
        findViewById(R.id.ic_nav).setOnClickListener(new ViewClickHandler(this, 9));

        ((MyGallery) findViewById(R.id.view_photos_pager)).setAdapter(new ViewPhotoAdapter(ViewPhotoActivity.this));
        ((MyGallery) findViewById(R.id.view_photos_pager)).setSelection(getIntent().getExtras().getInt("position"));

        // Touch events on the gallery go to a SwipeToClosePhotoListener built with this activity
        // and code 2.
        findViewById(R.id.view_photos_pager).setOnTouchListener(new SwipeToClosePhotoListener(this, 2));

        View root = findViewById(R.id.root);
        InsetsPaddingListener2 insetsListener = new InsetsPaddingListener2(14);
        // touches ViewTagStore so it is initialised before the listener is set
        WeakHashMap viewMap = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(root, insetsListener);
    }


    @Override
    public final void onBackPressed() {

        // The broadcast uses action "position" and is limited to this package, carrying the
        // gallery's selected index as "pos".
        sendBroadcast(new Intent("position").setPackage("com.talvomex").putExtra("pos", ((MyGallery) findViewById(R.id.view_photos_pager)).getSelectedItemPosition()));

        // Only X is taken from the intent; Y uses whatever centerY currently holds.
        centerX = getIntent().getExtras().getInt("cx");
        // The radius is the larger side of the root, so a 1080x1920 root starts the reveal at 1920
        // and shrinks it to 0 over 400 ms; super.onBackPressed is not called here.
        float radius = Math.max(rootView.getWidth(), rootView.getHeight());
        Animator circularReveal = ViewAnimationUtils.createCircularReveal(rootView, centerX, centerY, radius, 0);
        circularReveal.addListener(new ViewPhotoAnimatorListener(this, 0));
        circularReveal.setDuration(400);
        circularReveal.start();
    }


    @Override
    public final void onDestroy() {

        super.onDestroy();
    }
    
    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "View Photo");
        // The screen view is reported as "View Photo" before the superclass resume.
        super.onResume();
    }
}
