/*
 * Runs one of two jobs on the random chat screen, chosen by the action code. Code 0 lifts the chat
 * list above the bottom_align_layout view and scrolls the list to its end. Any other code, while
 * the activity is not connected, sends a signed request whose response and error go to
 * RandomChatCallback with codes 2 and 3.
 */
package app.callbacks2;

import android.content.res.Resources;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.RandomChatActivity;

import org.json.JSONObject;

public final class RandomChatRunnable implements Runnable {
    public final int action;
    public final RandomChatActivity activity;

    public RandomChatRunnable(RandomChatActivity randomChatActivity, int i) {
        this.action = i;
        this.activity = randomChatActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                int i = RandomChatActivity.INITIAL_VALUE;
                int height = this.activity.findViewById(R.id.bottom_align_layout).getHeight();
                // The bottom margin is the bar height plus 10 dp, converted with the system
                // densityDpi / 160. For example, a 150 px bar at 480 dpi gives 150 + round(3.0 *
                // 10) = 180 px. getHeight is 0 before the bar is laid out, and then only the 10 dp
                // gap is applied.
                int round = Math.round((Resources.getSystem().getDisplayMetrics().densityDpi / 160.0f) * 10) + height;
                RandomChatActivity randomChatActivity = this.activity;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) randomChatActivity.chatList.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, round);
                randomChatActivity.chatList.setLayoutParams(layoutParams);
                ListView listView = this.activity.chatList;
                // Selecting index getCount, one past the last item, moves the list to its bottom.
                listView.setSelection(listView.getCount());
                return;
            default:
                int i2 = RandomChatActivity.INITIAL_VALUE;
                try {
                    RandomChatActivity randomChatActivity2 = this.activity;
                    // When connected is already true, the branch sends nothing.
                    if (!randomChatActivity2.connected) {
                        JSONObject jSONObject = new JSONObject();
                        RandomChatActivity randomChatActivity3 = this.activity;
                        RandomChatCallback randomChatCallback = new RandomChatCallback(randomChatActivity3, 2);
                        RandomChatCallback randomChatCallback2 = new RandomChatCallback(randomChatActivity3, 3);
                        // RequestSigner, built with code 7, signs an empty JSON body with the
                        // current time in milliseconds. The signed result becomes the request
                        // payload, alongside 20 and the byte 0.
                        ApiRequest apiRequest = new ApiRequest(randomChatCallback, randomChatCallback2, new signing.RequestSigner(randomChatActivity3, 7).sign(jSONObject, System.currentTimeMillis()), 20, (byte) 0);
                        ((TalvoMexApplication) this.activity.getApplication()).removeFromCache("RandomChat");
                        ((TalvoMexApplication) this.activity.getApplication()).submitRequest(apiRequest, "RandomChat");
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
        }
    }
}
