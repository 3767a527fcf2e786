package imaging;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * One picture to show: the placeholder while it loads, the error picture when it cannot be had,
 * and whether it fades in (not when noFade). into(view) starts it, through Universal Image Loader.
 */
public final class ImageRequest {
    public final String url;
    public boolean noFade;
    public int placeholderId;
    public int errorId;

    public ImageRequest(String url) {
        this.url = url;
    }

    public ImageRequest placeholder(int drawableId) {
        placeholderId = drawableId;
        return this;
    }

    public ImageRequest error(int drawableId) {
        errorId = drawableId;
        return this;
    }

    public void into(ImageView view) {
        com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(placeholderId)
                .showImageOnFail(errorId).showImageForEmptyUri(errorId).cacheInMemory(true).cacheOnDisk(true)
                .displayer(noFade ? new SimpleBitmapDisplayer() : new FadeInBitmapDisplayer(200)).build();
        loader.displayImage(url, view, options);
    }
}
