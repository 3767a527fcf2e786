package actions;

import com.talvomex.utils.LoadListener;

/**
 * Answer of a permission request made through ImagePickerDialog. Kind 15 is the notification
 * permission asked for when the log-in screen opens: nothing further waits on it, whether it is
 * granted or refused.
 */
public final class PickerAction implements LoadListener {
    public final int kind;

    public PickerAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void onLoadStarted() {
    }

    @Override
    public void onLoadFinished() {
    }
}
