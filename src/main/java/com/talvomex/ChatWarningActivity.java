/*
 * Shows the chat-safety warning: a paged, tabbed message with an OK button and a countdown timer.
 * onCreate reads the button text from stored JSON and sets the navigation-bar colour from the
 * application's initFlag. If a warning video path is stored in "MyPref", it also launches
 * VideoPlayActivity over this screen. onDestroy removes the activity from the application cache
 * and cancels the timer started in onCreate. postWarningRequest is a static helper that signs an
 * empty JSON body and submits a ProfileRequest with ChatWarningCallback listeners.
 */
package com.talvomex;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import app.callbacks2.ChatWarningCallback;
import app.callbacks2.InsetPaddingListener;
import app.callbacks2.MultiPageAdapter;
import app.callbacks2.ProfileRequest;

import app.login.ResendCountdownTimer;

import com.google.android.material.tabs.TabLayout;
import com.talvomex.utils.HeightWrappingViewPager;
import com.talvomex.utils.StorageManager;

import java.util.HashMap;

import org.json.JSONObject;

import signing.RequestSigner;

import app.ui.ViewCompatHelper;

public class ChatWarningActivity extends Activity
{
    public static final int UNSET = 0;
	/**
	 * Countdown timer created with this activity and the value 10 in onCreate. It is null until
	 * then, so onDestroy checks it before cancelling.
	 */
	private ResendCountdownTimer m4;
	@Override
	public final void onDestroy()
	{
		// Cache removal is wrapped so an exception there cannot stop the timer cancel and
		// super.onDestroy below.
		try
		{
			((TalvoMexApplication)getApplication()).removeFromCache(this);
		}
		catch (Exception exp) {}
		if (m4 != null) {
			m4.cancel();
		}
		super.onDestroy();
	}
	@Override
	public final void onBackPressed()
	{
		// The result is set before finish so the caller receives RESULT_CANCELED when the user
		// backs out.
		setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(0, R.anim.push_out_bottom);
	}
	public LayoutInflater inflater;
	/**
	 * Holds "button_text" from the stored warning JSON. It stays null when the key is missing or
	 * the JSON fails to parse, because that exception is swallowed.
	 */
	public String buttonText;
	
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		// Storage is opened by the id "default" here, not through getDefault() as in the other
		// screens.
		StorageManager sPref = StorageManager.createForId("default");
		try {
			JSONObject warningObj = new JSONObject(sPref.getString("respect_women_english", null));
			buttonText = warningObj.getString("button_text");
		}
		catch (Exception exp) {}
		setContentView(R.layout.old_msg_safe_popup_a);
		boolean isNewUI = ((TalvoMexApplication)getApplication()).initFlag;
		
		// Unlike the other screens, both branches set the bar explicitly: the old UI gets black
		// and the light flag cleared with AND-NOT, so a light flag set earlier does not stay on.
		if(isNewUI) {
			getWindow().setNavigationBarColor(Color.WHITE);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
			}
		} else {
			getWindow().setNavigationBarColor(Color.BLACK);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
			}
		}
		
		String url = null;
		SharedPreferences prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
		// The "" default keeps url non-null, so equals is safe; an empty or missing path means no
		// video is shown.
		url = prefs.getString("chat_warn_video","");
		if(!url.equals("")){
			try{
			// The video opens with the open_popup animation and no exit animation for this screen.
			// Any failure to start it is ignored, and the warning still builds.
			Bundle bundle = ActivityOptions.makeCustomAnimation(ChatWarningActivity.this, R.anim.open_popup, 0).toBundle();
			Intent intent = new Intent(ChatWarningActivity.this, VideoPlayActivity.class);
			intent.putExtra("video_path",prefs.getString("chat_warn_video",""));
			startActivity(intent, bundle);
			}catch(Exception e){}
		}
		
		HeightWrappingViewPager mPager = (HeightWrappingViewPager) findViewById(R.id.stay_safe_viewpager);
		mPager.setAdapter(
		new MultiPageAdapter(this, 1));

		// Keeps up to two pages on each side of the current one alive, and jumps to page 0 without
		// a scroll animation.
		mPager.setOffscreenPageLimit(2);
		mPager.setCurrentItem(0, false);
		TabLayout tabLayout = (TabLayout) findViewById(R.id.lang_tab_strip);
		// The tab strip takes its tabs from the pager's adapter, so tabs and pages stay in step.
		tabLayout.setupWithViewPager(mPager);
		View view14 = findViewById(R.id.ok_btn);
		view14.setBackgroundResource(R.drawable.btnno_blockuser);
		// The timer starts only after the OK button has its btnno_blockuser background.
		m4 = new ResendCountdownTimer(this, 10);
        m4.start();
	
		View rootView;
		rootView  = findViewById(R.id.root_view);
		// The inset listener gets isNewUI, so padding can follow the layout variant.
		ViewCompatHelper.setInsetsListener(rootView, new InsetPaddingListener(isNewUI, 1));

		
	}
	@Override
	public final void onResume()
	{
		((TalvoMexApplication)getApplication()).trackScreenView(this, "Chat warning");
		super.onResume();

		
	}
	public static void postWarningRequest(final ChatWarningActivity activity) {
		// The body is empty. RequestSigner (mode 7) returns the signed parameters for it together
		// with the current time in milliseconds.
		final JSONObject jsonObject = new JSONObject();
		long timestamp = System.currentTimeMillis();
		final HashMap signedParams = new RequestSigner(activity, 7).sign(jsonObject, timestamp);
		// Two separate ChatWarningCallback instances for the same activity fill the first two
		// slots.
		ProfileRequest getPostRequest = new ProfileRequest(
			new ChatWarningCallback(activity),
			new ChatWarningCallback(activity),
			signedParams);
		((TalvoMexApplication)activity.getApplication()).submitRequest(
			getPostRequest, activity);
	}
}
