package app.core;

import androidx.browser.customtabs.CustomTabsIntent;

import signing.RequestSigner;

/**
 * Builder of the custom tab that opens a web page: buildCustomTabIntent gives the launch (a
 * RequestSigner of kind 18); the toolbar and title settings apply to tabs built after them.
 */
public final class ConfigHolder {
    private final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

    public RequestSigner buildCustomTabIntent() {
        CustomTabsIntent tab = builder.build();
        return new RequestSigner(tab.intent, tab.startAnimationBundle, 18, false);
    }

    public void setToolbarColor(int color) {
        builder.setToolbarColor(color);
    }

    public void hideTitle() {
        builder.setShowTitle(false);
    }
}
