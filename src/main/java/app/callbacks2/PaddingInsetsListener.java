/*
 * Copies the insets of a type mask onto a view's padding, with the mode choosing the mask and
 * which sides are padded. It also implements LoadListener with empty callbacks. Each case returns
 * the same insets object it was given rather than a consumed one. The remaining methods hold no
 * state and ignore their arguments.
 */
package app.callbacks2;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.talvomex.utils.LoadListener;

/**
 * Only onApplyWindowInsets does real work. The float methods return fixed values, and a and b throw when called.
 */
public final class PaddingInsetsListener implements OnApplyWindowInsetsListener, LoadListener {

	/**
	 * Chooses the inset mask and padded sides in onApplyWindowInsets. It is fixed at construction.
	 */
	public final int mode;

	public PaddingInsetsListener(int i) {
		this.mode = i;
	}

	public final boolean a(float f) {
		throw new IllegalStateException("not implemented");
	}

	public final Object b() {
		throw new IllegalStateException("not implemented");
	}

	/**
	 * c ignores its argument and returns false, whereas a throws.
	 */
	public final boolean c(float f) {
		return false;
	}

	public final float d() {
		return 1.0f;
	}

	public final float e() {
		return 0.0f;
	}

	public final boolean isEmpty() {
		return true;
	}

	// Pads the view by the insets of a type mask chosen by the mode.
	@Override
	public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
		// Modes 2, 3 and 4 read mask 10. Every other mode reads mask 655, including mode 6 and any
		// value above 14.
		switch (this.mode) {
			case 0: {
				// Each inset side becomes the matching padding side and replaces any padding set
				// earlier. For example, insets (0, 48, 0, 96) give padding left 0, top 48, right 0
				// and bottom 96.
				Insets padding = insets.getInsets(655);
				view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
				return insets;
			}
			case 1: {
				Insets padding = insets.getInsets(655);
				view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
				return insets;
			}
			case 2: {
				Insets padding = insets.getInsets(10);
				view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
				return insets;
			}
			case 3: {
				Insets padding = insets.getInsets(10);
				view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
				return insets;
			}
			case 4: {
				Insets padding = insets.getInsets(10);
				view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
				return insets;
			}
			case 5: {
				Insets padding = insets.getInsets(655);
				view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
				return insets;
			}
			case 6:
				// Only the bottom inset is applied, and left, top and right are forced to 0. For
				// example, insets (10, 48, 10, 96) give padding (0, 0, 0, 96).
				view.setPadding(0, 0, 0, insets.getInsets(655).bottom);
				return insets;
			case 7: {
				Insets padding = insets.getInsets(655);
				view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
				return insets;
			}
			case 8: {
				Insets padding = insets.getInsets(655);
				view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
				return insets;
			}
			case 9: {
				Insets padding = insets.getInsets(655);
				view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
				return insets;
			}
			case 10: {
				Insets padding = insets.getInsets(655);
				view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
				return insets;
			}
			case 11: {
				Insets padding = insets.getInsets(655);
				view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
				return insets;
			}
			case 12: {
				Insets padding = insets.getInsets(655);
				view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
				return insets;
			}
			case 13: {
				Insets padding = insets.getInsets(655);
				view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
				return insets;
			}
			case 14: {
				Insets padding = insets.getInsets(655);
				view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
				return insets;
			}
			default: {
				Insets padding = insets.getInsets(655);
				view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
				return insets;
			}
		}
	}

	// Used as a permission helper's listener: nothing more to do once the request is answered.
	@Override
	public final void onLoadStarted() {
	}

	@Override
	public final void onLoadFinished() {
	}
}
