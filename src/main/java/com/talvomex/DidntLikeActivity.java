/*
 * Builds a screen entirely from intent extras: a title, two button labels and, when
 * "show_testimonial" is true, four testimonials parsed from a JSON array string. onCreate picks
 * the layout by the application's initFlag, wires click listeners with codes 0 to 2, and attaches
 * an insets listener to the root view. Back closes the screen using the push_out_bottom exit
 * animation.
 */
package com.talvomex;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks2.DidntLikeClickListener;
import app.callbacks2.Priority2;
import app.ui.ViewCompatHelper;

import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;

import org.json.JSONArray;
import org.json.JSONObject;

import insets.InsetsListenerFactory;

public class DidntLikeActivity extends AppCompatActivity {
    public static final int ZERO = 0;
    public static final int DEFAULT_INDEX = 0;

    @Override
    public final void onBackPressed() {
        finish();
        overridePendingTransition(0,R.anim.push_out_bottom);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is locked on every API level except 26 (O).
        if(Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O)
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        StorageManager.getDefault();
        try{
            TalvoMexApplication application = (TalvoMexApplication)this.getApplication();
            // Both layouts must define every id looked up below.
            if(application.initFlag)
                setContentView(R.layout.old_delete_didnt_like_new);
            else
                setContentView(R.layout.old_delete_didnt_like);
        }catch(Exception e){

        }

        findViewById(R.id.ic_nav_menu).setOnClickListener(new DidntLikeClickListener(this, 0));

        // getExtras() must be non-null; a missing "show_testimonial" reads as false, so the
        // testimonials block is hidden.
        if(getIntent().getExtras().getBoolean("show_testimonial")){
            findViewById(R.id.testimonials_layout).setVisibility(View.VISIBLE);
            try {
                // The array needs at least four objects with "image" and "title". With fewer,
                // getJSONObject throws before any slot is filled, and the catch only logs the
                // error.
                JSONArray testimonials = new JSONArray(getIntent().getExtras().getString("testimonials"));
                JSONObject testimonial1 = testimonials.getJSONObject(0);
                JSONObject testimonial2 = testimonials.getJSONObject(1);
                JSONObject testimonial3 = testimonials.getJSONObject(2);
                JSONObject testimonial4 = testimonials.getJSONObject(3);

                ((LocalPreferredDraweeView) findViewById(R.id.qmatch_img1)).setPrioritizedUrl(
                                testimonial1.getString("image"), Priority2.NORMAL);
                ((LocalPreferredDraweeView) findViewById(R.id.qmatch_img2)).setPrioritizedUrl(
                                testimonial2.getString("image"), Priority2.NORMAL);
                ((LocalPreferredDraweeView) findViewById(R.id.qmatch_img3)).setPrioritizedUrl(
                                testimonial3.getString("image"), Priority2.NORMAL);
                ((LocalPreferredDraweeView) findViewById(R.id.qmatch_img4)).setPrioritizedUrl(
                                testimonial4.getString("image"), Priority2.NORMAL);


                ((TextView)findViewById(R.id.testimonial_name1)).setText(testimonial1.getString("title"));
                ((TextView)findViewById(R.id.testimonial_name2)).setText(testimonial2.getString("title"));
                ((TextView)findViewById(R.id.testimonial_name3)).setText(testimonial3.getString("title"));
                ((TextView)findViewById(R.id.testimonial_name4)).setText(testimonial4.getString("title"));


            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            // Hidden with GONE, so the block takes no space in the layout.
            findViewById(R.id.testimonials_layout).setVisibility(View.GONE);
        }

        ((TextView)findViewById(R.id.title_text)).setText(getIntent().getStringExtra("text"));
        ((TextView)findViewById(R.id.goto_matches_btn)).setText(getIntent().getStringExtra("button1"));
        ((TextView)findViewById(R.id.delete_btn)).setText(getIntent().getStringExtra("button2"));
        // Codes 1 and 2 tell the shared listener which button was tapped; code 0 above is the nav
        // menu. The labels above come from the "text", "button1" and "button2" extras.
        findViewById(R.id.goto_matches_btn).setOnClickListener(new DidntLikeClickListener(this, 1));
        findViewById(R.id.delete_btn).setOnClickListener(new DidntLikeClickListener(this, 2));

        View lay = findViewById(R.id.root);
        ViewCompatHelper.setInsetsListener(lay, new InsetsListenerFactory(9));

    }

}
