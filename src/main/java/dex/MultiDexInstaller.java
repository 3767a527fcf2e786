package dex;

import android.content.Context;

/**
 * Makes the classes of every dex file of the app loadable. The app runs on Android 5.0 (API 21)
 * and later, where the runtime loads all of the APK's dex files itself, so there is nothing left
 * to install.
 */
public final class MultiDexInstaller {
    private MultiDexInstaller() {
    }

    public static void install(Context context) {
    }
}
