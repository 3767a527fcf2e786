/*
 * Network callback that asks the application object to run its background work for the stored name
 * whenever a request finishes, on success and on error alike. The success body is cast to String
 * but never read, and the error response is not inspected.
 */
package app.callbacks2;

import com.talvomex.TalvoMexApplication;

public final class AppRefreshCallback implements network.ResponseListener, network.ErrorListener {

    public final TalvoMexApplication app;
    public final String name;

    public AppRefreshCallback(TalvoMexApplication application, String name) {
        this.app = application;
        this.name = name;
    }

    @Override
    public void onErrorResponse(network.ApiResponse apiResponse) {
        int defaultValue = TalvoMexApplication.DEFAULT_VALUE;
        this.app.runInBackground(this.name);
    }

    @Override
    public void onResponse(Object obj) {
        String response = (String) obj;
        int defaultValue = TalvoMexApplication.DEFAULT_VALUE;
        this.app.runInBackground(this.name);
    }
}
