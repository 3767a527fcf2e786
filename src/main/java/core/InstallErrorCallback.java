package core;

import android.net.Uri;

import app.core.DraweeRequest;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.talvomex.utils.DraweeUpdateTask;
import com.talvomex.utils.LocalPreferredDraweeView;

/**
 * Disk lookup of a drawee load, run off the UI thread (kind 3): the image is taken from the disk
 * cache under the asked address (task 0) or else under its mirror (task 1), or else loaded from the
 * asked address (task 2); the view is updated back on the UI thread.
 */
public final class InstallErrorCallback extends DraweeRequest implements Runnable {
    public final int kind;

    public InstallErrorCallback(LocalPreferredDraweeView view, String url, Uri uri, Object callerContext, String altUrl, int kind) {
        super(view, url, uri, callerContext, altUrl);
        this.kind = kind;
    }

    @Override
    public void run() {
        ImagePipeline pipeline = Fresco.getImagePipeline();
        String altUrl = (String) uriString;
        int task;
        if (pipeline.isInDiskCacheSync((Uri) uri)) {
            task = 0;
        } else if (!altUrl.isEmpty() && pipeline.isInDiskCacheSync(Uri.parse(altUrl))) {
            task = 1;
        } else {
            task = 2;
        }
        LocalPreferredDraweeView.mainHandler.post(new DraweeUpdateTask(this, task));
    }
}
