/*
 * Shows an upgrade popup. The upgrade button returns RESULT_OK to the caller with the "type" extra
 * it was started with, while back closes it with no result set and a pull-in/push-out animation.
 */
package com.talvomex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class ControlPopupActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_hidethis_upgrade);
		findViewById(R.id.upgrade_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The launching intent must carry extras, because getExtras returns null
						// without any.
						setResult(
								Activity.RESULT_OK,
								new Intent().putExtra("type", getIntent()
										.getExtras().getString("type")));
						finish();
					}
				});
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.pull_in_bottom, R.anim.push_out_top);
	}

}
