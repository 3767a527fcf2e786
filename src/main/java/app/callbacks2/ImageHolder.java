/*
 * Holds one mutable reference to a photo view and nothing else.
 */
package app.callbacks2;

import com.talvomex.utils.LocalPreferredDraweeView;

public final class ImageHolder {
    public LocalPreferredDraweeView photo;
}
