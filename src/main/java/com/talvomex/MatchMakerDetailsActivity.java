/*
 * Shows a matchmaker details page: the "content" extra is parsed as JSON, "title" fills the header
 * and the "text_new" HTML is rendered in a WebView with a transparent background. Back finishes
 * with push_out_bottom, and each resume records a "Matchmaker details" screen view.
 */
package com.talvomex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.talvomex.utils.StorageManager;

import org.json.JSONObject;

import app.ui.ViewCompatHelper;

import insets.WindowInsetsListener;

import app.callbacks2.ClickRouter;

public class MatchMakerDetailsActivity extends Activity
{
	public JSONObject content;
	
	@Override
	public final void onBackPressed()
	{
		finish();
		overridePendingTransition(0, R.anim.push_out_bottom);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (android.os.Build.VERSION.SDK_INT != Build.VERSION_CODES.O)setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		StorageManager.getDefault();
		setContentView(R.layout.matchmaker);
		
		// The back arrow's clicks go to a ClickRouter built with code 24.
		findViewById(R.id.back_arrow).setOnClickListener(new ClickRouter(this, 24));
		try
		{
			// A missing "content" extra falls back to "{}", and getString("title") then throws,
			// which the catch logs.
			content = new JSONObject(getIntent().getExtras().getString("content", "{}"));
			
			((TextView) findViewById(R.id.title_text)).setText(content.getString("title"));
			findViewById(R.id.mm_text).setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
			((WebView) findViewById(R.id.mm_text)).loadDataWithBaseURL(null, content.getString("text_new"), "text/html", "UTF-8", null);
			((WebView) findViewById(R.id.mm_text)).setBackgroundColor(Color.TRANSPARENT);
		}
		catch (Exception e)
		{
			// Any failure, including a missing "title" or "text_new" key, is logged here; the
			// insets listener below is still attached.
			Log.e("MatchMakerDetails", "Could not show matchmaker content", e);
		}

		View root = findViewById(R.id.root);
		ViewCompatHelper.setInsetsListener(root, new WindowInsetsListener(19));
	}

	@Override
	public final void onResume()
	{
		((TalvoMexApplication)this.getApplication()).trackScreenView(this, "Matchmaker details");
		super.onResume();
	}
}
