/*
 * Runs one of two startup jobs for the application, chosen by kind. Kind 0 starts a named
 * background thread that runs n_2 with the application. Any other value initialises AppsFlyer with
 * an empty conversion listener, turns off IMEI collection and starts tracking. Exceptions from
 * either job are swallowed.
 */
package app.callbacks2;

import com.appsflyer.AppsFlyerLib;
import com.talvomex.TalvoMexApplication;

public final class AppInitTask implements Runnable {
	public final TalvoMexApplication application;
	public final int kind;

	public AppInitTask(final TalvoMexApplication application, final int kind) {
		this.kind = kind;
		this.application = application;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0:
				try {
					new Thread(new androidx.appcompat.app.n_2(application, 1), "FrescoCacheCleanup").start();
				} catch (Exception ignored) {
				}
				return;
			default:
				application.getClass();
				try {
					final EmptyAttributionListener conversionListener = new EmptyAttributionListener();
					AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionListener,
							application.getApplicationContext());
					// This runs after init and before start, so the setting is already in place
					// when tracking begins.
					AppsFlyerLib.getInstance().setCollectIMEI(false);
					AppsFlyerLib.getInstance().start(application);
				} catch (Exception ignored) {
				}
		}
	}
}
