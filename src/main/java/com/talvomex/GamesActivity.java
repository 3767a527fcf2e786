/*
 * Lists games parsed from a JSON array string in the "games" extra and hands them to a list
 * adapter. Back finishes with a slide-out transition, and each resume reports a screen view.
 */
package com.talvomex;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.talvomex.utils.StorageManager;

import org.json.JSONArray;
import org.json.JSONException;

import app.ui.ViewCompatHelper;

import insets.InsetsListener;

import app.callbacks2.ClickRouter;

import app.likes.MediaListAdapter;

public class GamesActivity extends Activity {

	@Override
	public final void onBackPressed() {
		finish();
		// Must run after finish() so these slide animations replace the default exit transition.
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StorageManager.getDefault();

		setContentView(R.layout.explore_games);
		findViewById(R.id.ic_nav_menu).setOnClickListener(new ClickRouter(this,20));

		ListView gamesListView = findViewById(R.id.games_list);
		try {
			// Malformed JSON is only logged, so the list gets no adapter and stays empty.
			gamesListView.setAdapter(new MediaListAdapter(this, new JSONArray(getIntent().getExtras().getString("games"))));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ViewCompatHelper.setInsetsListener(findViewById(R.id.root_view), new InsetsListener (17));
	}

	@Override
	public final void onResume() {
		super.onResume();
		((TalvoMexApplication) getApplication()).trackScreenView(this, "Games");
	}
}
