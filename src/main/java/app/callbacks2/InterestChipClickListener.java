/*
 * Edits the selected interests on SelectInterestsActivity and then asks it to redraw them. Mode 0
 * removes this listener's interest and any other mode appends it. Both paths replace
 * selectedInterests with a new array rather than changing it in place, and errors during the
 * redraw are ignored.
 */
package app.callbacks2;

import android.view.View;

import com.talvomex.SelectInterestsActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;

public final class InterestChipClickListener implements View.OnClickListener {
    public final int mode;
    public final String interest;
    public final SelectInterestsActivity activity;
    public InterestChipClickListener(SelectInterestsActivity activity, String interest, int mode){
        this.mode = mode;
        this.activity = activity;
        this.interest = interest;
    }
    @Override
    public final void onClick(View v) {
        switch (mode){
            case 0:{
                ArrayList<String> interests = new ArrayList<>(Arrays.asList(activity.selectedInterests));
                // Only the first equal entry is removed; if the interest is absent the list is
                // unchanged.
                interests.remove(interest);
                activity.selectedInterests = interests.toArray(new String[]{});
                try {
                    activity.addInterestViews();
                } catch (Exception e) {

                }
                break;
            }
            default:{
                String[] interests = activity.selectedInterests;
                String[] arr = new String[interests.length + 1];
                for (int i = 0; i < interests.length; i++) arr[i] = interests[i];
                // There is no duplicate check, so appending "Art" to ["Art"] gives ["Art", "Art"].
                arr[interests.length] = interest;
                activity.selectedInterests = arr;
                try {
                    activity.addInterestViews();
                } catch (Exception e) {

                }
                break;
            }
        }
    }
}
