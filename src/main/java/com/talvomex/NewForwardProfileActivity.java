/*
 * Shows a profile that another user recommended, built from a JSON string in the launching
 * intent's "json" extra, with the intent's "image" and "vname" extras filling the recommender
 * banner. onCreate parses profileJson once and then fills each section from it, hiding blocks
 * whose fields are empty. It gives click behaviour to views by handing this activity and an index
 * to shared listener classes. It registers a receiver for the "position" action, which onDestroy
 * unregisters. blockUser and reportUser build a payload from the same profileJson, sign it with a
 * timestamp and queue it through the application object. Most steps sit in try blocks that swallow
 * exceptions, so a missing JSON key silently skips the rest of its block instead of closing the
 * screen.
 */
package com.talvomex;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.e0_2;
import androidx.appcompat.app.VectorResourcesSwitch;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.VectorEnabledTintResources;
import androidx.room.d1;
import androidx.viewpager.widget.ViewPager;

import app.callbacks2.EndpointRequest2;
import app.callbacks2.ForwardProfileClickListener;
import app.callbacks2.MultiPageAdapter;
import app.callbacks2.Priority2;
import app.callbacks2.ReportResponseHandler2;
import app.login.IndexedClickListener;
import app.tasks3.TaskRunnable;
import app.tasks4.InterestChipTask;
import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import com.talvomex.R;
import com.talvomex.utils.FlowLayout;
import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;

import androidx.core.content.ContextCompat;

import com.talvomex.utils.ErrorReporter;

import it.xabaras.android.viewpagerindicator.widget.ViewPagerIndicator;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import signing.RequestSigner;

import insets.InsetsListener;

public class NewForwardProfileActivity extends Activity {
    public boolean isReady;
	/**
	 * When this window is showing, a back press only dismisses it and leaves the activity open.
	 */
	public PopupWindow popupWindow;
    public SharedPreferences prefs;
    /**
     * Parsed in onCreate and read afterwards by showInterests, blockUser and reportUser, which all
     * assume it is already set.
     */
    public JSONObject profileJson;
    /**
     * Set in onCreate to true when "youmobilenumberstatus" is any non-zero int.
     */
    public boolean mobileVerified;
    /**
     * Set in onCreate to false when "youfbstatus" is empty or exactly "Not Verified", and to true
     * for any other text.
     */
    public boolean fbVerified;
    /**
     * Assigned by applyThemeColors from the "default" store, so it stays null until that method
     * has run.
     */
    public StorageManager appConfig;

	/**
	 * Registered in onCreate for the "position" action as not exported, and unregistered in
	 * onDestroy.
	 */
	public final e0_2 positionReceiver = new e0_2(this, 19);
    /**
     * Passed as an animation resource, 0 means no animation for that half of the transition.
     */
    public static final int NO_TRANSITION = 0;
	@Override
	public final void onDestroy() {
		((TalvoMexApplication) getApplication()).removeFromCache(this);

		try{
			// The catch keeps onDestroy from failing when the receiver is not registered, for
			// example if onCreate threw before registering it.
			unregisterReceiver(positionReceiver);
		}catch(Exception e){}
		super.onDestroy();

	}

	public static int dpToPx(int dp)
	{
		// Uses the system display metrics rather than a Context, so it can be called from static
		// code or before the layout exists.
		DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
		// Passes the device density and the 160 dpi baseline that dp values are defined against.
		int px = ErrorReporter.dpToPx(displayMetrics.densityDpi, 160.0F, dp);
		return px;
	}

