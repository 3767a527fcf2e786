// Stand-in for Fotoapparat (io.fotoapparat) CameraView: an empty frame, as no camera is here; it keeps the preview resolution it is given.
package io.fotoapparat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CameraView extends FrameLayout {
    public Object previewResolution;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
