// Stand-in for Google Play In-App Review (com.google.android.play:review, not served) ReviewManagerFactory.
// There is no Play Store on this host: every review request fails, so no prompt is ever shown.
package com.google.android.play.core.review;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return Tasks.forException(new IllegalStateException("Google Play Store is not available"));
            }

            @Override
            public Task<Void> launchReviewFlow(android.app.Activity activity, ReviewInfo reviewInfo) {
                return Tasks.forResult(null);
            }
        };
    }
}
