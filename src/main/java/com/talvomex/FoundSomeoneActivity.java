/*
 * A screen whose title comes from the "text" extra, with two buttons and a photo picker wired to
 * FoundSomeoneClickListener. A picked photo is delivered through PickVisualMedia to
 * FoundSomeoneCallback. saveStreamToCache copies a stream into a JPEG in the external cache, and
 * uploadWhenReady waits until a file has content before handing its path to ImageTask.
 */
package com.talvomex;

import app.util.AndroidUtils;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.login.ImageTask;

import com.google.firebase.messaging.m_2;
import com.talvomex.utils.StorageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.ui.ViewCompatHelper;

import insets.InsetsListenerFactory;

import app.callbacks2.FoundSomeoneClickListener;
import app.callbacks2.FoundSomeoneCallback;

public class FoundSomeoneActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    public static final int UNSET = 0;
	public File uploadedFile;
	public String photoPath;
	public ActivityResultLauncher pickPhotoLauncher;
	public boolean isNewUi;
	public String photoUrl;

	/**
	 * Returns null for a null input. The input stream is not closed here, so closing it is left to
	 * the caller.
	 */
	public File saveStreamToCache(final InputStream input) throws IOException {

		final int BUFFER_SIZE = 1024 * 8;

		if (input != null) {
			final byte[] buffer = new byte[BUFFER_SIZE];
			// The name is built from "Matched", a random long and ".jpg". The long is at least
			// 123456789012 and stays below 901234567890, because Math.random() is below 1 and the
			// cast truncates.
			final File file = new File(getExternalCacheDir(),  AndroidUtils.INSTANCE.appendLongAndString(new StringBuilder("Matched") , ((long)(Math.random() * 777777778878L) + 123456789012L) , ".jpg"));
			int len;
			// If a read or write throws, the output stream is still closed.
			final OutputStream output = new FileOutputStream(file);
			try {
				// Copies in 8 KB chunks until read returns -1 at the end of the stream.
				while ((len = input.read(buffer)) != -1) {
					output.write(buffer, 0, len);
				}
				output.flush();
			} finally {
				try {
					output.close();
				} catch (IOException e) {
				}
			}
			return file;
		}
		return null;
	}
	
	
	public void uploadWhenReady(final String path){
		
		File f = new File(path);
		// length() is 0 both for a missing file and for an empty one, so either case takes the
		// delayed branch.
		if( f.length() > 0 ) {
			new ImageTask(FoundSomeoneActivity.this , 3 ).execute(new String[]{path});
		}else{
			// file not written yet, check again shortly
			new Handler().postDelayed(new m_2(24, this, path) , 200);
		}
		
	}
	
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
			// initFlag picks the layout. The new layout also gets a white navigation bar, and on
			// API 26 and above the light-navigation-bar flag is added so that the bar's icons are
			// drawn dark.
			boolean useNewLayout = ((TalvoMexApplication)getApplication()).initFlag;
			setContentView( useNewLayout ? R.layout.old_delete_found_someone_new : R.layout.old_delete_found_someone);
			if(useNewLayout){
				getWindow().setNavigationBarColor(Color.WHITE);
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
					getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
				}
			}
		}catch(Exception e){}
	    findViewById(R.id.ic_nav_menu).setOnClickListener(new FoundSomeoneClickListener(this , 0));
	    findViewById(R.id.goto_matches_btn).setOnClickListener(new FoundSomeoneClickListener( this,1));

	    
	    // registerForActivityResult has to be called before the activity is started, which is why
	    // it is done here in onCreate.
	    pickPhotoLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), new FoundSomeoneCallback(this, 1));
	    ((TextView)findViewById(R.id.title_text)).setText( getIntent().getExtras().getString("text"));

	    findViewById(R.id.upload_photo_view).setOnClickListener(new FoundSomeoneClickListener(this , 2));

	    findViewById(R.id.delete_btn).setOnClickListener(new FoundSomeoneClickListener(this , 3));

ViewCompatHelper.setInsetsListener( findViewById( R.id.root), new InsetsListenerFactory( 16));

	}

}
