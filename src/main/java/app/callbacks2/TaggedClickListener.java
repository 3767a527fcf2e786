/*
 * Handles a click on one of several screens by branching on an integer action fixed at
 * construction, together with a host activity, an untyped payload and a view stored beside it.
 * Each branch casts host and payload to the types it expects, so the action value and the objects
 * passed in must agree or the cast throws. The branches fall into four groups: showing a tax
 * popover built from JSON fields under a tax label, sending a user report from a spinner and a
 * text field and then closing a popup, posting a signed survey answer, and filling a UPI wallet id
 * field from a suggestion. No branch reads the view passed to onClick; every branch works on the
 * stored view field instead.
 */
package app.callbacks2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talvomex.CardActivity;
import com.talvomex.ChatThreadActivity;
import com.talvomex.DirectUPIActivity;
import com.talvomex.EwalletActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.NewChatThreadActivity;
import com.talvomex.NewForwardProfileActivity;
import com.talvomex.NewLikesShowProfileActivity;
import com.talvomex.NewPayUUPIActivity;
import com.talvomex.NewPaytmUPIActivity;
import com.talvomex.NewRazorpayCollectActivity;
import com.talvomex.NewSelectPaymentActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.OldForwardProfileActivity;
import com.talvomex.OldLikesShowProfileActivity;
import com.talvomex.PayUUPIActivity;
import com.talvomex.PayUUPIForPurchasesActivity;
import com.talvomex.PaytmUPIActivity;
import com.talvomex.PaytmUPIForPurchasesActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.skydoves.balloon.ArrowPositionRules;
import com.skydoves.balloon.Balloon;
import com.talvomex.utils.ErrorReporter;
import signing.RequestSigner;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click listener shared by several screens; {@code action} selects what a click does
 * with the host activity, the payload and the view.
 */
