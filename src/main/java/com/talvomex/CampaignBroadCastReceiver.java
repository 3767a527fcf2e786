/*
 * Handles the install referrer broadcast. It stores a device id under "unique" and the referrer in
 * the "MyPref" preferences, then posts both to a remote referrer endpoint. It also saves the value
 * of the referrer's "g" pair and finally hands the same intent to Google Analytics'
 * CampaignTrackingReceiver. The server's answer is stored under "ref_id", and a request that gets
 * no response is sent once more.
 */
package com.talvomex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.ResponseHelper;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Random;

public class CampaignBroadCastReceiver extends BroadcastReceiver {
	private static final String CAMPAIGN_SOURCE_PARAM = "utm_source";

	private String randomString;

	/**
	 * Limits the resend after a no-response failure to one per receiver instance; it is set before
	 * the recursive call, so a failed retry stops there.
	 */
	private boolean referrerResent;

	public CampaignBroadCastReceiver() {

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// getExtras returns null when the intent has no extras; the resulting exception, like
			// any other thrown below, is printed and the Analytics hand-off is skipped.
			String referrerString = intent.getExtras().getString("referrer");

			saveAndSendReferrer(context, referrerString);
			parseReferrer(referrerString, context);

			// The same intent is passed on so that Google Analytics campaign tracking also
			// receives the referrer.
			CampaignTrackingReceiver c=new CampaignTrackingReceiver();
			c.onReceive(context, intent);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void parseReferrer(String referrerString, Context ctx)
			throws UnsupportedEncodingException {
		String referrerParams = null;
		// A referrer with no '=' and no '&' is treated as URL-encoded as a whole; for example
		// "utm_source%3Dad%26g%3Dm" decodes to "utm_source=ad&g=m".
		if ((referrerString.contains("=") == false)
				&& (referrerString.contains("&") == false)) {
			referrerParams = URLDecoder.decode(referrerString, "UTF-8");
		} else {
			referrerParams = referrerString;
		}

		String[] splitted = referrerParams.split("&");
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < splitted.length; i++) {
			// Only pieces with exactly one '=' enter the map: "g=m" maps g to m, while "g", "g="
			// and "a=b=c" are dropped; a repeated key keeps its last value.
			if (splitted[i].split("=").length == 2) {
				map.put(splitted[i].split("=")[0], splitted[i].split("=")[1]);
			}
		}

		try {
			// With no "g" pair this is null, and that null is what gets written as referGender.
			String gender = map.get("g");
			SharedPreferences sharedPreferences = ctx.getSharedPreferences(
					"MyPref", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("referGender", gender);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	private void saveAndSendReferrer(final Context ctx, final String referrer) {

		try {
			((TalvoMexApplication) ctx.getApplicationContext()).initUniqueAppId();
			SharedPreferences sharedPreferences = ctx.getSharedPreferences(
					"MyPref", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();

			// The 8-character id is generated only when none is stored, so the resend and later
			// broadcasts reuse it; each character is one of the 62 digits and letters in AB.
			if (sharedPreferences.getString("unique", "").equals("")) {
				String AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
				Random rnd = new Random();
				StringBuilder sb = new StringBuilder(8);
				for (int i = 0; i < 8; i++)
					sb.append(AB.charAt(rnd.nextInt(AB.length())));
				 randomString = sb.toString();



			} else {
				 randomString=sharedPreferences.getString("unique", "");
			}

			// Both values are committed before the request, so they are kept even if the post
			// fails.
			editor.putString("unique", randomString);
			editor.putString("referrer", referrer);
			editor.commit();

			AsyncHttpClient httpClient = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("package", "com.talvomex");
			try {
				// If the package lookup fails, the request goes out without a version.
				params.put("version", ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			params.put("unique_dev_id", randomString);
			params.put("dev_id", Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID));

			String url = "https://www.dating-service.example/apiv2/refererv1.php";

			// Only the fields above pass through HttpHelper.getAuthParams; the referrer is added
			// to the returned params afterwards.
			RequestParams encParams = new HttpHelper(ctx).getAuthParams(params);
			encParams.put("referer", referrer);

			httpClient.post(url, encParams,
					new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int arg0, Header[] arg1,
						byte[] arg2) {
					// Stays null if the UTF-8 conversion throws, and null is then stored as
					// ref_id.
					String JSON = null;
					try {
						JSON = new ResponseHelper(ctx)
								.getJSON(new String(arg2, "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					SharedPreferences sharedPreferences = ctx
							.getSharedPreferences("MyPref",
									Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences
							.edit();
					editor.putString("ref_id", JSON);
					editor.commit();

				}

				@Override
				public void onFailure(int arg0, Header[] arg1,
						byte[] arg2, Throwable arg3) {
					// Status 0 means no response was received; send again once
					if(arg0==0 && !referrerResent){
						referrerResent = true;
						// The resend rereads the stored "unique" id, so both attempts carry the
						// same device id.
						saveAndSendReferrer(ctx,referrer);
					}
				}

			});

		} catch (Throwable th) {
		}
	}

}
