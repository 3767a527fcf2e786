package imaging;

/**
 * Loads pictures from the net into image views: load(url) gives a request to set up and aim at a
 * view (ImageRequest). One loader serves the whole app.
 */
public final class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader get() {
        return INSTANCE;
    }

    public ImageRequest load(String url) {
        return new ImageRequest(url);
    }
}
