/*
 * Shows a paged sequence of story entries, each with HTML text and an image, taken from a JSON
 * string extra, and reveals two action buttons only on the last entry. onCreate picks a layout by
 * the application's initFlag, reads the "reason" and "json" extras, labels the title and buttons,
 * wires click listeners with codes 0 to 4, then shows the entry at currentIndex. showStory redraws
 * everything for one index, so story must be loaded before it is called.
 */
package com.talvomex;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks2.DeleteProfileClickListener;
import app.callbacks2.Priority2;
import app.ui.ViewCompatHelper;

import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import insets.WindowInsetsListener;

public class DeleteProfileOptionsActivity extends AppCompatActivity {
    /**
     * Array from the "story" key of the json extra; each object needs "text" and "image" strings.
     * Stays null if parsing throws JSONException.
     */
    public JSONArray story;
    public String reason;
    /**
     * Index of the entry shown first; onCreate passes it to showStory.
     */
    public int currentIndex = 0;
    public static final int REASON_INDEX = 0;
    /**
     * Valid ids run from 0 to story.length()-1. With 3 entries: id 0 hides reverse, id 1 shows
     * both arrows, and id 2 hides skip and shows both action buttons. An out-of-range id or a
     * missing key throws after the arrows are already set, and the catch leaves the remaining
     * views unchanged.
     */
    public final void showStory(final int id){
        try{
            if(id == 0){
                findViewById(R.id.reverse).setVisibility(View.GONE);
            }else{
                findViewById(R.id.reverse).setVisibility(View.VISIBLE);
            }
            if(id == story.length()-1){
                findViewById(R.id.skip).setVisibility(View.GONE);
            }else{
                findViewById(R.id.skip).setVisibility(View.VISIBLE);
            }
            JSONObject story_json = story.getJSONObject(id);
            ((TextView)findViewById(R.id.story_text)).setText(Html.fromHtml(story_json.getString("text")));
            ((LocalPreferredDraweeView)findViewById(R.id.status_img))
                    .setPrioritizedUrl(story_json.getString("image"), Priority2.NORMAL);

            if(id == story.length()-1){
                findViewById(R.id.delete_btn).setVisibility(View.VISIBLE);
                findViewById(R.id.goto_matches_btn).setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE rather than GONE keeps the buttons' space, so the layout does not
                // shift when the last entry is reached.
                findViewById(R.id.delete_btn).setVisibility(View.INVISIBLE);
                findViewById(R.id.goto_matches_btn).setVisibility(View.INVISIBLE);
            }

            ArrayList<Integer> list = new ArrayList<>();
            for(int i=0;i<=id;i++){
                list.add(i);
            }
        }catch(Exception e){

        }
    }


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
            // Only the new layout also gets a white navigation bar, plus dark navigation icons on
            // API 26 and above through the light flag.
            if(application.initFlag) {
                setContentView(R.layout.delete_account_options_new);
                getWindow().setNavigationBarColor(Color.WHITE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility()
                            | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
            else
                setContentView(R.layout.delete_account_options);
        }catch(Exception e){

        }

        try{
            // Both extras must be present: reason becomes the title, and json supplies story and
            // the "button1" and "button2" labels.
            reason = getIntent().getExtras().getString("reason");
            JSONObject jsonObject = new JSONObject(getIntent().getExtras().getString("json"));
            story = jsonObject.getJSONArray("story");
            ((TextView)findViewById(R.id.actionbar_title)).setText(reason);
            ((TextView)findViewById(R.id.goto_matches_btn)).setText(jsonObject.getString("button1"));
            ((TextView)findViewById(R.id.delete_btn)).setText(jsonObject.getString("button2"));
            // Each listener gets this activity and a code for the tapped control: 0 nav menu, 1
            // delete, 2 matches, and 3 and 4 for reverse and skip below.
            findViewById(R.id.ic_nav_menu).setOnClickListener(new DeleteProfileClickListener(this, 0));
            findViewById(R.id.delete_btn).setOnClickListener(new DeleteProfileClickListener(this, 1));
            findViewById(R.id.goto_matches_btn).setOnClickListener(new DeleteProfileClickListener(this, 2));
            showStory(currentIndex);
        }catch(JSONException e){

        }
        // Wired outside the try, so the arrows still get listeners when the JSON fails to parse.
        findViewById(R.id.reverse).setOnClickListener(new DeleteProfileClickListener(this, 3));
        findViewById(R.id.skip).setOnClickListener(new DeleteProfileClickListener(this, 4));

        View lay = findViewById(R.id.root_view);
        ViewCompatHelper.setInsetsListener(lay, new WindowInsetsListener(8));

    }


}
