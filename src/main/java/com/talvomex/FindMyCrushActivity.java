/*
 * Shows and edits the user's own mobile number and a crush's name and mobile number, seeded from
 * the JSON string in the intent extra "init_response". onCreate parses that string into jResp,
 * which is the screen's shared state. Each field is shown either as an editable EditText or as a
 * read-only text with an edit icon, and the choice depends on whether the stored value is empty.
 * saveCrushInfo signs and submits the crush fields, copies them into jResp and switches those
 * fields to read-only mode. onActivityResult updates jResp and the views after a phone result or a
 * country picker result.
 */
package com.talvomex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.login.IndexedClickListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import signing.RequestSigner;

import app.ui.ViewCompatHelper;

import insets.WindowInsetsListener;

import app.callbacks2.FindMyCrushClickListener;
import app.callbacks2.SettingsResponseCallback;
import app.callbacks2.CopyLinkLongClickListener;
import app.callbacks2.FormRequest;

public class FindMyCrushActivity extends Activity {
    public static final int UNSET = 0;
	
	
	/**
	 * Request codes that onActivityResult compares against requestCode to decide which result
	 * arrived.
	 */
	static final int PHNO_REQ_CODE = 2121,SELECT_COUNTRY_CODE = 10000;
	/**
	 * Set in onCreate from the init response and updated in place afterwards, so saveCrushInfo and
	 * onActivityResult need onCreate to have parsed it first.
	 */
	public JSONObject jResp;
	/**
	 * countryCode belongs to the user's own number and countryCode2 to the crush's number; both
	 * are looked up once in onCreate.
	 */
	public AppCompatTextView countryCode , countryCode2;
	static final int SELECT_COUNTRY_CODE2 = 20000;

	/**
	 * Hides the soft keyboard using the window token of the decor view's root. Exceptions are
	 * swallowed, so callers can invoke it at any point without a guard.
	 */
	public void hideKeyboard(){
		try{
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			View v1 = getWindow().getDecorView().getRootView();
			imm.hideSoftInputFromWindow(v1.getWindowToken(), 0);
		}catch(Exception e){}
	}
	/**
	 * The request body and the local update both read the same three inputs. Any exception stops
	 * the method where it is, so a failed signing leaves the views unchanged and sends nothing.
	 */
	public void saveCrushInfo(){
		try{
			hideKeyboard();
			final JSONObject jsonObject = new JSONObject();
			jsonObject.put("type" , "saveFMCInfo");
			jsonObject.put("crush_mobile_number",((EditText)findViewById(R.id.edittext_crush_mobile)).getText().toString());
			jsonObject.put("crush_name",((EditText)findViewById(R.id.edittext_crush_name)).getText().toString());
			// The "+" that onCreate prepends is stripped again here, so a country code view
			// showing "+44" is sent as "44".
			jsonObject.put("country_code",( (AppCompatTextView) findViewById(R.id.country_code2)).getText().toString().replace("+","").trim());

			long timestamp = System.currentTimeMillis();
			RequestSigner requestSigner = new RequestSigner(this , 7);
			// sign turns the JSON body and the current timestamp into the form fields that
			// FormRequest posts.
			final HashMap<String, String> postParams = requestSigner.sign(jsonObject, timestamp);


			// jResp is updated before the server replies, so the read-only texts below show the
			// typed values whatever the response turns out to be; crush_number_editable is set to
			// 1.
			jResp.put("crush_name",((EditText)findViewById(R.id.edittext_crush_name)).getText().toString());
			jResp.put("crush_mobile_number",((EditText)findViewById(R.id.edittext_crush_mobile)).getText().toString());
			jResp.put("crush_country_code",( (AppCompatTextView) findViewById(R.id.country_code2)).getText().toString().replace("+","").trim());
			jResp.put("crush_number_editable",1);

			// Switches the crush name and number from input mode to read-only mode, which mirrors
			// the non-empty branches in onCreate.
			findViewById(R.id.edit_icon_crush_mobile).setVisibility(View.VISIBLE);
			findViewById(R.id.edit_icon_name).setVisibility(View.VISIBLE);
			findViewById(R.id.edittext_crush_mobile).setVisibility(View.GONE);
			findViewById(R.id.replace_crush_mobile).setVisibility(View.VISIBLE);
			findViewById(R.id.edittext_crush_name).setVisibility(View.GONE);
			findViewById(R.id.replace_crush_name).setVisibility(View.VISIBLE);
			((AppCompatTextView)findViewById(R.id.replace_crush_name)).setText(jResp.getString("crush_name"));
			((AppCompatTextView)findViewById(R.id.replace_crush_mobile)).setText(jResp.getString("crush_mobile_number"));


			// Replaces the listeners set in onCreate so they match the new read-only state.
			findViewById(R.id.edit_icon_crush_mobile).setOnClickListener(new FindMyCrushClickListener(this , 10));
			( (AppCompatTextView) findViewById(R.id.country_code2)).setOnClickListener(new FindMyCrushClickListener(this , 11));
			findViewById(R.id.edit_icon_name).setOnClickListener(new FindMyCrushClickListener(this , 12));


			// The same callback class receives both the success reply and the error reply; 14 and
			// false are passed through unchanged.
			FormRequest jsObjRequest = new FormRequest(
					new SettingsResponseCallback(this),
					new SettingsResponseCallback(this) ,  postParams, 14 , false);
			((TalvoMexApplication)getApplication()).submitRequest(jsObjRequest, FindMyCrushActivity.this );
		}catch(Exception e){}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		hideKeyboard();
		
		// On a successful phone result, the number typed in edittext_mobile is stored as the
		// user's number and marked editable with value 1. The own-number row then switches to
		// read-only and shows "Verified".
		if(requestCode == PHNO_REQ_CODE && resultCode == Activity.RESULT_OK ){
			try {
				jResp.put("my_mobile_number", ((EditText)findViewById(R.id.edittext_mobile)).getText().toString() );
				jResp.put("my_number_editable", 1 );
				jResp.put("my_country_code" , countryCode.getText().toString().replace("+","").trim());
				findViewById(R.id.edit_icon_mobile).setOnClickListener(new FindMyCrushClickListener(this ,7));
				countryCode.setOnClickListener(new FindMyCrushClickListener(this ,8));
				findViewById(R.id.verify_btn).setOnClickListener(new IndexedClickListener(19));
				((AppCompatTextView)findViewById( R.id.replace_txt_mobile)).setText(jResp.getString("my_mobile_number"));
				findViewById(R.id.edit_icon_mobile).setVisibility(View.VISIBLE);				
				findViewById(R.id.replace_txt_mobile).setVisibility(View.VISIBLE);
				findViewById(R.id.edittext_mobile).setVisibility(View.GONE);
				((TextView)findViewById(R.id.verify_btn)).setText("Verified");
				hideKeyboard();
				
			} catch (JSONException e1) {
				// Both returns keep a phone result from falling through to the country-code checks
				// below.
				return;
			}
			
			return;
		}

		// The "which" extra must contain " - ". The text after it becomes the code, so "Country -
		// +44" sets "+44".
		if(requestCode == SELECT_COUNTRY_CODE && resultCode == Activity.RESULT_OK ){
			String str = data.getExtras().getString("which");
			countryCode.setText(str.split(" - ")[1].trim());
		}else if(requestCode == SELECT_COUNTRY_CODE2 && resultCode == Activity.RESULT_OK ){
			String str = data.getExtras().getString("which");
			countryCode2.setText(str.split(" - ")[1].trim());
		}

		}
	
