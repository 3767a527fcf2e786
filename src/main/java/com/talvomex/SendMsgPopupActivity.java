/*
 * Popup activity for writing a message of 1 to 300 characters: a live counter shows the current
 * length, the save button returns the text to the caller, and the close button leaves without
 * setting a result.
 */
package com.talvomex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class SendMsgPopupActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_sendmsg);
		EditText aboutEdittext = (EditText) findViewById(R.id.about_edt);
		aboutEdittext.addTextChangedListener(new TextWatcher() {

			// Rereads the field by id on each change and shows its length, e.g. "hello" shows 5.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				((TextView) findViewById(R.id.about_char_count))
						.setText(Integer.toString(((EditText) findViewById(R.id.about_edt))
								.getText().toString().length()));
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		findViewById(R.id.about_save_btn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String msg = ((EditText) findViewById(R.id.about_edt)).getText().toString();
				// Empty text or text over 300 characters is ignored silently: the popup stays open
				// and nothing is returned.
				if (msg.length()>0 && msg.length()<=300) {
					// Hides the soft keyboard from whichever view has focus before closing; with
					// no focused view this step is skipped.
					View view = getCurrentFocus();
					if (view != null) {
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
					}
					// The caller receives RESULT_OK with the text under the "msg" extra.
					setResult(RESULT_OK, new Intent().putExtra("msg",msg));
					finish();
					
				}
			}
		});
		findViewById(R.id.close_popup).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				View view = getCurrentFocus();
				if (view != null) {
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				// Closes without setResult, so the caller gets the default result code,
				// RESULT_CANCELED.
				finish();
				
			}
		});
	}
}
