/*
 * Holds the view references for one row of a two-column likes grid, so that a row's views are
 * looked up once and then reused. Each profile slot has a full set of views: photo, name, age,
 * loading view, the reaction views, popup icons, gradient, status text and two badge views. The
 * class has no methods; its public fields are set and read from outside.
 */
package app.likes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.talvomex.utils.LocalPreferredDraweeView;

/**
 * One row of the likes grid: two profiles side by side, views ending in 1 on the left and in 2
 * on the right.
 */
public final class LikesRowHolder {
    public View listLeft;
    public View listRight;
    public LocalPreferredDraweeView photo1;
    public LocalPreferredDraweeView photo2;
    public TextView name1;
    public TextView name2;
    public TextView age1;
    public TextView age2;
    public View userNameLayout1;
    public View userNameLayout2;
    public View loadView1;
    public View loadView2;
    public View likeAnimateView1;
    public View likeAnimateView2;
    public View dislikeAnimateView1;
    public View dislikeAnimateView2;
    public View superlikeAnimateView1;
    public View superlikeAnimateView2;
    public View likeAnimatedView1;
    public View likeAnimatedView2;
    public View dislikeAnimatedView1;
    public View dislikeAnimatedView2;
    public View superlikeAnimatedView1;
    public View superlikeAnimatedView2;
    public ImageView likePopupIcon1;
    public ImageView likePopupIcon2;
    public ImageView dislikePopupIcon1;
    public ImageView dislikePopupIcon2;
    public View gradientBg1;
    public View gradientBg2;
    public AppCompatTextView likeStatus1;
    public AppCompatTextView likeStatus2;
    public View magicMatch1;
    public View magicMatch2;
    public View interestBooster1;
    public View interestBooster2;
}
