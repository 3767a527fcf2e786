/*
 * Shows images in a Fresco SimpleDraweeView, preferring a drawable bundled with the app whenever
 * the requested URL string is a key in urlToResource. Any other URL reuses an image already held
 * in Fresco's bitmap or encoded memory cache, first under the exact URL and then under the same
 * path on the paired host that getAlternateUrl returns. If both probes miss in the instance path,
 * the load is handed to an InstallErrorCallback task on the shared four-thread executor. The
 * static createController applies the same bundled, then cache, then mirror order to an existing
 * ImageRequest for callers that build their own controllers. The priority setters record a
 * Priority2 level with the shared prefetcher before loading, and URLs containing "thumbnail" are
 * sent to Fresco's small image disk cache.
 */
package com.talvomex.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import app.callbacks2.Priority2;
import core.InstallErrorCallback;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.talvomex.R;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalPreferredDraweeView extends SimpleDraweeView {

    /**
     * Set to the URL string given to setImageURI(Uri, Object), or null after a null URI. It keeps
     * the requested remote URL even when a bundled drawable or a mirror copy is what is shown.
     */
    public String currentUrl = null;
    /**
     * Set to true only by setHighPriorityUrl and never reset in this class. Once true, every later
     * setControllerFromUri call on this view asks Fresco for Priority.HIGH.
     */
    public boolean highPriority = false;
    /**
     * Holds the level from the last setPriority call. setControllerFromUri does not read it; only
     * the prefetcher calls in the URL setters receive a level.
     */
    public Priority2 priority = Priority2.DEFAULT;

    // Remote image URLs that have a bundled drawable.
    public static final HashMap<String, Integer> urlToResource = new HashMap<>();
    /**
     * Shared by every instance. At most four fallback tasks from setImageURI run at once, and
     * further tasks wait in the pool's queue.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(4);

    /**
     * A Handler built on the main Looper runs what is posted to it on the UI thread, whichever
     * thread does the posting.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());



    /**
     * This is the constructor used when the view is inflated from a layout, since it takes the XML
     * attribute set.
     */
    public LocalPreferredDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    static {




        // Runs once, when the class is first loaded. Each drawable appears under both hosts of one
        // mirror pair, matching the pairs that getAlternateUrl swaps between.
        urlToResource.put("https://imgassets.sample-app.example/chats-1.png", R.drawable.chats_1);
        urlToResource.put("https://cdn8.sample-cdn.example/chats-1.png", R.drawable.chats_1);
        urlToResource.put("https://imgassets.sample-app.example/signup-1.png", R.drawable.signup_1);


        urlToResource.put("https://cdn8.sample-cdn.example/signup-1.png", R.drawable.signup_1);
        urlToResource.put("https://imgassets.sample-app.example/mutual-1.png", R.drawable.mutual_1);
        urlToResource.put("https://cdn8.sample-cdn.example/mutual-1.png", R.drawable.mutual_1);
        urlToResource.put("https://cdn8.sample-cdn.example/paypal-banner-app.png", R.drawable.paypal_banner_app);
        urlToResource.put("https://imgassets.sample-app.example/paypal-banner-app.png", R.drawable.paypal_banner_app);
        urlToResource.put("https://cdn8.sample-cdn.example/photos-1.png", R.drawable.photos_1);
        urlToResource.put("https://imgassets.sample-app.example/photos-1.png", R.drawable.photos_1);
        urlToResource.put("https://cdn8.sample-cdn.example/million-users-1.png", R.drawable.million_users_1);
        urlToResource.put("https://imgassets.sample-app.example/million-users-1.png", R.drawable.million_users_1);




        // These entries use the other host pair from getAlternateUrl, the one that is not used by
        // the asset entries above.
        urlToResource.put("https://cdn10.sample-cdn.example/male_icon.png", R.drawable.male_icon_2);
        urlToResource.put("https://usrimg.sample-app.example/male_icon.png", R.drawable.male_icon_2);
        urlToResource.put("https://cdn10.sample-cdn.example/female_icon.png", R.drawable.female_icon_2);
        urlToResource.put("https://usrimg.sample-app.example/female_icon.png", R.drawable.female_icon_2);

        urlToResource.put("https://cdn10.sample-cdn.example/qq_large_male.png", R.drawable.qq_large_male_2);
        urlToResource.put("https://usrimg.sample-app.example/qq_large_male.png", R.drawable.qq_large_male_2);
        urlToResource.put("https://cdn10.sample-cdn.example/qq_large_female.png", R.drawable.qq_large_female_2);
        urlToResource.put("https://usrimg.sample-app.example/qq_large_female.png", R.drawable.qq_large_female_2);

        urlToResource.put("https://cdn10.sample-cdn.example/yellow_notif_blur.jpg", R.drawable.yellow_notif_blur);
        urlToResource.put("https://usrimg.sample-app.example/yellow_notif_blur.jpg", R.drawable.yellow_notif_blur);
        // The .jpg and .png spellings of this name resolve to the same drawable, so either
        // extension in a request finds it.
        urlToResource.put("https://cdn10.sample-cdn.example/yellow_notif_blur.png", R.drawable.yellow_notif_blur);
        urlToResource.put("https://usrimg.sample-app.example/yellow_notif_blur.png", R.drawable.yellow_notif_blur);


        urlToResource.put("https://cdn10.sample-cdn.example/qq_default_male.png", R.drawable.qq_default_male_2);
        urlToResource.put("https://usrimg.sample-app.example/qq_default_male.png", R.drawable.qq_default_male_2);
        urlToResource.put("https://cdn10.sample-cdn.example/qq_default_female.png", R.drawable.qq_default_female_2);
        urlToResource.put("https://usrimg.sample-app.example/qq_default_female.png", R.drawable.qq_default_female_2);



        // Thumbnail entries served from a bundled drawable never reach buildController, so the
        // "thumbnail" cache choice there does not apply to them.
        urlToResource.put("https://cdn8.sample-cdn.example/thumbnail_testimonial_171923519915.jpg", R.drawable.thumbnail_testimonial_171923519915);
        urlToResource.put("https://imgassets.sample-app.example/thumbnail_testimonial_171923519915.jpg", R.drawable.thumbnail_testimonial_171923519915);

        urlToResource.put("https://cdn8.sample-cdn.example/thumbnail_testimonial_171586492314.jpg", R.drawable.thumbnail_testimonial_171586492314);
        urlToResource.put("https://imgassets.sample-app.example/thumbnail_testimonial_171586492314.jpg", R.drawable.thumbnail_testimonial_171586492314);

        urlToResource.put("https://cdn8.sample-cdn.example/thumbnail_testimonial_171586474813.jpg", R.drawable.thumbnail_testimonial_171586474813);
        urlToResource.put("https://imgassets.sample-app.example/thumbnail_testimonial_171586474813.jpg", R.drawable.thumbnail_testimonial_171586474813);

        urlToResource.put("https://cdn8.sample-cdn.example/thumbnail_testimonial_171111065713.jpg", R.drawable.thumbnail_testimonial_171111065713);
        urlToResource.put("https://imgassets.sample-app.example/thumbnail_testimonial_171111065713.jpg", R.drawable.thumbnail_testimonial_171111065713);

        urlToResource.put("https://cdn8.sample-cdn.example/thumbnail_testimonial_170106386111.jpg", R.drawable.thumbnail_testimonial_170106386111);
        urlToResource.put("https://imgassets.sample-app.example/thumbnail_testimonial_170106386111.jpg", R.drawable.thumbnail_testimonial_170106386111);

        urlToResource.put("https://cdn8.sample-cdn.example/thumbnail_testimonial_170048251910.jpg", R.drawable.thumbnail_testimonial_170048251910);
        urlToResource.put("https://imgassets.sample-app.example/thumbnail_testimonial_170048251910.jpg", R.drawable.thumbnail_testimonial_170048251910);

        urlToResource.put("https://cdn8.sample-cdn.example/thumbnail_testimonial_16929683058.jpg", R.drawable.thumbnail_testimonial_16929683058);
        urlToResource.put("https://imgassets.sample-app.example/thumbnail_testimonial_16929683058.jpg", R.drawable.thumbnail_testimonial_16929683058);

        urlToResource.put("https://cdn8.sample-cdn.example/thumbnail_testimonial_16905383047.jpg", R.drawable.thumbnail_testimonial_16905383047);
        urlToResource.put("https://imgassets.sample-app.example/thumbnail_testimonial_16905383047.jpg", R.drawable.thumbnail_testimonial_16905383047);

        urlToResource.put("https://cdn8.sample-cdn.example/thumbnail_testimonial_16902741616.jpg", R.drawable.thumbnail_testimonial_16902741616);
        urlToResource.put("https://imgassets.sample-app.example/thumbnail_testimonial_16902741616.jpg", R.drawable.thumbnail_testimonial_16902741616);

        urlToResource.put("https://cdn8.sample-cdn.example/thumbnail_testimonial_16891611186.jpg", R.drawable.thumbnail_testimonial_16891611186);
        urlToResource.put("https://imgassets.sample-app.example/thumbnail_testimonial_16891611186.jpg", R.drawable.thumbnail_testimonial_16891611186);

        urlToResource.put("https://cdn8.sample-cdn.example/thumbnail_testimonial_16891610636.jpg", R.drawable.thumbnail_testimonial_16891610636);
        urlToResource.put("https://imgassets.sample-app.example/thumbnail_testimonial_16891610636.jpg", R.drawable.thumbnail_testimonial_16891610636);

        urlToResource.put("https://cdn8.sample-cdn.example/screen-views-1.png", R.drawable.screen_views_1);
        urlToResource.put("https://imgassets.sample-app.example/screen-views-1.png", R.drawable.screen_views_1);

        urlToResource.put("https://cdn8.sample-cdn.example/qqv3.webp", R.drawable.qqv3);
        urlToResource.put("https://imgassets.sample-app.example/qqv3.webp", R.drawable.qqv3);

        urlToResource.put("https://cdn8.sample-cdn.example/qqv2.png", R.drawable.qqv2);
        urlToResource.put("https://imgassets.sample-app.example/qqv2.png", R.drawable.qqv2);

        urlToResource.put("https://cdn8.sample-cdn.example/qq_logo.png", R.drawable.qq_logo);
        urlToResource.put("https://imgassets.sample-app.example/qq_logo.png", R.drawable.qq_logo);

        urlToResource.put("https://usrimg.sample-app.example/s_notif_blur.jpg", R.drawable.s_notif_blur);
        urlToResource.put("https://cdn10.sample-cdn.example/s_notif_blur.jpg", R.drawable.s_notif_blur);
        // notif_blur and s_notif_blur are separate drawables registered under different host
        // pairs. They are distinct keys and not aliases.
        urlToResource.put("https://imgassets.sample-app.example/notif_blur.jpg", R.drawable.notif_blur);
        urlToResource.put("https://cdn8.sample-cdn.example/notif_blur.jpg", R.drawable.notif_blur);



        urlToResource.put("https://imgassets.sample-app.example/thumbnail_testimonial_171958048316.jpg", R.drawable.thumbnail_testimonial_171958048316);
        urlToResource.put("https://cdn8.sample-cdn.example/thumbnail_testimonial_171958048316.jpg", R.drawable.thumbnail_testimonial_171958048316);


        urlToResource.put("https://imgassets.sample-app.example/thumbnail_testimonial_172119208318.jpg", R.drawable.thumbnail_testimonial_172119208318);
        urlToResource.put("https://cdn8.sample-cdn.example/thumbnail_testimonial_172119208318.jpg", R.drawable.thumbnail_testimonial_172119208318);


        urlToResource.put("https://imgassets.sample-app.example/thumbnail_testimonial_172361940020.jpg", R.drawable.thumbnail_testimonial_172361940020);
        urlToResource.put("https://cdn8.sample-cdn.example/thumbnail_testimonial_172361940020.jpg", R.drawable.thumbnail_testimonial_172361940020);

        urlToResource.put("https://imgassets.sample-app.example/thumbnail_testimonial_172433195321.jpg", R.drawable.thumbnail_testimonial_172433195321);
        urlToResource.put("https://cdn8.sample-cdn.example/thumbnail_testimonial_172433195321.jpg", R.drawable.thumbnail_testimonial_172433195321);

        urlToResource.put("https://imgassets.sample-app.example/thumbnail_testimonial_172545337123.jpg", R.drawable.thumbnail_testimonial_172545337123);
        urlToResource.put("https://cdn8.sample-cdn.example/thumbnail_testimonial_172545337123.jpg", R.drawable.thumbnail_testimonial_172545337123);

        urlToResource.put("https://imgassets.sample-app.example/thumbnail_testimonial_172554249723.jpg", R.drawable.thumbnail_testimonial_172554249723);
        urlToResource.put("https://cdn8.sample-cdn.example/thumbnail_testimonial_172554249723.jpg", R.drawable.thumbnail_testimonial_172554249723);

        urlToResource.put("https://imgassets.sample-app.example/thumbnail_testimonial_172804063124.jpg", R.drawable.thumbnail_testimonial_172804063124);
        urlToResource.put("https://cdn8.sample-cdn.example/thumbnail_testimonial_172804063124.jpg", R.drawable.thumbnail_testimonial_172804063124);

        urlToResource.put("https://imgassets.sample-app.example/thumbnail_testimonial_174643762825.jpg", R.drawable.thumbnail_testimonial_174643762825);
        urlToResource.put("https://cdn8.sample-cdn.example/thumbnail_testimonial_174643762825.jpg", R.drawable.thumbnail_testimonial_174643762825);

        urlToResource.put("https://imgassets.sample-app.example/thumbnail_testimonial_175274302126.jpg", R.drawable.thumbnail_testimonial_175274302126);
        urlToResource.put("https://cdn8.sample-cdn.example/thumbnail_testimonial_175274302126.jpg", R.drawable.thumbnail_testimonial_175274302126);

        urlToResource.put("https://imgassets.sample-app.example/thumbnail_testimonial_175274311427.jpg", R.drawable.thumbnail_testimonial_175274311427);
        urlToResource.put("https://cdn8.sample-cdn.example/thumbnail_testimonial_175274311427.jpg", R.drawable.thumbnail_testimonial_175274311427);

        urlToResource.put("https://imgassets.sample-app.example/thumbnail_testimonial_175309954628.jpg", R.drawable.thumbnail_testimonial_175309954628);
        urlToResource.put("https://cdn8.sample-cdn.example/thumbnail_testimonial_175309954628.jpg", R.drawable.thumbnail_testimonial_175309954628);


        urlToResource.put("https://imgassets.sample-app.example/unread_like_image.jpg", R.drawable.unread_like_image);
        urlToResource.put("https://cdn8.sample-cdn.example/unread_like_image.jpg", R.drawable.unread_like_image);
        urlToResource.put("https://imgassets.sample-app.example/unread_visit_image.jpg", R.drawable.unread_visit_image);
        urlToResource.put("https://cdn8.sample-cdn.example/unread_visit_image.jpg", R.drawable.unread_visit_image);


        urlToResource.put("https://imgassets.sample-app.example/welcome_expires_days_00.jpg", R.drawable.welcome_expires_days_00);
        urlToResource.put("https://cdn8.sample-cdn.example/welcome_expires_days_00.jpg", R.drawable.welcome_expires_days_00);

        urlToResource.put("https://imgassets.sample-app.example/welcome_expires_days_01.jpg", R.drawable.welcome_expires_days_01);
        urlToResource.put("https://cdn8.sample-cdn.example/welcome_expires_days_01.jpg", R.drawable.welcome_expires_days_01);

        urlToResource.put("https://imgassets.sample-app.example/welcome_expires_days_02.jpg", R.drawable.welcome_expires_days_02);
        urlToResource.put("https://cdn8.sample-cdn.example/welcome_expires_days_02.jpg", R.drawable.welcome_expires_days_02);

        urlToResource.put("https://imgassets.sample-app.example/welcome_expires_days_03.jpg", R.drawable.welcome_expires_days_03);
        urlToResource.put("https://cdn8.sample-cdn.example/welcome_expires_days_03.jpg", R.drawable.welcome_expires_days_03);

        urlToResource.put("https://imgassets.sample-app.example/welcome_expires_days_04.jpg", R.drawable.welcome_expires_days_04);
        urlToResource.put("https://cdn8.sample-cdn.example/welcome_expires_days_04.jpg", R.drawable.welcome_expires_days_04);

        urlToResource.put("https://imgassets.sample-app.example/welcome_expires_days_05.jpg", R.drawable.welcome_expires_days_05);
        urlToResource.put("https://cdn8.sample-cdn.example/welcome_expires_days_05.jpg", R.drawable.welcome_expires_days_05);

        urlToResource.put("https://imgassets.sample-app.example/welcome_expires_days_06.jpg", R.drawable.welcome_expires_days_06);
        urlToResource.put("https://cdn8.sample-cdn.example/welcome_expires_days_06.jpg", R.drawable.welcome_expires_days_06);

        urlToResource.put("https://imgassets.sample-app.example/welcome_expires_days_07.jpg", R.drawable.welcome_expires_days_07);
        urlToResource.put("https://cdn8.sample-cdn.example/welcome_expires_days_07.jpg", R.drawable.welcome_expires_days_07);

        urlToResource.put("https://imgassets.sample-app.example/welcome_expires_days_08.jpg", R.drawable.welcome_expires_days_08);
        urlToResource.put("https://cdn8.sample-cdn.example/welcome_expires_days_08.jpg", R.drawable.welcome_expires_days_08);

        urlToResource.put("https://imgassets.sample-app.example/welcome_expires_days_09.jpg", R.drawable.welcome_expires_days_09);
        urlToResource.put("https://cdn8.sample-cdn.example/welcome_expires_days_09.jpg", R.drawable.welcome_expires_days_09);

        urlToResource.put("https://imgassets.sample-app.example/welcome_expires_days_10.jpg", R.drawable.welcome_expires_days_10);
        urlToResource.put("https://cdn8.sample-cdn.example/welcome_expires_days_10.jpg", R.drawable.welcome_expires_days_10);

        urlToResource.put("https://imgassets.sample-app.example/welcome_expires_days_11.jpg", R.drawable.welcome_expires_days_11);
        urlToResource.put("https://cdn8.sample-cdn.example/welcome_expires_days_11.jpg", R.drawable.welcome_expires_days_11);

        urlToResource.put("https://imgassets.sample-app.example/welcome_expires_days_12.jpg", R.drawable.welcome_expires_days_12);
        urlToResource.put("https://cdn8.sample-cdn.example/welcome_expires_days_12.jpg", R.drawable.welcome_expires_days_12);

        urlToResource.put("https://imgassets.sample-app.example/welcome_expires_days_13.jpg", R.drawable.welcome_expires_days_13);
        urlToResource.put("https://cdn8.sample-cdn.example/welcome_expires_days_13.jpg", R.drawable.welcome_expires_days_13);

        urlToResource.put("https://imgassets.sample-app.example/welcome_expires_days_14.jpg", R.drawable.welcome_expires_days_14);
        urlToResource.put("https://cdn8.sample-cdn.example/welcome_expires_days_14.jpg", R.drawable.welcome_expires_days_14);

        urlToResource.put("https://imgassets.sample-app.example/welcome_expires_days_15.jpg", R.drawable.welcome_expires_days_15);
        urlToResource.put("https://cdn8.sample-cdn.example/welcome_expires_days_15.jpg", R.drawable.welcome_expires_days_15);


        // selfie_female

        urlToResource.put("https://imgassets.sample-app.example/selfie_female.jpg", R.drawable.selfie_female);
        urlToResource.put("https://cdn8.sample-cdn.example/selfie_female.jpg", R.drawable.selfie_female);

        urlToResource.put("https://imgassets.sample-app.example/selfie_male.jpg", R.drawable.selfie_male);
        urlToResource.put("https://cdn8.sample-cdn.example/selfie_male.jpg", R.drawable.selfie_male);



        // Assigning a static final field declared further down is legal inside a static
        // initializer, although reading it here before assignment would not compile. Because this
        // block runs before any method of the class can be called, prefetcher is always set by the
        // time the methods below use it.
        prefetcher = ImageCache.getInstance();



    }

    /**
     * A singleton shared by all views. Every caller here passes the same URL and level to
     * updateLevel and then to putLevelIfAbsent, in that order.
     */
    public static final ImageCache prefetcher;

    /**
     * Builds a controller from a caller's ImageRequest using the same preference order as
     * setImageURI, but synchronously. The result is a bundled drawable, a memory-cached copy under
     * the exact or mirror URL, or otherwise the original URL. The resize, rotation, postprocessor
     * and decode options of the request are carried over in each case.
     */
    public static AbstractDraweeController createController(Context context, ImageRequest request, DraweeController oldController, BaseControllerListener listener) {
        // A null request or null source URI yields a controller with no image request, so the
        // caller still gets a non-null controller that loads nothing. In that case oldController
        // and listener are not attached.
        if (request == null || request.getSourceUri() == null) {
            return Fresco.newDraweeControllerBuilder().build();
        }

        Uri sourceUri = request.getSourceUri();
        String urlString = sourceUri.toString();
        // Every non-null request is marked HIGH with the prefetcher, whatever level the view
        // holds.
        prefetcher.updateLevel(urlString,Priority2.HIGH);
        prefetcher.putLevelIfAbsent(urlString,Priority2.HIGH);
        Integer localResource = urlToResource.get(urlString);
        PipelineDraweeControllerBuilder pipelineBuilder = Fresco.newDraweeControllerBuilder();
        if (oldController != null) {
            pipelineBuilder.setOldController(oldController);
        }
        pipelineBuilder.setControllerListener(listener);
        pipelineBuilder.setTapToRetryEnabled(false);
        if (localResource != null) {
            Uri localUri = new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .authority(context.getPackageName())
                    .path(String.valueOf(localResource))
                    .build();

            // A new builder starts from defaults, so only the four option kinds copied below carry
            // over. Anything else set on the original request, such as its priority or cache
            // choice, is dropped.
            ImageRequestBuilder localRequestBuilder = ImageRequestBuilder.newBuilderWithSource(localUri);

            // Only copy options that are actually set
            if (request.getResizeOptions() != null) localRequestBuilder.setResizeOptions(request.getResizeOptions());
            if (request.getRotationOptions() != null) localRequestBuilder.setRotationOptions(request.getRotationOptions());
            if (request.getPostprocessor() != null) localRequestBuilder.setPostprocessor(request.getPostprocessor());
            if (request.getImageDecodeOptions() != null) localRequestBuilder.setImageDecodeOptions(request.getImageDecodeOptions());

            // The old controller and listener are passed on so that listener callbacks still fire
            // for the bundled image. Tap-to-retry stays off, as it does in the other paths.
            return Fresco.newDraweeControllerBuilder()
                    .setImageRequest(localRequestBuilder.build())
                    .setOldController(oldController)
                    .setControllerListener(listener)
                    .setTapToRetryEnabled(false)
                    .setCallerContext("LocalPreferredDraweeView")
                    .build();
        } else {

            // ✅ Check memory cache first
            if (isInMemoryCache(urlString)) {
                // The image is cached under its own URL, so the original URI is kept and the
                // request is served from memory.
                return buildController(sourceUri, request, oldController, listener,urlString);
            }

            // ✅ Check alternate domain in memory cache
            String alternate = getAlternateUrl(urlString);
            // An empty alternate means the host is not one of the four that getAlternateUrl knows,
            // and the cache probe is skipped. A hit swaps in the mirror URI, and buildController
            // then decides the cache choice from the mirror string.
            if (!alternate.isEmpty() && isInMemoryCache(alternate)) {
                Uri uri = Uri.parse(alternate);
                return buildController(uri, request, oldController, listener,alternate);
            }


            // When neither URL is in memory, the original URL is requested. The mirror is only
            // used here if it is already cached, never as a network fallback.
            return buildController(sourceUri, request, oldController, listener,urlString);
        }
    }

    /**
     * Rebuilds a request for sourceUri that keeps the four option kinds from request, which must
     * be non-null. A case-insensitive "thumbnail" anywhere in urlString, including the host or
     * query, selects the small cache. For example, ".../Thumbnail_testimonial_1.jpg" lowercases to
     * a match and goes to SMALL, while ".../selfie_male.jpg" stays on DEFAULT.
     */
    public static AbstractDraweeController buildController(
            Uri sourceUri, ImageRequest request,
            DraweeController oldController,
            BaseControllerListener listener, String urlString) {

        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(sourceUri);
        if (request.getResizeOptions() != null) builder.setResizeOptions(request.getResizeOptions());
        if (request.getRotationOptions() != null) builder.setRotationOptions(request.getRotationOptions());
        if (request.getPostprocessor() != null) builder.setPostprocessor(request.getPostprocessor());
        if (request.getImageDecodeOptions() != null) builder.setImageDecodeOptions(request.getImageDecodeOptions());

        if (urlString.toLowerCase().contains("thumbnail")){
            builder.setCacheChoice(ImageRequest.CacheChoice.SMALL);
        } else {
            builder.setCacheChoice(ImageRequest.CacheChoice.DEFAULT);
        }


        return Fresco.newDraweeControllerBuilder()
                .setImageRequest(builder.build())
                .setOldController(oldController)
                .setControllerListener(listener)
                .setTapToRetryEnabled(false)
                .setCallerContext("LocalPreferredDraweeView")
                .build();
    }


    // Returns the same URL on the mirror host, or an empty string for unknown hosts.
    public static String getAlternateUrl(String originalUrl) {
        // Hosts are tested in this order and the first match wins. replace swaps every occurrence
        // of that host text in the string, including any in the path or query. Each host maps to
        // its partner and back, so applying this twice restores a URL that contains only one host
        // name. originalUrl must be non-null, because contains throws NullPointerException on
        // null.
        if (originalUrl.contains("imgassets.sample-app.example")) {
            return originalUrl.replace("imgassets.sample-app.example", "cdn8.sample-cdn.example");
        } else if (originalUrl.contains("cdn8.sample-cdn.example")) {
            return originalUrl.replace("cdn8.sample-cdn.example", "imgassets.sample-app.example");
        } else if (originalUrl.contains("usrimg.sample-app.example")) {
            return originalUrl.replace("usrimg.sample-app.example", "cdn10.sample-cdn.example");
        } else if (originalUrl.contains("cdn10.sample-cdn.example")) {
            return originalUrl.replace("cdn10.sample-cdn.example", "usrimg.sample-app.example");
        }
        return "";
    }

    /**
     * Checks decoded bitmaps first, then encoded bytes. It looks at memory only and never at the
     * disk cache, so a URL cached only on disk counts as a miss. Fresco must be initialized before
     * this runs, because it asks Fresco for the pipeline.
     */
    public static boolean isInMemoryCache(String url) {
        ImagePipeline pipeline = Fresco.getImagePipeline();
        Uri uri = Uri.parse(url);
        return pipeline.isInBitmapMemoryCache(uri) || pipeline.isInEncodedMemoryCache(uri);
    }

    /**
     * Makes a new request for uri and installs it directly on this view. The request gets
     * Priority.HIGH only if highPriority is set, and the small cache only for "thumbnail" URIs. No
     * controller listener is attached, and the Priority2 field is not consulted.
     */
    public final void setControllerFromUri(Uri uri, Object callerContext) {
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
        if(highPriority) {
            requestBuilder.setRequestPriority(Priority.HIGH);
        }


        String uriString = uri.toString();



        if (uriString.toLowerCase().contains("thumbnail")){
            requestBuilder.setCacheChoice(ImageRequest.CacheChoice.SMALL);
        } else {
            requestBuilder.setCacheChoice(ImageRequest.CacheChoice.DEFAULT);
        }


        ImageRequest request = requestBuilder.build();
        // Passing getController() as the old controller lets Fresco reuse this view's existing
        // controller for the new request.
        setController(
                Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(getController())
                        .setCallerContext(callerContext)
                        .setTapToRetryEnabled(false)
                        .build()
        );
    }

    public Priority2 getPriority() {
        return priority;
    }

    /**
     * Only stores the level. It neither reloads the image nor informs the prefetcher; the URL
     * setters below do both.
     */
    public void setPriority(Priority2 priority) {
        this.priority = priority;
    }

    /**
     * Records the level on the view and with the prefetcher, then loads through setImageURI(Uri,
     * Object) with no caller context, so the bundled, cache and mirror order applies. highPriority
     * is left unchanged, so the Fresco priority depends on whether setHighPriorityUrl was called
     * earlier on this view.
     */
    public final void setPrioritizedUrl(String string,Priority2 priority) {
        setPriority(priority);

        prefetcher.updateLevel(string,priority);
        prefetcher.putLevelIfAbsent(string,priority);

        setImageURI(Uri.parse(string), null);
    }

    /**
     * Same as setPrioritizedUrl, except that it first sets highPriority. That flag only changes
     * loads that reach setControllerFromUri. A bundled drawable goes straight to the superclass
     * and is unaffected, and the flag stays set for later loads on this view.
     */
    public final void setHighPriorityUrl(String string,Priority2 priority) {
        highPriority = true;
        setPriority(priority);
        prefetcher.updateLevel(string,priority);
        prefetcher.putLevelIfAbsent(string,priority);
        setImageURI(Uri.parse(string), null);
    }

    @Override
    public void setImageURI(String uri) {
        // Delegates to the inherited String overload with no caller context.
        setImageURI(uri, null);
    }

    @Override
    public void setImageURI(Uri uri) {
        // Routes the one-argument form through the final override below, so it also gets the
        // bundled and cache preference.
        setImageURI(uri, null);
    }

    @Override
    public final void setImageURI(Uri uri, Object callerContext) {
        if (uri == null) {
            currentUrl = null;
            // The cast is required because a bare null matches both the Uri and String overloads,
            // and the call would otherwise not compile.
            super.setImageURI((Uri) null, callerContext); // Explicitly use the correct overload
            return;
        }

        String urlString = uri.toString();
        // Set before any branch, so the requested URL is recorded even when a bundled drawable, a
        // mirror copy or a queued task does the loading.
        currentUrl = urlString;

        Integer localResource = urlToResource.get(urlString);
        if (localResource != null) {
            Uri localUri = new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .authority(getContext().getPackageName())
                    .path(String.valueOf(localResource))
                    .build();
            // Calling super skips this class's override, so there is no cache probe or background
            // task here. The request is built by SimpleDraweeView without the thumbnail cache
            // choice or the highPriority setting.
            super.setImageURI(localUri, callerContext); // Explicitly use the correct overload
            return;
        }

        // This probe runs on the calling thread and only touches memory caches, so the view gets
        // its controller immediately on a hit.
        if (isInMemoryCache(urlString)) {
            setControllerFromUri(uri, callerContext);
            return;
        }

        // Computed before the probe because the result is also given to the background task, even
        // when it is empty.
        String altUrl = getAlternateUrl(urlString);
        if (!altUrl.isEmpty() && isInMemoryCache(altUrl)) {
            setControllerFromUri(Uri.parse(altUrl), callerContext);
            return;
        }


        // When both probes miss, no controller is set on this thread, and the view keeps whatever
        // it showed before until the task acts. The task receives this view, the URL string, the
        // URI, the caller context, the alternate URL and the value 3. With four pool threads,
        // further misses wait in the queue.
        executor.execute(new InstallErrorCallback(this,urlString,uri,callerContext,altUrl,3));
    }


    /**
     * Shows a drawable by id directly. It skips urlToResource, the cache probes and the
     * prefetcher, and it does not update currentUrl, which still holds the last URL that was set.
     */
    public void setLocalImage(int drawableId) {
        Uri localUri = new Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(getContext().getPackageName())
                .path(String.valueOf(drawableId))
                .build();
        super.setImageURI(localUri, (Object) null); // Explicitly use the correct overload
    }
}
