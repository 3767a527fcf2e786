/*
 * Click listener for the chat info popup; whatever mode it was built with, a click ends in the
 * popup's onBackPressed, so both switch branches have the same effect.
 */
package app.callbacks2;

import android.view.View;

import com.talvomex.ChatInfoPopup;

public final class ChatInfoBackListener implements View.OnClickListener {
  public final int mode;

  public final ChatInfoPopup popup;

  public ChatInfoBackListener(ChatInfoPopup popup, int mode) {
    this.mode = mode;
    this.popup = popup;
  }

  @Override
  public final void onClick(View view) {
    ChatInfoPopup informationPopupActivity = popup;
    switch (mode) {
      case 0:
        informationPopupActivity.onBackPressed();
        break;
      default:
        informationPopupActivity.onBackPressed();
        break;
    }
  }
}
