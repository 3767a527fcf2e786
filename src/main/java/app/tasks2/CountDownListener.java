/*
 * Gives a thread a way to wait for a Tasks result: each of the four callbacks counts down the same
 * latch, so whichever one the task fires releases a thread blocked in latch.await(). With the
 * default count of one, any further callback leaves the latch at zero.
 */
package app.tasks2;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.CountDownLatch;

public final class CountDownListener implements OnCompleteListener, OnSuccessListener, OnFailureListener, OnCanceledListener {
    /**
     * Public so the registering thread can call await() on it.
     */
    public final CountDownLatch latch;

    public CountDownListener() {
        this.latch = new CountDownLatch(1);
    }

    /**
     * A shared latch lets several listeners feed one count; with a count of 3 split over three
     * tasks, it opens once each task has fired a callback.
     */
    public CountDownListener(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public void onCanceled() {
        this.latch.countDown();
    }

    @Override
    public void onComplete(Task task) {
        this.latch.countDown();
    }

    @Override
    public void onFailure(Exception exception) {
        this.latch.countDown();
    }

    @Override
    public void onSuccess(Object object) {
        this.latch.countDown();
    }
}
