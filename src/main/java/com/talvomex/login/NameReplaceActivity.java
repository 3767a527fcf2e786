/*
 * Lets the user replace their first and last name, showing the picture from the "pic" extra above
 * two text fields. Pressing Done on the last-name field clicks the submit view, which checks that
 * both trimmed fields are non-empty and then either shows the matching error views or calls
 * updateName. updateName posts the names with basic-auth credentials from the "MyPref"
 * preferences. A parsable reply stores the returned "uname" as the saved username before the
 * screen closes with RESULT_OK. The back key is ignored, so the user cannot leave this screen with
 * it.
 */
package com.talvomex.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvomex.MLRoundedImageView;
import com.talvomex.R;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.ResponseHelper;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class NameReplaceActivity extends Activity {
    EditText fnameEdt, lnameEdt;
    /**
     * Assigned in updateName, not in onCreate, and read again inside the success callback to save
     * the new username.
     */
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_replace);


        fnameEdt = (EditText) findViewById(R.id.name_change_edt1);
        lnameEdt = (EditText) findViewById(R.id.name_change_edt2);

        // getExtras() is not null-checked here. The "pic" string is handed to the shared
        // ImageLoader, which loads it into the rounded image view.
        ImageLoader.getInstance().displayImage(getIntent().getExtras().getString("pic"), (MLRoundedImageView) findViewById(R.id.fb_name_change_pic));
        lnameEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Done action is consumed. Returning false for any other action lets the
                // editor handle it as usual.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    findViewById(R.id.name_change_submit).performClick();
                    handled = true;
                }
                return handled;
            }
        });


        findViewById(R.id.name_change_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both errors are hidden first, so a message left from an earlier failed attempt
                // disappears once the fields are valid.
                findViewById(R.id.error_firstname).setVisibility(View.GONE);
                findViewById(R.id.error_lastname).setVisibility(View.GONE);
                // Whitespace-only input counts as empty here, but updateName sends the untrimmed
                // text, so "  Ann " is accepted and posted with its spaces.
                if (!fnameEdt.getText().toString().trim().equals("") && !lnameEdt.getText().toString().trim().equals("")) {
                    updateName();
                } else {
                    if (fnameEdt.getText().toString().trim().equals("")) {
                        findViewById(R.id.error_firstname).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.error_firstname).setVisibility(View.GONE);
                    }

                    if (lnameEdt.getText().toString().trim().equals("")) {
                        findViewById(R.id.error_lastname).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.error_lastname).setVisibility(View.GONE);
                    }
                }

            }
        });

    }

    private void updateName() {
        sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // network_state is read from preferences, not probed. When it is false or absent, no
        // request is made and the connection toast is shown instead.
        if (sharedPreferences.getBoolean("network_state", false)) {
            final HttpHelper util = new HttpHelper(NameReplaceActivity.this);
            AsyncHttpClient client = new AsyncHttpClient();
            // Missing credentials default to empty strings, so the request is still sent with an
            // empty user and password.
            client.setBasicAuth(sharedPreferences.getString("username", ""), sharedPreferences.getString("password", ""));
            RequestParams params = new RequestParams();
            params.put("firstname", fnameEdt.getText().toString());
            params.put("lastname", lnameEdt.getText().toString());
            // The params pass through HttpHelper.getAuthParams before posting, and
            // ResponseHelper.getJSON unwraps the reply body before it is parsed.
            client.post("https://api.host.example/apiv2/fb_update_name.php", util.getAuthParams(params),
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                            try {
                                JSONObject obj = new JSONObject(new ResponseHelper(NameReplaceActivity.this)
                                        .getJSON(new String(responseBody, "UTF-8")));
                                // commit() writes the preference synchronously before the screen
                                // finishes. A reply without "uname" throws JSONException here, so
                                // no result is set and the error toast appears.
                                sharedPreferences.edit().putString("username", obj.getString("uname")).commit();

                                // The result is set only after a parsable response. A JSON or
                                // encoding failure leaves the screen open and shows a message.
                                setResult(Activity.RESULT_OK);
                                finish();
                            } catch (JSONException | UnsupportedEncodingException e) {
                                e.printStackTrace();
                                Toast.makeText(NameReplaceActivity.this, "Could not update your name. Please try again.", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
                            // Status 0 means no HTTP response arrived. The user is told and can
                            // submit again. Any other failure status also shows a message.
                            if (statusCode == 0) {
                                Toast.makeText(NameReplaceActivity.this, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(NameReplaceActivity.this, "Could not update your name. Please try again.", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        } else {
            Toast.makeText(NameReplaceActivity.this, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The method is empty and does not call super, so the back key does nothing and the screen
     * stays open until a successful update finishes it.
     */
    @Override
    public void onBackPressed() {

    }
}
