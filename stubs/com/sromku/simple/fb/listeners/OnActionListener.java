// Stand-in for Simple Facebook (com.sromku.simple.fb) OnActionListener: the answer to a request.
package com.sromku.simple.fb.listeners;

public abstract class OnActionListener<T> implements OnErrorListener {
    public void onComplete(T response) {
    }

    public void onThinking() {
    }

    @Override
    public void onException(Throwable throwable) {
    }

    @Override
    public void onFail(String reason) {
    }
}