	//Method to block a user
	public final void blockUser(){

		// Any failure, such as a missing "youname" or "userid" or a null profileJson, is swallowed
		// and no request is sent.
		try{
			//will send a block request to server
			SharedPreferences prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
			// Analytics are sent only when the "track_amplitude" preference is true; it defaults
			// to false.
			boolean track_amplitude = prefs.getBoolean("track_amplitude", false);
			if(track_amplitude){
				((TalvoMexApplication)getApplication()).trackScreenChange("Block user sent");
			}
			JSONObject params = new JSONObject();
			params.put("type", "block");
			// "youname" and "vid" identify the profile on screen, taken from profileJson rather
			// than from the intent.
			params.put("youname", profileJson.getString("youname"));	
			params.put("vid", profileJson.getString("userid"));
			long timestamp=System.currentTimeMillis();

			RequestSigner signer = new RequestSigner(this, 7);
			// The signer turns the params and the current timestamp into the string map the
			// request carries.
			HashMap<String, String> hmap = signer.sign(params, timestamp);
			// The handler indices 2 and 3 and the trailing 3 differ from reportUser's 0, 1 and 4;
			// these numbers are all that tell the two requests apart.
			EndpointRequest2 jsObjRequest = new EndpointRequest2(new ReportResponseHandler2(this, 2), new ReportResponseHandler2(this, 3), hmap, 3);

			((TalvoMexApplication) getApplication()).submitRequest(jsObjRequest, this);
		}catch(Exception e){}
	}

	//report user
	public final void reportUser(String check, String subject){

		// Failures are swallowed the same way as in blockUser, so a report with missing profile
		// fields is dropped without notice.
		try{
			//will send a report to server
			SharedPreferences prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
			boolean track_amplitude = prefs.getBoolean("track_amplitude", false);
			if(track_amplitude){
				((TalvoMexApplication)getApplication()).trackScreenChange("Report user sent");
			}
			JSONObject params = new JSONObject();
			params.put("type", "report");
			params.put("youname", profileJson.getString("youname"));	
			params.put("vid", profileJson.getString("userid"));
			// The second argument goes out as "expl" and the first as "content", so callers must
			// pass them in that order.
			params.put("expl", subject);
			params.put("content", check);
			long timestamp=System.currentTimeMillis();

			RequestSigner signer = new RequestSigner(this, 7);
			HashMap<String, String> hmap = signer.sign(params, timestamp);
			EndpointRequest2 jsObjRequest = new EndpointRequest2(new ReportResponseHandler2(this, 0), new ReportResponseHandler2(this, 1), hmap, 4);

			((TalvoMexApplication) getApplication()).submitRequest(jsObjRequest, this);
		}catch(Exception e){}
	}

	public final void applyThemeColors(){
		// Color.parseColor throws on a null or unparsable string, and the catch then skips every
		// later step, so a missing "message_button_color" also leaves the like colours unset.
		try{

			appConfig = StorageManager.createForId("default");
			findViewById(R.id.send_msg_layout).setBackgroundTintList(android.content.res.ColorStateList.valueOf(Color.parseColor(appConfig.getString("message_button_color", null))));
			String likeClr = appConfig.getString("like_button_color", null);
			((TextView)findViewById(R.id.like_button_text)).setTextColor(Color.parseColor(likeClr));
			((AppCompatImageView)findViewById(R.id.like_icon)).getDrawable().setTint(Color.parseColor(likeClr));					
			// mutate() gives this view its own drawable state, so changing the stroke does not
			// recolour other views that share the same background resource.
			GradientDrawable shape = (GradientDrawable)findViewById(R.id.play_like).getBackground().mutate();
			// The stroke is 2dp scaled by density; at density 3.0 it is 6 pixels wide.
			shape.setStroke((int) (2 * getResources().getDisplayMetrics().density), Color.parseColor(likeClr));

		}catch(Exception e){}

	}
	public boolean mIsFilterApplied = false;

