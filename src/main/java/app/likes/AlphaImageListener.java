/*
 * Restores a row photo to full opacity once its final image has been set, after the base
 * listener's own handling. Index 0 targets photo1 of the shared LikesRowHolder and any other index
 * targets photo2, so one class serves both photo slots of a row.
 */
package app.likes;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

public final class AlphaImageListener extends BaseControllerListener {
    public final int viewIndex;
    public final LikesRowHolder views;

    public AlphaImageListener(LikesRowHolder itemListener, int i) {
        this.viewIndex = i;
        this.views = itemListener;
    }

    @Override
    public final void onFinalImageSet(String str, Object imageInfo, Animatable animatable) {
        switch (viewIndex) {
            case 0:
                super.onFinalImageSet(str, (ImageInfo) imageInfo, animatable);
                this.views.photo1.setAlpha(1.0f);
                return;
            default:
                super.onFinalImageSet(str, (ImageInfo) imageInfo, animatable);
                this.views.photo2.setAlpha(1.0f);
        }
    }
}
