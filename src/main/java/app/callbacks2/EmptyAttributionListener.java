/*
 * Attribution conversion listener whose four callbacks all have empty bodies, so conversion data,
 * app-open attribution and failure messages passed to it are dropped.
 */
package app.callbacks2;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Map;

public final class EmptyAttributionListener implements AppsFlyerConversionListener {
    @Override
    public final void onAppOpenAttribution(Map map) {
    }

    @Override
    public final void onAttributionFailure(String str) {
    }

    @Override
    public final void onConversionDataFail(String str) {
    }

    @Override
    public final void onConversionDataSuccess(Map map) {
    }
}
