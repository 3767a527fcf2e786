package common;

import android.view.View;

/**
 * Set on a photo tile of the registration photo screen once the tile holds a photo (kind: which
 * tile): it takes the place of the tile's add-photo listener, so tapping a filled tile does nothing.
 */
public final class PhotoClickListener implements View.OnClickListener {
    public final int kind;

    public PhotoClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
    }
}
