/*
 * Reveals part of a ProfileCardHolder once the image controller reports its final image. Mode 0
 * sets contentView to full opacity, and any other mode sets mainView.
 */
package app.likes;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

public final class FinalImageAlphaListener extends BaseControllerListener {
   public final int mode;
   public final ProfileCardHolder holder;

   public FinalImageAlphaListener(ProfileCardHolder holder, int mode) {
      this.mode = mode;
      this.holder = holder;
   }

   @Override
   public final void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
      // The superclass is called first, with imageInfo cast to ImageInfo.
      super.onFinalImageSet(id, (ImageInfo)imageInfo, animatable);
      switch(this.mode) {
      case 0:
         this.holder.contentView.setAlpha(1.0F);
         return;
      default:
         this.holder.mainView.setAlpha(1.0F);
      }
   }
}
