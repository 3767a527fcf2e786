// Stand-in for Simple Facebook (com.sromku.simple.fb) OnErrorListener.
package com.sromku.simple.fb.listeners;

public interface OnErrorListener {
    void onException(Throwable throwable);

    void onFail(String reason);
}
