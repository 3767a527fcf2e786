/*
 * Renders an install offer from a JSON string in the "install" extra: title, app name, coin text,
 * one inflated row per entry of "steps" (each parsed as HTML) and a clickable banner. The install
 * WebView gets a client given this activity, and both click listeners receive it as well. offer
 * stays null if the extra is not valid JSON.
 */
package com.talvomex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dialogs.CustomDialog;

import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;

import app.network.ActivityWebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.ViewCompatHelper;

import app.callbacks2.Priority2;
import app.callbacks2.InstallOfferClickListener;

public class InstallOfferDetailActivity extends Activity {
    public static final int defaultValue = 0;
	public boolean loaded, finished;
	public WebView installWebView;
	public CustomDialog bannerController;
	public JSONObject offer;

	@Override
	public final void onBackPressed() {
		finish();
		// No enter animation; the activity slides out to the bottom.
		overridePendingTransition(0, R.anim.push_out_bottom);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		StorageManager.getDefault();

		setContentView(R.layout.old_install_apps);

		findViewById(R.id.back_arrow).setOnClickListener(new InstallOfferClickListener (this, 0));

		installWebView = findViewById(R.id.install_webview);
		// The client is attached before anything loads, so it sees every page of this WebView.
		installWebView.setWebViewClient(new ActivityWebViewClient (this, 1));

		// A missing key throws JSONException and skips the rest of the block. For example, with no
		// "coins_txt", the title and name are already set but no steps, banner image or banner
		// click listener follow.
		try {
			offer = new JSONObject(getIntent().getExtras().getString("install"));
			((TextView) findViewById(R.id.screen_title)).setText(offer.getString("screen_title"));
			((TextView) findViewById(R.id.inst_name)).setText(offer.getString("app_name"));
			((TextView) findViewById(R.id.inst_coins)).setText(offer.getString("coins_txt"));
			// Rows are appended in array order. Each is inflated with a null parent, so layout
			// params declared on the row's root are not applied.
			for (int i = 0; i < offer.getJSONArray("steps").length(); ++i) {
				View v = LayoutInflater.from(this).inflate(R.layout.old_install_apps_details, null);
				((TextView) v.findViewById(R.id.list_inst_apps)).setText(Html.fromHtml(offer.getJSONArray("steps").getString(i)));
				((LinearLayout) findViewById(R.id.inst_listview)).addView(v);
			}
			((LocalPreferredDraweeView) findViewById(R.id.banner_img)).setPrioritizedUrl(offer.getString("banner_img"), Priority2.NORMAL);
			// The click listener is attached only after the banner URL has been set.
			findViewById(R.id.banner_img).setOnClickListener(new InstallOfferClickListener (this, 1));
		} catch (JSONException ignored) {
		}

		ViewCompatHelper.setInsetsListener(findViewById(R.id.root_view), new insets.InsetsListenerFactory (18));
	}

	@Override
	public final void onResume() {
		((TalvoMexApplication) getApplication()).trackScreenView(this, "Install offer");
		super.onResume();
	}
}
