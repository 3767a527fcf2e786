/*
 * Feeds a chat thread list from two parallel lists: chats holds one JSONObject per message, and
 * messages holds the text shown at the same index. The constructor overload sets the mode. Built
 * from NewChatThreadActivity, it inflates old_inbox_chats_new and caches views in a
 * CardViewHolder. Built from ChatThreadActivity, it inflates old_inbox_chats with a ChatRowHolder.
 * In both modes getView reads the row's "self" flag to show one of two bubbles, then loads the
 * image, sets the text and the "sentdate" string, and returns the row even when the JSON is
 * incomplete.
 */
package app.likes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.talvomex.ChatThreadActivity;
import com.talvomex.NewChatThreadActivity;
import com.talvomex.R;
import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;

import java.util.ArrayList;

import org.json.JSONObject;

import app.callbacks2.Priority2;
import app.callbacks2.ViewClickHandler;

public final class ChatThreadAdapter extends BaseAdapter {
    /**
     * One JSONObject per row. Its size sets the row count, and getView reads "self", "image" and
     * "sentdate" from it.
     */
    public final ArrayList chats;
    public final Context context;
    /**
     * Message texts read by the same index as chats. If it is shorter than chats, the extra rows
     * stay partly bound, because getView swallows the resulting exception.
     */
    public final ArrayList messages;

    /**
     * 0 when built for NewChatThreadActivity and 1 for ChatThreadActivity. It is fixed at
     * construction and picks the layout and holder type getView uses.
     */
    public final int mode;
    public ChatThreadAdapter(NewChatThreadActivity mainActivity, ArrayList arrayList, ArrayList arrayList2) {
        this.mode = 0;
        this.context = mainActivity;
        this.chats = arrayList;
        this.messages = arrayList2;
        StorageManager.getDefault();
    }

    public ChatThreadAdapter(ChatThreadActivity mainActivity, ArrayList arrayList, ArrayList arrayList2) {
        this.mode = 1;
        this.context = mainActivity;
        this.chats = arrayList;
        this.messages = arrayList2;
        StorageManager.getDefault();
    }
    @Override
    public int getCount() {
        // Both modes count the chats list, and the messages list plays no part in the count.
        switch (this.mode) {
            case 0:
                return this.chats.size();
            default:
                return this.chats.size();
        }
    }

    @Override
    public Object getItem(int i) {
        switch (this.mode) {
            case 0:
                return this.chats.get(i);
            default:
                return this.chats.get(i);
        }
    }

    /**
     * The position itself serves as the id, so ids shift when rows are inserted or removed.
     */
    @Override
    public long getItemId(int i) {
        switch (this.mode) {
            case 0:
                return (long) i;
            default:
                return (long) i;
        }
    }

