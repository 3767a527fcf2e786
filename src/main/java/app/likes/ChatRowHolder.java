/*
 * Caches one chat row's views: ChatThreadAdapter's mode 1 fills every field once after inflating,
 * then stores the holder in the row's tag for reuse.
 */
package app.likes;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.talvomex.utils.LocalPreferredDraweeView;

public final class ChatRowHolder {
    public LinearLayout sentLayout;
    public View senderChat;
    public View selfChat;
    public TextView chatTime;
    public TextView myDate;
    public LinearLayout receiveLayout;
    public AppCompatTextView friendMessage;
    public LocalPreferredDraweeView senderPic;
    public LocalPreferredDraweeView selfPic;
    public AppCompatTextView userMessage;
}
