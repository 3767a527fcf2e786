/*
 * Blurs each decoded image in place with a box blur run three times at the set radius, and gives
 * the image pipeline a cache key built from both values.
 */
package imaging;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.filter.IterativeBoxBlurFilter;
import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Blurs a decoded image in place with the given radius, for photos shown only to paid users.
 */
public class BlurPostprocessor extends BasePostprocessor {
    private static final int ITERATIONS = 3;
    private final Context context;
    private final int radius;

    public BlurPostprocessor(Context context, int radius) {
        this.context = context.getApplicationContext();
        this.radius = radius;
    }

    @Override
    public void process(Bitmap bitmap) {
        IterativeBoxBlurFilter.boxBlurBitmapInPlace(bitmap, ITERATIONS, radius);
    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        // For example, radius 10 gives "radius=10,iterations=3", so images blurred at different
        // radii are cached apart.
        return new SimpleCacheKey("radius=" + radius + ",iterations=" + ITERATIONS);
    }
}
