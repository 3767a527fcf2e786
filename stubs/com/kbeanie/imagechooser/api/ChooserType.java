// Stand-in for Image Chooser Library (com.kbeanie:image-chooser-library) ChooserType: the request codes of a pick or capture.
package com.kbeanie.imagechooser.api;

public interface ChooserType {
    int REQUEST_PICK_PICTURE = 291;
    int REQUEST_CAPTURE_PICTURE = 294;
}
