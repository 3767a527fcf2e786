/*
 * Dispatches clicks in the random chat screen by mode: 0 goes back, 1 sends the typed message, 2
 * starts leaving the chat, 3 confirms leaving, and 4 or any other value cancels. Modes 2 to 4 work
 * together. Mode 2 shows a confirmation overlay and wires its yes and no buttons to new listeners
 * in modes 3 and 4. A ticked box in mode 3 stores a preference that lets later mode 2 clicks skip
 * the overlay.
 */
package app.callbacks2;

import android.content.Context;
import com.talvomex.R;
import com.talvomex.RandomChatActivity;

public final class RandomChatClickListener implements android.view.View.OnClickListener {
    public final int mode;

    public final RandomChatActivity activity;

    public RandomChatClickListener(RandomChatActivity randomChatActivity, int mode) {
        this.mode = mode;
        this.activity = randomChatActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(android.view.View view) {
        switch (this.mode) {
            case 0:
                RandomChatActivity randomChatActivity = this.activity;
                int ignoredOnBack = RandomChatActivity.INITIAL_VALUE;
                randomChatActivity.onBackPressed();
                return;
            case 1:
                RandomChatActivity chatActivity = this.activity;
                java.lang.String message = chatActivity.chatBox.getText().toString();
                // The box is cleared before validation, so empty or too-long text is discarded
                // rather than left for editing.
                chatActivity.chatBox.setText("");
                // Accepted lengths are 1 to 999 characters. Empty input returns silently, and 1000
                // or more characters sets an error on the box.
                if (message.length() <= 0 || message.length() >= 1000) {
                    if (message.length() >= 1000) {
                        chatActivity.chatBox.setError("Message should be less than 1000 characters long.");
                        return;
                    }
                    return;
                }
                try {
                    // abusewords_count works as a budget: while it is above zero each message is
                    // screened, and each flagged message uses up one. For example, a count of 2
                    // and an abusive message leaves 1 and opens the warning popup. At 0, messages
                    // are sent without screening.
                    int abuseCount = chatActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getInt("abusewords_count", 0);
                    if (abuseCount > 0) {
                        if (chatActivity.containsAbusiveWords(message)) {
                            ((android.widget.EditText) chatActivity.findViewById(R.id.edittext_chatbox)).setText("");
                            chatActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putInt("abusewords_count", abuseCount - 1).apply();
                            android.os.Bundle bundle = android.app.ActivityOptions.makeCustomAnimation(chatActivity, R.anim.open_popup, 0).toBundle();
                            // The warning screen receives the rejected text along with the fixed
                            // vid random_chat.
                            android.content.Intent intent = new android.content.Intent(chatActivity, (java.lang.Class<?>) com.talvomex.AbusivePopupActivity.class);
                            intent.putExtra("msg", message);
                            intent.putExtra("vid", "random_chat");
                            chatActivity.startActivity(intent, bundle);
                        } else {
                            chatActivity.sendChatMessage(message);
                        }
                    } else {
                        chatActivity.sendChatMessage(message);
                    }
                    return;
                } catch (java.lang.Exception e) {
                    return;
                }
            case 2:
                RandomChatActivity nextActivity = this.activity;
                int ignoredOnNext = RandomChatActivity.INITIAL_VALUE;
                // If leaving was earlier set to skip the prompt, it happens at once with the same
                // reason string and flag as the confirmed path.
                if (nextActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("dont_ask_random_leave", false)) {
                    nextActivity.disconnectChat("Next button", true);
                    return;
                }
                nextActivity.findViewById(R.id.back_view).setVisibility(android.view.View.VISIBLE);
                // Each Next click attaches new listeners, which replace the previous ones on the
                // same views.
                nextActivity.findViewById(R.id.leave_yes).setOnClickListener(new RandomChatClickListener(nextActivity, 3));
                nextActivity.findViewById(R.id.leave_no).setOnClickListener(new RandomChatClickListener(nextActivity, 4));
                return;
            case 3:
                RandomChatActivity leaveActivity = this.activity;
                int ignoredOnLeave = RandomChatActivity.INITIAL_VALUE;
                // The preference is saved only on a confirmed leave with the box ticked, so
                // cancelling never stops future prompts.
                if (((androidx.appcompat.widget.AppCompatCheckBox) leaveActivity.findViewById(R.id.leave_checkbox)).isChecked()) {
                    leaveActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("dont_ask_random_leave", true).apply();
                }
                leaveActivity.disconnectChat("Next button", true);
                leaveActivity.findViewById(R.id.back_view).setVisibility(android.view.View.GONE);
                return;
            // Cancelling only hides the overlay. The chat stays connected and no preference
            // changes.
            default:
                RandomChatActivity stayActivity = this.activity;
                int ignoredOnStay = RandomChatActivity.INITIAL_VALUE;
                stayActivity.findViewById(R.id.back_view).setVisibility(android.view.View.GONE);
                return;
        }
    }
}
