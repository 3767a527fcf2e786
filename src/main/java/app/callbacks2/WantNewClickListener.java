/*
 * Handles this screen's controls: action 0 goes back, action 1 returns to the home activity, and
 * any other action sends a signed deleteprofile request with a fixed reason.
 * DeleteProfileCallback3 instances handle both its success and its error.
 */
package app.callbacks2;

import android.content.Intent;
import android.view.View;

import signing.RequestSigner;

import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.WantNewActivity;
import com.talvomex.utils.StorageManager;

import java.util.HashMap;

import org.json.JSONObject;

public final class WantNewClickListener implements View.OnClickListener{
	public final int action;
	public final WantNewActivity activity;
	public WantNewClickListener(WantNewActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}
	@Override
	public void onClick(final View v) {
		switch (action) {
			case 0 -> activity.onBackPressed();
			case 1 -> {
				final Class cls;
				// The stored bottom_menu_design flag, false when absent, picks the home activity.
				// CLEAR_TOP removes activities above an existing instance, and finish plus
				// overridePendingTransition(0, 0) closes this screen without an animation.
				boolean bottom_menu = StorageManager.createForId("default").getBoolean("bottom_menu_design", false);
				if(bottom_menu){
					cls = NewBaseActivity.class;
				} else {
					cls = OldBaseActivity.class;
				}
				activity.startActivity(new Intent(activity, cls)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				activity.finish();
				activity.overridePendingTransition(0, 0);
			}
			default -> {
				try {
					JSONObject jObj = new JSONObject();
					// All payload fields are fixed values; a failure while building, signing or
					// submitting is swallowed without any feedback.
					jObj.put( "reason", "Want to create new account" );
					jObj.put( "type", "deleteprofile" );
					jObj.put("text", "No");
					jObj.put("your_name", "");
					jObj.put("partner_name", "");
					jObj.put("testimonial", "");
					final long l = System.currentTimeMillis();
					final HashMap params = new RequestSigner(activity, 7).sign(jObj, l);
					final EndpointRequest jsonReq = new EndpointRequest(
							new DeleteProfileCallback3(activity),
							new DeleteProfileCallback3(activity),
							params
					);
					((TalvoMexApplication) activity.getApplication()).submitRequest(jsonReq, activity);
				} catch(Exception ignored) {}
			}
		}
	}
}