	/**
	 * Throws JSONException if "youinterests" or "common" is missing; the caller in onCreate
	 * catches it.
	 */
	public final void showInterests() throws JSONException{
		JSONArray interestArray = profileJson.getJSONArray("youinterests");
		// "common" is tested as an int but shown as text, so a value of 3 displays "(3 common)".
		if(profileJson.getInt("common")>0){
			findViewById(R.id.common_interests_qmatch).setVisibility(View.VISIBLE);
			String common_text = "";			
			common_text = "(" + profileJson.getString("common") + " common)";
			((TextView)findViewById(R.id.common_interests_qmatch)).setText(common_text);
		}else{
			findViewById(R.id.common_interests_qmatch).setVisibility(View.GONE);
		}
		// An empty list hides the heading, the layout and the container, and returns before any
		// chip task is posted.
		if(interestArray.length()==0){
			findViewById(R.id.interest_layout).setVisibility(View.GONE);
			findViewById(R.id.pref_interests_txt_qmatch).setVisibility(View.GONE);
			findViewById(R.id.interests_container).setVisibility(View.GONE);
			return;
		}else{
			findViewById(R.id.interest_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.pref_interests_txt_qmatch).setVisibility(View.VISIBLE);
			findViewById(R.id.interests_container).setVisibility(View.VISIBLE);
		}
		FlowLayout layout = (FlowLayout) findViewById(R.id.interests_container);
		// Posting runs InterestChipTask on the main thread after the current work finishes, rather
		// than building the chips inside onCreate.
		layout.post(new InterestChipTask(this, layout, interestArray, 6));
	}

	public final void openPhotoPopup(String from){
		// Passing 0 for both the enter and the exit animation opens the popup with no transition.
		Bundle bundle = android.app.ActivityOptions.makeCustomAnimation(this, NO_TRANSITION, NO_TRANSITION).toBundle();

		startActivity(new Intent(NewForwardProfileActivity.this, PhotoMandatoryPopupActivity.class).putExtra("from_direct_activity", true).putExtra("from", from), bundle);

	}

	//handleing back button click
	@Override
	public final void onBackPressed() {
		try{
			// Back closes an open popup first; only a back press with no popup showing finishes
			// the screen.
			if(popupWindow!=null&&popupWindow.isShowing()){
				popupWindow.dismiss();
				return;
			}
			finish();
			overridePendingTransition(NO_TRANSITION,R.anim.push_out_bottom);
		}catch(Exception e){
			// Even if the popup check throws, the activity still finishes with the same exit
			// animation, so back never does nothing.
			finish();
			overridePendingTransition(NO_TRANSITION, R.anim.push_out_bottom);
		}


	}

	//Method to set all listeners and fill the views from the profile data
		@Override
		public final void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Portrait is locked on every API level except 26, where the orientation is left as
			// declared.
			if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			// reading this field makes sure the delegate class is initialized
			d1 delegateState = VectorResourcesSwitch.a;
			VectorEnabledTintResources.setCompatVectorFromResourcesEnabled(true);


			// The same "default" store that applyThemeColors reads; here it supplies the free
			// message count and text.
			StorageManager config = StorageManager.createForId("default");

			// The layout must be set before any findViewById call below; each lookup before it
			// would return null.
			setContentView(R.layout.old_forward_show_profile_new);
	
		try{
			//photo height from preferences
			SharedPreferences prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
			// The stored value is used as pixels as it stands; only the 300dp fallback is
			// converted, for example 900 px at 480 dpi.
			int photoHt = prefs.getInt("show_prof_photo_ht", dpToPx(300));
			RelativeLayout.LayoutParams params =
					(RelativeLayout.LayoutParams) findViewById(R.id.qmatch_mainpager).getLayoutParams();
			params.height = photoHt;
			findViewById(R.id.qmatch_mainpager).setLayoutParams(params);
		}catch(Exception e){}
		
