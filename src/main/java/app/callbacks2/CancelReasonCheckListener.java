/*
 * Reacts to a choice in the cancel-reason radio group by hiding the not-selected error and showing
 * the free-text reason field only while radioButton5 is checked.
 */
package app.callbacks2;

import android.view.View;
import android.widget.RadioGroup;

import com.talvomex.CancelReasonActivity;
import com.talvomex.R;

public final class CancelReasonCheckListener implements RadioGroup.OnCheckedChangeListener
{
      public final CancelReasonActivity activity;

      public CancelReasonCheckListener(CancelReasonActivity activity)
      {
      	super();
      	this.activity = activity;
      }
 
      @Override
      public final void onCheckedChanged(RadioGroup group, int checkedId)
      {
      	int defaultCode = CancelReasonActivity.DEFAULT_CODE;
      	CancelReasonActivity activity = this.activity;
      	// Cleared on every change, whatever was checked.
      	activity.findViewById(R.id.error_not_selected).setVisibility(View.GONE);
      	if (checkedId == R.id.radioButton5)
      	{
      		activity.findViewById(R.id.reason_cancel).setVisibility(View.VISIBLE);
          }
      	else
      	{
      		activity.findViewById(R.id.reason_cancel).setVisibility(View.GONE);
          }

      }
}
