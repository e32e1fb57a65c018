/*
 * Runs as the WorkManager job that the messaging service enqueues for data messages; doWork only
 * writes a debug log and reports success, so the job never retries.
 */
package com.ixritec.getdoll.service;

import android.content.Context;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class MyWorker extends Worker {
    private static final String TAG = "MyWorker";

    public MyWorker(
            Context context,
            WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        Log.d(TAG, "Performing long running task in scheduled job");
        // Indicate whether the task finished successfully with the Result

        return Result.success();
    }
}
