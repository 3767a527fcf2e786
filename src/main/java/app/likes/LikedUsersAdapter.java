/*
 * Binds JSONObject rows for the liked and skipped lists and wires each row's click, message and
 * like actions. Row clicks go to LikedItemClickListener or PositionClickListener with the row
 * position. The message button opens a popup and registers a receiver for its "msg-sent"
 * broadcast. sendLike and sendDislike share send: it marks the row with its new button_status and
 * keeps the old one in buttonStatus. It then signs a payload with RequestSigner kind 7 and submits
 * an EndpointRequest through the application, with LikeResponseHandler2 and NetworkErrorHandler
 * attached.
 */
package app.likes;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvomex.NewSendMsgPopup;
import com.talvomex.R;
import com.talvomex.TalvoMexApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import app.callbacks2.EndpointRequest;
import database.QuackDbHelper;
import signing.RequestSigner;

/**
 * The rows of the liked (mode 0) and skipped (mode 1) lists: photo, name and age, city and the
 * row's state ("Liked", "Msg sent"...). A row opens the profile; its buttons message the profile
 * and, on the skipped list, like it after all.
 */
public final class LikedUsersAdapter extends BaseAdapter {
    /**
     * Any mode other than 0 is treated as the skipped list: it sets sourceName, the row click
     * listener and the like button's visibility.
     */
    public static final int LIKED_MODE = 0;

    public final Context context;
    /**
     * Each element must be a JSONObject; getView and send cast it.
     */
    public ArrayList users;
    public final boolean useNewLayout;
    public final int mode;
    public SharedPreferences prefs;
    /** The row whose message is being sent. */
    public int position;
    /** A row's button_status before a like or skip, restored when the server refuses it. */
    public int buttonStatus;
    public final String sourceName;

    public LikedUsersAdapter(Context context, ArrayList users, boolean useNewLayout, int mode) {
        this.context = context;
        this.users = users;
        this.useNewLayout = useNewLayout;
        this.mode = mode;
        // Supplies the username, mystatus and server path overrides read by send.
        this.prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // Sent as from_page with each like or skip and as my_prof to the message popup.
        this.sourceName = mode == LIKED_MODE ? "liked" : "skipped";
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int i) {
        return users.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so they change when rows move.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Recycled rows are reused as they are, so every text, image and listener below is set
        // again on each bind to replace the previous row's values.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.liked_user_row, parent, false);
        }
        JSONObject user = (JSONObject) users.get(position);
        ((TextView) view.findViewById(R.id.liked_user_name)).setText(user.optString("youname") + ", " + user.optString("youage"));
        ((TextView) view.findViewById(R.id.liked_user_city)).setText(user.optString("youcity"));
        ((TextView) view.findViewById(R.id.liked_user_status)).setText(user.optString("update_text"));
        ((SimpleDraweeView) view.findViewById(R.id.liked_user_image)).setImageURI(user.optString("youimage"));
        // On the liked list a row click goes to LikedItemClickListener with kind 0; on the skipped
        // list it goes to PositionClickListener with kind 0.
        view.setOnClickListener(mode == LIKED_MODE ? new LikedItemClickListener(this, position, 0) : new PositionClickListener(this, position, 0));
        view.findViewById(R.id.liked_user_msg_btn).setOnClickListener(new LikedItemClickListener(this, position, 1));
        View like = view.findViewById(R.id.liked_user_like_btn);
        // Shown only on the skipped list for a row with button_status 0 and no update_text. After
        // a like sets the status to 3, the next bind hides the button.
        like.setVisibility(mode != LIKED_MODE && user.optInt("button_status") == 0 && user.optString("update_text").isEmpty() ? View.VISIBLE : View.GONE);
        like.setOnClickListener(v -> {
            try {
                // Uses the row object captured at bind time; a JSONException while building the
                // payload is swallowed and the list is not redrawn.
                sendLike(this, position, user);
                notifyDataSetChanged();
            } catch (JSONException ignored) {
            }
        });
        return view;
    }

    /** Opens the message popup for the row; its "msg-sent" answer updates the row. */
    public void onMessageClick(int position) {
        // Remembers which row the receiver and the popup's answer refer to.
        this.position = position;
        context.startActivity(new Intent(context, NewSendMsgPopup.class).putExtra("obj", users.get(position).toString())
                .putExtra("my_prof", sourceName), ActivityOptions.makeCustomAnimation((Activity) context, 0, 0).toBundle());
        // A new receiver is registered on each click; RECEIVER_NOT_EXPORTED limits it to
        // broadcasts from this app.
        ContextCompat.registerReceiver(context, new MessageSentReceiver(this, position, 0), new IntentFilter("msg-sent"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /** Forgets the stored quick-match card of the profile, so it can be shown again. */
    public void resetUser(String userId) {
        try {
            // Opens database talvomex_db at version 20 and deletes the quick_match_cache row with
            // this id; any failure is ignored.
            QuackDbHelper dbHelper = new QuackDbHelper(context, "talvomex_db", null, 20);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete("quick_match_cache", "id=?", new String[]{userId});
            dbHelper.close();
        } catch (Exception ignored) {
        }
    }

    public static void sendLike(LikedUsersAdapter adapter, int position, JSONObject user) throws JSONException {
        // A like sets button_status 3 and a skip sets 1, the same values AdapterUpdateRunnable
        // writes.
        send(adapter, position, user, "like_send_path", "https://www.service.example/api/like/", 3, true);
    }

    public static void sendDislike(LikedUsersAdapter adapter, int position, JSONObject user) throws JSONException {
        send(adapter, position, user, "dislike_send_path", "https://www.service.example/api/dislike/", 1, false);
    }

    private static void send(LikedUsersAdapter adapter, int position, JSONObject user, String pathKey, String url,
                             int newStatus, boolean like) throws JSONException {
        // The row at position is the one whose status changes, while vid comes from the user
        // argument.
        JSONObject row = (JSONObject) adapter.users.get(position);
        // The old status is saved before it is overwritten, so the response handler receives it
        // and buttonStatus holds it.
        adapter.buttonStatus = row.optInt("button_status");
        row.put("button_status", newStatus);
        JSONObject data = new JSONObject();
        // Falls back to "" and "0" when the preferences lack a username or mystatus.
        data.put("myname", adapter.prefs.getString("username", ""));
        data.put("mystatus", adapter.prefs.getString("mystatus", "0"));
        data.put("vid", user.getString("userid"));
        data.put("from_page", adapter.sourceName);
        try {
            // Signs with the current time in milliseconds; if signing or submitting throws, the
            // request is dropped without notice.
            HashMap params = new RequestSigner(adapter.context, 7).sign(data, System.currentTimeMillis());
            // The handler's argument order tells it like from skip. The server path comes from
            // preferences under pathKey, falling back to the fixed address. The request kind is 17
            // for a like and 16 for a skip, and the error handler kind is 0 or 1.
            LikeResponseHandler2 handler = like ? new LikeResponseHandler2(adapter, position, user, adapter.buttonStatus)
                    : new LikeResponseHandler2(adapter, position, adapter.buttonStatus, user);
            ((TalvoMexApplication) adapter.context.getApplicationContext()).submitRequest(new EndpointRequest(
                    adapter.prefs.getString(pathKey, url), handler, new NetworkErrorHandler(adapter, like ? 0 : 1), params, like ? 17 : 16),
                    adapter.context);
        } catch (Exception ignored) {
        }
    }
}
