package requests;

import android.content.Context;

/**
 * Reads a cached value kept in "MyPref" from before the caches moved into the encrypted default
 * store; the main screens re-wrap what it returns with PayloadDecryptor. This build never wrote
 * the old form, so a value is taken as it is stored (an absent one is empty).
 */
public final class ApiRequest {
    public final Context context;

    public ApiRequest(Context context) {
        this.context = context;
    }

    public String decrypt(String stored) {
        return stored == null ? "" : stored;
    }
}
