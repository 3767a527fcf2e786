/*
 * Builds the account settings screen from intent extras: each row (mobile or email, name, date of
 * birth, deactivate, delete) gets a ManageAccountClickHandler, and the date of birth and delete
 * rows are shown or hidden by status extras. showAccountPopup shows either a deactivation form
 * with a reason picker or, when deactivate text was supplied, a reactivation notice.
 * deactivateAccount signs a JSON body and submits it through the application. The shared
 * popupWindow field lets back dismiss an open popup before it closes the screen, and a request
 * code 54321 result with RESULT_OK reopens the popup.
 */
package com.talvomex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import app.login.ActionClickListener;

import com.talvomex.utils.StorageManager;

import java.util.HashMap;

import org.json.JSONObject;

import signing.RequestSigner;

import app.ui.ViewCompatHelper;

import insets.WindowInsetsListener;

import app.callbacks2.ManageAccountClickHandler;
import app.callbacks2.ManageAccountCallback;
import app.callbacks2.DeactivateReasonListener;
import app.callbacks2.FormRequest;

public class ManageAccountActivity extends Activity
{
    public static final int DEFAULT_INT = 0;
    /**
     * showDeleteAccount and underDeletion come from extras in onCreate; newLayout copies the
     * application's initFlag and selects the new or old layout variants.
     */
    public boolean underDeletion, showDeleteAccount, newLayout;
    /**
     * Copied from the "delete_days" and "total_days" extras in onCreate.
     */
    public int     deleteDays, totalDays;
    
    /**
     * Holds whichever popup showAccountPopup last created; onBackPressed dismisses it while it is
     * showing instead of finishing.
     */
    public PopupWindow popupWindow;
    /**
     * From the "deactivate_text" extra; when blank after trimming, showAccountPopup shows the
     * deactivation form, otherwise it shows this text in the reactivation popup.
     */
    public String deactivateText;
    /**
     * Loaded from resources and used both as the spinner entries and as the lookup table for
     * deactivateAccount's reason index, so a spinner position maps to the same array element.
     */
    public String[] deactivateReasons;
    
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {        
        super.onActivityResult(requestCode, resultCode, data);
                  // Only request code 54321 with RESULT_OK reopens the account popup; any
                  // exception it raises is swallowed, and every other result only reaches the
                  // superclass.
                  if(requestCode == 54321) {
                     if(resultCode == Activity.RESULT_OK) {
                        try{showAccountPopup();}catch(Exception e){}
                     }
                  }
                
    }
	
    
    @Override
    public final void onBackPressed() {
    	// Back first closes an open popup; only a back press with no popup showing finishes the
    	// activity and plays push_out_bottom.
    	if (popupWindow != null && popupWindow.isShowing())popupWindow.dismiss();
    	else
        {
            finish();
            overridePendingTransition(0, R.anim.push_out_bottom);
        } 
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StorageManager.getDefault();
        try 
        {
             // The new layout also gets a white navigation bar, and on API 26 and above the
             // light-navigation flag is OR-ed into the existing flags so earlier system UI flags
             // are kept.
             newLayout = ((TalvoMexApplication)this.getApplication()).initFlag;
            setContentView(newLayout?R.layout.old_manage_account_new:R.layout.old_manage_account);
            if (newLayout) 
            {
                getWindow().setNavigationBarColor(Color.WHITE);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR); 
            }

        } catch (Exception e) {} 
        
        findViewById(R.id.ic_nav_menu).setOnClickListener(new ManageAccountClickHandler(this, 0));
        
        underDeletion = getIntent().getExtras().getBoolean("under_deletion");
        deactivateText = getIntent().getExtras().getString("deactivate_text");
        deactivateReasons = getResources().getStringArray(R.array.deactivate_reasons);
        
        deleteDays = getIntent().getExtras().getInt("delete_days");
        totalDays = getIntent().getExtras().getInt("total_days");
        // The test is inverted: a "show_delete_account" value of 0 gives true and a visible delete
        // row, while 1 or any other value hides it.
        showDeleteAccount = getIntent().getExtras().getInt("show_delete_account") == 0?true:false;
        
        findViewById(R.id.settings_deactivate).setOnClickListener(new ManageAccountClickHandler(this, 3));
        
        // An empty "edit_mobile_url" gives handler code 4 and any other value gives code 5; the
        // name row below follows the same pattern with codes 6 and 7, and the date of birth row
        // with 8 and 9.
        if (getIntent().getExtras().getString("edit_mobile_url").equals(""))findViewById(R.id.change_mob_email).setOnClickListener(new ManageAccountClickHandler(this, 4));
        else findViewById(R.id.change_mob_email).setOnClickListener(new ManageAccountClickHandler(this, 5));
		
        if (getIntent().getExtras().getString("edit_name_url").equals(""))findViewById(R.id.change_name).setOnClickListener(new ManageAccountClickHandler(this, 6));
        else findViewById(R.id.change_name).setOnClickListener(new ManageAccountClickHandler(this, 7));
		
        // The date of birth row appears only when "edit_dob_status" is 0; for any other value it
        // is hidden and gets no listener.
        if(getIntent().getExtras().getInt("edit_dob_status") == 0)
        {
            findViewById(R.id.change_dob).setVisibility(View.VISIBLE);

            if (getIntent().getExtras().getString("edit_dob_url").equals(""))findViewById(R.id.change_dob).setOnClickListener(new ManageAccountClickHandler(this, 8));
            else
            {
                findViewById(R.id.change_dob).setVisibility(View.VISIBLE);
                findViewById(R.id.change_dob).setOnClickListener(new ManageAccountClickHandler(this, 9));
            }
		}
        else findViewById(R.id.change_dob).setVisibility(View.GONE);
		