public final class TaggedClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick. Values 0 to 28 each have their own case, and every other
     * value, 29 included, takes the default branch.
     */
    public final int action;
    /**
     * Each branch casts this to its own concrete screen type. A host of the wrong type makes
     * onClick throw ClassCastException, and because that cast sits outside every try block, the
     * exception reaches the caller.
     */
    public final Activity host;
    /**
     * The popover, survey and UPI branches search this view with findViewById. The report branches
     * cast it directly to Spinner.
     */
    public final View view;
    /**
     * Holds the data each branch needs: a JSONObject for popovers, an EditText for reports, a
     * String question id or UPI handle, or a String array whose first element is a UPI prefix.
     */
    public final Object payload;

    /**
     * Stores the four values as given. Nothing checks that the payload's type suits the action, so
     * a mismatch only surfaces when the view is clicked.
     */
    public TaggedClickListener(Activity host, Object payload, View view, int action) {
        this.action = action;
        this.host = host;
        this.payload = payload;
        this.view = view;
    }

    /**
     * Fills the same fields, but takes the view before the payload and limits the payload to a
     * String, which suits the survey and single-handle UPI branches. Callers moving between the
     * two constructors must mind the swapped argument order.
     */
    public TaggedClickListener(AppCompatActivity host, View view, String payload, int action) {
        this.action = action;
        this.host = host;
        this.view = view;
        this.payload = payload;
    }

    /**
     * Runs the branch for action and returns. Exceptions thrown inside a branch's try block are
     * swallowed, while a failed cast or a null dereference outside one propagates to the caller.
     */
    @Override
    public final void onClick(View clicked) {
        switch (action) {
            case 0: {
                // The popover branches 0, 2, 3, 14, 20 and 25 share this flow and differ only in
                // host type and in the activity field that keeps the balloon.
                CardActivity cardActivity = (CardActivity) host;
                JSONObject popupData = (JSONObject) payload;
                try {
                    // getString throws JSONException when "text" or "tax_popup" is missing. The
                    // catch below then returns without showing anything, so a payload lacking
                    // either key makes the click do nothing.
                    String title = popupData.getString("text");
                    String message = popupData.getString("tax_popup");
                    // The layout is inflated with a null parent, so it gets no layout params from
                    // a container. The balloon builder sets its width instead.
                    View popover = LayoutInflater.from(cardActivity).inflate(R.layout.popover_view, null);
                    ((TextView) popover.findViewById(R.id.pop_title)).setText(title);
                    ((TextView) popover.findViewById(R.id.pop_text)).setText(message);
                    // Builds a balloon 200 wide with a zero-size arrow, a custom background, a
                    // left margin of 50, alignment to its anchor, and dismissal when the user
                    // touches outside it.
                    Balloon balloon = new Balloon.Builder(cardActivity).setLayout(popover).setWidth(200).setCornerRadius(3.0f).setElevation(5).setArrowSize(0).setBackgroundDrawableResource(R.drawable.ballon_bg).setDismissWhenTouchOutside(true).setMarginLeft(50).setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR).build();
                    // The balloon is stored on the activity before the lifecycle check, so this
                    // field is replaced on every click, even when the balloon is never shown.
                    cardActivity.balloon = balloon;
                    // Showing a popup on a finishing or destroyed activity can fail for lack of a
                    // valid window, so display is skipped in that state.
                    if (!cardActivity.isFinishing() && !cardActivity.isDestroyed()) {
                        // The anchor is looked up inside the stored view, not the clicked one. If
                        // tax_text is not found there, the call receives null and the resulting
                        // exception is swallowed by the catch.
                        balloon.showAlignBottom(view.findViewById(R.id.tax_text));
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 1: {
                // The report branches 1, 5, 6, 7, 18 and 19 share this flow. Only the host type
                // differs, plus the report method name in branch 19.
                ChatThreadActivity chatThreadActivity = (ChatThreadActivity) host;
                EditText detailsField = (EditText) payload;
                AdapterView spinner = (Spinner) view;
                // the report needs at least 20 characters of details
                if (detailsField.getText().toString().trim().length() < 20) {
                    // Returning here shows no message and leaves the popup open. For example, "
                    // too short  " trims to 9 characters and ends the click here, while exactly 20
                    // trimmed characters passes.
                    return;
                }
                try {
                    // The spinner's selected item supplies the reason as text, and the details are
                    // read and trimmed again. A null selection throws NullPointerException, which
                    // the empty catch absorbs.
                    chatThreadActivity.reportUser(spinner.getSelectedItem().toString(), detailsField.getText().toString().trim());
                } catch (Exception ignored) {
                }
                try {
                    // The dismiss has its own try so the popup closes whether or not reportUser
                    // threw. A null popupWindow is absorbed the same way.
                    chatThreadActivity.popupWindow.dismiss();
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 2: {
                // Same popover flow as branch 0, for this screen type.
                DirectUPIActivity directUPIActivity = (DirectUPIActivity) host;
                JSONObject popupData = (JSONObject) payload;
                try {
                    String title = popupData.getString("text");
                    String message = popupData.getString("tax_popup");
                    View popover = LayoutInflater.from(directUPIActivity).inflate(R.layout.popover_view, null);
                    ((TextView) popover.findViewById(R.id.pop_title)).setText(title);
                    ((TextView) popover.findViewById(R.id.pop_text)).setText(message);
                    Balloon balloon = new Balloon.Builder(directUPIActivity).setLayout(popover).setWidth(200).setCornerRadius(3.0f).setElevation(5).setArrowSize(0).setBackgroundDrawableResource(R.drawable.ballon_bg).setDismissWhenTouchOutside(true).setMarginLeft(50).setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR).build();
                    directUPIActivity.balloon = balloon;
                    if (!directUPIActivity.isFinishing() && !directUPIActivity.isDestroyed()) {
                        balloon.showAlignBottom(view.findViewById(R.id.tax_text));
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 3: {
                // Same popover flow, but the balloon is kept in the activity's tooltip field.
                EwalletActivity ewalletActivity = (EwalletActivity) host;
                JSONObject popupData = (JSONObject) payload;
                try {
                    String title = popupData.getString("text");
                    String message = popupData.getString("tax_popup");
                    View popover = LayoutInflater.from(ewalletActivity).inflate(R.layout.popover_view, null);
                    ((TextView) popover.findViewById(R.id.pop_title)).setText(title);
                    ((TextView) popover.findViewById(R.id.pop_text)).setText(message);
                    Balloon balloon = new Balloon.Builder(ewalletActivity).setLayout(popover).setWidth(200).setCornerRadius(3.0f).setElevation(5).setArrowSize(0).setBackgroundDrawableResource(R.drawable.ballon_bg).setDismissWhenTouchOutside(true).setMarginLeft(50).setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR).build();
                    ewalletActivity.tooltip = balloon;
                    if (!ewalletActivity.isFinishing() && !ewalletActivity.isDestroyed()) {
                        balloon.showAlignBottom(view.findViewById(R.id.tax_text));
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 4: {
                NewBaseActivity newBaseActivity = (NewBaseActivity) host;
                // The question id is sent unchanged as question_id in the feedback object.
                String questionId = (String) payload;
                // -1 is what RadioGroup reports when no button is checked. In that case the error
                // label is shown and nothing is sent.
                if (((RadioGroup) view.findViewById(R.id.survey_radio_group)).getCheckedRadioButtonId() == -1) {
                    view.findViewById(R.id.error_survey).setVisibility(View.VISIBLE);
                    return;
                } else {
                    // It hides an error left over from an earlier empty submit
                    // before a request is built.
                    view.findViewById(R.id.error_survey).setVisibility(View.GONE);
                    try {
                        JSONObject feedback = new JSONObject();
                        feedback.put("question_id", questionId);
                        // answer_id carries the checked RadioButton's view id as RadioGroup
                        // reports it, not the button's position in the group.
                        feedback.put("answer_id", ((RadioGroup) view.findViewById(R.id.survey_radio_group)).getCheckedRadioButtonId());
                        feedback.put("type", "feedback");
                        // The time is read once, so the value given to sign and the "timestamp"
                        // parameter sent with the request are identical.
                        long timestamp = System.currentTimeMillis();
                        // sign returns the parameter map for the request. The device and timestamp
                        // entries are added to that map after sign returns.
                        HashMap params = new RequestSigner(newBaseActivity, 7).sign(feedback, timestamp);
                        params.put("device", "app");
                        params.put("timestamp", Long.toString(timestamp));
                        // The request is built from the signed map, with a response handler that
                        // receives this activity.
                        FormRequest request = new FormRequest(new CallbackRouter(16), new NetworkResponseHandler2(newBaseActivity, 6), params, (byte) 0);
                        // The cast requires the application context to be TalvoMexApplication. If
                        // it is not, the cast throws inside the try and the click ends silently.
                        TalvoMexApplication application = (TalvoMexApplication) newBaseActivity.getApplicationContext();
                        application.submitRequest(request, newBaseActivity);
                        // The toast and the dismiss run only
                        // after the request has been queued without throwing.
                        Toast.makeText(newBaseActivity, "Thank you for your response", Toast.LENGTH_LONG).show();
                        newBaseActivity.surveyPopup.dismiss();
                        return;
                    } catch (Throwable ignored) {
                        return;
                    }
                }
            }
            case 5: {
                // Same report flow as branch 1, for this screen type.
                NewChatThreadActivity newChatThreadActivity = (NewChatThreadActivity) host;
                EditText detailsField = (EditText) payload;
                AdapterView spinner = (Spinner) view;
                if (detailsField.getText().toString().trim().length() < 20) {
                    return;
                }
                try {
                    newChatThreadActivity.reportUser(spinner.getSelectedItem().toString(), detailsField.getText().toString().trim());
                } catch (Exception ignored) {
                }
                try {
                    newChatThreadActivity.popupWindow.dismiss();
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 6: {
                // Same report flow as branch 1, for this screen type.
                NewForwardProfileActivity newForwardProfileActivity = (NewForwardProfileActivity) host;
                EditText detailsField = (EditText) payload;
                AdapterView spinner = (Spinner) view;
                if (detailsField.getText().toString().trim().length() < 20) {
                    return;
                }
                try {
                    newForwardProfileActivity.reportUser(spinner.getSelectedItem().toString(), detailsField.getText().toString().trim());
                } catch (Exception ignored) {
                }
                try {
                    newForwardProfileActivity.popupWindow.dismiss();
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 7: {
                // Same report flow as branch 1, for this screen type.
                NewLikesShowProfileActivity newLikesShowProfileActivity = (NewLikesShowProfileActivity) host;
                EditText detailsField = (EditText) payload;
                AdapterView spinner = (Spinner) view;
                if (detailsField.getText().toString().trim().length() < 20) {
                    return;
                }
                try {
                    newLikesShowProfileActivity.reportUser(spinner.getSelectedItem().toString(), detailsField.getText().toString().trim());
                } catch (Exception ignored) {
                }
                try {
                    newLikesShowProfileActivity.popupWindow.dismiss();
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 8: {
                // The UPI branches 8 to 13, 15, 16, 21 to 24 and 26 to 29 all rebuild the wallet
                // id field from a prefix plus the suggestion text in the stored view. They differ
                // in host type and in whether the prefix comes from a String or a String array.
                NewPayUUPIActivity newPayUUPIActivity = (NewPayUUPIActivity) host;
                String upiHandle = (String) payload;
                EditText walletIdField = (EditText) newPayUUPIActivity.findViewById(R.id.enter_wallet_id);
                // Every '@' is removed from the handle before the suggestion is appended. For
                // example, handle "user12@" with suggestion "@okbank" gives "user12@okbank", and
                // "a@b" with the same suggestion gives "ab@okbank".
                walletIdField.setText(upiHandle.replace("@", "") + ((TextView) view.findViewById(R.id.upi_suggestion)).getText().toString());
                // Both variables are found by id in the host activity, not in the stored view, and
                // both refer to the field that setText just replaced.
                EditText walletIdText = (EditText) newPayUUPIActivity.findViewById(R.id.enter_wallet_id);
                EditText walletIdTarget = (EditText) newPayUUPIActivity.findViewById(R.id.enter_wallet_id);
                // The same field is passed as both arguments to ErrorReporter.moveCursorToEnd.
                ErrorReporter.moveCursorToEnd(walletIdTarget, walletIdText);
                return;
            }
            case 9: {
                NewPayUUPIActivity newPayUUPIActivity = (NewPayUUPIActivity) host;
                // upiParts[0] is used as given, with no '@' removal. An empty array throws
                // ArrayIndexOutOfBoundsException, which nothing here catches.
                String[] upiParts = (String[]) payload;
                EditText walletIdField = (EditText) newPayUUPIActivity.findViewById(R.id.enter_wallet_id);
                // Only the first element is read. For example, parts {"user12", "x"} with
                // suggestion "@okbank" give "user12@okbank", and later elements are ignored.
                walletIdField.setText(upiParts[0] + ((TextView) view.findViewById(R.id.upi_suggestion)).getText().toString());
                EditText walletIdText = (EditText) newPayUUPIActivity.findViewById(R.id.enter_wallet_id);
                EditText walletIdTarget = (EditText) newPayUUPIActivity.findViewById(R.id.enter_wallet_id);
                ErrorReporter.moveCursorToEnd(walletIdTarget, walletIdText);
                return;
            }
            case 10: {
                // Same as branch 8, for this screen type.
                NewPaytmUPIActivity newPaytmUPIActivity = (NewPaytmUPIActivity) host;
                String upiHandle = (String) payload;
                EditText walletIdField = (EditText) newPaytmUPIActivity.findViewById(R.id.enter_wallet_id);
                walletIdField.setText(upiHandle.replace("@", "") + ((TextView) view.findViewById(R.id.upi_suggestion)).getText().toString());
                EditText walletIdText = (EditText) newPaytmUPIActivity.findViewById(R.id.enter_wallet_id);
                EditText walletIdTarget = (EditText) newPaytmUPIActivity.findViewById(R.id.enter_wallet_id);
                ErrorReporter.moveCursorToEnd(walletIdTarget, walletIdText);
                return;
            }
            case 11: {
                // Same as branch 9, for this screen type.
                NewPaytmUPIActivity newPaytmUPIActivity = (NewPaytmUPIActivity) host;
                String[] upiParts = (String[]) payload;
                EditText walletIdField = (EditText) newPaytmUPIActivity.findViewById(R.id.enter_wallet_id);
                walletIdField.setText(upiParts[0] + ((TextView) view.findViewById(R.id.upi_suggestion)).getText().toString());
                EditText walletIdText = (EditText) newPaytmUPIActivity.findViewById(R.id.enter_wallet_id);
                EditText walletIdTarget = (EditText) newPaytmUPIActivity.findViewById(R.id.enter_wallet_id);
                ErrorReporter.moveCursorToEnd(walletIdTarget, walletIdText);
                return;
            }
            case 12: {
                // Same as branch 8, for this screen type.
                NewRazorpayCollectActivity newRazorpayCollectActivity = (NewRazorpayCollectActivity) host;
                String upiHandle = (String) payload;
                EditText walletIdField = (EditText) newRazorpayCollectActivity.findViewById(R.id.enter_wallet_id);
                walletIdField.setText(upiHandle.replace("@", "") + ((TextView) view.findViewById(R.id.upi_suggestion)).getText().toString());
                EditText walletIdText = (EditText) newRazorpayCollectActivity.findViewById(R.id.enter_wallet_id);
                EditText walletIdTarget = (EditText) newRazorpayCollectActivity.findViewById(R.id.enter_wallet_id);
                ErrorReporter.moveCursorToEnd(walletIdTarget, walletIdText);
                return;
            }
            case 13: {
                // Same as branch 9, for this screen type.
                NewRazorpayCollectActivity newRazorpayCollectActivity = (NewRazorpayCollectActivity) host;
                String[] upiParts = (String[]) payload;
                EditText walletIdField = (EditText) newRazorpayCollectActivity.findViewById(R.id.enter_wallet_id);
                walletIdField.setText(upiParts[0] + ((TextView) view.findViewById(R.id.upi_suggestion)).getText().toString());
                EditText walletIdText = (EditText) newRazorpayCollectActivity.findViewById(R.id.enter_wallet_id);
                EditText walletIdTarget = (EditText) newRazorpayCollectActivity.findViewById(R.id.enter_wallet_id);
                ErrorReporter.moveCursorToEnd(walletIdTarget, walletIdText);
                return;
            }
            case 14: {
                // Same popover flow as branch 0, but the balloon is kept in the activity's
                // tooltipBalloon field.
                NewSelectPaymentActivity newSelectPaymentActivity = (NewSelectPaymentActivity) host;
                JSONObject popupData = (JSONObject) payload;
                try {
                    String title = popupData.getString("text");
                    String message = popupData.getString("tax_popup");
                    View popover = LayoutInflater.from(newSelectPaymentActivity).inflate(R.layout.popover_view, null);
                    ((TextView) popover.findViewById(R.id.pop_title)).setText(title);
                    ((TextView) popover.findViewById(R.id.pop_text)).setText(message);
                    Balloon balloon = new Balloon.Builder(newSelectPaymentActivity).setLayout(popover).setWidth(200).setCornerRadius(3.0f).setElevation(5).setArrowSize(0).setBackgroundDrawableResource(R.drawable.ballon_bg).setDismissWhenTouchOutside(true).setMarginLeft(50).setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR).build();
                    newSelectPaymentActivity.tooltipBalloon = balloon;
                    if (!newSelectPaymentActivity.isFinishing() && !newSelectPaymentActivity.isDestroyed()) {
                        balloon.showAlignBottom(view.findViewById(R.id.tax_text));
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 15: {
                // Same as branch 8, for this screen type.
                NewSelectPaymentActivity newSelectPaymentActivity = (NewSelectPaymentActivity) host;
                String upiHandle = (String) payload;
                EditText walletIdField = (EditText) newSelectPaymentActivity.findViewById(R.id.enter_wallet_id);
                walletIdField.setText(upiHandle.replace("@", "") + ((TextView) view.findViewById(R.id.upi_suggestion)).getText().toString());
                EditText walletIdText = (EditText) newSelectPaymentActivity.findViewById(R.id.enter_wallet_id);
                EditText walletIdTarget = (EditText) newSelectPaymentActivity.findViewById(R.id.enter_wallet_id);
                ErrorReporter.moveCursorToEnd(walletIdTarget, walletIdText);
                return;
            }
            case 16: {
                // Same as branch 9, for this screen type.
                NewSelectPaymentActivity newSelectPaymentActivity = (NewSelectPaymentActivity) host;
                String[] upiParts = (String[]) payload;
                EditText walletIdField = (EditText) newSelectPaymentActivity.findViewById(R.id.enter_wallet_id);
                walletIdField.setText(upiParts[0] + ((TextView) view.findViewById(R.id.upi_suggestion)).getText().toString());
                EditText walletIdText = (EditText) newSelectPaymentActivity.findViewById(R.id.enter_wallet_id);
                EditText walletIdTarget = (EditText) newSelectPaymentActivity.findViewById(R.id.enter_wallet_id);
                ErrorReporter.moveCursorToEnd(walletIdTarget, walletIdText);
                return;
            }
            case 17: {
                // Same survey flow as branch 4, including the -1 check and the hiding of the error
                // label. Only the callback objects given to the request differ.
                OldBaseActivity oldBaseActivity = (OldBaseActivity) host;
                String questionId = (String) payload;
                // With no button checked, the error label is shown and the popup stays open.
                if (((RadioGroup) view.findViewById(R.id.survey_radio_group)).getCheckedRadioButtonId() == -1) {
                    view.findViewById(R.id.error_survey).setVisibility(View.VISIBLE);
                    return;
                } else {
                    view.findViewById(R.id.error_survey).setVisibility(View.GONE);
                    try {
                        JSONObject feedback = new JSONObject();
                        feedback.put("question_id", questionId);
                        feedback.put("answer_id", ((RadioGroup) view.findViewById(R.id.survey_radio_group)).getCheckedRadioButtonId());
                        feedback.put("type", "feedback");
                        long timestamp = System.currentTimeMillis();
                        HashMap params = new RequestSigner(oldBaseActivity, 7).sign(feedback, timestamp);
                        params.put("device", "app");
                        params.put("timestamp", Long.toString(timestamp));
                        // Uses different callback objects from branch 4, with this activity passed
                        // to the handler.
                        FormRequest request = new FormRequest(new CallbackRouter(25), new BaseActivityCallback(oldBaseActivity, 11), params, (byte) 0);
                        TalvoMexApplication application = (TalvoMexApplication) oldBaseActivity.getApplicationContext();
                        application.submitRequest(request, oldBaseActivity);
                        // As in branch 4, the toast and dismiss happen only if signing and
                        // queueing finished without throwing.
                        Toast.makeText(oldBaseActivity, "Thank you for your response", Toast.LENGTH_LONG).show();
                        oldBaseActivity.surveyPopup.dismiss();
                        return;
                    } catch (Throwable ignored) {
                        return;
                    }
                }
            }
            case 18: {
                // Same report flow as branch 1, for this screen type.
                OldForwardProfileActivity oldForwardProfileActivity = (OldForwardProfileActivity) host;
                EditText detailsField = (EditText) payload;
                AdapterView spinner = (Spinner) view;
                if (detailsField.getText().toString().trim().length() < 20) {
                    return;
                }
                try {
                    oldForwardProfileActivity.reportUser(spinner.getSelectedItem().toString(), detailsField.getText().toString().trim());
                } catch (Exception ignored) {
                }
                try {
                    oldForwardProfileActivity.popupWindow.dismiss();
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 19: {
                // Same report flow as branch 1, except that the report goes through sendReport.
                OldLikesShowProfileActivity oldLikesShowProfileActivity = (OldLikesShowProfileActivity) host;
                EditText detailsField = (EditText) payload;
                AdapterView spinner = (Spinner) view;
                if (detailsField.getText().toString().trim().length() < 20) {
                    return;
                }
                try {
                    oldLikesShowProfileActivity.sendReport(spinner.getSelectedItem().toString(), detailsField.getText().toString().trim());
                } catch (Exception ignored) {
                }
                try {
                    oldLikesShowProfileActivity.popupWindow.dismiss();
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 20: {
                // Same popover flow as branch 0, for this screen type.
                PayUUPIActivity payUUPIActivity = (PayUUPIActivity) host;
                JSONObject popupData = (JSONObject) payload;
                try {
                    String title = popupData.getString("text");
                    String message = popupData.getString("tax_popup");
                    View popover = LayoutInflater.from(payUUPIActivity).inflate(R.layout.popover_view, null);
                    ((TextView) popover.findViewById(R.id.pop_title)).setText(title);
                    ((TextView) popover.findViewById(R.id.pop_text)).setText(message);
                    Balloon balloon = new Balloon.Builder(payUUPIActivity).setLayout(popover).setWidth(200).setCornerRadius(3.0f).setElevation(5).setArrowSize(0).setBackgroundDrawableResource(R.drawable.ballon_bg).setDismissWhenTouchOutside(true).setMarginLeft(50).setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR).build();
                    payUUPIActivity.balloon = balloon;
                    if (!payUUPIActivity.isFinishing() && !payUUPIActivity.isDestroyed()) {
                        balloon.showAlignBottom(view.findViewById(R.id.tax_text));
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 21: {
                // Same as branch 8, for this screen type.
                PayUUPIActivity payUUPIActivity = (PayUUPIActivity) host;
                String upiHandle = (String) payload;
                EditText walletIdField = (EditText) payUUPIActivity.findViewById(R.id.enter_wallet_id);
                walletIdField.setText(upiHandle.replace("@", "") + ((TextView) view.findViewById(R.id.upi_suggestion)).getText().toString());
                EditText walletIdText = (EditText) payUUPIActivity.findViewById(R.id.enter_wallet_id);
                EditText walletIdTarget = (EditText) payUUPIActivity.findViewById(R.id.enter_wallet_id);
                ErrorReporter.moveCursorToEnd(walletIdTarget, walletIdText);
                return;
            }
            case 22: {
                // Same as branch 9, for this screen type.
                PayUUPIActivity payUUPIActivity = (PayUUPIActivity) host;
                String[] upiParts = (String[]) payload;
                EditText walletIdField = (EditText) payUUPIActivity.findViewById(R.id.enter_wallet_id);
                walletIdField.setText(upiParts[0] + ((TextView) view.findViewById(R.id.upi_suggestion)).getText().toString());
                EditText walletIdText = (EditText) payUUPIActivity.findViewById(R.id.enter_wallet_id);
                EditText walletIdTarget = (EditText) payUUPIActivity.findViewById(R.id.enter_wallet_id);
                ErrorReporter.moveCursorToEnd(walletIdTarget, walletIdText);
                return;
            }
            case 23: {
                // Same as branch 8, for this screen type.
                PayUUPIForPurchasesActivity payUUPIForPurchasesActivity = (PayUUPIForPurchasesActivity) host;
                String upiHandle = (String) payload;
                EditText walletIdField = (EditText) payUUPIForPurchasesActivity.findViewById(R.id.enter_wallet_id);
                walletIdField.setText(upiHandle.replace("@", "") + ((TextView) view.findViewById(R.id.upi_suggestion)).getText().toString());
                EditText walletIdText = (EditText) payUUPIForPurchasesActivity.findViewById(R.id.enter_wallet_id);
                EditText walletIdTarget = (EditText) payUUPIForPurchasesActivity.findViewById(R.id.enter_wallet_id);
                ErrorReporter.moveCursorToEnd(walletIdTarget, walletIdText);
                return;
            }
            case 24: {
                // Same as branch 9, for this screen type.
                PayUUPIForPurchasesActivity payUUPIForPurchasesActivity = (PayUUPIForPurchasesActivity) host;
                String[] upiParts = (String[]) payload;
                EditText walletIdField = (EditText) payUUPIForPurchasesActivity.findViewById(R.id.enter_wallet_id);
                walletIdField.setText(upiParts[0] + ((TextView) view.findViewById(R.id.upi_suggestion)).getText().toString());
                EditText walletIdText = (EditText) payUUPIForPurchasesActivity.findViewById(R.id.enter_wallet_id);
                EditText walletIdTarget = (EditText) payUUPIForPurchasesActivity.findViewById(R.id.enter_wallet_id);
                ErrorReporter.moveCursorToEnd(walletIdTarget, walletIdText);
                return;
            }
            case 25: {
                // Same popover flow as branch 0, for this screen type.
                PaytmUPIActivity paytmUPIActivity = (PaytmUPIActivity) host;
                JSONObject popupData = (JSONObject) payload;
                try {
                    String title = popupData.getString("text");
                    String message = popupData.getString("tax_popup");
                    View popover = LayoutInflater.from(paytmUPIActivity).inflate(R.layout.popover_view, null);
                    ((TextView) popover.findViewById(R.id.pop_title)).setText(title);
                    ((TextView) popover.findViewById(R.id.pop_text)).setText(message);
                    Balloon balloon = new Balloon.Builder(paytmUPIActivity).setLayout(popover).setWidth(200).setCornerRadius(3.0f).setElevation(5).setArrowSize(0).setBackgroundDrawableResource(R.drawable.ballon_bg).setDismissWhenTouchOutside(true).setMarginLeft(50).setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR).build();
                    paytmUPIActivity.balloon = balloon;
                    if (!paytmUPIActivity.isFinishing() && !paytmUPIActivity.isDestroyed()) {
                        balloon.showAlignBottom(view.findViewById(R.id.tax_text));
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 26: {
                // Same as branch 8, for this screen type.
                PaytmUPIActivity paytmUPIActivity = (PaytmUPIActivity) host;
                String upiHandle = (String) payload;
                EditText walletIdField = (EditText) paytmUPIActivity.findViewById(R.id.enter_wallet_id);
                walletIdField.setText(upiHandle.replace("@", "") + ((TextView) view.findViewById(R.id.upi_suggestion)).getText().toString());
                EditText walletIdText = (EditText) paytmUPIActivity.findViewById(R.id.enter_wallet_id);
                EditText walletIdTarget = (EditText) paytmUPIActivity.findViewById(R.id.enter_wallet_id);
                ErrorReporter.moveCursorToEnd(walletIdTarget, walletIdText);
                return;
            }
            case 27: {
                // Same as branch 9, for this screen type.
                PaytmUPIActivity paytmUPIActivity = (PaytmUPIActivity) host;
                String[] upiParts = (String[]) payload;
                EditText walletIdField = (EditText) paytmUPIActivity.findViewById(R.id.enter_wallet_id);
                walletIdField.setText(upiParts[0] + ((TextView) view.findViewById(R.id.upi_suggestion)).getText().toString());
                EditText walletIdText = (EditText) paytmUPIActivity.findViewById(R.id.enter_wallet_id);
                EditText walletIdTarget = (EditText) paytmUPIActivity.findViewById(R.id.enter_wallet_id);
                ErrorReporter.moveCursorToEnd(walletIdTarget, walletIdText);
                return;
            }
            case 28: {
                // Same as branch 8, for this screen type.
                PaytmUPIForPurchasesActivity paytmUPIForPurchasesActivity = (PaytmUPIForPurchasesActivity) host;
                String upiHandle = (String) payload;
                EditText walletIdField = (EditText) paytmUPIForPurchasesActivity.findViewById(R.id.enter_wallet_id);
                walletIdField.setText(upiHandle.replace("@", "") + ((TextView) view.findViewById(R.id.upi_suggestion)).getText().toString());
                EditText walletIdText = (EditText) paytmUPIForPurchasesActivity.findViewById(R.id.enter_wallet_id);
                EditText walletIdTarget = (EditText) paytmUPIForPurchasesActivity.findViewById(R.id.enter_wallet_id);
                ErrorReporter.moveCursorToEnd(walletIdTarget, walletIdText);
                return;
            }
            default: {
                // Reached for action 29 and for any value outside 0 to 28, so an unexpected action
                // ends up here. It then fails on this cast unless the host is a
                // PaytmUPIForPurchasesActivity.
                PaytmUPIForPurchasesActivity paytmUPIForPurchasesActivity = (PaytmUPIForPurchasesActivity) host;
                String[] upiParts = (String[]) payload;
                EditText walletIdField = (EditText) paytmUPIForPurchasesActivity.findViewById(R.id.enter_wallet_id);
                // Uses the same array-prefix rule as branch 9, so an empty array throws here as
                // well.
                walletIdField.setText(upiParts[0] + ((TextView) view.findViewById(R.id.upi_suggestion)).getText().toString());
                EditText walletIdText = (EditText) paytmUPIForPurchasesActivity.findViewById(R.id.enter_wallet_id);
                EditText walletIdTarget = (EditText) paytmUPIForPurchasesActivity.findViewById(R.id.enter_wallet_id);
                ErrorReporter.moveCursorToEnd(walletIdTarget, walletIdText);
                return;
            }
        }
    }
}
