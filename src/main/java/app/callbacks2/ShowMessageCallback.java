/*
 * Passes a server reply for NewBaseActivity on to the UI thread by wrapping it in an ActivityTask,
 * together with a flag and a text fixed at construction.
 */
package app.callbacks2;

import com.talvomex.NewBaseActivity;

import network.ResponseListener;

public final class ShowMessageCallback implements ResponseListener {
    public final int mode;
    public final boolean flag;
    public final NewBaseActivity activity;
    public final String text;

    public ShowMessageCallback(NewBaseActivity newBaseActivity, boolean z, String str, int i) {
        this.mode = i;
        this.activity = newBaseActivity;
        this.flag = z;
        this.text = str;
    }

    @Override
    public final void onResponse(Object obj) {
        int i = this.mode;
        Exception lastError = null;
        boolean z = this.flag;
        String str = this.text;
        // The reply must be a String. The cast sits outside the try blocks, so any other type
        // throws ClassCastException to the caller.
        String response = (String) obj;
        NewBaseActivity newBaseActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = NewBaseActivity.DEFAULT_FLAG;
                try {
                    // Mode 0 builds the task with code 1, and every other mode uses code 0. When
                    // called off the UI thread the task is only queued, so exceptions it throws
                    // later are not caught here.
                    newBaseActivity.runOnUiThread(new ActivityTask(newBaseActivity, response, z, str, 1));
                    return;
                } catch (Exception e) {
                    lastError = e;
                    return;
                }
            default:
                int i3 = NewBaseActivity.DEFAULT_FLAG;
                try {
                    newBaseActivity.runOnUiThread(new ActivityTask(newBaseActivity, response, z, str, 0));
                    return;
                } catch (Exception e2) {
                    lastError = e2;
                    return;
                }
        }
    }
}
