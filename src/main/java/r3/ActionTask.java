package r3;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

/**
 * Asks Google Play for its in-app review prompt ("iarp") over the given screen and shows it when
 * Play grants one. Kind 7 is the prompt after a rating was sent; reply is that rating's reply.
 */
public final class ActionTask implements Runnable, OnCompleteListener<ReviewInfo> {
    public final int kind;
    public final Activity activity;
    public final Object reply;
    private ReviewManager manager;

    public ActionTask(Activity activity) {
        this(0, activity, null);
    }

    public ActionTask(int kind, Activity activity, Object reply) {
        this.kind = kind;
        this.activity = activity;
        this.reply = reply;
    }

    @Override
    public void run() {
        manager = ReviewManagerFactory.create(activity);
        manager.requestReviewFlow().addOnCompleteListener(this);
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            manager.launchReviewFlow(activity, task.getResult());
        }
    }
}
