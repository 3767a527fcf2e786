/*
 * Handles taps on the selfie screen; action 0 goes back. Any other action shows a blocking
 * progress dialog and starts an asynchronous camera device operation. The device future is wrapped
 * in a PendingResult and fed through a TransformCallable, which runs as a FutureTask on the shared
 * pending-result executor. A second PendingResult built on that task is then dispatched to a
 * SelfieResultHandler bound to the same activity.
 */
package app.callbacks2

import android.app.ProgressDialog
import android.view.ContextThemeWrapper
import android.view.View
import base.Logger
import base.TransformCallable
import callback.ResultCallback
import camera.DeviceAction
import com.talvomex.SelfieActivity
import device.ResultExecutors
import operation.Operation
import result.PendingResult
import tasks.DispatchRunnable
import transform.ResultTransform
import java.util.concurrent.FutureTask

class SelfieClickListener(private val activity: SelfieActivity, private val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                activity.onBackPressed()
            }

            else -> {
                val wrapper = ContextThemeWrapper(
                    activity,
                    android.R.style.Theme_Holo_Light_Dialog
                )
                // The dialog is stored on the activity, not held locally, so it outlives this
                // call; onClick returns long before the asynchronous work finishes.
                activity.progressDialog = ProgressDialog(wrapper)
                activity.progressDialog.setMessage("Loading...")
                activity.progressDialog.setTitle("")
                // Both cancel flags are off, so neither the back key nor a tap outside the dialog
                // closes it while the operation runs.
                activity.progressDialog.setCancelable(false)
                activity.progressDialog.setCanceledOnTouchOutside(false)
                activity.progressDialog.show()
                // Runs the camera operation, transforms its result and passes it to the result handler
                val camera = activity.camera
                val logger = camera.logger
                Logger.recordMethod()
                val executor = camera.executor
                val device = camera.device
                val deviceAction = DeviceAction(0, device)
                val future = executor.execute(Operation(true, deviceAction))
                val resultExecutor = ResultExecutors.pendingResultExecutor
                val pendingResult = PendingResult(future, logger, resultExecutor)
                val transform = ResultTransform(1)
                val roomTransform = androidx.room.b_2(transform, 2)
                val callable = TransformCallable(pendingResult, roomTransform)
                val task = FutureTask(callable)
                resultExecutor.execute(task)
                // The handler is attached to this second stage, built on the FutureTask, so it
                // receives the transformed value rather than the raw device result.
                val transformedResult = PendingResult(task, logger, resultExecutor)
                val handler = SelfieResultHandler(activity)
                val callback = ResultCallback(1, handler)
                resultExecutor.execute(DispatchRunnable(8, transformedResult, callback))
            }

        }
    }
}
