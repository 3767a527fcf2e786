package com.talvomex.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.talvomex.TalvoMexApplication;

import work.WorkResult;

public class SendDeliveryAcks extends Worker {
    public final Context context;

    public SendDeliveryAcks(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        this.context = context;
    }

    @Override
    public final WorkResult doWork() {
        ((TalvoMexApplication)context.getApplicationContext()).getClass();
        // A new WorkResult is returned on every run.
        return new WorkResult();
    }
}
