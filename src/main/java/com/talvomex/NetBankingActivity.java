/*
 * Shows a net-banking payment screen built from the JSON passed in the launch intent's "obj"
 * extra. That JSON supplies the bank list for a spinner and the six tappable bank images. Choosing
 * a bank either way sets selectedNBIndex, and an image tap then clicks the payment button, so both
 * routes reach one launch path. On payment, the chosen bank's fields, stored user details and
 * gateway fields from the same JSON go into an intent for NewPaymentWebActivity. Banks flagged for
 * email or mobile first open a full-screen popup that validates those inputs before launching;
 * other banks launch at once.
 */
package com.talvomex;

import android.content.Context;
import com.talvomex.utils.NoDefaultSpinner;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvomex.upgrade.activity.NewPaymentWebActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetBankingActivity extends Activity {

	/**
	 * Bank index of the current choice, matching a bank's "index" field and its spinner position;
	 * -1 means nothing is chosen, and the payment button then shows the validation message instead
	 * of paying.
	 */
	private int selectedNBIndex = -1;
	/**
	 * Spinner labels placed by each bank's "index" rather than by array order, so a spinner
	 * position leads straight back to a bank through getBank.
	 */
	private String[] nbBanksArray;
	private String payableAmount, newAmount, code;
	/**
	 * Position in the response's "packages" array of the package being bought; it feeds the shown
	 * title and the productinfo and membership extras.
	 */
	private int which;
	private JSONObject upgradeResponse;
	private SharedPreferences sharedPreferences;
	/**
	 * Only created when a bank needs email or mobile; kept in a field so back presses and
	 * destruction can close it.
	 */
	private PopupWindow popupWindow;

	@Override
	public void onBackPressed() {
		// A showing popup takes the back press, which closes it and leaves the screen open; only a
		// later press finishes the activity.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			finish();
			// The exit runs the pull_in_bottom and push_out_top transition instead of the default
			// one.
			overridePendingTransition(R.anim.pull_in_bottom, R.anim.push_out_top);
			
		}
	}
	@Override
	protected void onDestroy() {
		// Dismissing here keeps the popup window from outliving the activity's window.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_netbanking);

		// All extras come from the same launch bundle; the intent must carry extras, since
		// getExtras returns null otherwise.
		which = getIntent().getExtras().getInt("which");
		payableAmount = getIntent().getExtras().getString("amount");
		newAmount = getIntent().getExtras().getString("newamt");
		code = getIntent().getExtras().getString("code");

		// Holds the stored username, userid and emailid used in the payment extras; each missing
		// key falls back to an empty string.
		sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);

		try {
			upgradeResponse = new JSONObject(getIntent().getExtras().getString("obj"));
			// Sizes the label array by the bank count, then puts each name at its bank's "index".
			// Indexes must run from 0 to count minus one without repeats: banks listed with
			// indexes 2, 0, 1 still fill slots 0 to 2, while a repeated index leaves one slot
			// null.
			nbBanksArray = new String[upgradeResponse.getJSONObject("netbanking").getJSONArray("banks").length()];

			for (int i = 0; i < nbBanksArray.length; i++) {
				nbBanksArray[upgradeResponse.getJSONObject("netbanking").getJSONArray("banks").getJSONObject(i).getInt("index")] = upgradeResponse.getJSONObject("netbanking").getJSONArray("banks").getJSONObject(i)
						.getString("name");
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// A non-empty newamt marks an applied coupon, so the coupon_msg extra is shown; an empty
		// one hides the banner.
		if (!newAmount.equals("")) {
			findViewById(R.id.coupon_applied).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.coupon_applied)).setText(getIntent().getExtras().getString("coupon_msg"));
		} else
			findViewById(R.id.coupon_applied).setVisibility(View.GONE);

		// Shows the name of the package at position which; a missing key only leaves the title
		// unset.
		try {
			((TextView) (findViewById(R.id.subscription_view))).setText(upgradeResponse.getJSONArray("packages").getJSONObject(which).getString("package"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// One try covers the images, every listener and the spinner. bank_images needs at least
		// six entries; otherwise the failing lookup ends the block before any listener is
		// attached, and the catch at the end of onCreate swallows the exception.
		try {
			ImageLoader.getInstance().displayImage(upgradeResponse.getJSONArray("bank_images").getJSONObject(0).getString("image"), ((ImageView) (findViewById(R.id.bankimage1))));
			ImageLoader.getInstance().displayImage(upgradeResponse.getJSONArray("bank_images").getJSONObject(1).getString("image"), ((ImageView) (findViewById(R.id.bankimage2))));
			ImageLoader.getInstance().displayImage(upgradeResponse.getJSONArray("bank_images").getJSONObject(2).getString("image"), ((ImageView) (findViewById(R.id.bankimage3))));
			ImageLoader.getInstance().displayImage(upgradeResponse.getJSONArray("bank_images").getJSONObject(3).getString("image"), ((ImageView) (findViewById(R.id.bankimage4))));
			ImageLoader.getInstance().displayImage(upgradeResponse.getJSONArray("bank_images").getJSONObject(4).getString("image"), ((ImageView) (findViewById(R.id.bankimage5))));
			ImageLoader.getInstance().displayImage(upgradeResponse.getJSONArray("bank_images").getJSONObject(5).getString("image"), ((ImageView) (findViewById(R.id.bankimage6))));

			findViewById(R.id.bankimage1).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					try {
						// Maps the image to its bank through the entry's "index" and syncs the
						// spinner to the same position. It then clicks the payment button, so a
						// tap pays through the same code as a choice made in the spinner.
						selectedNBIndex = upgradeResponse.getJSONArray("bank_images").getJSONObject(0).getInt("index");
						((NoDefaultSpinner) (findViewById(R.id.more_banks))).setSelection(selectedNBIndex);
						findViewById(R.id.make_payment_btn).performClick();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});

			// Works like the first image, for entry 1 of bank_images; the next four listeners
			// repeat this for entries 2 to 5.
			findViewById(R.id.bankimage2).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					try {
						selectedNBIndex = upgradeResponse.getJSONArray("bank_images").getJSONObject(1).getInt("index");
						((NoDefaultSpinner) (findViewById(R.id.more_banks))).setSelection(selectedNBIndex);
						findViewById(R.id.make_payment_btn).performClick();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			findViewById(R.id.bankimage3).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					try {
						selectedNBIndex = upgradeResponse.getJSONArray("bank_images").getJSONObject(2).getInt("index");
						((NoDefaultSpinner) (findViewById(R.id.more_banks))).setSelection(selectedNBIndex);
						findViewById(R.id.make_payment_btn).performClick();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			findViewById(R.id.bankimage4).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					try {
						selectedNBIndex = upgradeResponse.getJSONArray("bank_images").getJSONObject(3).getInt("index");
						((NoDefaultSpinner) (findViewById(R.id.more_banks))).setSelection(selectedNBIndex);
						findViewById(R.id.make_payment_btn).performClick();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			findViewById(R.id.bankimage5).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					try {
						selectedNBIndex = upgradeResponse.getJSONArray("bank_images").getJSONObject(4).getInt("index");
						((NoDefaultSpinner) (findViewById(R.id.more_banks))).setSelection(selectedNBIndex);
						findViewById(R.id.make_payment_btn).performClick();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			findViewById(R.id.bankimage6).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					try {
						selectedNBIndex = upgradeResponse.getJSONArray("bank_images").getJSONObject(5).getInt("index");
						((NoDefaultSpinner) (findViewById(R.id.more_banks))).setSelection(selectedNBIndex);
						findViewById(R.id.make_payment_btn).performClick();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			findViewById(R.id.back_arrow).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
			});

			// Spinner

			NoDefaultSpinner spinner = (NoDefaultSpinner) findViewById(R.id.more_banks);
			// Adapter positions equal array slots, and slots equal bank indexes, so the selected
			// position can serve directly as selectedNBIndex.
			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, nbBanksArray);
			spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(spinnerArrayAdapter);
			spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// Choosing any bank hides the no-bank prompt that the payment button may have
					// shown.
					findViewById(R.id.validation_more_banks).setVisibility(View.GONE);
					selectedNBIndex = arg2;
					((NoDefaultSpinner) (findViewById(R.id.more_banks))).setSelection(selectedNBIndex);
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {

				}
			});

			findViewById(R.id.make_payment_btn).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (selectedNBIndex != -1) {
						try {
							findViewById(R.id.validation_more_banks).setVisibility(View.GONE);
							// getBank returns an empty object when no bank has this index; the
							// getInt below then throws, and the catch ends the click without
							// launching.
							final JSONObject bank = getBank(selectedNBIndex);
							// Declared final so the popup's submit listener can fill and start it
							// later; on the popup path, extras beyond digits are only added once
							// validation passes.
							final Intent intent = new Intent(NetBankingActivity.this, NewPaymentWebActivity.class);
							intent.putExtra("digits", bank.getInt("digits"));

							// Either flag routes through the popup; the field for an unflagged
							// input is hidden below, so validation checks only what is shown.
							if (bank.getBoolean("email") || bank.getBoolean("mobile")) {

								View v = LayoutInflater.from(NetBankingActivity.this).inflate(R.layout.wallet_popup, null);
								// Match-parent in both directions so the popup covers the whole
								// screen.
								popupWindow = new PopupWindow(v, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);

								v.findViewById(R.id.back_arrow).setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View arg0) {
										popupWindow.dismiss();
									}
								});

								((TextView) v.findViewById(R.id.popup_title)).setText(bank.getString("name"));
								((TextView) v.findViewById(R.id.mobile_number)).setText(upgradeResponse.getString("mobile"));

								// This is the same mobile_number view just filled from the
								// response's "mobile", so the user edits a prefilled number.
								final EditText emailEdt = (EditText) v.findViewById(R.id.enter_wallet_id);
								final EditText phoneEdt = (EditText) v.findViewById(R.id.mobile_number);

								// Email is prefilled from the stored emailid, or left empty when
								// none is stored.
								emailEdt.setText(sharedPreferences.getString("emailid", ""));

								if (!bank.getBoolean("email"))
									emailEdt.setVisibility(View.GONE);
								if (!bank.getBoolean("mobile"))
									phoneEdt.setVisibility(View.GONE);

								v.findViewById(R.id.wallet_submit_btn).setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View arg0) {
										// Both checks always run, so every invalid visible field
										// gets its own error at once; isClosed stays true only if
										// each visible field passed.
										boolean isClosed = true;
										if (phoneEdt.getVisibility() == View.VISIBLE) {
											if (!isMobileValid(phoneEdt.getText().toString())) {
												phoneEdt.setError("Enter Valid Mobile number");
												isClosed = false;
											}
										}

										if (emailEdt.getVisibility() == View.VISIBLE) {
											if (!isEmailValid(emailEdt.getText().toString())) {
												emailEdt.setError("Enter Valid Email");
												isClosed = false;
											}
										}

										if (isClosed) {

											// Extras here take the popup's edited fields. Each
											// lookup that could lack its key has its own try, so a
											// missing key drops only that extra and the launch
											// still happens.
											intent.putExtra("code", code);
											intent.putExtra("total", payableAmount);
											try {
												intent.putExtra("bank", bank.getString("value"));
											} catch (JSONException e) {
												e.printStackTrace();
											}
											intent.putExtra("mobile", phoneEdt.getText().toString());
											intent.putExtra("gateway", "netbanking");
											intent.putExtra("pg", "NB");
											intent.putExtra("email", emailEdt.getText().toString());
											intent.putExtra("uname", sharedPreferences.getString("username", ""));
											try {
												intent.putExtra("bank_value", bank.getString("bank_value"));
											} catch (JSONException e1) {
												e1.printStackTrace();
											}
											// Card fields are always sent empty on this path.
											intent.putExtra("ccnum", "");
											intent.putExtra("ccname", "");
											intent.putExtra("ccvv", "");
											intent.putExtra("ccexpmon", "");
											intent.putExtra("ccexpyr", "");
											intent.putExtra("firstname", sharedPreferences.getString("username", ""));

											intent.putExtra("amount", payableAmount);
											intent.putExtra("pay", "Net Banking");
											try {
												intent.putExtra("surl", upgradeResponse.getString("surl"));
												intent.putExtra("furl", upgradeResponse.getString("furl"));
												intent.putExtra("id", sharedPreferences.getString("userid", ""));
												intent.putExtra("productinfo", upgradeResponse.getJSONArray("packages").getJSONObject(which).getString("package"));
											} catch (JSONException e1) {
												e1.printStackTrace();
											}
											try {
												intent.putExtra("bankcode", bank.getString("bank_value"));
											} catch (JSONException e1) {
												e1.printStackTrace();
											}
											try {
												intent.putExtra("cardhide", bank.getBoolean("cardhide"));
											} catch (JSONException e) {
												e.printStackTrace();
											}
											try {
												intent.putExtra("cardshow", bank.getBoolean("cardshow"));
											} catch (JSONException e) {
												e.printStackTrace();
											}
											try {
												intent.putExtra("key", upgradeResponse.getString("key"));
											} catch (JSONException e) {
												e.printStackTrace();
											}
											try {
												intent.putExtra("txnid", upgradeResponse.getString("txnid"));
											} catch (JSONException e) {
												e.printStackTrace();
											}
											try {
												intent.putExtra("redirecturl", upgradeResponse.getString("redirecturl"));
											} catch (JSONException e) {
												e.printStackTrace();
											}
											try {
												intent.putExtra("mid", upgradeResponse.getString("mid"));
											} catch (JSONException e) {
												e.printStackTrace();
											}
											try {
												intent.putExtra("membership", upgradeResponse.getJSONArray("packages").getJSONObject(which).getString("package"));
											} catch (JSONException e) {
												e.printStackTrace();
											}
											intent.putExtra("rid", "");

											startActivity(intent);
										}
									}
								});

								// The popup fills the decor view. Making it focusable lets its
								// text fields take keyboard input, and update applies the flags
								// set after showing.
								popupWindow.setContentView(v);
								popupWindow.setAnimationStyle(R.style.PopupAnimation);
								popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.FILL, 0, 0);
								popupWindow.setOutsideTouchable(true);
								popupWindow.setFocusable(true);
								popupWindow.update();
								popupWindow.setBackgroundDrawable(new BitmapDrawable());

							} else {

								// Without a popup, email comes from stored preferences, mobile is
								// empty, phone comes from the response, and bankcode takes the
								// bank's "value" rather than "bank_value". A single try covers
								// every lookup, so any missing key aborts the whole launch.
								intent.putExtra("code", code);
								intent.putExtra("total", payableAmount);
								intent.putExtra("bank", bank.getString("value"));
								intent.putExtra("mobile", "");
								intent.putExtra("phone", upgradeResponse.getString("phone"));
								intent.putExtra("gateway", "netbanking");
								intent.putExtra("pg", "NB");
								intent.putExtra("email", sharedPreferences.getString("emailid", ""));
								intent.putExtra("uname", sharedPreferences.getString("username", ""));
								intent.putExtra("bank_value", bank.getString("bank_value"));
								intent.putExtra("ccnum", "");
								intent.putExtra("ccname", "");
								intent.putExtra("ccvv", "");
								intent.putExtra("ccexpmon", "");
								intent.putExtra("ccexpyr", "");
								intent.putExtra("firstname", sharedPreferences.getString("username", ""));
								intent.putExtra("amount", payableAmount);
								intent.putExtra("pay", "Net Banking");
								intent.putExtra("surl", upgradeResponse.getString("surl"));
								intent.putExtra("furl", upgradeResponse.getString("furl"));
								intent.putExtra("id", sharedPreferences.getString("userid", ""));
								intent.putExtra("productinfo", upgradeResponse.getJSONArray("packages").getJSONObject(which).getString("package"));
								intent.putExtra("bankcode", bank.getString("value"));

								intent.putExtra("key", upgradeResponse.getString("key"));
								intent.putExtra("txnid", upgradeResponse.getString("txnid"));
								intent.putExtra("redirecturl", upgradeResponse.getString("redirecturl"));
								intent.putExtra("mid", upgradeResponse.getString("mid"));
								intent.putExtra("membership", upgradeResponse.getJSONArray("packages").getJSONObject(which).getString("package"));

								intent.putExtra("cardhide", bank.getBoolean("cardhide"));
								intent.putExtra("cardshow", bank.getBoolean("cardshow"));
								intent.putExtra("rid", "");
								startActivity(intent);

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						// No bank chosen yet: show the prompt and stay on the screen.
						findViewById(R.id.validation_more_banks).setVisibility(View.VISIBLE);
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Linear search for the bank whose "index" equals the argument. For example, argument 3
	 * returns the bank with "index" 3 wherever it sits in the array; no match gives an empty
	 * object.
	 */
	private JSONObject getBank(int selectedNBIndex) throws JSONException {
		JSONArray jsonArray = upgradeResponse.getJSONObject("netbanking").getJSONArray("banks");
		for (int i = 0; i < jsonArray.length(); i++) {
			if (jsonArray.getJSONObject(i).getInt("index") == selectedNBIndex) {
				return jsonArray.getJSONObject(i);
			}
		}
		return new JSONObject();
	}

	/**
	 * Parses the input as a plain long and checks it with libphonenumber under country code 91.
	 * Any parse failure, such as empty text, spaces or "98x", and any other exception yields
	 * false.
	 */
	private boolean isMobileValid(String number) {
		boolean check = false;
		try {
			PhoneNumberUtil util = PhoneNumberUtil.getInstance();
			Phonenumber.PhoneNumber phone = new Phonenumber.PhoneNumber();
			phone.setCountryCode(91).setNationalNumber(Long.parseLong(number));
			check = util.isValidNumber(phone);
		} catch (Exception e) {
			check = false;
		}

		return check;
	}

	/**
	 * Null is rejected first because matcher cannot take null; otherwise the result is whether the
	 * whole string matches Android's EMAIL_ADDRESS pattern.
	 */
	private boolean isEmailValid(String email) {
		if (email == null)
			return false;

		if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			return true;
		} else {
			return false;
		}
	}

}
