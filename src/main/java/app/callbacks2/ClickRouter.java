/*
 * Routes a click to one of the handlers chosen by the integer action given at construction,
 * covering a group of screens and popups. Each branch casts target to the one type that branch
 * expects, so the constructor's pair must match; a mismatched pair fails with ClassCastException
 * only when the click arrives, not when the listener is built. Most branches just go back or close
 * a popup. The rest check captcha, phone-number and OTP input, scroll a chat list to its end, send
 * a warning request, or route the user to an app update. Any action outside 0 to 28 falls to the
 * last branch.
 */
package app.callbacks2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvomex.utils.ErrorReporter;
import app.login.ResendCountdownTimer;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import popup.PopupAnimator;
import com.google.android.material.datepicker.l_2;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.PhoneAuthCredential;
import com.talvomex.APKDownloadActivity;
import com.talvomex.CantChangeNamePopup;
import com.talvomex.CantDeleteActivity;
import com.talvomex.CaptchaPopup;
import com.talvomex.ChatThreadActivity;
import com.talvomex.ChatWarningActivity;
import com.talvomex.ConditionsPopup;
import com.talvomex.CountryCodeSelectActivity;
import com.talvomex.DeactivateCompletePopup;
import com.talvomex.DeletionCanceledActivity;
import com.talvomex.DirectUPIActivity;
import com.talvomex.DirectUPIForPurchasesActivity;
import com.talvomex.DoneForTodayPopup;
import com.talvomex.EnterMobilePopup;
import com.talvomex.FAQActivity;
import com.talvomex.FMCVerifyMobileActivity;
import com.talvomex.FMCVerifyMobileWithFirebaseActivity;
import com.talvomex.FacebookUnavailablePhotosPopup;
import com.talvomex.FacebookUnavailablePopup;
import com.talvomex.FbAlbumSelectActivity;
import com.talvomex.GameWebViewActivity;
import com.talvomex.GamesActivity;
import com.talvomex.MaintenanceAlertActivity;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.ManagePaymentActivity;
import com.talvomex.MatchMakerDetailsActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.NewChatThreadActivity;
import com.talvomex.NewDirectUPIActivity;
import com.talvomex.NewMatchMakerActivity;
import com.talvomex.NewUpdateAvailableActivity;
import com.talvomex.NotificationsActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.R;
import com.talvomex.utils.AppComponentBuilder;
import com.talvomex.utils.StorageManager;

public final class ClickRouter implements android.view.View.OnClickListener {
   /**
    * Selects the branch in onClick; it is fixed for the listener's life, so one instance always
    * performs the same action.
    */
   public final int action;

   /**
    * The object the chosen branch casts and acts on; its required type depends on action, for
    * example a CaptchaPopup for 2 or a ScrollListener for 3 and 25.
    */
   public final Object target;

   public ClickRouter(Object obj, int i) {
      this.action = i;
      this.target = obj;
   }

