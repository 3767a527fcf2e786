/*
 * Collects card number, expiry, CVV, cardholder name and phone for a payment, then passes them
 * with the order data to PaymentWebActivity. onCreate reads the order extras and a JSON "details"
 * object whose "banks" array supplies per-bank flags, starting with entry 0. A popup lets the user
 * pick another bank, which clears the inputs, reloads those flags and reapplies field visibility.
 * Text watchers, focus listeners and editor-action listeners format the card number, move focus
 * between fields and show inline error views. The Make Payment button runs validate(), while the
 * name field's Done action runs checkCardValidation(), and both copy the same fields into intent
 * extras.
 */
package com.talvomex.upgrade;

import cards.CardBrands;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.talvomex.FasterImageView;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.adapters.ArrayListAdapter;
import com.talvomex.upgrade.activity.PaymentWebActivity;
import com.talvomex.utils.MemoryMgmtUtils;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The per-bank fields (bank, bankValue, bankcode, cardHide, cardShow, digits, toShowPhone) always
 * mirror one entry of cardDetails' "banks" array and are read by the listeners and validators. The
 * order fields read from the launching intent are passed through unchanged into the payment
 * intent.
 */
public class PayUCardDetailsActivity extends Activity {
	static String totalChatCount;
	static String totalHomeCount;
	TextView actionbarHomeCountTextView;
	FasterImageView actionbarHomeImage;
	TextView actionbarSubTitleTextView;

	/**
	 * Display names of the bank entries, in the same order as the "banks" array, so a popup
	 * position indexes both.
	 */
	private String[] array;
	private String pg;
	private String gateway;
	private String amount;
	private String discount;
	private String bank;
	EditText cvvEditText;
	private EditText phoneEdt;
	EditText cardNumberEditText;
	EditText nameOnCardEditText;
	private TextView cardExpireMonthEditText;
	private TextView cardExpireYearEditText;
	TextView makePaymentButton;
	private JSONObject cardDetails;
	private String phone;
	/**
	 * cardHide hides the expiry and CVV inputs, and cardShow gates the CVV length and expiry
	 * checks; the two are read separately and can both be true.
	 */
	private boolean cardHide;
	private boolean cardShow;
	private TextView cardSpinner;
	/**
	 * The values "payu2" and "mobikwik" switch the screen to a layout without card inputs.
	 */
	private String bankValue;

	private String firstname;
	private String txnid;
	private String key;
	private String productinfo;
	private String surl;
	private String furl;
	private String pay;
	private String id;
	private String uname;
	private String email;
	private String bankcode;
	private String redirecturl;
	private String mid;
	private String rid;
	private String membership;
	/**
	 * Card length of the selected bank; when it is 19, the number field hands focus on at 23
	 * characters instead of 19.
	 */
	private int digits;
	/**
	 * Controls both whether the phone input is shown and whether validatePhone parses it.
	 */
	private boolean toShowPhone;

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

	static final int DATE_DIALOG_ID = 1;

	/**
	 * Picker labels; list position i corresponds to month i + 1.
	 */
	String[] monthsArray = { "Jan(01)", "Feb(02)", "Mar(03)",
			"Apr(04)", "May(05)", "Jun(06)", "Jul(07)", "Aug(08)", "Sep(09)",
			"Oct(10)", "Nov(11)", "Dec(12)" };
	String[] yearsArray;
	int currentDate;
	int currentMonth;
	int currentYear;
	DatePickerDialog datePickerDialog;
	long minTimeInMilliseconds;
	/**
	 * Set only by the month and year pickers (a two-digit month such as "09" and a four-digit
	 * year), so both stay null until the user picks.
	 */
	String monthString;
	String yearString;
	/**
	 * Holds the card number with whitespace removed, filled by CardValidate and read by
	 * checkCardValidation right after that call.
	 */
	String cardNumber = "";


	/**
	 * Returns true when the number is invalid, the reverse of the usual sense, and shows
	 * error_number in that case. An empty string fails at once; otherwise whitespace is stripped
	 * into the cardNumber field and checked with CardBrands.isValidNumber.
	 */
	private boolean CardValidate(String cardnumber) {

		if (cardnumber.length() == 0) {
			findViewById(R.id.error_number).setVisibility(View.VISIBLE);
			return true;
		} else {
			// Clears the field first so that characters from an earlier call are not appended to.
			cardNumber = "";

			cardnumber = cardnumber.trim();

			// Copies every non-space character, e.g. "4111 1111 1111 1111" becomes sixteen digits
			// with no gaps.
			for (int i = 0; i < cardnumber.length(); i++) {
				char c = cardnumber.charAt(i);
				if (!Character.isSpace(c)) {
					cardNumber += c;
				}
			}
			if (!CardBrands.isValidNumber(cardNumber)) {
				findViewById(R.id.error_number).setVisibility(View.VISIBLE);
				return true;
			} else {
				return false;
			}

		}

	}

