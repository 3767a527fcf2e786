/*
 * Hands a bound service's binder from the connection callback to a waiting caller:
 * onServiceConnected puts it into a one-slot queue and takeBinder blocks until it arrives. The
 * flag lets takeBinder succeed once per instance.
 */
package com.talvomex.utils;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public final class BlockingServiceConnection implements ServiceConnection {
    /**
     * Capacity is one, so a second connection callback blocks in put until the first binder is
     * taken.
     */
    public final LinkedBlockingQueue binderQueue = new LinkedBlockingQueue(1);
    public boolean bound = false;

    // Blocks until the service is connected; may only be called once.
    public final IBinder takeBinder() throws InterruptedException {
        if (bound) {
             throw new IllegalStateException();
        }

        bound = true;

        return (IBinder) binderQueue.take();
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            binderQueue.put(iBinder);
        }
        catch (InterruptedException e) { }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) { }
}
