/*
 * Shows an editor for the user's about text. onCreate picks one of two layouts from the
 * application's initFlag, works out the about video address from the launching intent, and fills
 * the edit field from the "about" extra rendered as HTML. It also attaches click handlers to the
 * video link, the save button and the back arrow. Back hides the soft keyboard and finishes with a
 * slide-out animation, while onResume and onDestroy report the screen to the application object.
 */
package com.talvomex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import app.login.ActivityTextWatcher;

import com.talvomex.utils.StorageManager;

import java.util.WeakHashMap;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import insets.InsetsListener;

import app.callbacks2.EditAboutClickHandler;

public class EditAboutActivity extends Activity {
    public static final int defaultFlag;
    public TextView charCountView;
    public AppCompatEditText aboutEditText;
    public String videoUrl;

    static {
        defaultFlag = 0;
    }

    @Override
    public final void onBackPressed() {

        final InputMethodManager imm = (InputMethodManager)getSystemService("input_method");
        // Hides the keyboard tied to the edit field's window before finishing; aboutEditText is
        // only assigned in onCreate, so this relies on onCreate having reached that assignment.
        imm.hideSoftInputFromWindow(aboutEditText.getApplicationWindowToken(), 0);

        finish();
        overridePendingTransition(0, R.anim.push_out_bottom);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Portrait is locked on every release except API 26, where the requested orientation is
        // left unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        StorageManager.getDefault();
        // Any exception from choosing the layout or styling the window is swallowed and onCreate
        // continues with the views it finds.
        try {

            if (((TalvoMexApplication) getApplication()).initFlag) {
                setContentView(R.layout.old_activity_editabout_new);
                getWindow().setNavigationBarColor(Color.WHITE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The light navigation bar flag is OR-ed into the existing visibility flags so
                    // the others are kept; it pairs with the white bar colour set above.
                    getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                }
            } else {
                setContentView(R.layout.old_activity_editabout);
            }

        } catch (Exception e) {
        }

        try {
            this.getActionBar().hide();
        } catch (Exception e) {
        }

        // An absent or empty "aboutme_video" extra falls back to the built-in default address; any
        // other string is used as given.
        if(this.getIntent().hasExtra("aboutme_video")){
            if(this.getIntent().getExtras().getString("aboutme_video").equals("")){
                videoUrl="https://assets.media.example/aboutme.mp4";
            }else{
                videoUrl=this.getIntent().getExtras().getString("aboutme_video");
            }
        }else{
            videoUrl="https://assets.media.example/aboutme.mp4";
        }

        // One handler class serves three views, told apart by the second argument: defaultFlag (0)
        // for the video link, 1 for save and 2 for the back arrow.
        findViewById(R.id.about_video_link).setOnClickListener(new EditAboutClickHandler(this, EditAboutActivity.defaultFlag));
        aboutEditText = findViewById(R.id.about_edt);
        charCountView = findViewById(R.id.about_char_count);
        aboutEditText.addTextChangedListener(new ActivityTextWatcher(this, 15));
        findViewById(R.id.about_save_btn).setOnClickListener(new EditAboutClickHandler(this, 1));
        try {
            // The stored text is parsed as HTML so markup shows as formatted text, a missing key
            // gives an empty string, and the cursor is then placed after the last character.
            String about = this.getIntent().getExtras().getString("about", "");
            aboutEditText.setText(Html.fromHtml(about));
            aboutEditText.setSelection(aboutEditText.getText().toString().length());
        } catch (Exception e) {
        }

        findViewById(R.id.back_arrow).setOnClickListener(new EditAboutClickHandler(this, 2));

        WeakHashMap viewMap = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(findViewById(R.id.root_view), new InsetsListener(10));
    }

    @Override
    public final void onDestroy() {
        // Removal from the application's cache runs before super.onDestroy, and any failure there
        // is ignored.
        try {
            ((TalvoMexApplication) this.getApplication()).removeFromCache(this);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) this.getApplication()).trackScreenView(this, "Edit about");
        super.onResume();
    }
}
