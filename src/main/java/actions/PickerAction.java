package actions;

import com.talvomex.utils.LoadListener;

/**
 * Answer of a permission request made through ImagePickerDialog. Kinds 15 and 16 are the
 * notification permission asked for when the log-in and welcome screens open: nothing further
 * waits on it, whether it is granted or refused.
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