    @Override
    public void onBackPressed() {
		// overridePendingTransition must come right after finish to replace the exit animation;
		// here there is no enter animation and push_out_bottom is used on exit.
		this.finish();
	    overridePendingTransition(0, R.anim.push_out_bottom);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Portrait is locked on every API level except Build.VERSION_CODES.O (API 26).
		if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.old_activity_find_my_crush_b);
		countryCode = (AppCompatTextView) findViewById(R.id.country_code);
		countryCode2 = (AppCompatTextView) findViewById(R.id.country_code2);
		findViewById(R.id.ic_nav).setOnClickListener(new FindMyCrushClickListener( this ,9 ));
		
		try{
			
			// A missing or malformed "init_response", or a missing key, goes to the catch, which
			// closes the screen because it cannot work without this state.
			JSONObject initJson = new JSONObject( getIntent().getExtras().getString("init_response"));
			jResp = initJson;
			// Codes are shown with a leading "+", which saveCrushInfo and onActivityResult remove
			// before storing them.
			countryCode.setText("+" + initJson.getString("my_country_code"));
			countryCode2.setText("+" + initJson.getString("crush_country_code"));

			getResources().getStringArray(R.array.country);
			((TextView)findViewById(R.id.fmc_hiw1)).setText(Html.fromHtml( initJson.getString("fmc_howits_content")));
			((TextView)findViewById(R.id.fmc_invite_title)).setText( initJson.getString("invite_friends_title"));
			((TextView)findViewById(R.id.fmc_title_txt)).setText( initJson.getString("fmc_second_title"));

			findViewById(R.id.fmc_invite_btn).setOnClickListener(new FindMyCrushClickListener(this , 20));

			findViewById(R.id.fmc_invite_btn).setOnLongClickListener(new CopyLinkLongClickListener( FindMyCrushActivity.this, 0));
			findViewById(R.id.fmc_save_btn).setOnClickListener(new FindMyCrushClickListener( this,0));

			// An own number that is blank after trimming shows the input with "Verify Now"; any
			// other value shows the read-only text with "Verified".
			if(initJson.getString("my_mobile_number").trim().equalsIgnoreCase("")){
				countryCode.setOnClickListener(new FindMyCrushClickListener( this,1));
				findViewById(R.id.edit_icon_mobile).setVisibility(View.GONE);				
				findViewById(R.id.replace_txt_mobile).setVisibility(View.GONE);
				findViewById(R.id.edittext_mobile).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.verify_btn)).setText("Verify Now");
				findViewById(R.id.fmc_error_mobile).setVisibility(View.GONE);
				findViewById(R.id.verify_btn).setOnClickListener(new FindMyCrushClickListener(this ,2));
			}
			else{
				findViewById(R.id.edit_icon_mobile).setVisibility(View.VISIBLE);				
				findViewById(R.id.replace_txt_mobile).setVisibility(View.VISIBLE);
				findViewById(R.id.edittext_mobile).setVisibility(View.GONE);
				((TextView)findViewById(R.id.verify_btn)).setText("Verified");

				// For a stored number, my_number_editable == 2 selects listener indices 3 and 4;
				// any other value selects 5 and 6.
				if(initJson.getInt("my_number_editable") == 2 ){
					countryCode.setOnClickListener(new FindMyCrushClickListener( this,3));
					findViewById(R.id.edit_icon_mobile).setOnClickListener(new FindMyCrushClickListener( this,4));
				}else{
					countryCode.setOnClickListener(new FindMyCrushClickListener(this, 5));
					findViewById(R.id.edit_icon_mobile).setOnClickListener(new FindMyCrushClickListener(this, 6));
				}
			}

			if(initJson.getString("crush_name").trim().equalsIgnoreCase("")){

				findViewById(R.id.edit_icon_name).setVisibility(View.GONE);
				findViewById(R.id.replace_crush_name).setVisibility(View.GONE);
				findViewById(R.id.edittext_crush_name).setVisibility(View.VISIBLE);
			}else{

				findViewById(R.id.edit_icon_name).setVisibility(View.VISIBLE);
				findViewById(R.id.replace_crush_name).setVisibility(View.VISIBLE);
				findViewById(R.id.edittext_crush_name).setVisibility(View.GONE);
				findViewById(R.id.edit_icon_name).setOnClickListener(new FindMyCrushClickListener(this ,14));
			}

			// Unlike the two fields above, crush_mobile_number is not trimmed, so only an exactly
			// empty string shows the input.
			if(initJson.getString("crush_mobile_number").equalsIgnoreCase("") ){
				findViewById(R.id.edit_icon_crush_mobile).setVisibility(View.GONE);
				findViewById(R.id.edittext_crush_mobile).setVisibility(View.VISIBLE);
				findViewById(R.id.replace_crush_mobile).setVisibility(View.GONE);
				countryCode2.setOnClickListener(new FindMyCrushClickListener( this,15));
			}
			else{
				findViewById(R.id.edit_icon_crush_mobile).setVisibility(View.VISIBLE);
				findViewById(R.id.edittext_crush_mobile).setVisibility(View.GONE);
				findViewById(R.id.replace_crush_mobile).setVisibility(View.VISIBLE);
				// Mirrors the own-number case: the value 2 selects indices 16 and 17, and anything
				// else selects 18 and 19.
				if(initJson.getInt("crush_number_editable") == 2 ){
					countryCode2.setOnClickListener(new FindMyCrushClickListener( this,16));
					findViewById(R.id.edit_icon_crush_mobile).setOnClickListener(new FindMyCrushClickListener( this,17));
				}else{
					countryCode2.setOnClickListener(new FindMyCrushClickListener( this,18));
					findViewById(R.id.edit_icon_crush_mobile).setOnClickListener(new FindMyCrushClickListener( this,19));
				}
			}

			// A search status of 1 replaces the save button with the server's
			// find_my_crush_search_text.
			if ( initJson.getInt("find_my_crush_search_status") == 1 ) {

				findViewById(R.id.fmc_save_btn).setVisibility(View.GONE);
				findViewById(R.id.fmc_allset).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.fmc_allset)).setText( initJson.getString("find_my_crush_search_text"));
			}else{
				findViewById(R.id.fmc_save_btn).setVisibility(View.VISIBLE);
				findViewById(R.id.fmc_allset).setVisibility(View.GONE);
			}

			((EditText)findViewById(R.id.edittext_mobile)).setText(initJson.getString("my_mobile_number"));
			((EditText)findViewById(R.id.edittext_crush_name)).setText(initJson.getString("crush_name"));
			((EditText)findViewById(R.id.edittext_crush_mobile)).setText(initJson.getString("crush_mobile_number"));


			((AppCompatTextView)findViewById( R.id.replace_txt_mobile)).setText(initJson.getString("my_mobile_number"));
			((AppCompatTextView)findViewById( R.id.replace_crush_name)).setText(initJson.getString("crush_name"));
			((AppCompatTextView)findViewById( R.id.replace_crush_mobile)).setText(initJson.getString("crush_mobile_number"));

			
		}catch(Exception e){
			finish();
		}
// Runs outside the try block, so the insets listener is attached even when parsing failed and
// finish was called.
ViewCompatHelper.setInsetsListener( findViewById( R.id.root_view), new WindowInsetsListener( 15));

	}
	
	@Override
	public void onDestroy() {
		// Removes this activity from the application's cache; a failure here is ignored so
		// super.onDestroy still runs.
		try{
			((TalvoMexApplication)getApplication()).removeFromCache(this);	
		}catch(Exception e){}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// Records a screen view under the name "Find my crush" each time the screen resumes.
		super.onResume();
		((TalvoMexApplication)getApplication()).trackScreenView( this , "Find my crush");
	}
}
