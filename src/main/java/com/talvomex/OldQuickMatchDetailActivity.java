/*
 * Shows another user's profile, read from a JSON string in the launching Intent's "json" extra. It
 * fills a photo pager, verification badges, detail rows and action buttons, and lets the viewer
 * block or report that user. onCreate parses the string into profileJson, which blockUser,
 * reportUser and playand read later, so they rely on that parse having succeeded. Most detail rows
 * are hidden when their value is empty and filled otherwise. Block and report build a small JSON
 * request, sign it with RequestSigner and submit it through the application object. A receiver for
 * "position" broadcasts is registered in onCreate and unregistered in onDestroy.
 */
package com.talvomex;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import app.callbacks2.ApiRequest8;
import app.callbacks2.ClickRouter2;
import app.callbacks2.DispatchTask;
import app.callbacks2.InsetsPaddingContinuation;
import app.callbacks2.MatchActionListener2;
import app.callbacks2.MultiPageAdapter;
import app.callbacks2.NetworkCallback;
import app.callbacks2.ResultReceiver;
import app.tasks4.InterestChipTask;

import com.talvomex.utils.FlowLayout;
import com.talvomex.utils.StorageManager;

import androidx.core.content.ContextCompat;

import com.talvomex.utils.ErrorReporter;

import it.xabaras.android.viewpagerindicator.widget.ViewPagerIndicator;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import signing.RequestSigner;

