/*
 * Action 0 goes back. Any other action joins the selected interests and sends them as a signed
 * interestsave request, with success and error handling both given to EditInterestsResponseHandler
 * instances.
 */
package app.callbacks2;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import network.ErrorListener;
import signing.RequestSigner;

import com.talvomex.EditInterestsActivity;
import com.talvomex.TalvoMexApplication;

import java.util.HashMap;

import org.json.JSONObject;

public final class InterestsClickListener2 implements View.OnClickListener{
	public final int action;
	public final EditInterestsActivity activity;
	public InterestsClickListener2(EditInterestsActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}
	@Override
	public void onClick(final View v) {
		switch (action) {
			case 0 -> activity.onBackPressed();
			default -> {
				String interestsArr = "";
				// Builds a comma-separated list: [music, travel] becomes "music,travel", and an
				// empty selection leaves an empty string. Each element must be a String, or the
				// cast throws before the try is reached.
				for(int i=0; i<activity.selectedInterests.size(); i++){
					if(i==0){
						interestsArr = (String) activity.selectedInterests.get(i);
					} else {
						interestsArr += ("," + (String) activity.selectedInterests.get(i));
					}
				}
				activity.getSharedPreferences( "MyPref", Context.MODE_PRIVATE);
				try {
					JSONObject jObj = new JSONObject();
					jObj.put( "type", "interestsave" );
					jObj.put( "interest", interestsArr );
					final long l = System.currentTimeMillis();
					final HashMap params = new RequestSigner(activity, 7).sign(jObj, l);
					final ProfileRequest jsonReq = new ProfileRequest((Object) new EditInterestsResponseHandler( activity ), (ErrorListener) new EditInterestsResponseHandler( activity ),params, 23, false);
					((TalvoMexApplication) activity.getApplication()).submitRequest(jsonReq, activity);
				} catch(Exception e) {
					// Failures while building, signing or submitting the request only show this
					// toast; nothing is retried.
					Toast.makeText(activity, "Could not save interests", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
