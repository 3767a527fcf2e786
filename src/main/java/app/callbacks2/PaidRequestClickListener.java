/*
 * Click handler for the paid-request popup: type 0 acts as Back, and any other type sends a signed
 * requestcontact request for the user in requestJson. A loader shows while the request runs, and
 * the popup is restored if building or submitting the request throws.
 */
package app.callbacks2;

import android.view.View;

import com.talvomex.PaidRequestPopup;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;

import java.util.HashMap;

import org.json.JSONObject;

import signing.RequestSigner;

public final class PaidRequestClickListener implements View.OnClickListener {
	public final int type;
	public final PaidRequestPopup popup;
	public PaidRequestClickListener(PaidRequestPopup popup, int type){
		this.type = type;
		this.popup = popup;
	}

	@Override
	public void onClick(View view0) {
		switch (type){
			case 0:
				int i = PaidRequestPopup.NO_FLAGS;
				popup.onBackPressed();
				break;
			default:
				i = PaidRequestPopup.NO_FLAGS;
				try {
					// Disabled to block double taps; the runnable built with the view is posted to
					// run 300 ms later.
					view0.setEnabled(false);
					Runnable runnable = new com.google.android.material.datepicker.l_2(2, view0);
					view0.postDelayed(runnable, 300);
					popup.findViewById(R.id.root).setVisibility(View.GONE);
					popup.findViewById(R.id.close_popup).setVisibility(View.GONE);
					popup.findViewById(R.id.loader_indicator).setVisibility(View.VISIBLE);
					// getString throws if requestJson has no userid, which lands in the catch and
					// brings the popup back.
					JSONObject jsonObject = new JSONObject()
							.put("vid", popup.requestJson.getString("userid"))
							.put("type", "requestcontact");
					long now = System.currentTimeMillis();
					RequestSigner signer = new RequestSigner(popup, 7);
					HashMap signedPayload = signer.sign(jsonObject, now);
					PaidRequestResponseHandler responseHandler = new PaidRequestResponseHandler(popup, 1);
					// Handlers of type 1 and 2 go in as the first and second callbacks, and the
					// built request is handed to the application's submitRequest along with the
					// popup.
					ApiRequest5 request = new ApiRequest5(
							responseHandler,
							new PaidRequestResponseHandler(popup, 2),
							signedPayload
					);
					TalvoMexApplication app = (TalvoMexApplication) popup.getApplication();
					app.submitRequest(request, popup);
				} catch (Exception ignored) {
					// The request could not be sent, so the content and close button come back.
					popup.findViewById(R.id.loader_indicator).setVisibility(View.GONE);
					popup.findViewById(R.id.root).setVisibility(View.VISIBLE);
					popup.findViewById(R.id.close_popup).setVisibility(View.VISIBLE);
				}
				break;
		}
	}
}
