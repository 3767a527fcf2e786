package com.talvomex;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import app.callbacks2.DispatchTask;
import app.callbacks2.DispatchingClickListener;
import app.callbacks2.EndpointRequest;
import app.callbacks2.ResultReceiver;
import app.callbacks2.SearchTextWatcher;
import app.callbacks2.SkippedClickListener;
import app.callbacks2.SkippedResponseCallback;
import app.likes.LikedUsersAdapter;
import signing.RequestSigner;

/**
 * The profiles the user skipped, 20 at a time from the skips endpoint, with a name search. The
 * list, its paging footer and retry are run by SkippedResponseCallback, SkippedClickListener,
 * ScrollListener 13 and DispatchTask 19; a row can be liked again or messaged.
 */
public class SkippedActivity extends Activity {
    public static final int defaultFlag = 0;
    private static final String SKIPS_URL = "https://www.service.example/api/skips/";

    public ListView visitorsList;
    public ArrayList visitors = new ArrayList();
    public ArrayList likedUsers = new ArrayList();
    public LikedUsersAdapter adapter;
    /** The list's footer (loading more, retry). */
    public View contentView;
    public int startIndex;
    /** True while a further page is being loaded. */
    public boolean hasMore;
    /** The first page as received, restored when the search is cleared. */
    public JSONObject matchData;
    public boolean newLayout = true;
    public PopupWindow popup;
    private final ResultReceiver chatReceiver = new ResultReceiver(this, 16);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.skipped_activity);
        visitorsList = findViewById(R.id.visitors_list);
        ((EditText) findViewById(R.id.skip_search_box)).addTextChangedListener(new SearchTextWatcher(this, 4));
        ContextCompat.registerReceiver(this, chatReceiver, new IntentFilter("position"), ContextCompat.RECEIVER_NOT_EXPORTED);
        visitorsList.post(new DispatchTask(this, 19));
    }

    /** Asks for the next page, from startIndex. */
    public final void loadVisitors() {
        try {
            JSONObject data = new JSONObject();
            data.put("start", startIndex);
            HashMap headers = new RequestSigner(this, 7).sign(data, System.currentTimeMillis());
            ((TalvoMexApplication) getApplication()).submitRequest(new EndpointRequest(SKIPS_URL,
                    new SkippedResponseCallback(this, 0), new SkippedResponseCallback(this, 1), headers, 19), this);
        } catch (Exception ignored) {
        }
    }

    /** Searches the skipped profiles by name; the answer replaces the list. */
    public static void sendSearch(SkippedActivity activity, CharSequence text) {
        try {
            JSONObject data = new JSONObject();
            data.put("search", text.toString());
            data.put("start", 0);
            HashMap headers = new RequestSigner(activity, 7).sign(data, System.currentTimeMillis());
            ((TalvoMexApplication) activity.getApplication()).submitRequest(new EndpointRequest(SKIPS_URL,
                    new SkippedResponseCallback(activity, 2), new SkippedResponseCallback(activity, 2), headers, 19), activity);
        } catch (Exception ignored) {
        }
    }

    /** Whether the profile (by userid) is already in the list. */
    public final boolean containsUser(JSONObject user) {
        for (Object item : visitors) {
            try {
                if (((JSONObject) item).getString("userid").equals(user.getString("userid"))) {
                    return true;
                }
            } catch (JSONException ignored) {
            }
        }
        return false;
    }

    /** Out of likes: the upgrade popup, naming the profile that was liked. */
    public final void openLikesOver(String from, String event, String vid, String youname, String userImage) {
        openUpgradePopup(from, event, vid, youname, userImage);
    }

    public final void openUpgradePopup(String from, String event, String vid, String youname, String userImage) {
        startActivity(new Intent(this, UpgradePopupActivity.class).putExtra("from", from)
                        .putExtra("upgrade_event", event).putExtra("vid", vid).putExtra("youname", youname)
                        .putExtra("user_image", userImage),
                ActivityOptions.makeCustomAnimation(this, R.anim.upgrade_enter, 0).toBundle());
    }

    /** After a like: the server's message, with a way to message the profile at once. */
    public final void showLikeMessage(String msg, JSONObject user) {
        View view = LayoutInflater.from(this).inflate(R.layout.skipped_like_popup, null);
        ((TextView) view.findViewById(R.id.like_msg_txt)).setText(msg);
        view.findViewById(R.id.like_msg_chat_btn).setOnClickListener(new DispatchingClickListener(5, this, user));
        view.findViewById(R.id.like_msg_close_btn).setOnClickListener(new SkippedClickListener(this, 0));
        view.findViewById(R.id.bg_view).setOnClickListener(new SkippedClickListener(this, 0));
        popup = new PopupWindow(view, -1, -1);
        popup.setFocusable(true);
        popup.showAtLocation(getWindow().getDecorView(), Gravity.FILL, 0, 0);
    }

    @Override
    public final void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.close_popup);
    }

    @Override
    public final void onDestroy() {
        try {
            unregisterReceiver(chatReceiver);
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Skipped");
        super.onResume();
    }
}
