/*
 * Lists sent likes, loaded through signed "sentLikesRequest" calls starting at offset pageStart.
 * onCreate picks a layout and registers a non-exported receiver for "match-intent". It then hides
 * the list behind a progress view and posts a TaskRunnable 300 ms later. likes, likesAdapter and
 * loading are never assigned in this class. containsUser scans likes by "userid", and openChat
 * launches the upgrade popup.
 */
package com.talvomex;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.e0_2;

import com.talvomex.utils.StorageManager;

import display.StatusBarHelper;

import androidx.core.content.ContextCompat;

import app.tasks3.TaskRunnable;

import java.util.ArrayList;
import java.util.HashMap;

import network.ErrorListener;

import org.json.JSONException;
import org.json.JSONObject;

import signing.RequestSigner;

import app.ui.ViewCompatHelper;

import insets.InsetsListener;

import app.callbacks2.LikedResponseHandler;
import app.callbacks2.FormRequest;

import app.likes.LikedUsersAdapter;

public class LikedActivity extends Activity {
    public static final int defaultValue = 0;
	/**
	 * One instance is created with the activity, registered in onCreate and unregistered in
	 * onDestroy.
	 */
	public final e0_2 matchReceiver = new e0_2 (this, 15);
	public View rootView;
	public ArrayList likes;
	public ListView likedList;
	public boolean loading, newLayout;
	public LikedUsersAdapter likesAdapter;
	public int pageStart;

	/**
	 * Linear scan that returns true on the first equal "userid" string. It throws JSONException if
	 * any compared object lacks the key.
	 */
	public final boolean containsUser(JSONObject o) throws JSONException {
		ArrayList currentLikes = likes;
		for (Object like : currentLikes) {
			JSONObject user = (JSONObject) like;
			if (user.getString("userid").equals(o.getString("userid"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sends pageStart and the request type, signed with the current time and tagged with this
	 * activity. Two separate LikedResponseHandler instances act as the success and error
	 * listeners. Any exception means nothing is sent.
	 */
	public final void loadSentLikes() {
		try {
			JSONObject reqObject = new JSONObject();
			reqObject.put("start", pageStart);
			reqObject.put("type", "sentLikesRequest");

			long sTime = System.currentTimeMillis();
			HashMap<String, String> map = new RequestSigner (this, 7).sign(reqObject, sTime);
			FormRequest request = new FormRequest ((Object) new LikedResponseHandler (this), (ErrorListener) new LikedResponseHandler (this), map, 27);

			((TalvoMexApplication) getApplication()).submitRequest(request, this);
		} catch (Exception ignored) {
		}
	}

	/**
	 * Despite its name, opens UpgradePopupActivity with event "Android_ChatNow_Button" and from
	 * "online-chatnow". It passes vid, youwant as "youname", and the image. The enter animation is
	 * upgrade_enter and there is no exit animation.
	 */
	public final void openChat(String vid, String youwant, String user_image) {
		Bundle bndlanimation = ActivityOptions.makeCustomAnimation(this, R.anim.upgrade_enter, 0).toBundle();
		Intent intent = new Intent(this, UpgradePopupActivity.class).putExtra("from",
				"online-chatnow").putExtra("user_image", user_image).putExtra
				("upgrade_event", "Android_ChatNow_Button").putExtra("vid", vid).putExtra(
				"youname", youwant);
		startActivity(intent, bndlanimation);
	}

	@Override
	public final void onBackPressed() {
		finish();
		overridePendingTransition(0, R.anim.push_out_bottom);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		StorageManager.getDefault();

		try {
			newLayout = ((TalvoMexApplication) getApplication()).initFlag;
			// Same initFlag layout switch as the edit screen: the newer layout gets a white
			// navigation bar with dark icons on API 26 and up.
			setContentView(newLayout ? R.layout.old_fragment_liked_new : R.layout.old_fragment_liked);
			if (newLayout) {
				getWindow().setNavigationBarColor(Color.WHITE);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
					getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
			}
		} catch (Exception ignored) {

		}

		IntentFilter intentFilter = new IntentFilter("match-intent");
		// RECEIVER_NOT_EXPORTED means broadcasts from other apps cannot reach matchReceiver.
		ContextCompat.registerReceiver(this, matchReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

		getSharedPreferences("MyPref", Context.MODE_PRIVATE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			StatusBarHelper.excludeFromAutofill(getWindow().getDecorView());
		}

		likedList = findViewById(R.id.liked_list);
		likedList.setScrollingCacheEnabled(false);
		// The list stays hidden with the progress view showing until later code reveals it.
		likedList.setVisibility(View.GONE);

		findViewById(R.id.visitors_progress).setVisibility(View.VISIBLE);
		// The Handler is created on the main thread in onCreate, so the runnable runs there 300 ms
		// later.
		new Handler().postDelayed(new TaskRunnable (this, 14), 300);

		ViewCompatHelper.setInsetsListener(findViewById(R.id.root_view), new InsetsListener (18));
	}

	@Override
	public final void onDestroy() {
		((TalvoMexApplication) getApplication()).removeFromCache(this);
		// unregisterReceiver throws if the receiver is not registered, and that exception is
		// ignored so super.onDestroy() still runs.
		try {
			unregisterReceiver(matchReceiver);
		} catch (Exception ignored) {
		}
		super.onDestroy();
	}

	@Override
	public final void onResume() {
		((TalvoMexApplication) getApplication()).trackScreenView(this, "Skipped");
		super.onResume();
	}
}
