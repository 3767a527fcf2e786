/*
 * Resets the deactivation reason form each time an item is selected: it hides the error, clears
 * the typed reason and shows that field for just one option.
 */
package app.callbacks2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.talvomex.R;

public final class DeactivateReasonListener implements AdapterView.OnItemSelectedListener {

    public final View rootView;

    public DeactivateReasonListener(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // Doing this on each selection keeps an earlier error or typed reason from carrying over
        // to the new option.
        rootView.findViewById(R.id.error_deac_reason).setVisibility(View.GONE);
        ((EditText) rootView.findViewById(R.id.deactivate_reason)).setText("");
        // the reason text field is only shown for the option at position 8
        if (position == 8) {
            rootView.findViewById(R.id.deactivate_reason).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.deactivate_reason).setVisibility(View.GONE);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
