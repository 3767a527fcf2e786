/*
 * Runs a call-request form for the matchmaker service. onCreate renders the "content" extra as a
 * title, text and a bulleted or numbered list of points, then loadMatchmaker sends a signed load
 * request. validateForm reads the four inputs into the firstName, mobile, language and schedule
 * fields, and saveMatchmaker sends whatever those fields last held, so validation has to run
 * before saving. openScheduleSelector passes slots and form values to SelectScheduleActivity, and
 * onActivityResult writes the chosen date and time back into the time slot input.
 * MatchMakerCallback instances with codes 0 to 3 receive the responses.
 */
package com.talvomex;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;

import com.google.android.material.textfield.TextInputLayout;
import com.talvomex.utils.StorageManager;

import com.talvomex.utils.ErrorReporter;

import java.util.HashMap;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import signing.RequestSigner;

import app.ui.ViewCompatHelper;

import insets.InsetsListener;

import app.callbacks2.MatchMakerClickListener;
import app.callbacks2.MatchMakerCallback;
import app.callbacks2.LanguagePickListener;
import app.callbacks2.ApiRequest6;

public class MatchMakerActivity extends Activity
{
    public static final int DEFAULT_INT = 0;
    /**
     * firstName, mobile, language and schedule are filled by validateForm, and schedule is also
     * set by onActivityResult; scheduleError is the message openScheduleSelector shows when
     * scheduling is off.
     */
    public String firstName, mobile, language, schedule, scheduleError;
    
    /**
     * When false, openScheduleSelector shows scheduleError instead of opening the selector.
     */
    public boolean callScheduleEnabled;
    
    /**
     * slots is serialised into the selector's "slots" extra, so it must be non-null whenever
     * callScheduleEnabled is true.
     */
    public JSONArray slots, scheduleSlots;
    public JSONObject content;
    
    public String[] languages;

    /**
     * Returns true at the first character from 0 to 9; for "Ann2" that happens at index 3. A null
     * text throws inside the try and gives false.
     */
    public static boolean containsDigit(String text)
    {
    	try
    	{
    		for (int i = 0; i < text.length(); i++)
    		{
    			if ("0123456789".contains(Character.toString(text.charAt(i)))) return true;
    		}
    	}
    	catch (Exception e) {}
    	return false;
    }

    // Returns false when the text cannot be scanned
    private static boolean containsSpecialCharacter(String text)
    {
    	try
    	{
    		for (int i = 0; i < text.length(); i++)
    		{
    			// Space and hyphen are not in this set, so "Ann Marie" and "Mary-Jane" pass, while
    			// the apostrophe is, so "O'Neil" is rejected.
    			if ("`~!@#$%^&*()_+={}[]|\\;:''\",.<>/?".contains(Character.toString(text.charAt(i)))) return true;
    		}
    	}
    	catch (Exception e) {}
    	return false;
    }

    /**
     * Sends the body {"type":"load_matchmaker"}, signed with the current time, as request code 0,
     * with MatchMakerCallback codes 2 and 3 as its listeners; any exception ends the method
     * without sending.
     */
    public final void loadMatchmaker()
    {
        try
        {
        	long millis = System.currentTimeMillis();

        	JSONObject info = new JSONObject();
        	info.put("type", "load_matchmaker");

        	HashMap<String, String> headers = new RequestSigner(this, 7).sign(info, millis);
        	
        	ApiRequest6 request = new ApiRequest6(new MatchMakerCallback(this, 2), new MatchMakerCallback(this, 3), headers, 0);
   		
    		((TalvoMexApplication)this.getApplication()).submitRequest(request, this);
    	}
    	catch (Exception e) {}
    }
    
