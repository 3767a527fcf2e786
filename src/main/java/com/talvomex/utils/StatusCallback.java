/*
 * Callback receiving a status string together with a boolean flag.
 */
package com.talvomex.utils;

public interface StatusCallback {
    void onStatus(String status, boolean boolReason);
}
