/*
 * A message screen that fills its title, info text and two button labels from the intent extras
 * "title", "text", "button1" and "button2". The layout is chosen by the application's initFlag.
 * Clicks on the menu icon and the two buttons go to FoundSomewhereClickHandler with indices 0, 1
 * and 2.
 */
package com.talvomex;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talvomex.utils.StorageManager;

import app.ui.ViewCompatHelper;

import insets.InsetsListener;

import app.callbacks2.FoundSomewhereClickHandler;

public class FoundSomewhereActivity extends AppCompatActivity {
    public static final int UNSET = 0;


	
    @Override
    public void onBackPressed() {
		this.finish();
	    overridePendingTransition(0, R.anim.push_out_bottom);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		StorageManager.getDefault();
		try{
			// When initFlag is set, the new layout is used with a white navigation bar, plus dark
			// icons on API 26 and above; any exception here is ignored.
			boolean isNewUI = ((TalvoMexApplication)getApplication()).initFlag;
			setContentView( isNewUI ? R.layout.old_delete_found_someone_elsewhere_new : R.layout.old_delete_found_someone_elsewhere);
			if(isNewUI){
				getWindow().setNavigationBarColor(Color.WHITE);
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
					getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
				}
			}
		}catch(Exception e){}


	    
	    findViewById(R.id.ic_nav_menu).setOnClickListener(new FoundSomewhereClickHandler(this , 0));

		((TextView) findViewById(R.id.info_text)).setText(getIntent().getStringExtra("text"));
		((TextView) findViewById(R.id.title_text)).setText(getIntent().getStringExtra("title"));
		((TextView) findViewById(R.id.goto_matches_btn)).setText(getIntent().getStringExtra("button1"));
		((TextView) findViewById(R.id.delete_btn)).setText(getIntent().getStringExtra("button2"));

	    findViewById(R.id.goto_matches_btn).setOnClickListener(new FoundSomewhereClickHandler( this,1));

	    findViewById(R.id.delete_btn).setOnClickListener(new FoundSomewhereClickHandler(this , 2));


ViewCompatHelper.setInsetsListener( findViewById( R.id.root), new InsetsListener( 16));

	}

}
