package app.callbacks2;

import network.ErrorListener;
import network.ResponseListener;
import requests.BaseRequest;

public final class ApiRequest4 extends BaseRequest {
    public final int mode;

    public ApiRequest4(int method, String url, ResponseListener listener, ErrorListener errorListener, int mode) {
        super(method, url, errorListener, listener);
        this.mode = mode;
    }

    @Override public final int getPriority() {
        switch (mode) {
            // Every mode returns the same method type.
            case 0: return 4;
            default: return 4;
        }
    }

}
