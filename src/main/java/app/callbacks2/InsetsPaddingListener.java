/*
 * Pads the view by the left, top and right system bar insets, sets bottom padding to zero, and
 * returns the insets it received unchanged.
 */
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
		androidx.core.graphics.Insets systemBars = androidx.core.view.WindowInsetsCompat.toWindowInsetsCompat(insets).getInsets(androidx.core.view.WindowInsetsCompat.Type.systemBars());
		// Overwrites any padding set in the layout.
		view.setPadding(systemBars.left, systemBars.top, systemBars.right, 0);
		return insets;
	}
}
