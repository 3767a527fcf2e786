/*
 * Callback pair that signals the start and the end of a load.
 */
package com.talvomex.utils;

public interface LoadListener
{
    void onLoadStarted();
    void onLoadFinished();
}
