package app.callbacks2;

import android.view.View;

/**
 * Only o does real work. The float methods return fixed values, and a and b throw when called.
 */
public final class PaddingInsetsListener implements u0.w_2, z3.b_2 {

	public final int mode;

	public PaddingInsetsListener(int i) {
		this.mode = i;
	}

	@Override
	public final boolean a(float f) {
		throw new IllegalStateException("not implemented");
	}

	@Override
	public final j4.a_2 b() {
		throw new IllegalStateException("not implemented");
	}

	@Override
	public final boolean c(float f) {
		return false;
	}

	@Override
	public final float d() {
		return 1.0f;
	}

	@Override
	public final float e() {
		return 0.0f;
	}

	@Override
	public final boolean isEmpty() {
		return true;
	}

	// Pads the view by the insets of a type mask chosen by the mode.
	@Override
	public final u0.w1_2 o(View view, u0.w1_2 insets) {
		switch (this.mode) {
			case 0: {
				k0.e_2 padding = insets.a.f(655);
				view.setPadding(padding.a, padding.b, padding.c, padding.d);
				return insets;
			}
			case 1: {
				k0.e_2 padding = insets.a.f(655);
				view.setPadding(padding.a, padding.b, padding.c, padding.d);
				return insets;
			}
			case 2: {
				k0.e_2 padding = insets.a.f(10);
				view.setPadding(padding.a, padding.b, padding.c, padding.d);
				return insets;
			}
			case 3: {
				k0.e_2 padding = insets.a.f(10);
				view.setPadding(padding.a, padding.b, padding.c, padding.d);
				return insets;
			}
			case 4: {
				k0.e_2 padding = insets.a.f(10);
				view.setPadding(padding.a, padding.b, padding.c, padding.d);
				return insets;
			}
			case 5: {
				k0.e_2 padding = insets.a.f(655);
				view.setPadding(padding.a, padding.b, padding.c, padding.d);
				return insets;
			}
			case 6:
				// Mode 6 applies only the bottom inset and zeroes the other three sides, whatever
				// the view's earlier padding was.
				view.setPadding(0, 0, 0, insets.a.f(655).d);
				return insets;
			case 7: {
				k0.e_2 padding = insets.a.f(655);
				view.setPadding(padding.a, padding.b, padding.c, padding.d);
				return insets;
			}
			case 8: {
				k0.e_2 padding = insets.a.f(655);
				view.setPadding(padding.a, padding.b, padding.c, padding.d);
				return insets;
			}
			case 9: {
				k0.e_2 padding = insets.a.f(655);
				view.setPadding(padding.a, padding.b, padding.c, padding.d);
				return insets;
			}
			case 10: {
				k0.e_2 padding = insets.a.f(655);
				view.setPadding(padding.a, padding.b, padding.c, padding.d);
				return insets;
			}
			case 11: {
				k0.e_2 padding = insets.a.f(655);
				view.setPadding(padding.a, padding.b, padding.c, padding.d);
				return insets;
			}
			case 12: {
				k0.e_2 padding = insets.a.f(655);
				view.setPadding(padding.a, padding.b, padding.c, padding.d);
				return insets;
			}
			case 13: {
				k0.e_2 padding = insets.a.f(655);
				view.setPadding(padding.a, padding.b, padding.c, padding.d);
				return insets;
			}
			case 14: {
				k0.e_2 padding = insets.a.f(655);
				view.setPadding(padding.a, padding.b, padding.c, padding.d);
				return insets;
			}
			default: {
				k0.e_2 padding = insets.a.f(655);
				view.setPadding(padding.a, padding.b, padding.c, padding.d);
				return insets;
			}
		}
	}
}
