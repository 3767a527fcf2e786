/*
 * Handles the two server replies behind the paid-request popup, chosen by mode. Mode 0 reads a
 * plain JSON reply, fills the request and confirmation texts with the other user's name and
 * gender, shows the popup with a fade and a bounce, and wires the send button. Any other mode
 * reads the signed reply to the send. On success it records the user in a VisitStore and
 * broadcasts request-sent, and it closes the popup unless an exception is thrown. The confirmation
 * text kept in popup.status is what that broadcast sends as ok_msg.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import network.ApiResponse;
import network.ErrorListener;
import network.ResponseListener;
import crypto.PayloadDecryptor;
import r3.VisitStore;
import popup.PopupAnimator;

import com.talvomex.DoneForTodayPopup;
import com.talvomex.PaidRequestPopup;
import com.talvomex.R;
import com.talvomex.utils.ErrorReporter;

import org.json.JSONObject;

public final class PaidRequestResponseHandler implements ResponseListener, ErrorListener {
    public final int mode;
    public final PaidRequestPopup popup;
    public PaidRequestResponseHandler(PaidRequestPopup popup, int mode){
        this.mode = mode;
        this.popup = popup;
    }
    @Override
    public void onResponse(Object response) {
        switch (mode){
            case 0:{
                String response_right = (String) response;
                try {
                    JSONObject object = new JSONObject(response_right);
                    // Placeholders are filled from requestJson: "female" in any letter case gives
                    // her/her/she, and any other gender gives his/him/he. For example, "Ask
                    // {username} if {she-he} is free" with youname "Ana" and yougender "Female"
                    // becomes "Ask Ana if she is free".
                    String requestText = object.getString("contact_text_request")
                            .replace("{username}",popup.requestJson.getString("youname"))
                            .replace("{her-his}",popup.requestJson.getString("yougender").equalsIgnoreCase("female") ? "her" : "his")
                            .replace("{her-him}",popup.requestJson.getString("yougender").equalsIgnoreCase("female") ? "her" : "him")
                            .replace("{she-he}",popup.requestJson.getString("yougender").equalsIgnoreCase("female") ? "she" : "he");
                    ((TextView) popup.findViewById(R.id.req_msg)).setText(requestText);
                    // This text is kept on the popup but not shown; the send reply later
                    // broadcasts it as ok_msg.
                    popup.status = object.getString("contact_text_ok")
                            .replace("{username}",popup.requestJson.getString("youname"))
                            .replace("{her-his}",popup.requestJson.getString("yougender").equalsIgnoreCase("female") ? "her" : "his")
                            .replace("{her-him}",popup.requestJson.getString("yougender").equalsIgnoreCase("female") ? "her" : "him")
                            .replace("{she-he}",popup.requestJson.getString("yougender").equalsIgnoreCase("female") ? "she" : "he");

                    // Shown only after both texts are set; a parse failure closes the popup.
                    popup.findViewById(R.id.root).setVisibility(View.VISIBLE);
                    popup.findViewById(R.id.close_popup).setVisibility(View.VISIBLE);
                    popup.findViewById(R.id.loader_indicator).setVisibility(View.GONE);
                    ((TextView)popup.findViewById(R.id.req_send_btn)).setText("SEND REQUEST");

                    final View bg = popup.findViewById(R.id.bg_view);
                    final View move = popup.findViewById(R.id.popup_view);
                    bg.setVisibility(View.VISIBLE);
                    // The backdrop fades from transparent to opaque over 200 ms while the popup
                    // view plays its open animation.
                    AlphaAnimation fadeIn = new AlphaAnimation(0.0f , 1.0f );
                    fadeIn.setDuration(200);
                    bg.startAnimation(fadeIn);
                    Animation a = AnimationUtils.loadAnimation(popup, R.anim.open_popup2);
                    // Any exception in this block closes the popup.
                    a.setInterpolator(new BounceInterpolator2(0.7f, 1.5f));
                    move.startAnimation(a);
                    // The send button gets its listener only here, after both texts have loaded.
                    popup.findViewById(R.id.req_send_btn).setOnClickListener(new PaidRequestClickListener(popup, 1));
                } catch (Exception e1) {
                    popup.finish();
                }
                break;
            }
            default:{
                String res = (String) response;
                try {
                    try {
                        popup.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {}
                    JSONObject lt_object = null;
                    // Unwrap the signed payload; fall back to an empty object on failure
                    try {
                        // If unwrapping fails, res becomes "{}", optInt("success") then gives 0,
                        // and the popup is still closed.
                        lt_object = new JSONObject(res);
                        String data = lt_object.getString("data");
                        String nonce_str = lt_object.getString("nonce");
                        String signature = lt_object.getString("signature");
                        res = PayloadDecryptor.decrypt(data, nonce_str, signature);
                    } catch (Exception e) {
                        res = new JSONObject().toString();
                    }
                    JSONObject resp = new JSONObject(res);
                    // 1 is success; 3 opens DoneForTodayPopup with the server's message; any other
                    // value only closes the popup.
                    if (resp.optInt("success") == 1) {
                        try {
                            // Recording the visit is best effort: a store failure is ignored and
                            // the request still counts as sent.
                            VisitStore store = new VisitStore(popup, 2);
                            store.open();
                            store.addUserId(popup.requestJson.getString("userid"));
                            store.close();
                        } catch (Exception ignored) {}
                        popup.requestSent = true;
                        // setPackage limits the broadcast to the app's own package. If userid is
                        // missing, the exception here also skips the close below.
                        popup.sendBroadcast(new Intent("request-sent").setPackage("com.talvomex").putExtra("ok_msg", popup.status).putExtra("success", true).putExtra("id", popup.requestJson.getString("userid")));
                    } else if (resp.optInt("success") == 3){
                        popup.startActivity(new Intent(popup, DoneForTodayPopup.class).putExtra("msg", resp.getString("message")));
                    }
                    // This runs for every success value, so the popup also closes after a failure
                    // reply unless something above threw.
                    new PopupAnimator(popup, 17).closePopup(popup.findViewById(R.id.bg_view), popup.findViewById(R.id.popup_view));
                } catch (Exception ignored) {
                }
                break;
            }
        }
    }
    @Override
    public void onErrorResponse(ApiResponse apiResponse) {
        // A failure without an HTTP response is not reported.
        if (apiResponse.response != null) {
            new ErrorReporter(popup, 0)
                    .report(String.valueOf(apiResponse.response.statusCode), "https://www.datingapp.example/app/messagecontent/", "Network");
        }
        // In any mode other than 0, the content and close button come back and the loader is
        // hidden so the user can leave; in mode 0 the views stay as they are.
        if (mode != 0) {
            popup.findViewById(R.id.root).setVisibility(View.VISIBLE);
            popup.findViewById(R.id.close_popup).setVisibility(View.VISIBLE);
            popup.findViewById(R.id.loader_indicator).setVisibility(View.GONE);
        }
    }
}
