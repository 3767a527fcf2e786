/*
 * Collects free-text feedback from the user and posts it as a ticket to a helpdesk service.
 * onCreate wires three listeners. The back icon finishes the screen, typing updates a live count
 * of trimmed characters, and the submit button calls submitFeedback once the trimmed text reaches
 * 20 characters. submitFeedback appends the stored username, a device description, the Android
 * release and the app version to the text, nests the ticket in an outer object and posts it
 * asynchronously. On success it shows a thank-you toast and closes; on failure it either hands a
 * 401 to HttpHelper's dialog or shows a generic connection toast.
 */
package com.talvomex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.talvomex.utils.HttpHelper;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends Activity {

	EditText feedbackEdt;
	TextView charCountTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		feedbackEdt = (EditText) findViewById(R.id.enter_feedback);
		charCountTv = (TextView) findViewById(R.id.about_char_count);
		findViewById(R.id.ic_nav_menu).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();

					}
				});
		feedbackEdt.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Counts the trimmed text, so leading and trailing spaces don't count, matching
				// the length check before submitting; "  hello " shows 5.
				charCountTv.setText(Integer.toString(s.toString().trim()
						.length()));

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		findViewById(R.id.feedback_submit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Feedback needs at least 20 characters
						if (feedbackEdt.getText().toString().trim().length() >= 20) {
							// Text under 20 characters after trimming is silently ignored: no
							// message is shown and no request is made.
							submitFeedback(feedbackEdt.getText().toString()
									.trim());
						}

					}
				});
	
	}

	/**
	 * The parameter already holds trimmed text. A JSONException while filling either object is
	 * only printed, so the post still goes ahead with whatever fields were set before it.
	 */
	private void submitFeedback(String trim) {
		JSONObject ticket = new JSONObject();
		try {
			// The metadata lines go below the user's text after a blank line. A username or app
			// version that was never found leaves its label followed by an empty value.
			ticket.put("description", trim + "\n\nUsername:"
					+ getUsername() + "\nDevice:" + getDevice()
					+ "\nAndroid Version:" + android.os.Build.VERSION.RELEASE
					+ "\nApp Version:" + getAppVersion());
			ticket.put("subject", "App feedback");
			ticket.put("email", getEmail());
			ticket.put("priority", 1);
			ticket.put("status", 2);
			ticket.put("source", 3);
			ticket.put("group_id", 245162);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String feedbackUrl = "https://helpdesk.example/helpdesk/tickets.json";
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Content-Type", "application/json");
		client.addHeader(
				"Authorization",
				"Basic "
						+ Base64.encodeToString(
								("agent@helpdesk.example" + ":" + "HELPDESK_PASSWORD").getBytes(),
								Base64.NO_WRAP));
		// The ticket is nested under "helpdesk_ticket" next to an empty cc list, which is the
		// shape sent to the endpoint.
		JSONObject ob = new JSONObject();
		try {
			ob.put("helpdesk_ticket", ticket);
			ob.put("cc_emails", "");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		StringEntity entity = null;
		try {
			// If the encoding is rejected, entity remains null and is passed to post as is.
			entity = new StringEntity(ob.toString(), "application/json", "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The response arrives later on a callback, and the screen stays open until onSuccess
		// calls finish.
		client.post(FeedbackActivity.this, feedbackUrl, entity,
				"application/json", new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// A 401 goes to HttpHelper's dialog. Every other failure, including no
						// response at all, gets the same long toast.
						if (statusCode == 401) {
							HttpHelper util = new HttpHelper(
									FeedbackActivity.this);
							util.showDialog();
						} else {
							try {
								Toast.makeText(
										FeedbackActivity.this,
										"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
										Toast.LENGTH_LONG).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						Toast.makeText(FeedbackActivity.this,
								"Thanks! Your feedback has been sent.",
								Toast.LENGTH_LONG).show();
						finish();

					}
				});
		
	}

	/**
	 * Both getters read the "MyPref" preferences and return an empty string when the key was never
	 * stored.
	 */
	protected String getUsername() {
		SharedPreferences preferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		return preferences.getString("username", "");
	}

	protected String getEmail() {
		SharedPreferences preferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		return preferences.getString("emailid", "");
	}

	/**
	 * For example, manufacturer "M", model "A1" and product "a1" give "M A1(a1)", with no space
	 * before the parenthesis.
	 */
	private String getDevice() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		String product = Build.PRODUCT;
		return manufacturer + " " + model + "(" + product + ")";
	}

	/**
	 * Returns an empty string when the package lookup throws; otherwise returns the package's
	 * versionName as is.
	 */
	private String getAppVersion() {
		String versionName = "";
		PackageInfo pInfo = null;
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (pInfo != null) {
			versionName = pInfo.versionName;
		}
		return versionName;
	}
}
