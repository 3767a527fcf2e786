/*
 * Handles the outcome of a network request for a NewShowQRActivity. Errors branch on status: 401
 * opens the logout popup, 503 opens the maintenance popup, and other codes go to ErrorReporter. A
 * null error.a shows a connection toast. A response is decrypted, and only success "1" with a
 * non-empty qr_link calls showQrCode with the selected package's amount. Every other path, errors
 * included, ends in showQrFallback.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import crypto.PayloadDecryptor;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewShowQRActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.utils.ErrorReporter;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ShowQrResponseHandler implements network.ResponseListener, network.ErrorListener
{
	public final NewShowQRActivity activity;

	public ShowQrResponseHandler(NewShowQRActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(network.ApiResponse error)
	{
		int i = NewShowQRActivity.DEFAULT_FLAG;
		NewShowQRActivity activity = this.activity;
		if (error.a != null)
		{
			int statusCode = error.a.a;
			if (statusCode == 401)
			{
				try
				{
					activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
				}
				catch (Exception e) {}
				try
				{
					activity.startActivity(new Intent(activity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
				}
				catch (Exception e) {}
			}
			else if (statusCode == 503)
			{
				try
				{
					activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
				}
				catch (Exception e) {}
			}
			else
			{
				// The status code is reported as text, together with a fixed endpoint URL and the
				// label Network.
				new ErrorReporter(activity, 0).report(String.valueOf(statusCode), "https://www.datingapp.example/qq/upgrade_new/", "Network");
			}
		}
		else
		{
			try
			{
				Toast.makeText(activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
			}
			catch (Exception e) {}
		}
		// Runs after every branch, so even the 401 and 503 popups are paired with the fallback
		// view.
		activity.showQrFallback();
	}

	@Override
	public void onResponse(Object body)
	{

		NewShowQRActivity activity = this.activity;
		String response = (String)body;

		int i = NewShowQRActivity.DEFAULT_FLAG;
		try {
			try
			{
				activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			} catch (Exception e) {}
			String sp_text = "";
			try
			{
				JSONObject j = new JSONObject(response);
				// A body that is not this envelope, or that fails decryption, becomes an empty
				// object. Its getString("success") then throws, and the outer catch shows the
				// fallback.
				sp_text = PayloadDecryptor.decrypt(j.getString("data"), j.getString("nonce"), j.getString("signature"));
			}
			catch (Exception e) {	sp_text = new JSONObject().toString();}
			JSONObject json = new JSONObject(sp_text);

			if (json.getString("success").equals("1"))
			{
				String qr_link = json.optString("qr_link", "");
				if (!qr_link.equals(""))
				{
					JSONArray packages = activity.orderData.getJSONArray("packages");
					// packageIndex must lie within packages, or the lookup throws into the
					// fallback.
					JSONObject selectedPkg = packages.getJSONObject(activity.packageIndex);
					// optString yields empty text for missing keys; e.g. currency USD and
					// dis_summary_amount 9.99 give "USD 9.99".
					String amount = selectedPkg.optString("currency") + " " + selectedPkg.optString("dis_summary_amount");
					activity.showQrCode(qr_link, amount);
				}
				else
				{
					activity.showQrFallback();
				}
			}
			else
			{
				activity.showQrFallback();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			activity.showQrFallback();
		}
	}
}
