/*
 * Forwards a switch change to the preferences screen: kind 0 stores the new checked state as
 * "filter_photo", and any other kind stores it as "filter_other".
 */
package app.callbacks2;

import android.widget.CompoundButton;

import com.talvomex.MyPreferencesActivity;

public final class PreferenceToggleListener implements CompoundButton.OnCheckedChangeListener{

	public final MyPreferencesActivity activity;
	public final int filterKind;	
	
	public PreferenceToggleListener(MyPreferencesActivity obj, int key){
		filterKind = key;
		activity = obj;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton cb, boolean flag){
		
		int errCode = MyPreferencesActivity.NO_VALUE;
		switch(filterKind){
		case 0:
			activity.updateSetting("filter_photo", flag);
			break;
		default:
			activity.updateSetting("filter_other", flag);
		}
		
	}

	
}