    /**
     * Reuses the recycled row and its tagged holder when one is passed. Otherwise it inflates the
     * mode's layout and caches its views. It then binds the JSON at position n.
     */
    @Override
    public View getView(int n, View inflatedView, ViewGroup viewGroup) {
        switch (this.mode) {
            case 0:
                CardViewHolder cardViewHolder;
                View inflatedLayout;
                // First use of this row view: inflate without attaching, since the list attaches
                // it, and cache each child view in the tag.
                if (inflatedView == null) {
                    cardViewHolder = new CardViewHolder();
                    inflatedLayout = LayoutInflater.from(this.context).inflate(R.layout.old_inbox_chats_new, viewGroup, false);
                    cardViewHolder.bottomView = inflatedLayout.findViewById(R.id.inbox_selfchat);
                    cardViewHolder.topView = inflatedLayout.findViewById(R.id.sender_chat);
                    cardViewHolder.coverImage = (LocalPreferredDraweeView) inflatedLayout.findViewById(R.id.sendchat_profilepic);
                    cardViewHolder.avatarImage = (LocalPreferredDraweeView) inflatedLayout.findViewById(R.id.sender_profilepic);
                    cardViewHolder.subtitleText = (AppCompatTextView) inflatedLayout.findViewById(R.id.user_chat_msg);
                    cardViewHolder.titleText = (AppCompatTextView) inflatedLayout.findViewById(R.id.frnd_chat_msg);
                    cardViewHolder.statusText = (TextView) inflatedLayout.findViewById(R.id.my_date);
                    cardViewHolder.detailText = (TextView) inflatedLayout.findViewById(R.id.chat_time);
                    cardViewHolder.leftContainer = (LinearLayout) inflatedLayout.findViewById(R.id.chatsent_layout);
                    cardViewHolder.rightContainer = (LinearLayout) inflatedLayout.findViewById(R.id.chatreceive_layout);
                    inflatedLayout.setTag(cardViewHolder);
                } else {
                    // A recycled row here carries a CardViewHolder, because mode is final and only
                    // mode 0 tags rows with that type.
                    cardViewHolder = (CardViewHolder) inflatedView.getTag();
                    inflatedLayout = inflatedView;
                }
                JSONObject jSONObject = (JSONObject) this.chats.get(n);
                try {
                    // getInt throws when "self" is missing or not numeric. The outer catch then
                    // returns the row still showing whatever a recycled view last held.
                    int optInt = jSONObject.getInt("self");
                    try {
                        // A "self" value of 1 shows the sender_chat bubble and hides
                        // inbox_selfchat. Any other value, such as 0, takes the else branch.
                        if (optInt == 1) {
                            cardViewHolder.bottomView.setVisibility(View.GONE);
                            cardViewHolder.topView.setVisibility(View.VISIBLE);
                            cardViewHolder.avatarImage.setPrioritizedUrl(jSONObject.getString("image"), Priority2.CRITICAL);
                            // Padding and visibility are set on every bind, so a recycled row does
                            // not keep the previous row's state.
                            cardViewHolder.leftContainer.setPadding(0, 0, 0, 0);
                            cardViewHolder.titleText.setVisibility(View.VISIBLE);
                            cardViewHolder.titleText.setText((CharSequence) this.messages.get(n));
                            cardViewHolder.detailText.setText(jSONObject.getString("sentdate"));
                            // Clears compound drawables on the time label. The other branch leaves
                            // its date label's drawables as they were.
                            cardViewHolder.detailText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                        } else {
                            cardViewHolder.bottomView.setVisibility(View.VISIBLE);
                            cardViewHolder.topView.setVisibility(View.GONE);
                            cardViewHolder.coverImage.setPrioritizedUrl(jSONObject.getString("image"), Priority2.HIGH);
                            // A new ViewClickHandler is created on each bind with this adapter and
                            // code 13. It replaces the listener from the row's previous use.
                            cardViewHolder.coverImage.setOnClickListener(new ViewClickHandler(this, 13));
                            cardViewHolder.rightContainer.setPadding(0, 0, 0, 0);
                            cardViewHolder.subtitleText.setVisibility(View.VISIBLE);
                            cardViewHolder.subtitleText.setText((CharSequence) this.messages.get(n));
                            cardViewHolder.statusText.setText(jSONObject.getString("sentdate"));
                        }
                    } catch (Exception unused) {
                    }
                } catch (Exception ex) {
                    // Reached only when "self" cannot be read. Failures after that point are
                    // swallowed by the inner catch, and the row is still returned below.
                    return inflatedLayout;
                }
                return inflatedLayout;
            // Mode 1 repeats the mode 0 binding with old_inbox_chats and a ChatRowHolder. Its
            // avatar listener uses code 14 instead of 13.
            default:
                ChatRowHolder chatRowHolder;
                View inflatedLayout2;
                if (inflatedView == null) {
                    chatRowHolder = new ChatRowHolder();
                    inflatedLayout2 = LayoutInflater.from(this.context).inflate(R.layout.old_inbox_chats, viewGroup, false);
                    chatRowHolder.selfChat = inflatedLayout2.findViewById(R.id.inbox_selfchat);
                    chatRowHolder.senderChat = inflatedLayout2.findViewById(R.id.sender_chat);
                    chatRowHolder.selfPic = (LocalPreferredDraweeView) inflatedLayout2.findViewById(R.id.sendchat_profilepic);
                    chatRowHolder.senderPic = (LocalPreferredDraweeView) inflatedLayout2.findViewById(R.id.sender_profilepic);
                    chatRowHolder.userMessage = (AppCompatTextView) inflatedLayout2.findViewById(R.id.user_chat_msg);
                    chatRowHolder.friendMessage = (AppCompatTextView) inflatedLayout2.findViewById(R.id.frnd_chat_msg);
                    chatRowHolder.myDate = (TextView) inflatedLayout2.findViewById(R.id.my_date);
                    chatRowHolder.chatTime = (TextView) inflatedLayout2.findViewById(R.id.chat_time);
                    chatRowHolder.sentLayout = (LinearLayout) inflatedLayout2.findViewById(R.id.chatsent_layout);
                    chatRowHolder.receiveLayout = (LinearLayout) inflatedLayout2.findViewById(R.id.chatreceive_layout);
                    inflatedLayout2.setTag(chatRowHolder);
                } else {
                    chatRowHolder = (ChatRowHolder) inflatedView.getTag();
                    inflatedLayout2 = inflatedView;
                }
                JSONObject jSONObject2 = (JSONObject) this.chats.get(n);
                try {
                    int optInt2 = jSONObject2.getInt("self");
                    try {
                        // Same rule as mode 0: a value of 1 shows sender_chat with senderPic at
                        // CRITICAL priority, and any other value shows inbox_selfchat with selfPic
                        // at HIGH priority.
                        if (optInt2 == 1) {
                            chatRowHolder.selfChat.setVisibility(View.GONE);
                            chatRowHolder.senderChat.setVisibility(View.VISIBLE);
                            chatRowHolder.senderPic.setPrioritizedUrl(jSONObject2.getString("image"), Priority2.CRITICAL);
                            chatRowHolder.sentLayout.setPadding(0, 0, 0, 0);
                            chatRowHolder.friendMessage.setVisibility(View.VISIBLE);
                            chatRowHolder.friendMessage.setText((CharSequence) this.messages.get(n));
                            chatRowHolder.chatTime.setText(jSONObject2.getString("sentdate"));
                            chatRowHolder.chatTime.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                        } else {
                            chatRowHolder.selfChat.setVisibility(View.VISIBLE);
                            chatRowHolder.senderChat.setVisibility(View.GONE);
                            chatRowHolder.selfPic.setPrioritizedUrl(jSONObject2.getString("image"), Priority2.HIGH);
                            chatRowHolder.selfPic.setOnClickListener(new ViewClickHandler(this, 14));
                            chatRowHolder.receiveLayout.setPadding(0, 0, 0, 0);
                            chatRowHolder.userMessage.setVisibility(View.VISIBLE);
                            chatRowHolder.userMessage.setText((CharSequence) this.messages.get(n));
                            chatRowHolder.myDate.setText(jSONObject2.getString("sentdate"));
                        }
                    } catch (Exception ex) {
                    }
                } catch (Exception ex2) {
                    // Returned unbound when "self" is missing or not an integer.
                    return inflatedLayout2;
                }
                return inflatedLayout2;
        }
    }




}
