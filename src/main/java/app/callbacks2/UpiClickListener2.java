/*
 * Handles clicks on a UPI payment screen. Action 0 goes back. Any other value checks the typed
 * virtual payment address and, if it passes, sends a validateVPA request. The request JSON is
 * signed by RequestSigner with the current time and wrapped in a FormPostRequest2. Its success
 * callback receives the activity and the address; its error callback receives the activity. The
 * request is submitted through the application object. While it is in flight, root_view is hidden
 * and upi_popup is shown.
 */
package app.callbacks2;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import signing.RequestSigner;
import com.talvomex.utils.ErrorReporter;

import com.talvomex.NewPaytmUPIActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;

import java.util.HashMap;

import org.json.JSONObject;

public final class UpiClickListener2 implements View.OnClickListener {
   public final int action;
   public final NewPaytmUPIActivity activity;

   public UpiClickListener2(NewPaytmUPIActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      int action = this.action;
      NewPaytmUPIActivity activity = this.activity;
      switch (action) {
         case 0:
            int backValue = NewPaytmUPIActivity.unset;
            activity.onBackPressed();
            return;
         default:
            int defaultValue = NewPaytmUPIActivity.unset;
            // Called before the address is read, so it runs on every non-back click, including
            // ones that fail validation.
            ErrorReporter.disableFor(view, false, view, 300L);
            String vpa = ((EditText)activity.findViewById(R.id.enter_wallet_id)).getText().toString().trim();
            // A usable address must be non-blank and contain "@"; only then is it sent, trimmed.
            if (!vpa.trim().equalsIgnoreCase("") && vpa.trim().contains("@")) {
               activity.findViewById(R.id.error_upiname).setVisibility(View.GONE);
               // The window token comes from the focused view, so the keyboard hide call is
               // skipped when nothing has focus or no InputMethodManager is returned.
               if (activity.getCurrentFocus() != null) {
                  InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService("input_method");
                  if (inputMethodManager != null) {
                     inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                  }
               }

               activity.findViewById(R.id.root_view).setVisibility(View.GONE);
               activity.findViewById(R.id.upi_popup).setVisibility(View.VISIBLE);
               // Read once and handed to the signer together with the request JSON.
               long currentTimeMillis = System.currentTimeMillis();

               // If building, signing or submitting throws, the exception is dropped. The screen
               // then stays with upi_popup shown and root_view hidden.
               try {
                  JSONObject request = new JSONObject();
                  request.put("vpa", vpa);
                  request.put("type", "validateVPA");
                  HashMap params = new RequestSigner(activity, 7).sign(request, currentTimeMillis);
                  // The two callbacks get codes 0 and 1, and the request gets type 10. The success
                  // side also receives the trimmed address that was sent.
                  FormPostRequest2 postRequest = new FormPostRequest2(new PaytmUpiCallback3(activity, vpa, 0), new PaytmUpiListener(activity, 1), params, 10);
                  ((TalvoMexApplication)activity.getApplication()).submitRequest(postRequest, activity);
               } catch (Exception e) {
               }
               return;
            } else {
               // Blank input gets one message and a non-blank value without "@" gets another. For
               // example, "name" shows "Enter a valid UPI ID".
               activity.findViewById(R.id.error_upiname).setVisibility(View.VISIBLE);
               if (vpa.trim().equalsIgnoreCase("")) {
                  ((TextView)activity.findViewById(R.id.error_upiname)).setText("Enter your virtual payment address");
                  return;
               } else {
                  ((TextView)activity.findViewById(R.id.error_upiname)).setText("Enter a valid UPI ID");
               }
            }
      }
   }
}
