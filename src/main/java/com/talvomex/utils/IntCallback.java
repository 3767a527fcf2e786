/*
 * Single-method listener that receives a selected index as an int.
 */
package com.talvomex.utils;

public interface IntCallback {
    void onIndexSelected(int index);
}
