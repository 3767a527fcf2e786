/*
 * Runs an in-app payment inside a WebView. onCreate copies the payment details from the launching
 * intent into fields, sets up the WebView and calls getPaymentUrl, which posts those fields to the
 * deposit endpoint. On success it form-posts the returned parameters to the gateway URL in the
 * WebView. When a page whose URL contains "response_view" starts loading, getResponse reports the
 * transaction id once and stores a result flag in shared preferences. relogin then logs in again
 * with the stored credentials, refreshes the cached profile, clears WebView data and starts
 * NewBaseActivity; cancelDialog's Yes button leads to relogin the same way.
 */
package com.talvomex.upgrade.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talvomex.NewBaseActivity;
import com.talvomex.ProfileBannedAlert;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.constants.Constants;
import com.talvomex.db.DBAdapter;
import com.talvomex.db.QuackNotif;
import com.talvomex.materialdialog.MaterialDialogCompat;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.ResponseHelper;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.EncodingUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps every payment value and UI flag as plain instance state, shared by onCreate, the request
 * builders and the WebView and network callbacks.
 */
public class NewPaymentWebActivity extends Activity {
	Context ctx;
	private String pay;
	String orderId;
	String mobileNo = "";
	String paymentRedirectUrl = "";
	String chatCount;
	int iteratorCount = 0;
	/**
	 * URL-encoded form body built from the deposit response and posted to paymentUrl.
	 */
	String postData = "";
	String pg;
	String gateway;
	/**
	 * Gateway address taken from the "url" parameter; it stays null if the response lacks that
	 * key, and getPaymentUrl then reports that no data was found.
	 */
	String paymentUrl;
	String paymentModeCompareString;
	String payType;
	String sUrl;
	String fUrl;
	private String id;
	private String key;
	private String productinfo;
	private String uname;
	private String email;
	private String rid;
	private String bankcode;
	private String txnid;
	private String mid;
	private String redirecturl;
	String membership;
	String amount;
	String cardType;
	String codeMembership;
	String cardNumber;
	String  discountCode;
	String bankType;
	String bank;
	String ccMonth;
	String ccYear;
	String nameOnCard;
	String resultData;
	/**
	 * Static, and reassigned by each request method before use, so every read goes to the "MyPref"
	 * store.
	 */
	static SharedPreferences sharedPreferences;

	AVLoadingIndicatorView webViewProgressBar;
	static SharedPreferences.Editor editor;
	private String discount;
	String totalHomeCount;
	AlertDialog paymentCancelDialog;
	/**
	 * Set when the "response_view" page first starts loading, so getResponse runs at most once per
	 * activity even if that page starts again or redirects.
	 */
	private boolean isSent=false;
	private String firstname;
	private String bankValue;
	private String ccVV;
	private String ccName;
	private String ccNumber;
	/**
	 * True while a cancel dialog opened by a back press is showing; it stops repeated presses from
	 * stacking dialogs and is reset only by the dialog's No button.
	 */
	boolean isShow ;
	/**
	 * Becomes true after the first page finishes; from then on later page loads no longer show the
	 * indicator or hide the WebView.
	 */
	boolean loadingStart;
	private String ccExpMon;
	private String ccExpYear;
	String phone;
	private String mobile;
	String fromString="";
	public String rId;
	private String mId;
	private String redirectUrl;

