/*
 * Shows a send-message popup for the person named in the "vname" extra, with their picture from
 * the "image" extra. Close, send and chat box taps go to PopupClickListener3 with codes 0, 1 and
 * 2. Back hides the keyboard and animates the popup closed, and finishes directly only if that
 * fails.
 */
package com.talvomex;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;

import popup.PopupAnimator;

import app.callbacks2.PopupClickListener3;

public class NewSendMsgDummyPopup extends Activity {
	public static final int DEFAULT_FLAG = 0;
  
	
	
	@Override
	  public final void onCreate(Bundle savedInstanceState) {
	 	super.onCreate(savedInstanceState);
		if(Build.VERSION.SDK_INT  != Build.VERSION_CODES.O) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
		 } 

		StorageManager.getDefault();
		setContentView(R.layout.old_send_message_a_1);
		((TextView)findViewById(R.id.pop_text)).setText("Send message to " + this.getIntent().getExtras().getString("vname"));
		((LocalPreferredDraweeView)findViewById(R.id.user_pic)).setImageURI(this.getIntent().getExtras().getString("image"));


		EditText et = ((EditText)findViewById(R.id.edittext_chatbox));

		et.setText("");
		// Not focusable, so tapping the box never opens the keyboard; being clickable, the tap
		// still reaches its listener.
		et.setFocusable(false);
		et.setBackgroundResource(R.drawable.input_bg_rb);
		et.setClickable(true);



		findViewById(R.id.close_popup).setOnClickListener(new PopupClickListener3(this, 0)); 
		findViewById(R.id.chat_send_btn).setOnClickListener(new  PopupClickListener3(this, 1));
		et.setOnClickListener(new  PopupClickListener3(this, 2));
	} 

	@Override
	public final void onBackPressed() {
		try {
			View v = getCurrentFocus();			
			if (v != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);    
			}
			// If the animator or the views fail, the catch finishes at once with a
			// slide-out-bottom exit.
			PopupAnimator popupAnimator = new PopupAnimator(this, 17);
			popupAnimator.closePopup(findViewById(R.id.bg_view), findViewById(R.id.popup_view));
		} catch(Exception ex) {

			finish();
			overridePendingTransition(0, R.anim.push_out_bottom);

		}
		 
	}

}
