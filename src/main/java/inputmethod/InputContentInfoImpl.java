package inputmethod;

import android.content.ClipDescription;
import android.net.Uri;

/** Content committed by an input method: its URI, description and link, and the read grant on it. */
public interface InputContentInfoImpl {
    Uri getContentUri();

    ClipDescription getDescription();

    Uri getLinkUri();

    Object getInputContentInfo();

    void requestPermission();
}
