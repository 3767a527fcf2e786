/*
 * Serves the storage code as both a Function and a Consumer, with kind choosing the case. apply
 * reads a completion flag out of a store snapshot map, and accept drops or logs a write result.
 */
package com.facebook.login.widget;

import android.util.Log;

import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * The app's store callbacks (not a Facebook class); kind picks the case. 12, 13 and 17 read a
 * completion flag from a store snapshot; 14 takes a finished write; 16 and 18-21 log a failed one.
 */
public final class a_2 implements Function<Object, Object>, Consumer<Object> {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object snapshot) {
        String flag;
        // 12 reads the user migration flag, 13 the app one, and every other kind the cleanup flag.
        switch (kind) {
            case 12:
                flag = "__migration_user_completed__";
                break;
            case 13:
                flag = "__migration_app_completed__";
                break;
            default:
                flag = "__mmkv_cleanup_done__";
                break;
        }
        // Only a stored Boolean true counts; an absent key or any other value, such as the string
        // "true", gives false.
        return Boolean.TRUE.equals(((Map) snapshot).get(flag));
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 14:
                return;
            case 16:
                Log.e("StorageManager", "Migration write error: " + value);
                return;
            case 18:
                Log.e("StorageManager", "putBoolean error: " + value);
                return;
            case 19:
                Log.e("StorageManager", "putLong error: " + value);
                return;
            case 20:
                Log.e("StorageManager", "putString error: " + value);
                return;
            // 21 lands here, as does any kind not listed above.
            default:
                Log.e("StorageManager", "putInt error: " + value);
                return;
        }
    }
}