   // Dispatches the click to the handler selected by action.
   @Override
   public final void onClick(View view) {
      // Every branch returns, so no case falls through into the next.
      switch(this.action) {
      case 0:
         ((CantChangeNamePopup)this.target).onBackPressed();
         return;
      case 1:
         ((CantDeleteActivity)this.target).onBackPressed();
         return;
      case 2:
         // The typed text must equal captchaCode exactly, case included, for the popup to close
         // with success.
         CaptchaPopup captchaPopup = (CaptchaPopup)this.target;
         if (ErrorReporter.getInputText((TextInputLayout)captchaPopup.findViewById(R.id.pop_text)).equals(captchaPopup.captchaCode)) {
            captchaPopup.trackCaptchaEvent("complete");
            captchaPopup.findViewById(R.id.error_captcha).setVisibility(View.GONE);
            // getCurrentFocus can be null when no view holds focus, and the keyboard is only
            // hidden when a focused view supplies a window token.
            if (captchaPopup.getCurrentFocus() != null) {
               ((InputMethodManager)captchaPopup.getSystemService("input_method")).hideSoftInputFromWindow(captchaPopup.getCurrentFocus().getWindowToken(), 0);
            }

            // RESULT_OK is the only signal the caller gets that the captcha was passed; it must be
            // set before finish so the result is delivered.
            captchaPopup.setResult(Activity.RESULT_OK);
            captchaPopup.finish();
            captchaPopup.overridePendingTransition(0, R.anim.push_out_bottom);
            return;
         } else {
            captchaPopup.findViewById(R.id.error_captcha).setVisibility(View.VISIBLE);
            ((TextInputLayout)captchaPopup.findViewById(R.id.pop_text)).getEditText().setText("");
            // A new captcha replaces the old one after a miss, so the cleared field has to be
            // checked against the fresh captchaCode.
            captchaPopup.generateCaptcha();
            return;
         }
      case 3:
         // Here target is a ScrollListener, and the chat activity is reached through its own
         // target field.
         ListView chatList = ((ChatThreadActivity)((ScrollListener)this.target).target).chatListView;
         // Selecting the position equal to the row count moves the list to its end, so the newest
         // message shows.
         chatList.setSelection(chatList.getCount());
         return;
      case 4:
         // The timer is used only to reach the ChatWarningActivity held in its target field.
         ResendCountdownTimer timer = (ResendCountdownTimer)this.target;

         try {
            // The button is disabled at once and l_2 is posted with the view to run 300 ms later,
            // so a quick second tap cannot send a second request.
            view.setEnabled(false);
            view.postDelayed(new l_2(2, view), 300L);
            ChatWarningActivity.postWarningRequest((ChatWarningActivity)timer.target);
            return;
         } catch (Exception e) {
            return;
         }
      case 5:
         ConditionsPopup conditionsPopup = (ConditionsPopup)this.target;
         conditionsPopup.onBackPressed();
         return;
      case 6:
         ((CountryCodeSelectActivity)this.target).onBackPressed();
         return;
      case 7:
         ((DeactivateCompletePopup)this.target).onBackPressed();
         return;
      case 8:
         DeletionCanceledActivity deletionActivity = (DeletionCanceledActivity)this.target;
         // The "bottom_menu_design" flag in the "default" store picks NewBaseActivity when true
         // and OldBaseActivity otherwise, including when the flag was never set.
         Intent intent = new Intent(deletionActivity, StorageManager.createForId("default").getBoolean("bottom_menu_design", false) ? NewBaseActivity.class : OldBaseActivity.class);
         // FLAG_ACTIVITY_CLEAR_TOP drops any screens above an existing base activity so the user
         // lands back on it.
         deletionActivity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
         (new PopupAnimator(deletionActivity, 17)).closePopup(deletionActivity.findViewById(R.id.bg_view), deletionActivity.findViewById(R.id.popup_view));
         return;
      case 9:
         DirectUPIActivity upiActivity = (DirectUPIActivity)this.target;
         upiActivity.onBackPressed();
         return;
      case 10:
         DirectUPIForPurchasesActivity purchasesUpiActivity = (DirectUPIForPurchasesActivity)this.target;
         purchasesUpiActivity.onBackPressed();
         return;
      case 11:
         DoneForTodayPopup doneForTodayPopup = (DoneForTodayPopup)this.target;
         (new PopupAnimator(doneForTodayPopup, 17)).closePopup(doneForTodayPopup.findViewById(R.id.bg_view), doneForTodayPopup.findViewById(R.id.popup_view));
         return;
      case 12:
         EnterMobilePopup mobilePopup = (EnterMobilePopup)this.target;

         try {
            String mobile = ((EditText)mobilePopup.findViewById(R.id.edittext_mobile)).getText().toString();
            // The "+" is stripped and spaces trimmed before parsing, so "+91 " becomes 91; an
            // empty or non-numeric code throws and lands in the catch below.
            int countryCode = Integer.parseInt(((TextView)mobilePopup.findViewById(R.id.country_code)).getText().toString().replace("+", "").trim());
            // An empty number skips validation and goes straight to the error message.
            if (mobile.length() != 0) {
               PhoneNumberUtil validator = PhoneNumberUtil.getInstance();
               PhoneNumber phoneNumber = new PhoneNumber();
               phoneNumber.setCountryCode(countryCode);
               phoneNumber.setNationalNumber(Long.parseLong(mobile));
               // A number passes if the library judges it valid, or, for country code 91, if it
               // has exactly 10 digits; for example "9876543210" with 91 proceeds even when
               // isValidNumber returns false.
               if (validator.isValidNumber(phoneNumber) || countryCode == 91 && mobile.length() == 10) {
                  mobilePopup.findViewById(R.id.upg_error_mobile).setVisibility(View.GONE);
                  mobilePopup.proceedToSms(mobile);
                  return;
               }
            }

            // Reached when the number is empty or fails both checks; the message text is set here
            // as well as the visibility.
            mobilePopup.findViewById(R.id.upg_error_mobile).setVisibility(View.VISIBLE);
            ((TextView)mobilePopup.findViewById(R.id.upg_error_mobile)).setText("Please enter a valid mobile number");
         } catch (Exception e) {
            // Long.parseLong throws on letters, spaces or a leading "+" in the number, and
            // Integer.parseInt on a bad country code, so such input shows the same error.
            mobilePopup.findViewById(R.id.upg_error_mobile).setVisibility(View.VISIBLE);
            ((TextView)mobilePopup.findViewById(R.id.upg_error_mobile)).setText("Please enter a valid mobile number");
         }
         return;
      case 13:
         FAQActivity faqActivity = (FAQActivity)this.target;
         faqActivity.onBackPressed();
         return;
      case 14:
         FMCVerifyMobileActivity verifyActivity = (FMCVerifyMobileActivity)this.target;
         String otp = ((EditText)verifyActivity.findViewById(R.id.pin_edt)).getText().toString();
         // Comparing with "" ignoring case is the same as an emptiness test; whitespace-only input
         // is not treated as empty and is passed on.
         if (otp.equalsIgnoreCase("")) {
            verifyActivity.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
            ((TextView)verifyActivity.findViewById(R.id.valid_otp)).setText(verifyActivity.getResources().getString(R.string.otp_error_valid_otp));
            return;
         } else {
            verifyActivity.findViewById(R.id.valid_otp).setVisibility(View.GONE);
            verifyActivity.verifyOtp(otp);
            return;
         }
      case 15:
         FMCVerifyMobileWithFirebaseActivity firebaseVerifyActivity = (FMCVerifyMobileWithFirebaseActivity)this.target;
         String firebaseOtp = ((EditText)firebaseVerifyActivity.findViewById(R.id.pin_edt)).getText().toString();
         if (firebaseOtp.equalsIgnoreCase("")) {
            firebaseVerifyActivity.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
            ((TextView)firebaseVerifyActivity.findViewById(R.id.valid_otp)).setText(firebaseVerifyActivity.getResources().getString(R.string.otp_error_valid_otp));
            return;
         } else {
            firebaseVerifyActivity.findViewById(R.id.valid_otp).setVisibility(View.GONE);
            // The credential pairs the verificationId stored on the activity with the typed code;
            // the code is also passed on separately to signInWithCredential.
            firebaseVerifyActivity.signInWithCredential(com.google.firebase.auth.PhoneAuthProvider.getCredential(firebaseVerifyActivity.verificationId, firebaseOtp), firebaseOtp);
            return;
         }
      case 16:
         FacebookUnavailablePhotosPopup photosPopup = (FacebookUnavailablePhotosPopup)this.target;
         photosPopup.finish();
         photosPopup.overridePendingTransition(0, R.anim.push_out_bottom);
         return;
      case 17:
         FacebookUnavailablePopup unavailablePopup = (FacebookUnavailablePopup)this.target;
         (new PopupAnimator(unavailablePopup, 17)).closePopup(unavailablePopup.findViewById(R.id.bg_view), unavailablePopup.findViewById(R.id.popup_view));
         return;
      case 18:
         FbAlbumSelectActivity albumActivity = (FbAlbumSelectActivity)this.target;
         // RESULT_CANCELED tells the calling screen that no album was chosen before this one
         // closes.
         albumActivity.setResult(Activity.RESULT_CANCELED);
         albumActivity.finish();
         albumActivity.overridePendingTransition(0, R.anim.push_out_bottom);
         return;
      case 19:
         GameWebViewActivity gameWebViewActivity = (GameWebViewActivity)this.target;
         gameWebViewActivity.onBackPressed();
         return;
      case 20:
         GamesActivity gamesActivity = (GamesActivity)this.target;
         gamesActivity.onBackPressed();
         return;
      case 21:
         MaintenanceAlertActivity maintenanceAlert = (MaintenanceAlertActivity)this.target;
         maintenanceAlert.onBackPressed();
         return;
      case 22:
         MaintenancePopupActivity maintenancePopup = (MaintenancePopupActivity)this.target;
         maintenancePopup.onBackPressed();
         return;
      case 23:
         ManagePaymentActivity managePaymentActivity = (ManagePaymentActivity)this.target;
         managePaymentActivity.onBackPressed();
         return;
      case 24:
         MatchMakerDetailsActivity matchMakerDetails = (MatchMakerDetailsActivity)this.target;
         matchMakerDetails.onBackPressed();
         return;
      case 25:
         ListView newChatList = ((NewChatThreadActivity)((ScrollListener)this.target).target).chatListView;
         newChatList.setSelection(newChatList.getCount());
         return;
      case 26:
         NewDirectUPIActivity newUpiActivity = (NewDirectUPIActivity)this.target;
         newUpiActivity.onBackPressed();
         return;
      case 27:
         NewMatchMakerActivity matchMakerActivity = (NewMatchMakerActivity)this.target;
         matchMakerActivity.onBackPressed();
         return;
      case 28:
         NewUpdateAvailableActivity updateActivity = (NewUpdateAvailableActivity)this.target;
         // Install sources other than "playstore" and "third", matched ignoring case, get the
         // in-app APK download screen; those two open the store listing instead.
         if (!(new AppComponentBuilder(updateActivity)).getInstallSource().equalsIgnoreCase("playstore") && !(new AppComponentBuilder(updateActivity)).getInstallSource().equalsIgnoreCase("third")) {
            updateActivity.startActivity(new Intent(updateActivity, APKDownloadActivity.class));
            updateActivity.finish();
         } else {
            try {
               // The market scheme opens the store app directly; if no app handles it,
               // ActivityNotFoundException is thrown and caught below.
               updateActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.talvomex")));
            } catch (ActivityNotFoundException e) {
               // The fallback opens the same listing as a web page, marked BROWSABLE so a browser
               // can take it.
               updateActivity.startActivity((new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.talvomex"))).addCategory("android.intent.category.BROWSABLE"));
            }

            // finishAffinity closes every activity in this task, not just the update screen, so
            // the user does not return into the outdated app.
            updateActivity.finishAffinity();
         }

         // Zero for both animations turns off the transition for either path above.
         updateActivity.overridePendingTransition(0, 0);
         return;
      default: {
         // Catches action 29 and any other value not handled above, so it must stay last and
         // target must then be a NotificationsActivity.
         NotificationsActivity notificationsActivity = (NotificationsActivity)this.target;
         notificationsActivity.onBackPressed();
         return;
      }
      }
   }
}
