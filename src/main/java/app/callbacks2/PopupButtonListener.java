/*
 * Click handler shared by several buttons of the message-send popup, where the index given at
 * construction picks the action. Index 0 and any unknown index act like back, 1 opens the
 * buy-more-messages screen, and 2 and 3 both broadcast a failed "msg-sent" result. Index 4
 * validates the typed text and either sends it or diverts it to the abuse warning. All the cases
 * that leave the screen call finish on the popup after starting or broadcasting.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talvomex.AbusivePopupActivity;
import com.talvomex.BuyMoreMessagesActivity;
import com.talvomex.NewSendMsgPopup;
import com.talvomex.R;

import org.json.JSONException;

public final class PopupButtonListener implements View.OnClickListener {

    public final int index;
    public final NewSendMsgPopup popup;

    public PopupButtonListener(NewSendMsgPopup popup, int index) {
        this.index = index;
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        int index = this.index;
        NewSendMsgPopup popup = this.popup;
        switch (index) {
            case 0:
                int flag = NewSendMsgPopup.DEFAULT_FLAG;
                popup.onBackPressed();
                return;

            case 1:
                flag = NewSendMsgPopup.DEFAULT_FLAG;
                // The popup slides in with the open_popup animation, and 0 means no exit animation
                // for the current screen.
                Bundle bundle = ActivityOptions.makeCustomAnimation(popup, R.anim.open_popup, 0).toBundle();
                popup.startActivity(new Intent(popup, BuyMoreMessagesActivity.class), bundle);
                popup.finish();
                return;

            case 2:
                flag = NewSendMsgPopup.DEFAULT_FLAG;
                // setPackage limits delivery to receivers in that package, and "success" false
                // tells them no message went out.
                popup.sendBroadcast(new Intent("msg-sent").putExtra("success", false).setPackage("com.talvomex"));
                popup.finish();
                return;

            case 3:
                flag = NewSendMsgPopup.DEFAULT_FLAG;
                popup.sendBroadcast(new Intent("msg-sent").putExtra("success", false).setPackage("com.talvomex"));
                popup.finish();
                return;

            case 4:
                flag = NewSendMsgPopup.DEFAULT_FLAG;
                // Trimming makes whitespace-only input count as empty, so it shows the error
                // instead of sending.
                String st1 = ((EditText) popup.findViewById(R.id.edittext_chatbox)).getText().toString().trim();

                if (st1.length() > 0) {

                    popup.findViewById(R.id.msgpopup_error).setVisibility(View.GONE);
                    // The keyboard can only be hidden through a focused view's window token, so it
                    // is skipped when nothing has focus.
                    View view1 = popup.getCurrentFocus();
                    if (view1 != null)
                        ((InputMethodManager) popup.getSystemService(popup.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view1.getWindowToken(), 0);


                    try {
                        // While abuse checks remain, abusive text is cleared and a warning popup shown instead of sending
                        int i = popup.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getInt("abusewords_count", 0);
                        // A missing counter reads as 0, so the text goes straight to showSuccess
                        // unchecked. With a count of 2, each abusive message lowers it by one, and
                        // after two such messages later texts are no longer checked.
                        if (i > 0) {
                            boolean containsAbusiveWord = popup.containsAbusiveWord(st1);
                            int j;
                            if (containsAbusiveWord) {
                                ((EditText) popup.findViewById(R.id.edittext_chatbox)).setText("");
                                j = i - 1;
                                popup.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putInt("abusewords_count", j).apply();

                                try {
                                    ActivityOptions aa3 = ActivityOptions.makeCustomAnimation(popup, R.anim.open_popup, 0);
                                    Bundle bb3 = aa3.toBundle();
                                    // The warning screen receives the original text and the other
                                    // user's "userid". If that key is missing, the JSONException
                                    // is caught and no warning appears, but the box is already
                                    // cleared and the counter already lowered.
                                    popup.startActivity(new Intent(popup,
                                                    AbusivePopupActivity.class).putExtra("msg", st1).putExtra("vid", popup.otherUser.getString("userid"))
                                            , bb3);
                                } catch (JSONException exception4) {
                                    exception4.printStackTrace();
                                }
                            } else {
                                popup.showSuccess(st1);
                            }
                        } else {
                            popup.showSuccess(st1);
                        }
                    } catch (Exception exception) {
                    }


                } else {

                    // With empty input nothing is sent, and the popup stays open showing the error
                    // text.
                    popup.findViewById(R.id.msgpopup_error).setVisibility(View.VISIBLE);
                    ((TextView) popup.findViewById(R.id.msgpopup_error)).setText("Oops! Where's your message?");
                }

                return;

            // Any index above 4 falls back to the same back behaviour as index 0.
            default:
                flag = NewSendMsgPopup.DEFAULT_FLAG;
                popup.onBackPressed();
                return;
        }
    }
}
