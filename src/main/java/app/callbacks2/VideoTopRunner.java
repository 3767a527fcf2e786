package app.callbacks2;

/**
 * Runnable that takes a {@link android.widget.VideoView} out of the top Z order.
 */
public final class VideoTopRunner implements Runnable {

    public final int mode;
    public final android.widget.VideoView view;

    public VideoTopRunner(android.widget.VideoView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    /**
     * Both modes do the same thing: the video is placed back below the window surface.
     */
    @Override
    public final void run() {
        switch (mode) {
            case 0:
                view.setZOrderOnTop(false);
                break;
            default:
                view.setZOrderOnTop(false);
                break;
        }
    }
}
