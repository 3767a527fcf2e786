/*
 * Handles a tap on a UPI suggestion row or a tax label for one of four payment screens, with the
 * integer mode fixed at construction picking the screen and the action. Suggestion modes write a
 * UPI id into that screen's enter_wallet_id field and then call ErrorReporter.moveCursorToEnd on
 * it. Tax modes build a Balloon popover from a JSON object, store it on the activity and show it
 * under the row's tax_text view. onClick casts the stored activity and data to the types its
 * branch expects, so a mode that does not match both throws a ClassCastException instead of
 * acting.
 */
package app.callbacks2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvomex.utils.ErrorReporter;

import com.talvomex.R;
import com.talvomex.RazorpayCollectActivity;
import com.talvomex.RazorpayCollectForPurchasesActivity;
import com.talvomex.SelectPaymentActivity;
import com.talvomex.ShowQRActivity;
import com.skydoves.balloon.ArrowPositionRules;
import com.skydoves.balloon.Balloon;

import org.json.JSONObject;

public final class UpiClickHandler2 implements View.OnClickListener {
    /**
     * Modes 0, 3 and 6 expect a String in data, modes 1, 4 and 7 a String[], and 2, 5 and every
     * other value a JSONObject; 0–2 need RazorpayCollectActivity, 3–4
     * RazorpayCollectForPurchasesActivity, 5–7 SelectPaymentActivity and the rest ShowQRActivity.
     */
    public final int mode;
    public final Activity activity;
    public final Object data;
    /**
     * The row that was tapped; suggestion modes read its upi_suggestion text and popover modes
     * anchor to its tax_text view.
     */
    public final View itemView;

