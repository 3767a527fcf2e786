package eh;

import okhttp3.Call;

/**
 * One call of a service method: the proxy it was made on, its arguments, and what the method
 * needs to run it.
 */
public final class RequestCall {
    public final Call.Factory callFactory;
    public final Object proxy;
    public final Object[] args;
    public final Object converter;
    public final Object adapter;

    public RequestCall(Call.Factory callFactory, Object proxy, Object[] args, Object converter, Object adapter) {
        this.callFactory = callFactory;
        this.proxy = proxy;
        this.args = args;
        this.converter = converter;
        this.adapter = adapter;
    }
}
