/*
 * WorkManager worker whose doWork only casts the application context to TalvoMexApplication and
 * then returns success, so it never asks for a retry.
 */
package com.talvomex.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.talvomex.TalvoMexApplication;

public class SendDeliveryAcks extends Worker {
    public final Context context;

    public SendDeliveryAcks(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        this.context = context;
    }

    @Override
    public final Result doWork() {
        ((TalvoMexApplication)context.getApplicationContext()).getClass();
        // Every run reports success.
        return Result.success();
    }
}
