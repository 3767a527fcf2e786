// Stand-in for Google Play In-App Review (com.google.android.play:review, not served) ReviewInfo: a granted review prompt.
package com.google.android.play.core.review;

public abstract class ReviewInfo {
}