			IntentFilter positionFilter = new IntentFilter("position");
	        // Registered before the profileJson check, so even an early finish reaches onDestroy
	        // with a receiver to unregister.
	        ContextCompat.registerReceiver(this, positionReceiver, positionFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

			try{
			// getActionBar() can return null, for example under a theme without an action bar; the
			// catch absorbs the resulting exception.
			getActionBar().hide();
			}catch(Exception e){}

	
			prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

			try{
				// Runs before the profile is parsed, and any failure inside it is swallowed there,
				// so it cannot stop the parsing below.
				applyThemeColors();
				
					// profileJson is only assigned here, inside a try. If the "json" extra is
					// missing or malformed it stays null and the screen is closed right after this
					// try.
					profileJson = new JSONObject(getIntent().getExtras().getString("json"));
					int freeCount = config.getInt("free_msg_count");
					// The free message banner shows only while "mystatus" is "0" (also the default
					// when unset) and the count is above zero; with a count of 3, "<count>" in the
					// text becomes "3".
					if(prefs.getString("mystatus", "0").equals("0") && freeCount > 0){
						findViewById(R.id.msg_free_txt).setVisibility(View.VISIBLE);
						((TextView)findViewById(R.id.msg_free_txt)).setText(config.getFreeMsgText().replace("<count>", freeCount+""));
					}else{
						findViewById(R.id.msg_free_txt).setVisibility(View.GONE);
					}
					// An absent key keeps the layout's default icon, an empty value hides it,
					// "old" and "new1" pick the first two drawables, and any other value uses the
					// third.
					if(!profileJson.has("send_msg_icon")) {
						//do nothing
					}else if(profileJson.getString("send_msg_icon").equals("")){
						findViewById(R.id.send_msg_icon).setVisibility(View.GONE);

					} else {
						findViewById(R.id.send_msg_icon).setVisibility(View.VISIBLE);
						if (profileJson.getString("send_msg_icon").equals("old"))
							((AppCompatImageView) findViewById(R.id.send_msg_icon)).setImageDrawable(ContextCompat.getDrawable(this, + R.drawable.send_msg_icon_1));
						else if (profileJson.getString("send_msg_icon").equals("new1"))
							((AppCompatImageView) findViewById(R.id.send_msg_icon)).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.send_msg_icon_2));
						else
							((AppCompatImageView) findViewById(R.id.send_msg_icon)).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.send_msg_icon_3));

					}

				// optString returns "" for a missing key, so an absent flag takes the else branch.
				if(profileJson.optString("req_access_abtest").equals("new")){
					findViewById(R.id.req_access_icon).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.req_access_text)).setAllCaps(true);
				}else{
					findViewById(R.id.req_access_icon).setVisibility(View.GONE);
					((TextView)findViewById(R.id.req_access_text)).setAllCaps(false);
				}
				

					// getString throws when "profile_line" is missing, which also skips setting
					// the city; profileJson is already assigned by then, so the screen stays open.
					if(profileJson.getString("profile_line").equals("")){
						findViewById(R.id.edu_qmatch).setVisibility(View.GONE);

					}else{
						findViewById(R.id.edu_qmatch).setVisibility(View.VISIBLE);
						((TextView)findViewById(R.id.edu_qmatch)).setText(Html.fromHtml(profileJson.getString("profile_line")));
					}
					//city
					((TextView)findViewById(R.id.show_profile_city)).setText(profileJson.getString("youcity"));	
				
			}catch(Exception e){}


			// Only a failed parse of the "json" extra, or a missing extra, ends the screen here;
			// later missing fields just leave views at their layout defaults.
			if(profileJson == null){
				finish();
				return;
			}

			// optString treats a missing "city_block" the same as an empty one and hides the
			// block.
			if(profileJson.optString("city_block").equals("")){
				findViewById(R.id.city_block).setVisibility(View.GONE);
			}else{
				findViewById(R.id.city_block).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.city_value)).setText(profileJson.optString("city_block"));

			}

			((LocalPreferredDraweeView)findViewById(R.id.forward_img)).setPrioritizedUrl(getIntent().getExtras().getString("image"), Priority2.HIGH);
			((TextView)findViewById(R.id.forward_txt)).setText("Recommended by "+getIntent().getExtras().getString("vname"));

			try{
				// The forward_friend listener is attached first, so it stays in place even if a
				// later getString in this block throws.
				findViewById(R.id.forward_friend).setOnClickListener(new ForwardProfileClickListener(this, 0));
				if(profileJson.getString("youimlookingfor").equals("")){
					findViewById(R.id.iam_looking_block).setVisibility(View.GONE);
				}else{
					findViewById(R.id.iam_looking_block).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.ima_looking_value)).setText(profileJson.getString("youimlookingfor"));

				}




				if(profileJson.getString("youiam").equals("")){
					findViewById(R.id.iam_block).setVisibility(View.GONE);
				}else{
					findViewById(R.id.iam_block).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.iam_value)).setText(profileJson.getString("youiam"));

				}
				if(profileJson.getString("youzodiac").equals("")){
					findViewById(R.id.zodiac_sign_block).setVisibility(View.GONE);
				}else{
					findViewById(R.id.zodiac_sign_block).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.zodiac_sign_value)).setText(profileJson.getString("youzodiac"));

				}				

				// The presence check uses optString, so the getString below only runs when the key
				// exists and is not empty.
				if(profileJson.optString("youlanguage").equals("")){
					findViewById(R.id.languages_block).setVisibility(View.GONE);
				}else{
					findViewById(R.id.languages_block).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.languages_value)).setText(profileJson.getString("youlanguage"));

				}


				if(profileJson.getString("youdrink").equals("")){
					findViewById(R.id.drinking_habit_block).setVisibility(View.GONE);
				}else{
					findViewById(R.id.drinking_habit_block).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.drink_value)).setText(profileJson.getString("youdrink"));

				}


				if(profileJson.getString("yousmoke").equals("")){
					findViewById(R.id.smoking_block).setVisibility(View.GONE);
				}else{
					findViewById(R.id.smoking_block).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.smoke_value)).setText(profileJson.getString("yousmoke"));

				}

				if(profileJson.getString("youeat").equals("")){
					findViewById(R.id.eating_habit_block).setVisibility(View.GONE);
				}else{
					findViewById(R.id.eating_habit_block).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.eat_value)).setText(profileJson.getString("youeat"));

				}

				// The button keeps its layout text unless the profile supplies a non-empty
				// replacement.
				if(!profileJson.optString("send_message_button_text").equals(""))
					((TextView)findViewById(R.id.send_msg)).setText(profileJson.optString("send_message_button_text"));


				// Any "chat" extra, whatever its value, hides all three action areas and ignores
				// "button_status".
				if(getIntent().hasExtra("chat")){
					findViewById(R.id.buttons_layout).setVisibility(View.GONE);
					findViewById(R.id.already_sent).setVisibility(View.GONE);
					findViewById(R.id.message_onlybtn).setVisibility(View.GONE);
				}
				else{
					// 0 shows the action buttons and the message button; 1, 2 and 3 show the
					// status row with their own text, and only 3 keeps the message button; any
					// other value leaves the layout defaults.
					switch(profileJson.getInt("button_status")){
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
						findViewById(R.id.message_onlybtn).setVisibility(View.VISIBLE);

						((TextView)findViewById(R.id.dates_des2)).setText("You liked this profile");
						break;	
					}

				}

				// Only when both bottom areas are hidden (the chat case, or an unknown status with
				// hidden defaults) is the scroll view's bottom margin reset to 0.
				if(findViewById(R.id.already_sent).getVisibility()==View.GONE&&findViewById(R.id.buttons_layout).getVisibility()==View.GONE){
					RelativeLayout.LayoutParams mParam = (RelativeLayout.LayoutParams)findViewById(R.id.sticky_scroll).getLayoutParams();
					mParam.setMargins(0, 0, 0, 
							0);
					findViewById(R.id.sticky_scroll).setLayoutParams(mParam);
				}
			}catch(Exception e){}

			((ViewPager) findViewById(R.id.qmatch_mainpager)).setAdapter(new MultiPageAdapter(this, 3));
			// Catching Throwable means even an Error from the indicator leaves the pager working
			// without it.
			try{
				((ViewPagerIndicator)findViewById(R.id.drawable_indicator)).initWithViewPager((ViewPager) findViewById(R.id.qmatch_mainpager));
			}catch(Throwable e){
			}

			// Each view gets the shared ForwardProfileClickListener with its own index: 0 for
			// forward_friend above and 2 to 6 here.
			findViewById(R.id.play_dislike).setOnClickListener(new ForwardProfileClickListener(this, 2));
			findViewById(R.id.play_like).setOnClickListener(new ForwardProfileClickListener(this, 3));
			findViewById(R.id.message_onlybtn).setOnClickListener(new ForwardProfileClickListener(this, 4));


			findViewById(R.id.report_qmatch).setOnClickListener(new ForwardProfileClickListener(this, 5));
			
			// Posted to the pager so TaskRunnable 17 runs after onCreate returns, with the adapter
			// already set.
			findViewById(R.id.qmatch_mainpager).post(new TaskRunnable(this, 17));	

			findViewById(R.id.menu_icon).setOnClickListener(new ForwardProfileClickListener(this, 6));


			try{
				((TextView)findViewById(R.id.show_profile_name)).setText(profileJson.getString("youname"));
				((TextView)findViewById(R.id.show_profile_age)).setText(profileJson.getString("youage"));
				
				mobileVerified = (profileJson.getInt("youmobilenumberstatus") != 0);
					fbVerified = (!(profileJson.getString("youfbstatus").equals("") || profileJson.getString("youfbstatus").equals("Not Verified")));
				
				// Only a value of exactly 1 counts as photo verified.
				boolean photoVerified = (profileJson.getInt("photo_verification_status") == 1);
				// When all three are verified, the photo and mobile badges show and the Facebook
				// badge is hidden; otherwise each badge follows its own flag.
				if(mobileVerified && fbVerified && photoVerified){
					findViewById(R.id.show_profile_photo_verify).setVisibility(View.VISIBLE);
					findViewById(R.id.show_profile_mobile_verify).setVisibility(View.VISIBLE);					
					findViewById(R.id.show_profile_fb_verify).setVisibility(View.GONE);

				}else {
					//set of textViews
					if(mobileVerified)
						findViewById(R.id.show_profile_mobile_verify).setVisibility(View.VISIBLE);
					else
						findViewById(R.id.show_profile_mobile_verify).setVisibility(View.GONE);
					if(fbVerified)
						findViewById(R.id.show_profile_fb_verify).setVisibility(View.VISIBLE);
					else
						findViewById(R.id.show_profile_fb_verify).setVisibility(View.GONE);
					if(photoVerified)
						findViewById(R.id.show_profile_photo_verify).setVisibility(View.VISIBLE);
					else
						findViewById(R.id.show_profile_photo_verify).setVisibility(View.GONE);
				}	
				
				// With no verification at all, the heading and the whole verify block are hidden
				// and no request-access listener is set.
				if(!mobileVerified && !fbVerified && !photoVerified){
					findViewById(R.id.verification_txt_qmatch).setVisibility(View.GONE);


					findViewById(R.id.verify_block).setVisibility(View.GONE);
				}
				else{
					findViewById(R.id.verification_txt_qmatch).setVisibility(View.VISIBLE);
					findViewById(R.id.verify_block).setVisibility(View.VISIBLE);

					if(mobileVerified){
						// optInt defaults to 0, so the request-access button shows unless
						// "show_contact_request" is exactly 1.
						if(profileJson.optInt("show_contact_request") == 1){
							findViewById(R.id.req_access).setVisibility(View.GONE);
						}else{
							findViewById(R.id.req_access).setVisibility(View.VISIBLE);
						}

						findViewById(R.id.mobile_verify_block).setVisibility(View.VISIBLE);
						((TextView)findViewById(R.id.show_prof_mobile)).setText(profileJson.getString("mobile_status"));

						// A value of 0 gives the button an androidx.appcompat.app.c_2 listener;
						// any other value changes the label to "Request sent" and uses
						// IndexedClickListener 23. A missing key throws and skips the rest of this
						// try.
						if(profileJson.getInt("request_access")==0){
							findViewById(R.id.req_access).setOnClickListener(new androidx.appcompat.app.c_2(this, 6));
						}else{
							((TextView)findViewById(R.id.req_access_text)).setText("Request sent");
							findViewById(R.id.req_access).setOnClickListener(new IndexedClickListener(23));
						}
					}else{
						findViewById(R.id.mobile_verify_block).setVisibility(View.GONE);
					}

					if(fbVerified){
						findViewById(R.id.fb_verify_block).setVisibility(View.VISIBLE);
						((TextView)findViewById(R.id.show_prof_fb)).setText(profileJson.getString("youfbstatus"));
					}else{
						findViewById(R.id.fb_verify_block).setVisibility(View.GONE);
					}

					if(photoVerified){
						findViewById(R.id.photo_verify_block).setVisibility(View.VISIBLE);
					}else{
						findViewById(R.id.photo_verify_block).setVisibility(View.GONE);
					}
				}

				if(profileJson.getString("youeducation").equals("")){
					findViewById(R.id.edu_block).setVisibility(View.GONE);

				}else{
					findViewById(R.id.edu_block).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.show_profile_edu_value)).setText(Html.fromHtml(profileJson.getString("youeducation")));
				}

				if(profileJson.getString("youprofession").equals("")){
					findViewById(R.id.prof_block).setVisibility(View.GONE);
				}else{
					findViewById(R.id.prof_block).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.show_profile_prof_value)).setText(Html.fromHtml(profileJson.getString("youprofession")));

				}

				// About me shows only when the status is the string "1" and the text is not empty.
				if(profileJson.getString("youaboutmestatus").equals("1")&&!profileJson.getString("youaboutme").equals("")){
					findViewById(R.id.aboutme_txt_qmatch).setVisibility(View.VISIBLE);

					findViewById(R.id.about_me_qmatch).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.about_me_qmatch)).setText(Html.fromHtml(java.net.URLDecoder.decode(profileJson.getString("youaboutme"), "UTF-8").trim()));
				}else{
					findViewById(R.id.aboutme_txt_qmatch).setVisibility(View.GONE);

					findViewById(R.id.about_me_qmatch).setVisibility(View.GONE);
				}


				// Its JSONException lands in this catch and then skips the photo indicator step
				// below.
				showInterests();
				
				JSONArray youphotos = profileJson.getJSONArray("youphotos_list");
				// The indicator hides for exactly one photo; zero or several leave it visible.
				if(youphotos.length()==1){
						findViewById(R.id.drawable_indicator).setVisibility(View.GONE);
					}
					else{
						findViewById(R.id.drawable_indicator).setVisibility(View.VISIBLE);
					}
				
				}catch(Exception e){
				  
				}
				
				// The insets listener is attached last, outside any try, after all content is
				// filled.
				View rootView = findViewById(R.id.root_view);
				// reading this field makes sure the helper class is initialized
				WeakHashMap viewRegistry = ViewTagStore.viewMap;
				ViewCompatHelper.setInsetsListener(rootView, new InsetsListener(23));
			}
	/**
	 * Sends a screen view each time the activity resumes, not only on first creation.
	 */
	@Override
	public final void onResume() {
		((TalvoMexApplication)getApplication()).trackScreenView(this, "Show profile");
		

		super.onResume();
	}	




}
