package app.chataction;

import android.content.Intent;

/** Told the outcome of one action: its type and the result intent. */
public interface ActionCallback {
    void onAction(int type, Intent intent);
}
