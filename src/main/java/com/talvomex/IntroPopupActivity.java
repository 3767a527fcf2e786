/*
 * Hosts an intro screen whose next and previous buttons get IntroPopupClickListener instances
 * given this activity, with indexes 0 and 1. pageIndex is public, starts at 0 and is never changed
 * in this class.
 */
package com.talvomex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.talvomex.utils.StorageManager;

import app.callbacks2.IntroPopupClickListener;

public class IntroPopupActivity extends Activity {
    public static final int defaultValue = 0;
	public int pageIndex = 0;

	/**
	 * The empty override consumes back, so the intro cannot be left with the back button.
	 */
	@Override
	public final void onBackPressed() {
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		StorageManager.getDefault();

		setContentView(R.layout.old_intro);

		findViewById(R.id.intro_next).setOnClickListener(new IntroPopupClickListener (this, 0));
		findViewById(R.id.intro_prev).setOnClickListener(new IntroPopupClickListener (this, 1));
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onResume() {
		((TalvoMexApplication) getApplication()).trackScreenView(this, "Intro popup");
		super.onResume();
	}
}