	/**
	 * Entry point for the name field's Done action. When the card number field is hidden (payu2 or
	 * mobikwik layout), it starts the payment screen without checks; otherwise it validates the
	 * fields one by one and starts the screen only when all pass.
	 */
	private void checkCardValidation() {
		// The number field is GONE only in the payu2 or mobikwik layout set up in onCreate or by
		// the bank picker.
		if (cardNumberEditText.getVisibility() == View.GONE) {
			Intent i = new Intent(this, PaymentWebActivity.class);
			i.putExtra("code", discount);
			i.putExtra("total", amount);
			i.putExtra("bank", bank);
			i.putExtra("mobile", phoneEdt.getText().toString());
			i.putExtra("phone", phone);
			i.putExtra("gateway", gateway);
			i.putExtra("pg", pg);
			i.putExtra("email", email);
			i.putExtra("uname", uname);
			i.putExtra("bank_value", bankValue);
			i.putExtra("ccnum", cardNumberEditText.getText().toString().trim());
			i.putExtra("ccname", nameOnCardEditText.getText().toString());
			i.putExtra("ccvv", cvvEditText.getText().toString());

			i.putExtra("ccexpmon", monthString.replace("MM", ""));
			i.putExtra("ccexpyr", yearString.replace("YYYY", ""));
			i.putExtra("firstname", firstname);
			i.putExtra("amount", amount);
			i.putExtra("pay", pay);
			i.putExtra("surl", surl);
			i.putExtra("furl", furl);
			i.putExtra("id", id);
			i.putExtra("productinfo", productinfo);
			i.putExtra("bankcode", bankcode);
			i.putExtra("key", key);
			i.putExtra("txnid", txnid);
			i.putExtra("mid", mid);
			i.putExtra("rid", rid);
			i.putExtra("redirecturl", redirecturl);

			i.putExtra("membership", membership);

			startActivity(i);
		} else {
			// Reset before CardValidate refills it, so an empty input leaves it at length 0 for
			// the first test below.
			cardNumber = "";
			CardValidate(cardNumberEditText.getText().toString());
			// The checks form an else-if chain, so only the first failing field shows its error
			// view and nothing is started.
			if (cardNumber.length() == 0) {
				findViewById(R.id.error_number).setVisibility(View.VISIBLE);
			}

			else if (!CardBrands.isValidNumber(cardNumber)) {
				findViewById(R.id.error_number).setVisibility(View.VISIBLE);
			} else if (cvvEditText.getText().toString().length() == 0
					&& cardShow == true) {
				findViewById(R.id.error_cvv).setVisibility(View.VISIBLE);
			} else if (cvvEditText.getText().toString().length() < 3
					&& cardShow == true) {
				findViewById(R.id.error_cvv).setVisibility(View.VISIBLE);
			} else if (!validateExpiry()) {
				findViewById(R.id.error_date).setVisibility(View.VISIBLE);
			} else if (!validatePhone()) {
				findViewById(R.id.error_phone).setVisibility(View.VISIBLE);
			} else if (nameOnCardEditText.getText().toString().length() == 0) {
				findViewById(R.id.error_name).setVisibility(View.VISIBLE);
			} else {

				Intent i = new Intent(this, PaymentWebActivity.class);
				i.putExtra("code", discount);
				i.putExtra("total", amount);
				i.putExtra("bank", bank);
				i.putExtra("mobile", phoneEdt.getText().toString());
				i.putExtra("phone", phone);
				i.putExtra("gateway", gateway);
				i.putExtra("pg", pg);
				i.putExtra("email", email);
				i.putExtra("uname", uname);
				i.putExtra("bank_value", bankValue);
				i.putExtra("ccnum", cardNumberEditText.getText().toString()
						.trim());
				i.putExtra("ccname", nameOnCardEditText.getText().toString());
				i.putExtra("ccvv", cvvEditText.getText().toString());

				// The expiry extras are added only when both pickers have been used, since
				// monthString and yearString start out null.
				if (monthString != null && yearString != null) {
					i.putExtra("ccexpmon", monthString.replace("MM", ""));
					i.putExtra("ccexpyr", yearString.replace("YYYY", ""));
				}
				i.putExtra("firstname", firstname);
				i.putExtra("amount", amount);
				i.putExtra("pay", pay);
				i.putExtra("surl", surl);
				i.putExtra("furl", furl);
				i.putExtra("id", id);
				i.putExtra("productinfo", productinfo);
				i.putExtra("bankcode", bankcode);
				i.putExtra("key", key);
				i.putExtra("txnid", txnid);
				i.putExtra("mid", mid);
				i.putExtra("rid", rid);
				i.putExtra("redirecturl", redirecturl);
				i.putExtra("membership", membership);

				startActivity(i);
			}
		}
	}

