package app.callbacks2;

import android.view.View;
import android.view.WindowInsets;

import com.talvomex.OldBaseActivity;

public final class InsetsPaddingListener implements View.OnApplyWindowInsetsListener
{
	@Override
	public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets)
	{
		int unused = OldBaseActivity.DEFAULT_FLAG;
		// Pads the view by the left, top and right system bar insets and leaves bottom padding at
		// zero; the insets are returned unconsumed for children.
		k0.e_2 systemBars = k0.e_2.c(u0.b1_2.d(insets));
		view.setPadding(systemBars.a, systemBars.b, systemBars.c, 0);
		return insets;
	}
}