    public UpiClickHandler2(Activity activity, Object data, View itemView, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.data = data;
        this.itemView = itemView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Fields are copied to locals once so each branch reads the same snapshot.
        int mode = this.mode;
        View itemView = this.itemView;
        Object data = this.data;
        Activity activity = this.activity;
        // each mode fills the UPI id field from a suggestion or shows the tax popover
        switch (mode) {
            case 0: {
                RazorpayCollectActivity razorpayCollectActivity = (RazorpayCollectActivity) activity;
                // Every "@" is stripped from the handle before the suggestion text is appended, so
                // handle "user@" with suggestion "@bank" yields "user@bank", and "a@b" becomes
                // "ab".
                String handle = (String) data;
                ((EditText) razorpayCollectActivity.findViewById(R.id.enter_wallet_id)).setText(handle.replace("@", "") + ((TextView) itemView.findViewById(R.id.upi_suggestion)).getText().toString());
                ErrorReporter.moveCursorToEnd((EditText) razorpayCollectActivity.findViewById(R.id.enter_wallet_id), (EditText) razorpayCollectActivity.findViewById(R.id.enter_wallet_id));
                return;
            }
            case 1: {
                RazorpayCollectActivity razorpayCollectActivity = (RazorpayCollectActivity) activity;
                // Only the first element is used, appended as-is with no "@" stripping; an empty
                // array throws ArrayIndexOutOfBoundsException, which is not caught here.
                String[] parts = (String[]) data;
                EditText editText = (EditText) razorpayCollectActivity.findViewById(R.id.enter_wallet_id);
                editText.setText(parts[0] + ((TextView) itemView.findViewById(R.id.upi_suggestion)).getText().toString());
                ErrorReporter.moveCursorToEnd((EditText) razorpayCollectActivity.findViewById(R.id.enter_wallet_id), (EditText) razorpayCollectActivity.findViewById(R.id.enter_wallet_id));
                return;
            }
            case 2: {
                RazorpayCollectActivity razorpayCollectActivity = (RazorpayCollectActivity) activity;
                JSONObject popoverJson = (JSONObject) data;
                // The try covers lookups, inflation and showing; if "text" or "tax_popup" is
                // missing, getString throws JSONException, it is swallowed, and no popover is
                // built or shown.
                try {
                    String title = popoverJson.getString("text");
                    String text = popoverJson.getString("tax_popup");
                    // Inflated with a null parent because the Balloon, not an existing view group,
                    // hosts the layout.
                    View popoverView = LayoutInflater.from(razorpayCollectActivity).inflate(R.layout.popover_view, null);
                    ((TextView) popoverView.findViewById(R.id.pop_title)).setText(title);
                    ((TextView) popoverView.findViewById(R.id.pop_text)).setText(text);
                    // Assigning the activity field replaces any previous balloon; width 200, no
                    // arrow, and a touch outside dismisses it.
                    razorpayCollectActivity.balloon = new Balloon.Builder(razorpayCollectActivity).setLayout(popoverView).setWidth(200)
                            .setCornerRadius(3.0F).setElevation(5).setArrowSize(0)
                            .setBackgroundDrawableResource(R.drawable.ballon_bg).setDismissWhenTouchOutside(true)
                            .setMarginLeft(50).setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR).build();
                    // Showing a window on a finishing or destroyed activity fails to attach, so
                    // the popover is built but not shown in that case.
                    if (!razorpayCollectActivity.isFinishing() && !razorpayCollectActivity.isDestroyed()) {
                        razorpayCollectActivity.balloon.showAlignBottom(itemView.findViewById(R.id.tax_text));
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 3: {
                // Same as mode 0, but for RazorpayCollectForPurchasesActivity.
                RazorpayCollectForPurchasesActivity purchasesActivity = (RazorpayCollectForPurchasesActivity) activity;
                String handle = (String) data;
                ((EditText) purchasesActivity.findViewById(R.id.enter_wallet_id)).setText(handle.replace("@", "") + ((TextView) itemView.findViewById(R.id.upi_suggestion)).getText().toString());
                ErrorReporter.moveCursorToEnd((EditText) purchasesActivity.findViewById(R.id.enter_wallet_id), (EditText) purchasesActivity.findViewById(R.id.enter_wallet_id));
                return;
            }
            case 4: {
                // Same as mode 1, for RazorpayCollectForPurchasesActivity.
                RazorpayCollectForPurchasesActivity purchasesActivity = (RazorpayCollectForPurchasesActivity) activity;
                String[] parts = (String[]) data;
                EditText editText = (EditText) purchasesActivity.findViewById(R.id.enter_wallet_id);
                editText.setText(parts[0] + ((TextView) itemView.findViewById(R.id.upi_suggestion)).getText().toString());
                ErrorReporter.moveCursorToEnd((EditText) purchasesActivity.findViewById(R.id.enter_wallet_id), (EditText) purchasesActivity.findViewById(R.id.enter_wallet_id));
                return;
            }
            case 5: {
                // Same popover steps as mode 2, for SelectPaymentActivity.
                SelectPaymentActivity selectPaymentActivity = (SelectPaymentActivity) activity;
                JSONObject popoverJson = (JSONObject) data;
                try {
                    String title = popoverJson.getString("text");
                    String text = popoverJson.getString("tax_popup");
                    View popoverView = LayoutInflater.from(selectPaymentActivity).inflate(R.layout.popover_view, null);
                    ((TextView) popoverView.findViewById(R.id.pop_title)).setText(title);
                    ((TextView) popoverView.findViewById(R.id.pop_text)).setText(text);
                    // Stored in couponBalloon, the SelectPaymentActivity field that holds this
                    // popover.
                    selectPaymentActivity.couponBalloon = new Balloon.Builder(selectPaymentActivity).setLayout(popoverView).setWidth(200)
                            .setCornerRadius(3.0F).setElevation(5).setArrowSize(0)
                            .setBackgroundDrawableResource(R.drawable.ballon_bg).setDismissWhenTouchOutside(true)
                            .setMarginLeft(50).setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR).build();
                    if (!selectPaymentActivity.isFinishing() && !selectPaymentActivity.isDestroyed()) {
                        selectPaymentActivity.couponBalloon.showAlignBottom(itemView.findViewById(R.id.tax_text));
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 6: {
                SelectPaymentActivity selectPaymentActivity = (SelectPaymentActivity) activity;
                // Same "@"-stripping concatenation as mode 0, for SelectPaymentActivity.
                String handle = (String) data;
                ((EditText) selectPaymentActivity.findViewById(R.id.enter_wallet_id)).setText(handle.replace("@", "") + ((TextView) itemView.findViewById(R.id.upi_suggestion)).getText().toString());
                ErrorReporter.moveCursorToEnd((EditText) selectPaymentActivity.findViewById(R.id.enter_wallet_id), (EditText) selectPaymentActivity.findViewById(R.id.enter_wallet_id));
                return;
            }
            case 7: {
                SelectPaymentActivity selectPaymentActivity = (SelectPaymentActivity) activity;
                // Same as mode 1, for SelectPaymentActivity.
                String[] parts = (String[]) data;
                EditText editText = (EditText) selectPaymentActivity.findViewById(R.id.enter_wallet_id);
                editText.setText(parts[0] + ((TextView) itemView.findViewById(R.id.upi_suggestion)).getText().toString());
                ErrorReporter.moveCursorToEnd((EditText) selectPaymentActivity.findViewById(R.id.enter_wallet_id), (EditText) selectPaymentActivity.findViewById(R.id.enter_wallet_id));
                return;
            }
            // Reached for any mode outside 0–7, including negatives, so such values must come with
            // a ShowQRActivity and a JSONObject.
            default: {
                ShowQRActivity showQRActivity = (ShowQRActivity) activity;
                JSONObject popoverJson = (JSONObject) data;
                try {
                    String title = popoverJson.getString("text");
                    String text = popoverJson.getString("tax_popup");
                    View popoverView = LayoutInflater.from(showQRActivity).inflate(R.layout.popover_view, null);
                    ((TextView) popoverView.findViewById(R.id.pop_title)).setText(title);
                    ((TextView) popoverView.findViewById(R.id.pop_text)).setText(text);
                    // Stored in ShowQRActivity's popupWindow field, replacing any earlier popover
                    // there.
                    showQRActivity.popupWindow = new Balloon.Builder(showQRActivity).setLayout(popoverView).setWidth(200)
                            .setCornerRadius(3.0F).setElevation(5).setArrowSize(0)
                            .setBackgroundDrawableResource(R.drawable.ballon_bg).setDismissWhenTouchOutside(true)
                            .setMarginLeft(50).setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR).build();
                    if (!showQRActivity.isFinishing() && !showQRActivity.isDestroyed()) {
                        showQRActivity.popupWindow.showAlignBottom(itemView.findViewById(R.id.tax_text));
                    }
                } catch (Exception ignored) {
                }
                return;
            }
        }
    }
}