	/**
	 * Handler for the Make Payment button: hides the keyboard, runs validate(), and on success
	 * starts PaymentWebActivity for a result with the same extras that checkCardValidation sends.
	 */
	protected void makePayment() {
		// Hide keyboard
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(nameOnCardEditText.getWindowToken(), 0);
		if (validate()) {
			Intent i = new Intent(this, PaymentWebActivity.class);
			i.putExtra("code", discount);
			i.putExtra("total", amount);
			i.putExtra("bank", bank);
			i.putExtra("mobile", phoneEdt.getText().toString());
			i.putExtra("phone", phone);
			i.putExtra("gateway", gateway);
			i.putExtra("pg", pg);
			i.putExtra("email", email);
			i.putExtra("uname", uname);
			i.putExtra("bank_value", bankValue);
			i.putExtra("ccnum", cardNumberEditText.getText().toString().trim());
			i.putExtra("ccname", nameOnCardEditText.getText().toString());
			i.putExtra("ccvv", cvvEditText.getText().toString());
			// If no month was picked, the first putExtra throws and neither expiry extra is added.
			// If a month was picked but no year, only "ccexpmon" is added.
			try {
				i.putExtra("ccexpmon", monthString.replace("MM", ""));
				i.putExtra("ccexpyr", yearString.replace("YYYY", ""));
			} catch (Exception e) {
				// don't do anything to handle nullexception
			}

			i.putExtra("firstname", firstname);
			i.putExtra("amount", amount);
			i.putExtra("pay", pay);
			i.putExtra("surl", surl);
			i.putExtra("furl", furl);
			i.putExtra("id", id);
			i.putExtra("productinfo", productinfo);
			i.putExtra("bankcode", bankcode);
			i.putExtra("key", key);
			i.putExtra("txnid", txnid);
			i.putExtra("mid", mid);
			i.putExtra("rid", rid);
			i.putExtra("redirecturl", redirecturl);

			i.putExtra("membership", membership);
			// Started for a result with request code 999, unlike checkCardValidation, which uses
			// plain startActivity.
			startActivityForResult(i, 999);
		}
	}