        // The listener is attached before the visibility check, so the row keeps it even while
        // hidden.
        findViewById(R.id.settings_delete_acc).setOnClickListener(new ManageAccountClickHandler(this, 10));
		
        if (showDeleteAccount) findViewById(R.id.settings_delete_acc).setVisibility(View.VISIBLE);
        else findViewById(R.id.settings_delete_acc).setVisibility(View.GONE);

		View root = findViewById(R.id.root_view);
		ViewCompatHelper.setInsetsListener(root, new WindowInsetsListener(18));

    }

    @Override
    public final void onDestroy() {
    	((TalvoMexApplication)this.getApplication()).removeFromCache(this);
	    super.onDestroy();
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) this.getApplication()).trackScreenView(this, "Manage account");
        super.onResume();
    }
    
    /**
     * Sends the body {reason, type "deactivate", text}, signed with the current time by
     * RequestSigner code 7. deactivateReason indexes deactivateReasons, so an index outside the
     * array throws inside the try and no request is sent; any other exception likewise ends the
     * method without submitting.
     */
    public final void deactivateAccount(int deactivateReason, String message)
    {
        try
        {
        	JSONObject info = new JSONObject();
        	info.put("reason", deactivateReasons[deactivateReason]);
        	info.put("type", "deactivate");
        	info.put("text", message);

        	long millis = System.currentTimeMillis();

    		HashMap<String, String> headers = new RequestSigner(this, 7).sign(info, millis);
    		
    		// The two ManageAccountCallback instances fill FormRequest's two listener slots, and
    		// 29 is the request code.
    		FormRequest request = new FormRequest((Object) new ManageAccountCallback(this), new ManageAccountCallback(this), headers, 29);

    		((TalvoMexApplication)this.getApplication()).submitRequest(request, this);
    	}
    	catch (Exception e) {}
    }
    
    
    /**
     * Builds a full-screen popup and stores it in popupWindow, replacing any earlier reference;
     * every exception while building it is swallowed.
     */
    public final void showAccountPopup()
    {
        try 
        {
        	// Text made only of spaces, such as "  ", counts as blank and leads to the
        	// deactivation form.
        	if(deactivateText.trim().equals(""))
        	{
        		LayoutInflater layoutInflater = LayoutInflater.from(this);
        		StorageManager.getDefault();
        		
        		View view = null;
        		try 
        		{
        			// Reads initFlag again instead of using the newLayout field, and reapplies the
        			// white navigation bar styling when the new layout is chosen.
        			boolean newLayout2 = ((TalvoMexApplication)this.getApplication()).initFlag;
        			view = layoutInflater.inflate(newLayout2?R.layout.old_deactivate_account_new:R.layout.old_deactivate_account, null);
        			if (newLayout2) 
        			{
        				getWindow().setNavigationBarColor(Color.WHITE);
        				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        			}
        		}
        		catch (Exception e) {}
        		
        		// Width and height of -1 are MATCH_PARENT, so the popup covers the whole window.
        		popupWindow = new PopupWindow(view, -1, -1);
        		view.findViewById(R.id.ic_nav_menu).setOnClickListener(new ManageAccountClickHandler(this, 11));
				Spinner spinner = view.findViewById(R.id.options_spinner);
        		spinner.setOnItemSelectedListener(new DeactivateReasonListener(view));
        		
        		// The adapter takes deactivateReasons in order, so the selected spinner position
        		// indexes back into the same array.
        		ArrayAdapter<String> langAdapter = new ArrayAdapter<String>(this, R.layout.old_simple_list_item_1, deactivateReasons);
        		spinner.setAdapter(langAdapter);
        		
        		// ActionClickListener code 16 receives the inflated popup view.
        		view.findViewById(R.id.deactivate_btn).setOnClickListener(new ActionClickListener(16, this, view));
                view.findViewById(R.id.goto_matches_btn).setOnClickListener(new ManageAccountClickHandler(this, 1));
        		
        		popupWindow.setContentView(view);
				popupWindow.setAnimationStyle(R.style.PopupAnimation);
        		// The popup is shown before outside-touch, focus and background are set, so the
        		// update() call at the end applies those settings to the popup already on screen.
        		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.FILL, 0, 0);
        		popupWindow.setOutsideTouchable(true);
        		popupWindow.setFocusable(true);
        		popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.update();
        	}
        	else
        	{
        		LayoutInflater inflater = LayoutInflater.from(this);
        		StorageManager.getDefault();
        		// The reactivation layout is chosen from the newLayout field set in onCreate, not
        		// from a fresh initFlag read.
        		View view2 = inflater.inflate(newLayout?R.layout.reactivate_account_new:R.layout.reactivate_account, null);

        		((TextView) view2.findViewById(R.id.reactivate_txt)).setText(deactivateText);
        		
        		view2.findViewById(R.id.ic_nav_menu).setOnClickListener(new ManageAccountClickHandler(this, 2));
				
        		popupWindow = new PopupWindow(view2, -1, -1);
        		popupWindow.setContentView(view2);
				popupWindow.setAnimationStyle(R.style.PopupAnimation);
        		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.FILL, 0, 0);
        		popupWindow.setOutsideTouchable(true);
        		popupWindow.setFocusable(true);
        		popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.update();
			}
        }
        catch(Exception e){}
    }
}
