package app.core;

/**
 * One image load of a drawee view: url is the address asked for (compared with the view's
 * currentUrl before the load is applied), uri its parsed form, uriString the mirror address and
 * config the caller context.
 */
public class DraweeRequest {
    public final Object view;
    public final String url;
    public final Object uri;
    public final Object config;
    public final Object uriString;

    public DraweeRequest(Object view, String url, Object uri, Object config, Object uriString) {
        this.view = view;
        this.url = url;
        this.uri = uri;
        this.config = config;
        this.uriString = uriString;
    }
}