public class OldQuickMatchDetailActivity extends Activity {
    public static final int DEFAULT_FLAGS = 0;
    public static final int NO_FLAGS = 0;
	/**
	 * Parsed once in onCreate. If the extra is missing or not valid JSON it stays null, and every
	 * later read inside onCreate's try blocks fails at its first access.
	 */
	public JSONObject profileJson;
	public SharedPreferences prefs;
	/**
	 * onBackPressed closes this first when it is showing, instead of leaving the screen.
	 */
	public PopupWindow popup;
	/**
	 * Set in onCreate: mobile is true when "youmobilenumberstatus" is non-zero; facebook is true
	 * when "youfbstatus" is neither empty nor "Not Verified".
	 */
	public boolean mobileVerified,facebookVerified;
	public boolean isLoaded=false;
	/**
	 * Uses the system-wide Resources rather than an activity's, which is why this can be static
	 * and be called before any layout exists. The conversion itself is delegated to
	 * ErrorReporter.dpToPx with the device density and the 160 dpi baseline.
	 */
	public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int px = ErrorReporter.dpToPx(displayMetrics.densityDpi,
        		(float)DisplayMetrics.DENSITY_DEFAULT, dp);
        return px;
    }
	public void openPhotoMandatoryPopup(String from){
		// Animation resources of 0 start the popup with no transition. The extras mark the launch
		// as direct and pass the caller's tag through "from".
		ActivityOptions options = ActivityOptions.makeCustomAnimation(this, 0, 0);
		startActivity(new Intent(this, PhotoMandatoryPopupActivity.class).putExtra("from_direct_activity", true).putExtra("from", from),options.toBundle());
	}
	@Override
	public void onBackPressed() {
		try{
			// The first back press only dismisses a showing popup; a second one finishes the
			// activity with the push_out_bottom exit animation.
			if(popup!=null && popup.isShowing()){
				popup.dismiss();
			}else{
				finish();
				overridePendingTransition(0, R.anim.push_out_bottom);
			}
			
		}catch(Exception e){
			// Repeats the normal exit so that a failure while checking the popup still closes the
			// screen.
			finish();
			overridePendingTransition(0, R.anim.push_out_bottom);
		}
		
	}	
	
	/**
	 * The JSON reads sit outside the try block, so a missing "youname" or "userid" reaches the
	 * caller as JSONException, while signing or submission failures are swallowed. The tracking
	 * event is recorded only when the "track_amplitude" preference is true. The request is signed
	 * with the current time and submitted with request code 22 and NetworkCallback codes 2 and 3.
	 */
	public void blockUser() throws JSONException{
		if(getSharedPreferences("MyPref", MODE_PRIVATE).getBoolean("track_amplitude", false))
			((TalvoMexApplication) this.getApplication()).trackScreenChange("Block user sent");
		JSONObject request = new JSONObject();
		request.put("type", "block");
		request.put("youname",profileJson.getString("youname"));
		request.put("vid",profileJson.getString("userid"));
		

		try {
			long timestamp =System.currentTimeMillis();
			RequestSigner o = new RequestSigner(OldQuickMatchDetailActivity.this,7);
		  	HashMap<String,String> params = o.sign(request,timestamp);
			ApiRequest8 jsonObjRequest = new ApiRequest8(new NetworkCallback(this,2),
					new NetworkCallback(this,3), params,22,false);

			((TalvoMexApplication) this.getApplication()).submitRequest(jsonObjRequest,this);
		}catch(Exception e){

		}
	}

	/**
	 * Builds the same request as blockUser, but with type "report", the reason text in "expl" and
	 * the content in "content". It uses request code 23 and NetworkCallback codes 0 and 1.
	 * Everything, including missing JSON keys, happens inside one try block, so any failure is
	 * dropped silently.
	 */
	public void reportUser(String cont,String expl){
		try{

			if(getSharedPreferences("MyPref", MODE_PRIVATE).getBoolean("track_amplitude", false))
				((TalvoMexApplication) this.getApplication()).trackScreenChange("Report user sent");
			JSONObject request = new JSONObject();
			request.put("type", "report");
			request.put("youname",profileJson.getString("youname"));
			request.put("vid",profileJson.getString("userid"));
			request.put("expl",expl);
			request.put("content",cont);


			long timestamp =System.currentTimeMillis();
			RequestSigner o = new RequestSigner(OldQuickMatchDetailActivity.this,7);
			HashMap<String,String> params = o.sign(request,timestamp);
			ApiRequest8 jsonObjRequest = new ApiRequest8(new NetworkCallback(this,0),
					new NetworkCallback(this,1), params,23,false);
			((TalvoMexApplication) this.getApplication()).submitRequest(jsonObjRequest,this);
		}catch(Exception e){

		}
	}			
	
	/**
	 * Fills the interests section. A "common" count above zero shows a label such as "(3 common)"
	 * for a count of 3; zero or less hides it. An empty "youinterests" array hides all three
	 * interest views. Otherwise the chips are built by InterestChipTask, which is posted to the
	 * FlowLayout so it runs after the current pass finishes. Missing keys throw JSONException to
	 * the caller.
	 */
	public void playand() throws JSONException{
		JSONArray arr = profileJson.getJSONArray("youinterests");
		if (profileJson.getInt("common") > 0) {
			findViewById(R.id.common_interests_qmatch).setVisibility(View.VISIBLE);
			String cal = "("+profileJson.getString("common")
					+ " common)";
			((TextView)findViewById(R.id.common_interests_qmatch)).setText(cal);
		} else {
			findViewById(R.id.common_interests_qmatch).setVisibility(View.GONE);
		}
		
		if(arr.length()==0){
			findViewById(R.id.interest_layout).setVisibility(View.GONE);
			findViewById(R.id.pref_interests_txt_qmatch).setVisibility(View.GONE);
			findViewById(R.id.interests_container).setVisibility(View.GONE);
		}else{
			findViewById(R.id.interest_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.pref_interests_txt_qmatch).setVisibility(View.VISIBLE);
			findViewById(R.id.interests_container).setVisibility(View.VISIBLE);

			final FlowLayout layout = (FlowLayout)findViewById(R.id.interests_container);

			layout.post(new InterestChipTask(this, layout, arr, 16));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Portrait is locked on every Android version except 8.0 (API 26), where the requested
		// orientation is left as declared.
		if(Build.VERSION.SDK_INT!=Build.VERSION_CODES.O)
			setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
		StorageManager storage = StorageManager.createForId("default");
		setContentView(R.layout.old_fragment_qmatch);
		try{
			// The photo pager height comes from the "show_prof_photo_ht" preference, defaulting to
			// 300 dp in pixels. The cast assumes a RelativeLayout parent; if anything here fails,
			// the height from the layout file stays.
			int height = getSharedPreferences("MyPref", MODE_PRIVATE).getInt("show_prof_photo_ht", dpToPx(300));
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.qmatch_mainpager).getLayoutParams();
			params.height = height;
			findViewById(R.id.qmatch_mainpager).setLayoutParams(params);
		}catch(Exception e){

		}
		
		// positionReceiver is an instance field, so it is already built at this point even though
		// it is declared lower in the file. It is unregistered in onDestroy.
		IntentFilter filter = new IntentFilter("position");
		// 4: receiver is not exported
		ContextCompat.registerReceiver(this,positionReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
		try{
			// getActionBar returns null for themes without an action bar; the exception is caught
			// so the screen still loads.
			getActionBar().hide();
		}catch(Exception e){
			
		}
		
		
		try{
			prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
			profileJson = new JSONObject(getIntent().getExtras().getString("json"));
		}catch(Exception e){
			
		}
		
		
		// This block reads most keys with getString or getInt, so the first missing key ends the
		// whole block. Every step after it is skipped, including the pager adapter and the dislike
		// and forward listeners.
		try{
			int free_msg_count = storage.getInt("free_msg_count");
			
			// The free-message line is shown only when "mystatus" is "0" and the stored count is
			// positive. Its "<count>" placeholder becomes the number, for example 2.
			if(prefs.getString("mystatus", "0").equals("0") && free_msg_count > 0){
				findViewById(R.id.msg_free_txt).setVisibility(View.VISIBLE);
	            String text = storage.getFreeMsgText();
				
				((TextView)findViewById(R.id.msg_free_txt)).setText(text
						.replace("<count>", free_msg_count+""));
			}else{
				findViewById(R.id.msg_free_txt).setVisibility(View.GONE);
			}
			
			
			// If the key is absent the icon keeps its layout state. An empty value hides it, "old"
			// picks icon 1, "new1" picks icon 2, and any other non-empty value picks icon 3.
			if(profileJson.has("send_msg_icon")){
				if(profileJson.getString("send_msg_icon").equals("")){
					findViewById(R.id.send_msg_icon).setVisibility(View.GONE);
				}else{
					findViewById(R.id.send_msg_icon).setVisibility(View.VISIBLE);
					if(profileJson.getString("send_msg_icon").equals("old"))
						((AppCompatImageView)findViewById(R.id.send_msg_icon)).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.send_msg_icon_1));
					else if(profileJson.getString("send_msg_icon").equals("new1"))
						((AppCompatImageView)findViewById(R.id.send_msg_icon)).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.send_msg_icon_2));				
					else
						((AppCompatImageView)findViewById(R.id.send_msg_icon)).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.send_msg_icon_3));				
					
				}
			}
			
			// optString returns "" for an absent key, so a missing key behaves like any value
			// other than "new".
			if(profileJson.optString("req_access_abtest").equals("new")){
				findViewById(R.id.req_access_icon).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.req_access_text)).setAllCaps(true);
			}else{
				findViewById(R.id.req_access_icon).setVisibility(View.GONE);
				((TextView)findViewById(R.id.req_access_text)).setAllCaps(false);
			}
			
			if(profileJson.getString("profile_line").equals("")){
				findViewById(R.id.edu_qmatch).setVisibility(View.GONE);
			}else{
				findViewById(R.id.edu_qmatch).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.edu_qmatch))
				.setText(Html.fromHtml(profileJson.getString("profile_line")));
			}
			
		
			((TextView)findViewById(R.id.show_profile_city))
					.setText(profileJson.getString("youcity"));
	
	
			if(profileJson.optString("city_block").equals("")){
				findViewById(R.id.city_block).setVisibility(View.GONE);
			}else{
				findViewById(R.id.city_block).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.city_value))
					.setText(profileJson.optString("city_block"));
			}

	
			
		
			((ViewPager)findViewById(R.id.qmatch_mainpager)).setAdapter(new MultiPageAdapter(this, 13));
			// Catches Throwable so that any failure from the indicator library cannot stop the
			// rest of the setup.
			try{
				((ViewPagerIndicator)findViewById(R.id.drawable_indicator)).initWithViewPager((ViewPager)findViewById(R.id.qmatch_mainpager));
			}catch(Throwable e){

			}

	    	// Unlike the listeners set after this try block, these two are attached only if every
	    	// read above them succeeded.
	    	findViewById(R.id.play_dislike).setOnClickListener(new MatchActionListener2(this,0));
	    	findViewById(R.id.forward_friend).setOnClickListener(new MatchActionListener2(this,1));
			
	    	if(profileJson.getString("youimlookingfor").equals("")){
				findViewById(R.id.iam_looking_block).setVisibility(View.GONE);
			}else{
				findViewById(R.id.iam_looking_block).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.ima_looking_value))
					.setText(profileJson.getString("youimlookingfor"));
			}
	    	
	    	if(profileJson.getString("youiam").equals("")){
				findViewById(R.id.iam_block).setVisibility(View.GONE);
			}else{
				findViewById(R.id.iam_block).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.iam_value))
					.setText(profileJson.getString("youiam"));
			}
			
			if(profileJson.getString("youzodiac").equals("")){
				findViewById(R.id.zodiac_sign_block).setVisibility(View.GONE);
			}else{
				findViewById(R.id.zodiac_sign_block).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.zodiac_sign_value))
					.setText(profileJson.getString("youzodiac"));
			}
			
			// optString guards an absent key as empty, so the getString below runs only when the
			// key exists.
			if(profileJson.optString("youlanguage").equals("")){
				findViewById(R.id.languages_block).setVisibility(View.GONE);
			}else{
				findViewById(R.id.languages_block).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.languages_value))
					.setText(profileJson.getString("youlanguage"));
			}
			
			if(profileJson.getString("youdrink").equals("")){
				findViewById(R.id.drinking_habit_block).setVisibility(View.GONE);
			}else{
				findViewById(R.id.drinking_habit_block).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.drink_value))
					.setText(profileJson.getString("youdrink"));
			}
			
			if(profileJson.getString("yousmoke").equals("")){
				findViewById(R.id.smoking_block).setVisibility(View.GONE);
			}else{
				findViewById(R.id.smoking_block).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.smoke_value))
					.setText(profileJson.getString("yousmoke"));
			}
			
			if(profileJson.getString("youeat").equals("")){
				findViewById(R.id.eating_habit_block).setVisibility(View.GONE);
			}else{
				findViewById(R.id.eating_habit_block).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.eat_value))
					.setText(profileJson.getString("youeat"));
			}
	    	
			if(!profileJson.optString("send_message_button_text").equals("")){
				((TextView)findViewById(R.id.send_msg)).setText(profileJson.optString("send_message_button_text"));
			}
	    	
			// A "chat" extra hides every action area whatever "button_status" holds. Values of
			// "button_status" other than 0 to 3 leave the layout defaults unchanged.
			if(getIntent().hasExtra("chat")){
				findViewById(R.id.buttons_layout).setVisibility(View.GONE);
				findViewById(R.id.already_sent).setVisibility(View.GONE);
				findViewById(R.id.message_onlybtn).setVisibility(View.GONE);
				findViewById(R.id.extra_space).setVisibility(View.GONE);
			}else{
				switch(profileJson.getInt("button_status")){
		    	// Not yet acted on: both the action buttons and the message-only button are shown.
		    	case 0: 
		    		findViewById(R.id.buttons_layout).setVisibility(View.VISIBLE);
		    		findViewById(R.id.already_sent).setVisibility(View.GONE);
		    		findViewById(R.id.message_onlybtn).setVisibility(View.VISIBLE);
		    		break;
		    	case 1: 
		    		findViewById(R.id.buttons_layout).setVisibility(View.GONE);
		    		findViewById(R.id.already_sent).setVisibility(View.VISIBLE);
		    		findViewById(R.id.message_onlybtn).setVisibility(View.GONE);
		    		

		    		((TextView)findViewById(R.id.dates_des2)).setText("You skipped this profile");
		    		break;
		    	case 2: 
		    		findViewById(R.id.buttons_layout).setVisibility(View.GONE);
		    		findViewById(R.id.already_sent).setVisibility(View.VISIBLE);
		    		findViewById(R.id.message_onlybtn).setVisibility(View.GONE);		    		
		    		((TextView)findViewById(R.id.dates_des2)).setText("Message sent");
		    		break;
		    	case 3: 
		    		
		    		findViewById(R.id.buttons_layout).setVisibility(View.GONE);
		    		
			    	findViewById(R.id.already_sent).setVisibility(View.VISIBLE);
			    	// After a like, a "youwavestatus1" of 0 still offers the message button; any
			    	// other value means both sides paired and hides it.
			    	if(profileJson.getInt("youwavestatus1")==0){
			    		findViewById(R.id.message_onlybtn).setVisibility(View.VISIBLE);
			    		((TextView)findViewById(R.id.dates_des2)).setText("You liked this profile");
			    	}else{
			    		findViewById(R.id.message_onlybtn).setVisibility(View.GONE);
			    		((TextView)findViewById(R.id.dates_des2)).setText("You've both paired");
			    	}
			    	
		    		break;
		    	}
			}
			
			// When neither the action bar nor the already-sent bar is shown, the scroll area's
			// margins are set to zero.
			if(findViewById(R.id.already_sent).getVisibility()==View.GONE && 
					findViewById(R.id.buttons_layout).getVisibility()==View.GONE){
				ViewGroup.MarginLayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.sticky_scroll).getLayoutParams();
				params.setMargins(0, 0, 0, 0);
				findViewById(R.id.sticky_scroll).setLayoutParams(params);
			}
	    	
		}catch(Exception e){

		}

		// These listeners are set outside the try blocks, so they are attached even when profile
		// parsing failed.
		findViewById(R.id.play_like).setOnClickListener(new MatchActionListener2(this,2));
		findViewById(R.id.message_onlybtn).setOnClickListener(new MatchActionListener2(this,3));
		findViewById(R.id.report_qmatch).setOnClickListener(new MatchActionListener2(this,4));
		// Posted to the pager's queue so that the task runs after onCreate returns.
		findViewById(R.id.qmatch_mainpager).post(new DispatchTask(this, 2));

    	findViewById(R.id.menu_icon).setOnClickListener(new MatchActionListener2(this,5));
		
		try{ 
			((TextView)findViewById(R.id.show_profile_name)).setText(profileJson.getString("youname"));
			((TextView)findViewById(R.id.show_profile_age)).setText(profileJson.getString("youage"));

			
			mobileVerified=(profileJson.getInt("youmobilenumberstatus")!=0);
			facebookVerified=(!profileJson.getString("youfbstatus").equals("") &&
					!profileJson.getString("youfbstatus").equals("Not Verified"));
			
			boolean photoVerified = (profileJson.getInt("photo_verification_status")==1);
			
			// When all three checks pass, the photo and mobile badges are shown and the facebook
			// badge is hidden. Otherwise each badge follows its own flag; for example, mobile and
			// facebook true with photo false shows just those two.
			if(mobileVerified && facebookVerified &&photoVerified){
				findViewById(R.id.show_profile_photo_verify).setVisibility(View.VISIBLE);
				findViewById(R.id.show_profile_mobile_verify).setVisibility(View.VISIBLE);
				findViewById(R.id.show_profile_fb_verify).setVisibility(View.GONE);
			}else{
				if(mobileVerified) 
					findViewById(R.id.show_profile_mobile_verify).setVisibility(View.VISIBLE);
				else
					findViewById(R.id.show_profile_mobile_verify).setVisibility(View.GONE);
				if(facebookVerified)
					findViewById(R.id.show_profile_fb_verify).setVisibility(View.VISIBLE);
				else
					findViewById(R.id.show_profile_fb_verify).setVisibility(View.GONE);
				if(photoVerified)
					findViewById(R.id.show_profile_photo_verify).setVisibility(View.VISIBLE);
				else
					findViewById(R.id.show_profile_photo_verify).setVisibility(View.GONE);
			}
			// The verification section is hidden only when none of the three checks passes.
			if(!mobileVerified && !facebookVerified && !photoVerified){
				findViewById(R.id.verification_txt_qmatch).setVisibility(View.GONE);
				findViewById(R.id.verify_block).setVisibility(View.GONE);
			}else{
				findViewById(R.id.verification_txt_qmatch).setVisibility(View.VISIBLE);
				findViewById(R.id.verify_block).setVisibility(View.VISIBLE);
				
				if(mobileVerified){
	
					// optInt gives 0 for an absent key, so the request-access button shows unless
					// "show_contact_request" is exactly 1.
					if(profileJson.optInt("show_contact_request")==1)
						findViewById(R.id.req_access).setVisibility(View.GONE);
					else
						findViewById(R.id.req_access).setVisibility(View.VISIBLE);
					
					findViewById(R.id.mobile_verify_block).setVisibility(View.VISIBLE);
				
					((TextView)findViewById(R.id.show_prof_mobile))
							.setText(profileJson.getString("mobile_status"));
					
					// A "request_access" of 0 attaches the listener that sends a request. Any
					// other value shows "Request sent" and attaches a different listener.
					if(profileJson.getInt("request_access")==0)
						findViewById(R.id.req_access)
						.setOnClickListener(new androidx.appcompat.app.c_2(this, 13));
					else{
						((TextView)findViewById(R.id.req_access_text)).setText("Request sent");
						findViewById(R.id.req_access)
						.setOnClickListener(new ClickRouter2(11));
					}
				}else findViewById(R.id.mobile_verify_block).setVisibility(View.GONE);
					
				if(facebookVerified){
					findViewById(R.id.fb_verify_block).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.show_prof_fb))
					.setText(profileJson.getString("youfbstatus"));
				}else findViewById(R.id.fb_verify_block).setVisibility(View.GONE);
				
				if(photoVerified){
					findViewById(R.id.photo_verify_block).setVisibility(View.VISIBLE);
				}else findViewById(R.id.photo_verify_block).setVisibility(View.GONE);
			}
			
			
			if(profileJson.getString("youeducation").equals("")){
				findViewById(R.id.edu_block).setVisibility(View.GONE);
			}else{
				findViewById(R.id.edu_block).setVisibility(View.VISIBLE);
				
				((TextView)findViewById(R.id.show_profile_edu_value))
					.setText(Html.fromHtml(profileJson.getString("youeducation")));
			}
			
			if(profileJson.getString("youprofession").equals("")){
				findViewById(R.id.prof_block).setVisibility(View.GONE);
			}else{
				findViewById(R.id.prof_block).setVisibility(View.VISIBLE);
				
				((TextView)findViewById(R.id.show_profile_prof_value))
					.setText(Html.fromHtml(profileJson.getString("youprofession")));
			}
			
			
			// The about text is shown only when its status is "1" and the text is non-empty. It is
			// URL-decoded as UTF-8, so "+" becomes a space, then trimmed and rendered as HTML.
			if (profileJson.getString("youaboutmestatus").equals("1")
					&& !profileJson.getString("youaboutme").equals("")) {
				findViewById(R.id.aboutme_txt_qmatch).setVisibility(View.VISIBLE);
				findViewById(R.id.about_me_qmatch).setVisibility(View.VISIBLE);
				 
				((TextView)findViewById(R.id.about_me_qmatch)).setText(Html
						.fromHtml(URLDecoder.decode(profileJson.getString("youaboutme"), "UTF-8").trim()));
				
			} else {
				findViewById(R.id.aboutme_txt_qmatch).setVisibility(View.GONE);
				findViewById(R.id.about_me_qmatch).setVisibility(View.GONE);
			}
			// Runs after the detail rows, so a JSONException from it skips only the
			// photo-indicator check below.
			playand();
			
			// The page indicator is hidden only for exactly one photo; an empty list leaves it
			// visible.
			if(profileJson.getJSONArray("youphotos_list").length()==1){
				findViewById(R.id.drawable_indicator).setVisibility(View.GONE);
			}else findViewById(R.id.drawable_indicator).setVisibility(View.VISIBLE);
			
		}catch(Exception e){
			
		}
		
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_view), new InsetsPaddingContinuation(3));
	}
	
	/**
	 * Built during construction, before onCreate, so the registration in onCreate always receives
	 * a non-null receiver.
	 */
	public final ResultReceiver positionReceiver=new ResultReceiver(this,7);
	
	@Override
    public void onResume() {
        ((TalvoMexApplication)this.getApplication())
        .trackScreenView(this, "Show profile");

		super.onResume();
    }
	
	@Override
	public void onDestroy() {
		((TalvoMexApplication)this.getApplication()).removeFromCache(this);
		try{
			// unregisterReceiver throws if the receiver is not registered, for example when
			// onCreate failed before registering it; that exception is ignored so super.onDestroy
			// still runs.
			unregisterReceiver(positionReceiver);
		}catch(Exception e){

		}
		

		super.onDestroy();
	}
}