    public final void saveMatchmaker()
    {
        try
        {
        	
        	// Hides the soft keyboard only when some view has focus, since the window token comes
        	// from that view.
        	if (getCurrentFocus() != null)((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        	
        	// Clears any earlier schedule error before the new request goes out.
        	findViewById(R.id.error_call_schedule).setVisibility(View.GONE);
        	
        	long millis = System.currentTimeMillis();

        	JSONObject info = new JSONObject();
        	info.put("type", "save_matchmaker");
        	info.put("first_name", firstName);
        	info.put("mobile", mobile);
        	info.put("language_selected", language);
        	info.put("schedule", schedule);

        	HashMap<String, String> headers = new RequestSigner(this, 7).sign(info, millis);
        	
        	// Uses request code 1 and callback codes 0 and 1, unlike the load request's 0, 2 and
        	// 3.
        	ApiRequest6 request = new ApiRequest6(new MatchMakerCallback(this, 0), new MatchMakerCallback(this, 1), headers, 1);
    		
    		((TalvoMexApplication)this.getApplication()).submitRequest(request, this);
    	}
    	catch (Exception e) {}
    }
    
    /**
     * Checks every field without stopping at the first failure, so all error labels are updated in
     * one pass; it returns true only when every check passes.
     */
    public final boolean validateForm()
    {
    	boolean validate = true;
    	
    	
    	firstName = ErrorReporter.getInputText((TextInputLayout) findViewById(R.id.first_name));
		mobile = ErrorReporter.getInputText((TextInputLayout) findViewById(R.id.mobile_number));
		language = ErrorReporter.getInputText((TextInputLayout) findViewById(R.id.language));
		schedule = ErrorReporter.getInputText((TextInputLayout) findViewById(R.id.time_slot));
		
		// The checks run in order: empty, then digits, then special characters. For "J@n3" the
		// digit message wins because containsDigit is tested first.
		if (firstName.equals("")) 
    	{
    		findViewById(R.id.error_name).setVisibility(View.VISIBLE);
    		((TextView) findViewById(R.id.error_name)).setText("First name is mandatory");
    		validate = false;
    	}
    	else if (containsDigit(firstName) || containsSpecialCharacter(firstName))
		{
			findViewById(R.id.error_name).setVisibility(View.VISIBLE);
			
			if (containsDigit(firstName)) ((TextView) findViewById(R.id.error_name)).setText("First name cannot contain numbers");
			else  ((TextView) findViewById(R.id.error_name)).setText("First name cannot contain special characters");
			validate = false;
		}
    	else findViewById(R.id.error_name).setVisibility(View.GONE);
    	
    	
    	// Exactly 10 characters are needed before the number is parsed; a value with non-digits
    	// is rejected before parsing.
    	if (mobile.length() != 10 || !mobile.matches("[0-9]+"))
    	{
    		findViewById(R.id.error_mobile).setVisibility(View.VISIBLE);
    		validate = false;
    	}
    	else
    	{
			// A 10-digit value is checked as an Indian number (country code 91). parseLong drops a
			// leading zero, so "0987654321" is checked as 987654321.
			PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
			Phonenumber.PhoneNumber phoneNumber = new Phonenumber.PhoneNumber();
			phoneNumber.setCountryCode(91);
			phoneNumber.setNationalNumber(Long.parseLong(mobile));
			boolean isValid = phoneUtil.isValidNumber(phoneNumber);

			if (isValid) findViewById(R.id.error_mobile).setVisibility(View.GONE);
			else 
			{
				findViewById(R.id.error_mobile).setVisibility(View.VISIBLE);
				validate = false;
			}
		}
    	
    	// Language and schedule only need to be non-empty.
    	if (language.equals(""))
		{
			findViewById(R.id.error_language).setVisibility(View.VISIBLE);
			validate = false;
		}
		else findViewById(R.id.error_language).setVisibility(View.GONE);

		if (schedule.equals(""))
		{
			findViewById(R.id.error_time_slot).setVisibility(View.VISIBLE);
			validate = false;
		}
		else
		{
			findViewById(R.id.error_time_slot).setVisibility(View.GONE); 
		}
    	
		return validate;
    }
    
    
    public final void openScheduleSelector()
    {
    	if (callScheduleEnabled)
    	{
    		Intent intent = new Intent(this, SelectScheduleActivity.class);
    		intent.putExtra("slots", slots.toString());
    		intent.putExtra("language", language);
    		intent.putExtra("first_name", firstName);
    		intent.putExtra("mobile", mobile);
    		Bundle bundle = ActivityOptions.makeCustomAnimation(this, R.anim.open_popup, 0).toBundle();
    		// Request code 1111 is the code onActivityResult matches to read the chosen slot.
    		this.startActivityForResult(intent, 1111, bundle);
    	}
    	else
    	{
    		findViewById(R.id.error_call_schedule).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.error_call_schedule)).setText(scheduleError);
    	}
    }
    
    
    /**
     * The languages parameter shadows the field of the same name. The list is anchored under the
     * language input and is modal, so it takes touches until dismissed. LanguagePickListener
     * receives the array and the popup.
     */
    public final void showLanguageDropdown(final String[] languages)
    {
    	try
    	{
    		if(getCurrentFocus() != null) ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

    		final ListPopupWindow listPopup = new ListPopupWindow(this);
    		StorageManager.getDefault();
    		
    		ArrayAdapter<String> langAdapter = new ArrayAdapter<String>(this, R.layout.old_simple_list_item_1, languages);
    		listPopup.setAdapter(langAdapter);
    		listPopup.setAnchorView(findViewById(R.id.language));
    		listPopup.setWidth(ActionBar.LayoutParams.WRAP_CONTENT);
    		listPopup.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
    		listPopup.setModal(true);
    		listPopup.setOnItemClickListener(new LanguagePickListener(this, languages, listPopup));
    		listPopup.show();
    	}
    	catch(Exception e){}
    }
    
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	super.onActivityResult(requestCode, resultCode, data);
    	if(requestCode == 1111)
    	{
    		if(resultCode == RESULT_OK)
    		{
    			// The two extras are joined with a comma and space, so date "d" and time "t" give
    			// "d, t". Writing this into the input lets the next validateForm read the same
    			// value.
    			schedule = data.getExtras().getString("selected_date") + ", " + data.getExtras().getString("selected_time");
    			((TextInputLayout) findViewById(R.id.time_slot)).getEditText().setText(schedule);
    		}
    	}
    }
        

	@Override
	public final void onBackPressed()
	{
		finish();
		overridePendingTransition(0, R.anim.push_out_bottom);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (android.os.Build.VERSION.SDK_INT != Build.VERSION_CODES.O)setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		StorageManager.getDefault();
		try 
		{
			// A local variable here, not a field; only layout selection and window styling use it.
			boolean newLayout = ((TalvoMexApplication)this.getApplication()).initFlag;
			setContentView(newLayout?R.layout.schedule_call_new:R.layout.schedule_call);
			if (newLayout) 
			{
				getWindow().setNavigationBarColor(Color.WHITE);
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
			}
		} catch (Exception e) {}
		
		findViewById(R.id.back_arrow).setOnClickListener(new MatchMakerClickListener(this, 0));
		try
		{
			content = new JSONObject(getIntent().getExtras().getString("content"));
			
			((TextView) findViewById(R.id.title_text)).setText(content.getString("title"));
			((TextView) findViewById(R.id.mm_text)).setText(content.getString("text"));
			// One row is added per entry in "points". A "content_type" of "bullet" shows the icon;
			// any other value, or a missing key (optString gives ""), shows numbers 1., 2., 3. and
			// so on.
			for(int i = 0; i < content.getJSONArray("points").length(); ++i)
			{
				View layoutView = LayoutInflater.from(this).inflate(R.layout.matchmaker_list_item, null);
				
				if(content.optString("content_type").equals("bullet"))
				{
					layoutView.findViewById(R.id.li_icon).setVisibility(View.VISIBLE);
					layoutView.findViewById(R.id.li_number).setVisibility(View.GONE);
				}
				else
				{
					layoutView.findViewById(R.id.li_icon).setVisibility(View.GONE);
					layoutView.findViewById(R.id.li_number).setVisibility(View.VISIBLE);
					((TextView) layoutView.findViewById(R.id.li_number)).setText((i + 1) + ".");
				}
				
				((TextView) layoutView.findViewById(R.id.li_text)).setText(content.getJSONArray("points").getString(i));
				((LinearLayout) findViewById(R.id.list_layout)).addView(layoutView);
			
				// Layout params are read after addView because the row was inflated with no parent
				// and only gets LinearLayout params once added. Top and bottom margins get the
				// same value from ErrorReporter.dpToPx.
				LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) layoutView.getLayoutParams();
				params2.bottomMargin = ErrorReporter.dpToPx(Resources.getSystem().getDisplayMetrics().densityDpi, 160, 10);
				params2.topMargin = ErrorReporter.dpToPx(Resources.getSystem().getDisplayMetrics().densityDpi, 160, 10);
				layoutView.setLayoutParams(params2);
			}
		}
		catch (JSONException e){}

		// Runs after the content try block, so a JSONException while building the list still
		// leaves the load request sent.
		loadMatchmaker();

		View root = findViewById(R.id.root);
		ViewCompatHelper.setInsetsListener(root, new InsetsListener(19));
	}

	@Override
	public final void onResume()
	{
		((TalvoMexApplication)this.getApplication()).trackScreenView(this, "Matchmaker");
		super.onResume();
	}
}