	WebView webView;

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}   

	/**
	 * Builds and shows a dialog that can't be dismissed by touching outside it. Yes calls relogin,
	 * which leaves the payment by logging in again and starting the base screen; No only closes
	 * the dialog and clears isShow so the next back press can ask again.
	 */
	public void cancelDialog() {
		// show alert dialog
		MaterialDialogCompat.Builder alertDialogBuilder = new MaterialDialogCompat.Builder(this);
		alertDialogBuilder.setTitle("Quack Quack");
		alertDialogBuilder
		.setMessage("Do you  really want to cancel the payment?")
		.setCancelable(false)
		.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						relogin();
						paymentCancelDialog.dismiss();
					}
				})
				.setNegativeButton("No",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						isShow = false;
						dialog.dismiss();
					}
				});
		// Kept in a field so the Yes handler can dismiss this same dialog after relogin has sent
		// its request.
		paymentCancelDialog = alertDialogBuilder.create();
		paymentCancelDialog.show();
	}

	/**
	 * Runs only when the stored "network_state" flag is true. It sends the login as a Basic
	 * Authorization header plus all payment fields, passed through HttpHelper.getAuthParams, to
	 * Constants.cashDepositUrl.
	 */
	private void getPaymentUrl() {

		sharedPreferences = getSharedPreferences("MyPref",MODE_PRIVATE);
		boolean connected = sharedPreferences.getBoolean("network_state", false);
		if (connected) {
			String url = Constants.cashDepositUrl;

			AsyncHttpClient client = new AsyncHttpClient();
			sharedPreferences = getSharedPreferences("MyPref",MODE_PRIVATE);
			// The header value is the Base64 encoding, without line wrapping, of the lowercased
			// username, a colon and the password; for example, "Ann" and "pw" give the encoding of
			// "ann:pw".
			client.addHeader("Authorization", "Basic "
	                + Base64.encodeToString((sharedPreferences.getString("username", "").toLowerCase()+":"+sharedPreferences.getString("password", "")).getBytes(), Base64.NO_WRAP));
			RequestParams params = new RequestParams();

			
			params.put("referer", sharedPreferences.getString("upgrade_refer", ""));
			params.put("code", discount);
			params.put("total", amount);
			params.put("bank", bank);
			params.put("mobile", mobile);
			// The same mobile value is sent under both "mobile" and "cell".
			params.put("cell", mobile);
			params.put("phone", phone);
			params.put("gateway", gateway);
			params.put("pg", pg);
			params.put("email", email);
		
			params.put("uname", uname);
			params.put("bank_value", bankValue);
			params.put("ccnum", cardNumber);
			params.put("ccname", nameOnCard);

			params.put("ccvv", ccVV);
			params.put("ccexpmon",ccMonth);
			params.put("ccexpyr", ccYear);
			
			params.put("firstname", firstname);
			// Both "total" and "amount" carry this one field, which onCreate last filled from the
			// "amount" extra.
			params.put("amount", amount);
			params.put("pay", pay);
			params.put("surl", sUrl);
			params.put("furl", fUrl);
			params.put("id", id);
			params.put("productinfo", productinfo);
			params.put("bankcode", bankcode);
			params.put("key", key);
			params.put("txnid", txnid);
			// txnid is sent both as "txnid" and as "orderid".
			params.put("orderid", txnid);
			params.put("mid", mid);
			params.put("rid", rid);
			params.put("redirecturl", redirecturl);
			params.put("membership", membership);
			
			final HttpHelper httpHelper = new HttpHelper(this);
			client.post(url, httpHelper.getAuthParams(params), new AsyncHttpResponseHandler() {				

				// Status 0 means no response arrived, and only that branch hides the progress
				// indicator. A 401 shows HttpHelper's dialog; any other code shows a long toast
				// and leaves the indicator as it is.
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
							if(statusCode==0){
								webViewProgressBar.setVisibility(View.GONE);
								Toast.makeText(NewPaymentWebActivity.this, "No internet connection ", Toast.LENGTH_SHORT).show();
								
							}else if(statusCode==401){
							HttpHelper util= new HttpHelper(NewPaymentWebActivity.this);
							util.showDialog();
							}else{
							try {
								Toast.makeText(NewPaymentWebActivity.this,
										"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
										Toast.LENGTH_LONG).show();
								
							} catch (Exception e) {
								e.printStackTrace();
							}
							}

				}

				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

					// ResponseHelper.getJSON turns the UTF-8 body into the JSON text parsed below;
					// if it yields null, nothing further happens and the indicator stays visible.
					String content = null;
					try {
						content = new ResponseHelper(NewPaymentWebActivity.this)
						.getJSON(new String(responseBody, "UTF-8"));
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					if (content != null) {                            
						try {

							JSONObject js = new JSONObject(content);
							String s = js.getString("success");

							// For success "1", "parameters" is itself a JSON string, so it is
							// parsed a second time.
							if (s.equals("1")) {
								String keyString = "";
								String s1 = js.getString("parameters");
								JSONObject jsonObject = new JSONObject(s1);
								// "url" is the gateway address; every other entry becomes a form field posted to it
								postData = "";
								for (Iterator<?> iterator = jsonObject.keys(); iterator.hasNext();) {
									iteratorCount++;
									String key = (String) iterator.next();
									String value = jsonObject.getString(key);
									keyString = key;
									
									// Only "url" is left out of the body; "redirecturl" and "surl"
									// are recorded and still posted as fields.
									if(keyString.equals("url")){
										paymentUrl = jsonObject.getString(key);	
										continue;
									}else if(keyString.equals("redirecturl")){
										paymentRedirectUrl = jsonObject.getString(key);
									}else if(keyString.equals("surl")){
										paymentRedirectUrl = jsonObject.getString(key);
									}
										// Each key and value is URL-encoded as UTF-8, and the
										// pairs are joined with "&" in the order keys() returns
										// them. For example, {"key":"a b","amount":"10"} gives
										// key=a+b&amount=10.
										String field = URLEncoder.encode(key, "UTF-8")+"="+URLEncoder.encode(value, "UTF-8");
										if(postData.isEmpty())
											postData = postData+field;
										else
											postData = postData+"&"+field;
								
								}
								

								// Without a gateway address there is nothing to post to, so the
								// indicator is hidden and a toast is shown instead.
								if(paymentUrl == null || paymentUrl.equals("")){
									webViewProgressBar.setVisibility(View.GONE);
									Toast.makeText(NewPaymentWebActivity.this, "No data found", Toast.LENGTH_SHORT).show();
								}else {
									// postUrl makes this a top-level POST navigation, so the
									// gateway page loads as if a form with these fields had been
									// submitted; from here the WebViewClient callbacks drive the
									// flow.
									webView.postUrl(paymentUrl,EncodingUtils.getBytes(postData, "BASE64"));
								}

							} else if (s.equals("2")) {
								Toast.makeText(NewPaymentWebActivity.this,
										js.getString("msg"), Toast.LENGTH_SHORT)
										.show();
								
							} else if (s.equals("10")) {
								ProfileBannedAlert.ProfileBanedAlert(NewPaymentWebActivity.this);
							}else if (s.equals("100")) {
								String msg = js.getString("msg");
								Toast.makeText(NewPaymentWebActivity.this, msg, Toast.LENGTH_SHORT).show();
								
							} else if (s.equals("0")) {
								Toast.makeText(NewPaymentWebActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Log.d("", "Error while parsing the results!");
							webViewProgressBar.setVisibility(View.GONE);
							Toast.makeText(NewPaymentWebActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
							System.out.println(e);
							e.printStackTrace();
						}
					}

				}

			});
		} else {
			Toast toast = Toast.makeText(this, "No internet connection ",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/**
	 * Posts the user id, the referer and txnid (as "rid") to the response endpoint, with the same
	 * Basic header as getPaymentUrl. Once a non-null JSON body comes back, it always ends in
	 * relogin.
	 */
	protected void getResponse() {
		sharedPreferences = getSharedPreferences("MyPref",MODE_PRIVATE);
		boolean connected = sharedPreferences.getBoolean("network_state", false);
		if (connected) {
			String url = "https://www.datingsite.example/apiv2/response_view_add.php";
			AsyncHttpClient client = new AsyncHttpClient();
			sharedPreferences = getSharedPreferences("MyPref",MODE_PRIVATE);
			client.addHeader("Authorization", "Basic "
	                + Base64.encodeToString((sharedPreferences.getString("username", "").toLowerCase()+":"+sharedPreferences.getString("password", "")).getBytes(), Base64.NO_WRAP));
			RequestParams params = new RequestParams();
			params.put("id", sharedPreferences.getString("userid", ""));
			params.put("referer", sharedPreferences.getString("upgrade_refer", ""));
			params.put("rid", txnid);

			final HttpHelper httpHelper = new HttpHelper(this);
			client.post(url, httpHelper.getAuthParams(params), new AsyncHttpResponseHandler() {				

				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
							if(statusCode==0){
								Toast.makeText(NewPaymentWebActivity.this, "No internet connection ", Toast.LENGTH_SHORT).show();
							}else if(statusCode==401){
							HttpHelper util= new HttpHelper(NewPaymentWebActivity.this);
							util.showDialog();
							}else{
							try {
								Toast.makeText(NewPaymentWebActivity.this,
										"Something Went wrong. Please try again",
										Toast.LENGTH_LONG).show();
								
							} catch (Exception e) {
								e.printStackTrace();
							}
							}
						

				}

				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

					String content = null;
					try {
						content = new ResponseHelper(NewPaymentWebActivity.this)
						.getJSON(new String(responseBody, "UTF-8"));
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					if (content != null) {                            
						try {

							JSONObject js = new JSONObject(content);
							String s = js.getString("success");

							// "1" sets the green-dialog flag and "2" the error-dialog flag; any
							// other code writes neither. commit writes synchronously, so the flag
							// is saved before relogin replaces this screen.
							if (s.equals("1")) {
								SharedPreferences.Editor editor = sharedPreferences.edit();
								editor.putBoolean("to_show_green_dialog", true);
								editor.commit();
							}else if (s.equals("2")) {
								SharedPreferences.Editor editor = sharedPreferences.edit();
								editor.putBoolean("to_show_error_dialog", true);
								editor.commit();
							} 
							
							// Every parsed outcome, and any parse failure below, leads to relogin.
							// A network failure or a null body does not, and the user stays on the
							// payment page.
							relogin();
							
							
						} catch (Exception e) {
							relogin();
						}
					}

				}

			});
		} else {
			Toast toast = Toast.makeText(this, "No internet connection ",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
	/**
	 * Reached only when the WebView's key listener does not take the back key. The exit animation
	 * is the reverse of the one played in onCreate.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
	}
	/**
	 * Sends a "Payment" screen view to the application's analytics tracker on every resume.
	 */
	@Override
	protected void onResume() {

		TalvoMexApplication application = (TalvoMexApplication) getApplication();
		Tracker mTracker = application.getDefaultTracker();
		mTracker.setScreenName("Payment");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		super.onResume();
	}
	/**
	 * getPaymentUrl is called before the key listener and the clients are attached. This works
	 * because the request is asynchronous and the WebView is only loaded from its response
	 * callback.
	 */
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FlurryAgent.onPageView();
		overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

		Bundle bundle = getIntent().getExtras();
		// With no extras, every field stays null and getPaymentUrl still runs with them.
		if (bundle != null) {

			discount = bundle.getString("code");

			amount = bundle.getString("total");
			bank = bundle.getString("bank");
			mobile = bundle.getString("mobile");
			phone = bundle.getString("phone");
			gateway = bundle.getString("gateway");
			pg = bundle.getString("pg");
			email = bundle.getString("email");
			uname = bundle.getString("uname");
			bankValue= bundle.getString("bank_value");
			cardNumber = bundle.getString("ccnum");
			ccName=bundle.getString("ccname");
			ccVV= bundle.getString("ccvv");
			ccMonth= bundle.getString("ccexpmon");
			ccYear= bundle.getString("ccexpyr");
			firstname = bundle.getString("firstname");
			// nameOnCard, not ccName, is what getPaymentUrl sends as "ccname".
			nameOnCard = bundle.getString("ccname");
			// This overwrites the "total" value read above, so amount ends up as the "amount"
			// extra, or null if only "total" was supplied.
			amount = bundle.getString("amount");
			pay = bundle.getString("pay");
			sUrl = bundle.getString("surl");
			fUrl = bundle.getString("furl");
			id = bundle.getString("id");
			productinfo = bundle.getString("productinfo");
			bankcode = bundle.getString("bankcode");
			key = bundle.getString("key");
			txnid = bundle.getString("txnid");
			mid = bundle.getString("mid");
			redirecturl = bundle.getString("redirecturl");
			membership = bundle.getString("membership");
			rid = bundle.getString("rid");
			
		}

		// The theme is set before setContentView so the layout inflates with it.
		setTheme(R.style.Theme);
		setContentView(R.layout.upgrade_payment_new_web_layout);
		// Any exception from hiding the action bar, such as when there is none, is caught and
		// logged so the screen still opens.
		try {
			getActionBar().hide();
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		((TextView) findViewById(R.id.upgrade_title)).setText(pay);
		webViewProgressBar = (AVLoadingIndicatorView) findViewById(R.id.upgrade_payment_progress_bar);
		// Visible from the start until the first page finishes, or until the deposit request fails
		// in one of the ways that hide it.
		webViewProgressBar.setVisibility(View.VISIBLE);
		webView = (WebView) findViewById(R.id.upgrade_payment_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setUseWideViewPort(false);
		webView.getSettings().setBuiltInZoomControls(true);
		getPaymentUrl();

		// Takes over the back key while the WebView has focus. The first press opens cancelDialog,
		// and later presses are swallowed until No resets isShow; true is returned either way, so
		// onBackPressed is not reached.
		webView.setOnKeyListener(new View.OnKeyListener() {

	         @Override
	         public boolean onKey(View arg0, int keyCode, KeyEvent event) {
	 	
	             if (keyCode == KeyEvent.KEYCODE_BACK) {
	           	  if(!isShow){
	                 cancelDialog();
	                 isShow = true;
	           	  }
	                 return true;
	             }
	         
	             return false;
	         }
		});

		// Both overrides defer to the default handling of JavaScript alert and prompt dialogs.
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url,String message, final JsResult result){
				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public boolean onJsPrompt(WebView view, String url, String message,
					String defaultValue, JsPromptResult result) {
				return super.onJsPrompt(view, url, message, defaultValue, result);
			}
		});
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView paramWebView, String paramString) {
				Log.d("onPageFinished", paramString);
				if (!loadingStart) {
					webViewProgressBar.setVisibility(View.GONE);
					webView.setVisibility(View.VISIBLE);
					loadingStart = true;
				}
				
				paramWebView.clearCache(true);

			}

			@Override
			public void onPageStarted(WebView paramWebView, String paramString,Bitmap paramBitmap) {
				if (!loadingStart) {
					webViewProgressBar.setVisibility(View.VISIBLE);
					webView.setVisibility(View.GONE);
				}
				
				// the gateway's return page signals the end of the payment; report it only once
				if(paramString.contains("response_view")){
					if(!isSent){
						isSent=true;
						getResponse();
					}
				}

			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Log.d("Error",description);
				Toast.makeText(NewPaymentWebActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

		});
		
		// The menu icon opens cancelDialog directly and neither reads nor sets isShow.
		findViewById(R.id.ic_nav_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cancelDialog();
			}
		});
	}
	/**
	 * Only when "network_state" is true, posts the stored "emailid" and "password" to
	 * Constants.logInUrl without an Authorization header. Exceptions thrown while building the
	 * request are caught and only logged.
	 */
	protected void relogin() {
		try {
			
		sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
		boolean connected = sharedPreferences.getBoolean("network_state", false);
		if (connected) {
			String url = Constants.logInUrl;
			AsyncHttpClient client = new AsyncHttpClient();

			RequestParams params = new RequestParams();

			params.put("username",
					sharedPreferences.getString("emailid", ""));
			params.put("password",
					sharedPreferences.getString("password", ""));

			final HttpHelper httpHelper = new HttpHelper(this);
			client.post(url, httpHelper.getAuthParams(params),
					new AsyncHttpResponseHandler() {

						// These shadow the activity's fields of the same names. The counts live
						// only for this handler and are passed on to NewBaseActivity as extras.
						private SharedPreferences.Editor editor;
						private String visitorsCount;
						private String onlineCount;
						private String pr_total;
						private String likesCount;
						private String inboxCount;
						private String chatCount;

						// Status 0 calls relogin again, so it repeats for as long as no response
						// arrives; other codes show a toast and leave the user on this screen.
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
							if(statusCode==0){
								relogin();
							}else{
								Toast.makeText(
										NewPaymentWebActivity.this,
										"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
										Toast.LENGTH_LONG).show();
								
							}
						}

						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

							String content = null;
							try {
								content = new ResponseHelper(
										NewPaymentWebActivity.this)
										.getJSON(new String(responseBody,
												"UTF-8"));
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
							if (content != null) {
								try {
									JSONObject js = new JSONObject(content);
									String s = js.getString("success");
									if (s.equals("0")) {
									}
									// Only success "1" acts; any other code leaves this screen as
									// it is.
									if (s.equals("1")) {
										
										inboxCount=js.getString("inb_total");
										visitorsCount=js.getString("visit_total");
										likesCount=js.getString("like_total");
										pr_total=js.getString("pr_total");
											chatCount=js.getString("chat_total");
											onlineCount =js
													.getString("online_total");
											// Each wave array becomes one string with "--" before
											// every element; for example, ["a","b"] gives
											// "--a--b", and an empty array gives "".
											String sendWaveArray = "";
								            String replyWaveArray = "";
								            JSONArray sendWaveJSONArray = js
											.getJSONArray("send_wave");
								            JSONArray replyWaveJSONArray = js
											.getJSONArray("reply_wave");
								            int varArray = 0;
								            for (varArray = 0; varArray < sendWaveJSONArray
											.length(); varArray++) {
								                sendWaveArray = sendWaveArray
												+ "--"
												+ sendWaveJSONArray
														.getString(varArray);
								            }
								            for (varArray = 0; varArray < replyWaveJSONArray
											.length(); varArray++) {
								                replyWaveArray = replyWaveArray
												+ "--"
												+ replyWaveJSONArray
														.getString(varArray);
								            }
								            JSONArray jsarray = js
											.getJSONArray("filterwords");
								            // Each filter word is inserted with its own open and
								            // close of DBAdapter; a failed insert is ignored so
								            // the remaining words still load.
								            for (int j = 0; j < jsarray.length(); j++) {
								                JSONObject obj = jsarray
												.getJSONObject(j);
								                String word = obj.getString("name");
								                DBAdapter db = new DBAdapter(
												NewPaymentWebActivity.this);
								                db.open();
								                try {
								                    db.insertBadWord(word);
								                } catch (Exception e) {
								                }
								                db.close();
								            }

								            JSONArray notifArray = js
											.getJSONArray("notifications");
								            QuackNotif[] quackNotif = new QuackNotif[notifArray
													.length()];
								            // Each notification is a "type~userId" string, so
								            // "t~42" stores type "t" and user id 42. A string
								            // without "~" or with a non-numeric id throws, and the
								            // catch below then abandons the rest of this handler
								            // before anything is committed or started.
								            for (int i = 0; i < notifArray.length(); i++) {
								                quackNotif[i] = new QuackNotif();
								                String str = (notifArray.get(i).toString());
								                String arr[] = str.split("~");
								                quackNotif[i].setUserId(Integer
												.parseInt(arr[1]));
								                quackNotif[i].setType(arr[0]);
								                DBAdapter db = new DBAdapter(
												NewPaymentWebActivity.this);
								                db.open();
								                db.insertNotif(quackNotif[i]);
								                db.close();
								            }

								            String name, email, gender, city, mystatus, id, age, myThumb, percentage, notification, female_filter, upgradeTop;
								            String original_img;
								            name = js.getString("username");
								            email = js.getString("email");
								            gender = js.getString("gender");
								            city = js.getString("city");
								            mystatus = js.getString("mystatus");
								            id = js.getString("id");
								            age = js.getString("age");
								            myThumb = js.getString("user_img");
								            percentage = js.getString("percentage");
								            notification = js
												.getString("notification");
								            upgradeTop = js.getString("upgrade_top");
								            female_filter = js
												.getString("female_filter");
								            Intent intent = new Intent(
												NewPaymentWebActivity.this,
												NewBaseActivity.class);

								            sharedPreferences = getSharedPreferences(
													"MyPref", MODE_PRIVATE);
								            editor = sharedPreferences.edit();
								            editor.putString("username", name);
								            editor.putString("emailid", email);
								            // The password is written back unchanged from the
								            // store. A missing key in any getString below throws
								            // before commit, so none of these edits is saved,
								            // although the database inserts above are already
								            // done.
								            editor.putString("password", sharedPreferences
													.getString("password", ""));
								            original_img = js
													.getString("original_img");
								            editor.putString("original_img",
													original_img);
								            editor.putString("userid", id);
								            editor.putString("gender", gender);
								            editor.putString("city", city);
								            editor.putString("mystatus", mystatus);
								            editor.putString("age", age);
								            editor.putString("mythumbpath", myThumb);
								            editor.putString("percentage", percentage);
								            editor.putString("activity_score",
													js.getString("percentage_message"));
								            editor.putString("app_notifs",
													notification);
								            editor.putString("country",
													js.getString("country"));
								            editor.putString("upgrade_top",
													upgradeTop);
								            editor.putString("chat_img",
													js.getString("chat_img"));
								            editor.putString("online_count",
													onlineCount);
								            editor.putString("send_wave_array",
													sendWaveArray);
								            editor.putString("reply_wave_array",
													replyWaveArray);
								            editor.putString("female_filter",
													female_filter);
								            editor.putString("single",
													js.getString("single"));
								            editor.putString("married",
													js.getString("married"));
								            editor.putString("divorced",
													js.getString("divorced"));
								            editor.putString("separated",
													js.getString("separated"));
								            editor.putString("widowed",
													js.getString("widowed"));
								            editor.putString("from_age",
													js.getString("conditionage1"));
								            editor.putString("to_age",
													js.getString("conditionage2"));
								            editor.putString("cod",
													js.getString("cod"));
								            editor.putString(
													"like_channel_text",
													js.getString("like_channel_text"));
								            editor.putString(
													"wave_channel_text",
													js.getString("wave_channel_text"));
								            editor.putString(
													"message_channel_text",
													js.getString("message_channel_text"));
								            editor.putString(
													"visitor_channel_text",
													js.getString("visitor_channel_text"));
								            editor.putString(
													"requestphoto_channel_text",
													js.getString("requestphoto_channel_text"));
								            editor.putString(
													"acceptphoto_channel_text",
													js.getString("acceptphoto_channel_text"));
								            editor.commit();
											// Clears the WebView's cache, its history and the
											// databases named webview.db and webviewCache.db
											// before this screen is left.
											webView.clearCache(true);
											webView.clearHistory();
											deleteDatabase("webview.db");
											deleteDatabase("webviewCache.db");
											
											// The counts read from this response go to
											// NewBaseActivity as extras under different names,
											// such as "inb_total" becoming "inbcount".
											intent.putExtra("inbcount", inboxCount);
											intent.putExtra("visitcount", visitorsCount);
											intent.putExtra("likecount", likesCount);
											intent.putExtra("prcount", pr_total);
											intent.putExtra("chatcount", chatCount);
											intent.putExtra("onlinecount", onlineCount);
									            startActivity(intent);
												// After NewBaseActivity is started, finishAffinity
												// closes this activity and the ones below it in the
												// task that share its affinity.
												finishAffinity();
										}
									if (s.equals("2")) {
									}
									if (s.equals("3")) {
									}
									if (s.equals("4")) {
									}
									if (s.equals("5")) {
									}
									if (s.equals("6")) {
									}
									if (s.equals("7")) {
									}
									if (s.equals("8")) {
									}
									if (s.equals("9")) {
									}
									if (s.equals("10")) {
									}
									if (s.equals("100")) {
									}

								} catch (Exception e) {
									System.out.println(e);
									e.printStackTrace();
								}

							}

						}

					});
		} else {
			Toast toast = Toast.makeText(NewPaymentWebActivity.this,
					"No internet connection ", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