	@Override
	public void onBackPressed() {

		// After the default back handling, the keyboard is hidden and the reverse slide animation
		// is applied so the exit mirrors the entry animation set in onCreate.
		super.onBackPressed();
		if (getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
		finish();
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		FlurryAgent.onPageView();

		// Fifty selectable expiry years: index 0 is the current calendar year and index 49 is 49
		// years later.
		yearsArray = new String[50];
		Calendar calendar = Calendar.getInstance();
		int yearFirst = calendar.get(Calendar.YEAR);
		for (int i = 0; i < yearsArray.length; i++) {
			yearsArray[i] = Integer.toString(yearFirst + i);
		}
		// Any exception here, including a missing bundle key or JSON field, ends the assignments
		// at that point and leaves the remaining fields at their defaults.
		try {
			if (bundle != null) {
				// "details" must be a JSON string holding a "banks" array; entry 0 sets the
				// initial per-bank state below.
				cardDetails = new JSONObject(bundle.getString("details"));
				discount = bundle.getString("code");
				amount = bundle.getString("total");

				bank = cardDetails.getJSONArray("banks").getJSONObject(0)
						.getString("value");
				phone = bundle.getString("phone");
				gateway = bundle.getString("gateway");
				pg = bundle.getString("pg");
				email = bundle.getString("email");
				uname = bundle.getString("uname");

				bankValue = cardDetails.getJSONArray("banks").getJSONObject(0)
						.getString("bank_value");
				cardHide = cardDetails.getJSONArray("banks").getJSONObject(0)
						.getBoolean("cardhide");
				cardShow = cardDetails.getJSONArray("banks").getJSONObject(0)
						.getBoolean("cardshow");

				firstname = bundle.getString("firstname");
				// amount was first set from the "total" extra and is replaced here by the "amount"
				// extra; both outgoing extras "total" and "amount" send this final value.
				amount = bundle.getString("amount");

				pay = bundle.getString("pay");
				surl = bundle.getString("surl");
				furl = bundle.getString("furl");
				id = bundle.getString("id");
				productinfo = bundle.getString("productinfo");
				// bankcode is read from the same "bank_value" key as bankValue, so the two always
				// hold the same string.
				bankcode = cardDetails.getJSONArray("banks").getJSONObject(0)
						.getString("bank_value");
				key = bundle.getString("key");
				txnid = bundle.getString("txnid");
				mid = bundle.getString("mid");
				rid = bundle.getString("rid");
				redirecturl = bundle.getString("redirecturl");
				membership = bundle.getString("membership");

				digits = cardDetails.getJSONArray("banks").getJSONObject(0)
						.getInt("digits");
				toShowPhone = cardDetails.getJSONArray("banks").getJSONObject(0)
						.getBoolean("mobile");
			}

		} catch (Exception e) {
		}

		// Slide-in animation paired with the reverse animation used in onBackPressed.
		overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
		setTheme(R.style.EditTheme);
		setContentView(R.layout.upgrade_sc2);
		((TextView) findViewById(R.id.amount_tv)).setText("Rs. " + amount
				+ "/-");
		cardNumberEditText = (EditText) findViewById(R.id.card_no_edit_text);
		cardExpireMonthEditText = (TextView) findViewById(R.id.card_expire_edit_text_month);
		cardExpireYearEditText = (TextView) findViewById(R.id.card_expire_edit_text_year);
		nameOnCardEditText = (EditText) findViewById(R.id.name_on_card_edit_text);
		makePaymentButton = (TextView) findViewById(R.id.makepayment_btn);

		try {
			// Fills the names shown by the bank popup; if cardDetails or its array is missing,
			// array stays unset.
			array = new String[cardDetails.getJSONArray("banks").length()];

			for (int i = 0; i < cardDetails.getJSONArray("banks").length(); i++) {
				array[i] = cardDetails.getJSONArray("banks").getJSONObject(i)
						.getString("name");
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		cardSpinner = (TextView) findViewById(R.id.spinner_cardtype);
		try {
			cardSpinner.setText(cardDetails.getJSONArray("banks")
					.getJSONObject(0).getString("name"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Opens a modal list of bank names anchored to the spinner text. Picking one resets the
		// form and reapplies the same visibility rules used at the end of onCreate.
		cardSpinner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final ListPopupWindow popupWindow = new ListPopupWindow(
						PayUCardDetailsActivity.this);
				popupWindow.setAdapter(new ArrayListAdapter(
						PayUCardDetailsActivity.this, array) {});
				popupWindow.setAnchorView(cardSpinner);
				popupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);

				popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);

				popupWindow.setModal(true);
				popupWindow
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								try {

									// Every input is cleared on a bank change so values typed for
									// one bank's layout are not sent with another.
									cardSpinner.setText(array[position]);
									cardNumberEditText.setText("");

									// Restores the placeholders that validateExpiry treats as "not
									// chosen".
									cardExpireMonthEditText.setText("MM");
									cardExpireYearEditText.setText("YYYY");

									cvvEditText.setText("");

									nameOnCardEditText.setText("");
									cardNumberEditText.requestFocus();

									phoneEdt.setText("");
									// Each per-bank field is reread from the chosen position of
									// the "banks" array, the same index as array[position].
									bank = cardDetails.getJSONArray("banks")
											.getJSONObject(position)
											.getString("value");
									bankValue = cardDetails
											.getJSONArray("banks")
											.getJSONObject(position)
											.getString("bank_value");
									cardHide = cardDetails
											.getJSONArray("banks")
											.getJSONObject(position)
											.getBoolean("cardhide");
									cardShow = cardDetails
											.getJSONArray("banks")
											.getJSONObject(position)
											.getBoolean("cardshow");
									bankcode = cardDetails
											.getJSONArray("banks")
											.getJSONObject(position)
											.getString("bank_value");
									digits = cardDetails
											.getJSONArray("banks")
											.getJSONObject(position)
											.getInt("digits");
									toShowPhone = cardDetails.getJSONArray(
											"banks").getJSONObject(position)
											.getBoolean("mobile");

									// payu2 and mobikwik hide every card input and their error
									// views and relabel the button "Continue"; only mobikwik keeps
									// the phone input.
									if (bankValue.equals("payu2")
											|| bankValue.equals("mobikwik")) {
										findViewById(R.id.card_number_label)
												.setVisibility(View.GONE);
										cardNumberEditText
												.setVisibility(View.GONE);
										findViewById(R.id.label_expiry)
												.setVisibility(View.GONE);
										cardExpireMonthEditText
												.setVisibility(View.GONE);
										cardExpireYearEditText
												.setVisibility(View.GONE);
										cvvEditText.setVisibility(View.GONE);
										findViewById(R.id.label_cvv)
												.setVisibility(View.GONE);
										nameOnCardEditText
												.setVisibility(View.GONE);
										findViewById(R.id.label_name)
												.setVisibility(View.GONE);
										makePaymentButton.setText("Continue");
										findViewById(R.id.error_cvv)
												.setVisibility(View.GONE);
										findViewById(R.id.error_phone)
												.setVisibility(View.GONE);
										findViewById(R.id.error_number)
												.setVisibility(View.GONE);
										findViewById(R.id.error_name)
												.setVisibility(View.GONE);
										findViewById(R.id.error_date)
												.setVisibility(View.GONE);

										if (bankValue.equals("mobikwik")) {
											phoneEdt.setVisibility(View.VISIBLE);
											findViewById(R.id.phone_label)
													.setVisibility(View.VISIBLE);
										} else {
											phoneEdt.setVisibility(View.GONE);
											findViewById(R.id.phone_label)
													.setVisibility(View.GONE);
										}

									}

									else

									{
										// For card banks every input is shown first, then the
										// cardHide and mobile flags below hide the parts that bank
										// does not use.
										findViewById(R.id.card_number_label)
												.setVisibility(View.VISIBLE);
										cardNumberEditText
												.setVisibility(View.VISIBLE);
										findViewById(R.id.label_expiry)
												.setVisibility(View.VISIBLE);
										cardExpireMonthEditText
												.setVisibility(View.VISIBLE);
										cardExpireYearEditText
												.setVisibility(View.VISIBLE);
										cvvEditText.setVisibility(View.VISIBLE);
										nameOnCardEditText
												.setVisibility(View.VISIBLE);
										findViewById(R.id.label_name)
												.setVisibility(View.VISIBLE);
										findViewById(R.id.label_cvv)
												.setVisibility(View.VISIBLE);
										phoneEdt.setVisibility(View.VISIBLE);
										findViewById(R.id.phone_label)
												.setVisibility(View.VISIBLE);
										makePaymentButton
												.setText("Make Payment");

										// hide cvv and expiry for case of
										// cardhide

										if (cardHide == true) {
											findViewById(
													R.id.card_expire_edit_text_month)
													.setVisibility(View.GONE);
											findViewById(
													R.id.card_expire_edit_text_year)
													.setVisibility(View.GONE);
											findViewById(R.id.label_expiry)
													.setVisibility(View.GONE);
											cvvEditText
													.setVisibility(View.GONE);
											findViewById(R.id.label_cvv)
													.setVisibility(View.GONE);
										} else {

											findViewById(R.id.card_expire_edit_text_month)
													.setVisibility(
															View.VISIBLE);
											findViewById(
													R.id.card_expire_edit_text_year)
													.setVisibility(
															View.VISIBLE);
											findViewById(R.id.label_expiry)
													.setVisibility(View.VISIBLE);
											cvvEditText
													.setVisibility(View.VISIBLE);
											findViewById(R.id.label_cvv)
													.setVisibility(View.VISIBLE);

										}

										// The mobile flag decides phone visibility last, so it
										// overrides the unconditional VISIBLE set above.
										if (!toShowPhone) {
											findViewById(R.id.phone_label)
													.setVisibility(View.GONE);
											phoneEdt.setVisibility(View.GONE);
										} else {
											findViewById(R.id.phone_label)
													.setVisibility(
															View.VISIBLE);
											phoneEdt.setVisibility(View.VISIBLE);
										}
									}
									// The popup is dismissed only if every JSON read succeeded; a
									// JSONException leaves it open with partly updated fields.
									popupWindow.dismiss();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
				popupWindow.show();
				// The list view exists only after show(), so the divider height is set afterwards.
				popupWindow.getListView().setDividerHeight(1);
			}

		});

		// Card Type
		((TextView) findViewById(R.id.card_type)).setText(pay);

		// Listeners for EditText and Button views

		// Card Number Entry
		InputFilter[] FilterArray = new InputFilter[1];
		// 23 characters fit 19 digits plus the 4 spaces the watcher inserts after every fourth
		// digit.
		FilterArray[0] = new InputFilter.LengthFilter(23);
		cardNumberEditText.setFilters(FilterArray);

		// Phone Entry
		phoneEdt = (EditText) findViewById(R.id.phone_edit_text);

		// CVV Entry
		cvvEditText = (EditText) findViewById(R.id.cvv_edit_text);
		// Filter to restrict input to 4 characters
		InputFilter[] cvvFilterArray = new InputFilter[1];
		// Up to four characters can be typed, while validateCvv accepts exactly three.
		cvvFilterArray[0] = new InputFilter.LengthFilter(4);
		cvvEditText.setFilters(cvvFilterArray);

		// This runs after phoneEdt and cvvEditText are looked up, because both branches change
		// their visibility. The rules match the bank picker's: payu2 and mobikwik hide the card
		// inputs, and other banks show them subject to mobile and cardhide.
		if (bankValue.equals("payu2") || bankValue.equals("mobikwik"))

		{
			findViewById(R.id.card_number_label).setVisibility(View.GONE);
			cardNumberEditText.setVisibility(View.GONE);
			findViewById(R.id.label_expiry).setVisibility(View.GONE);
			cardExpireMonthEditText.setVisibility(View.GONE);
			cardExpireYearEditText.setVisibility(View.GONE);
			cvvEditText.setVisibility(View.GONE);
			findViewById(R.id.label_cvv).setVisibility(View.GONE);
			nameOnCardEditText.setVisibility(View.GONE);
			findViewById(R.id.label_name).setVisibility(View.GONE);
			makePaymentButton.setText("Continue");

			if (bankValue.equals("mobikwik")) {
				phoneEdt.setVisibility(View.VISIBLE);
				findViewById(R.id.phone_label).setVisibility(View.VISIBLE);
			} else {
				phoneEdt.setVisibility(View.GONE);
				findViewById(R.id.phone_label).setVisibility(View.GONE);
			}
		}

		else

		{
			nameOnCardEditText.setVisibility(View.VISIBLE);
			findViewById(R.id.label_name).setVisibility(View.VISIBLE);
			findViewById(R.id.card_number_label).setVisibility(View.VISIBLE);
			cardNumberEditText.setVisibility(View.VISIBLE);
			findViewById(R.id.label_expiry).setVisibility(View.VISIBLE);
			cardExpireMonthEditText.setVisibility(View.VISIBLE);
			cardExpireYearEditText.setVisibility(View.VISIBLE);
			cvvEditText.setVisibility(View.VISIBLE);
			findViewById(R.id.label_cvv).setVisibility(View.VISIBLE);
			phoneEdt.setVisibility(View.VISIBLE);
			findViewById(R.id.phone_label).setVisibility(View.VISIBLE);
			makePaymentButton.setText("Make Payment");

			// The mobile flag of the first bank decides whether the phone row is shown on the card
			// layout.
			if (!toShowPhone) {
				findViewById(R.id.phone_label).setVisibility(View.GONE);
				phoneEdt.setVisibility(View.GONE);
			} else {
				findViewById(R.id.phone_label).setVisibility(View.VISIBLE);
				phoneEdt.setVisibility(View.VISIBLE);
			}

			// cardhide hides expiry and CVV; validateExpiry and validateCvv then pass because they
			// check visibility and this flag.
			if (cardHide == true) {
				findViewById(R.id.card_expire_edit_text_month).setVisibility(
						View.GONE);
				findViewById(R.id.card_expire_edit_text_year).setVisibility(
						View.GONE);
				findViewById(R.id.label_expiry).setVisibility(View.GONE);
				cvvEditText.setVisibility(View.GONE);
				findViewById(R.id.label_cvv).setVisibility(View.GONE);
			} else {

				findViewById(R.id.card_expire_edit_text_month).setVisibility(
						View.VISIBLE);
				findViewById(R.id.card_expire_edit_text_year).setVisibility(
						View.VISIBLE);
				findViewById(R.id.label_expiry).setVisibility(View.VISIBLE);
				cvvEditText.setVisibility(View.VISIBLE);
				findViewById(R.id.label_cvv).setVisibility(View.VISIBLE);

			}

		}

		// Listeners
		// cardNumber change handler
		cardNumberEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Focus moves on once the spaced number is full: 19 digits plus 4 spaces gives 23
				// characters, and 16 digits plus 3 spaces gives 19.
				if (digits == 19) {
					if (s.length() == 23)
						nameOnCardEditText.requestFocus();
				} else {

					if (s.length() == 19) {
						// When expiry is shown, the month picker opens at once and the keyboard is
						// hidden, because the pickers are popups rather than text inputs.
						if (findViewById(R.id.card_expire_edit_text_month)
								.getVisibility() != View.GONE) {
							cardExpireMonthEditText.performClick();
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									cardNumberEditText.getWindowToken(), 0);
						} else {
							nameOnCardEditText.requestFocus();
						}
					}
				}
				// The brand is guessed from the spaced text once two characters exist; any brand
				// other than VISA, MASTERCARD or MAESTRO clears the icon.
				if (s.length() >= 2) {
					String cardType = CardBrands.getCardType(s.toString());
					if (cardType.equals("VISA"))
						cardNumberEditText.setCompoundDrawablesWithIntrinsicBounds(
								0, 0, R.drawable.visa1, 0);
					else if (cardType.equals("MASTERCARD"))
						cardNumberEditText.setCompoundDrawablesWithIntrinsicBounds(
								0, 0, R.drawable.master, 0);
					else if (cardType.equals("MAESTRO"))
						cardNumberEditText.setCompoundDrawablesWithIntrinsicBounds(
								0, 0, R.drawable.maestro, 0);
					else
						cardNumberEditText.setCompoundDrawablesWithIntrinsicBounds(
								0, 0, 0, 0);
				} else {
					cardNumberEditText.setCompoundDrawablesWithIntrinsicBounds(
							0, 0, 0, 0);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Spaces sit at every fifth position (indexes 4, 9, 14, 19), so a length divisible by
			// 5 means the last character is where a space belongs.
			private static final char space = ' ';

			@Override
			public void afterTextChanged(Editable s) {

				// Handles deletion: "1234 5" with the 5 erased leaves "1234 " (length 5), and the
				// trailing space is removed to give "1234".
				if (s.length() > 0 && (s.length() % 5) == 0) {
					final char c = s.charAt(s.length() - 1);
					if (space == c) {
						s.delete(s.length() - 1, s.length());
					}
				}

				// Handles typing: a fifth digit gives "12345", and a space is inserted before it
				// to give "1234 5". Editing the Editable triggers the watcher again, but length 6
				// is not divisible by 5, so it stops.
				if (s.length() > 0 && (s.length() % 5) == 0) {
					char c = s.charAt(s.length() - 1);

					// Inserts only while the text splits into at most four space-separated parts.
					// For example, "1234 5678 9012 34567" becomes "1234 5678 9012 3456 7", which
					// allows up to 19 digits.
					if (Character.isDigit(c)
							&& TextUtils.split(s.toString(),
									String.valueOf(space)).length <= 4) {
						s.insert(s.length() - 1, String.valueOf(space));
					}
				}
			}
		});
		cardNumberEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Returning true consumes the Next action, so focus stays on an invalid
						// number; a valid one returns false and the default focus move proceeds.
						if (actionId == EditorInfo.IME_ACTION_NEXT) {

							if (CardValidate(cardNumberEditText.getText()
									.toString().trim()) == true) {
								return true;
							}
						}
						return false;
					}
				});

		// CVV change handler
		cvvEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Three characters move focus to the name, so a fourth digit is typed only if the
				// user returns to the field.
				if (s.length() == 3) {
					nameOnCardEditText.requestFocus();
				}
				// Any edit to a visible CVV hides its error until the next check shows it again.
				if (cvvEditText.getVisibility() == View.VISIBLE) {
					findViewById(R.id.error_cvv).setVisibility(View.GONE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// cvv validation on focus change
		cvvEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On leaving the field, an empty visible CVV is flagged whatever cardShow is, but
				// a short one is flagged only when cardShow is set.
				if (!hasFocus) {
					if (cvvEditText.getText().toString().length() == 0
							&& cvvEditText.getVisibility() == View.VISIBLE) {
						findViewById(R.id.error_cvv)
								.setVisibility(View.VISIBLE);
					}

					else if (cvvEditText.getText().toString().length() < 3
							&& cardShow == true
							&& cvvEditText.getVisibility() == View.VISIBLE) {
						findViewById(R.id.error_cvv)
								.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		// cvv validation on editor action
		cvvEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean returnval = false;
						// Unlike the focus check, both conditions here need cardShow. Returning
						// true keeps focus on the CVV.
						if (actionId == EditorInfo.IME_ACTION_NEXT) {
							if (cvvEditText.getText().toString().length() == 0
									&& cardShow == true
									&& cvvEditText.getVisibility() == View.VISIBLE) {
								findViewById(R.id.error_cvv).setVisibility(
										View.VISIBLE);
								returnval = true;
							}

							else if (cvvEditText.getText().toString()
									.length() < 3
									&& cardShow == true
									&& cvvEditText.getVisibility() == View.VISIBLE) {
								findViewById(R.id.error_cvv).setVisibility(
										View.VISIBLE);
								returnval = true;
							}
						}
						return returnval;
					}
				});

		// cardholder name change handler
		nameOnCardEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Typing into a visible name field clears its error view.
				if (nameOnCardEditText.getVisibility() == View.VISIBLE) {
					findViewById(R.id.error_name).setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// cardholder name validation on focus change
		nameOnCardEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// Leaving a visible name field empty shows error_name; any non-empty text,
					// even spaces, is accepted.
					if (nameOnCardEditText.getText().toString().length() == 0
							&& nameOnCardEditText.getVisibility() == View.VISIBLE) {
						findViewById(R.id.error_name)
								.setVisibility(View.VISIBLE);
					}
				}
			}
		});

		nameOnCardEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean returnval = false;
						// Done with an empty name shows the error and consumes the action;
						// otherwise checkCardValidation validates everything and may start the
						// payment screen.
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							if (nameOnCardEditText.getText().toString()
									.length() == 0
									&& nameOnCardEditText.getVisibility() == View.VISIBLE) {
								findViewById(R.id.error_name).setVisibility(
										View.VISIBLE);
								returnval = true;
							} else {
								checkCardValidation();

							}
						}
						return returnval;
					}
				});

		// SHOW MONTH LIST
		cardExpireMonthEditText.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				final ListPopupWindow popupWindow = new ListPopupWindow(
						PayUCardDetailsActivity.this);
				popupWindow.setAdapter(new ArrayListAdapter(
						PayUCardDetailsActivity.this, monthsArray) {});
				popupWindow.setAnchorView(cardExpireMonthEditText);
				popupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);

				popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);

				popupWindow.setModal(true);
				popupWindow
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								cardExpireMonthEditText
										.setText(monthsArray[position]);
								popupWindow.dismiss();
								// The zero-based position becomes a padded month number, e.g.
								// position 8 gives 9 and then "09". The label shown is "Sep(09)",
								// but only "09" is stored.
								int month = position + 1;
								String m = null;
								if (month < 10)
									m = "0" + month;
								else
									m = Integer.toString(month);
								monthString = m;
								// Opening the year picker right away chains month, then year, then
								// CVV.
								cardExpireYearEditText.performClick();

							}
						});
				popupWindow.show();
				popupWindow.getListView().setDividerHeight(1);
			}

		});

		// SHOW YEAR LIST
		cardExpireYearEditText.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				final ListPopupWindow popupWindow = new ListPopupWindow(
						PayUCardDetailsActivity.this);
				popupWindow.setAdapter(new ArrayListAdapter(
						PayUCardDetailsActivity.this, yearsArray) {});
				popupWindow.setAnchorView(cardExpireYearEditText);
				popupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);

				popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);

				popupWindow.setModal(true);
				popupWindow
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								cardExpireYearEditText
										.setText(yearsArray[position]);
								popupWindow.dismiss();
								// The stored year is the same string the picker shows, so
								// validateExpiry's placeholder test and the "ccexpyr" extra agree.
								yearString = yearsArray[position];
								cvvEditText.requestFocus();
							}
						});
				popupWindow.show();
				popupWindow.getListView().setDividerHeight(1);
			}
		});

		// OnClick for Make Payment
		makePaymentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				makePayment();
			}

		});
		try {
			// The custom header in the layout replaces the action bar; getActionBar() may return
			// null under some themes, so the call is wrapped in a try.
			getActionBar().hide();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The header arrow closes the screen with finish() directly, skipping the keyboard hiding
		// and animation done in onBackPressed.
		findViewById(R.id.arrow_upgrade).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	@Override
	protected void onDestroy() {
		// Drawables are unbound from the content view before the activity is torn down by
		// super.onDestroy().
		MemoryMgmtUtils mem = new MemoryMgmtUtils();
		mem.unbindDrawables(getWindow().getDecorView().findViewById(
				android.R.id.content));
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Get tracker.

		TalvoMexApplication application = (TalvoMexApplication) getApplication();
		// Each time the screen comes to the foreground, the application's shared Analytics tracker
		// records one screen view under this screen name.
		Tracker t = application.getDefaultTracker();

		// View screen.

		t.setScreenName("PayU Card details");
		t.send(new HitBuilders.ScreenViewBuilder().build());
		super.onResume();
	}

	/**
	 * Validates card number, name, promo, CVV, expiry and phone; clears the
	 * name and CVV errors when everything is valid.
	 */
	protected boolean validate() {
		boolean valid = false;
		// && stops at the first false validator, so only that field's error view is shown. For
		// example, an invalid card number means validateName never runs.
		if (validateDebitCard() && validateName() && validatePromo()
				&& validateCvv() && validateExpiry() && validatePhone()) {
			findViewById(R.id.error_name).setVisibility(View.GONE);
			findViewById(R.id.error_cvv).setVisibility(View.GONE);
			valid = true;
		}
		return valid;
	}

	private boolean validatePhone() {
		boolean valid = false;
		try {
			// The phone is checked only when its input is visible and the bank's mobile flag is
			// set; otherwise the error is cleared and the check passes.
			if ((phoneEdt.getVisibility() != View.GONE) && toShowPhone) {
				PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
				// The digits are parsed as an Indian national number with country code 91, and
				// libphonenumber decides validity.
				Phonenumber.PhoneNumber phoneNumber = new Phonenumber.PhoneNumber()
						.setCountryCode(91).setNationalNumber(
								Long.parseLong(phoneEdt.getText().toString()));

				boolean isValid = phoneUtil.isValidNumber(phoneNumber);

				if (isValid == false) {
					findViewById(R.id.error_phone).setVisibility(View.VISIBLE);
					return valid;
				} else {
					findViewById(R.id.error_phone).setVisibility(View.GONE);
					valid = true;
					return valid;
				}
			}

			else {
				findViewById(R.id.error_phone).setVisibility(View.GONE);
				valid = true;
			}
		} catch (Exception e) {
			// Empty or non-numeric input makes Long.parseLong throw, which lands here: the error
			// is shown and false is returned.
			findViewById(R.id.error_phone).setVisibility(View.VISIBLE);
		}
		return valid;
	}

	private boolean validatePromo() {
		// Always passes, so validate() never stops at this step.
		return true;

	}

	private boolean validateCvv() {
		boolean valid = true;
		// The CVV is required only when the bank shows card details (cardHide false, cardShow
		// true) and the field is visible.
		if ((cardHide == false) && (cardShow == true)) {
			if (cvvEditText.getVisibility() != View.GONE) {
				// Only exactly three characters pass, so a four-character entry shows error_cvv.
				if (cvvEditText.getText().toString().length() != 3) {
					findViewById(R.id.error_cvv).setVisibility(View.VISIBLE);
					valid = false;
				}

			}
		}
		return valid;
	}

	private boolean validateDebitCard() {
		boolean valid = true;

		if (cardNumberEditText.getVisibility() != View.GONE) {

			// A hidden number field passes. A visible one is checked after removing plain spaces,
			// e.g. "4111 1111 1111 1111" becomes a 16-digit string for CardBrands.isValidNumber.
			if (cardNumberEditText.getText().toString().length() <= 0
					|| !CardBrands.isValidNumber(cardNumberEditText.getText()
							.toString().replace(" ", ""))) {
				findViewById(R.id.error_number).setVisibility(View.VISIBLE);
				valid = false;
			}

		}
		return valid;

	}

	private boolean validateName() {
		boolean valid = true;
		if (nameOnCardEditText.getVisibility() != View.GONE) {
			// Only emptiness is tested; any non-empty text passes.
			if (nameOnCardEditText.getText().toString().length() <= 0) {
				findViewById(R.id.error_name).setVisibility(View.VISIBLE);
				valid = false;
			}
		}
		return valid;
	}

	private boolean validateExpiry() {
		// The expiry label's visibility stands for the whole expiry row, and the check applies
		// only when cardShow is set. Either placeholder still shown means that picker was never
		// used.
		if ((findViewById(R.id.label_expiry).getVisibility() != View.GONE)
				&& cardShow == true) {
			if ((cardExpireMonthEditText.getText().toString().equals("MM") || cardExpireYearEditText
					.getText().toString().equals("YYYY"))) {
				return false;

			} else {
				return true;
			}
		} else {
			return true;
		}
	}

}
