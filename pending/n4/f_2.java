package n4;

import java.util.Collections;
import java.util.Map;

import network.ErrorListener;
import network.ResponseListener;
import requests.BaseRequest;

/**
 * BaseRequest under its short name: j() gives the form fields, k() the priority, i() the headers.
 */
public abstract class f_2 extends BaseRequest {
    public f_2(int method, String url, ErrorListener errorListener, ResponseListener responseListener) {
        super(method, url, errorListener, responseListener);
    }

    public Map j() {
        return null;
    }

    public int k() {
        return 2;
    }

    public Map i() {
        return Collections.emptyMap();
    }

    @Override
    public final Map getParams() {
        return j();
    }

    @Override
    public final int getPriority() {
        return k();
    }

    @Override
    public final Map getHeaders() {
        return i();
    }
}
