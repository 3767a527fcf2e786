/*
 * Runs the two-page intro popup in IntroPopupActivity. An instance built with i equal to 0 moves
 * forward and any other value moves back, and both read and change the activity's shared pageIndex
 * so the page shown and the counter stay in step.
 */
package app.callbacks2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvomex.IntroPopupActivity;
import com.talvomex.R;

public final class IntroPopupClickListener implements View.OnClickListener {
    public final IntroPopupActivity activity;
    /**
     * Chooses the action: 0 is the forward button, every other value the back button.
     */
    public final int i;

    public IntroPopupClickListener(IntroPopupActivity introPopupActivity, int i) {
        this.i = i;
        this.activity = introPopupActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.i;
        IntroPopupActivity introPopupActivity = this.activity;
        switch (i) {
            case 0:
                // Example: from pageIndex 0 the second page is drawn and the increment after the
                // switch makes it 1; the next forward tap sees 1 and closes the activity.
                int i3 = introPopupActivity.pageIndex;
                if (i3 != 0) {
                    if (i3 == 1) {
                        introPopupActivity.finish();
                        // Passing 0 for both animations closes the popup with no exit transition.
                        introPopupActivity.overridePendingTransition(0, 0);
                        break;
                    }
                } else {
                    ((ImageView) introPopupActivity.findViewById(R.id.newintro_img)).setImageDrawable(introPopupActivity.getResources().getDrawable(R.drawable.new_ui_popup_7_vector));
                    ((TextView) introPopupActivity.findViewById(R.id.inner_content)).setText("Skipped profiles have been moved to settings. You can now also reset skipped profiles!");
                    ((TextView) introPopupActivity.findViewById(R.id.intro_next_btn)).setText("Done");
                    introPopupActivity.findViewById(R.id.intro_prev).setVisibility(View.VISIBLE);
                    introPopupActivity.findViewById(R.id.next_img).setVisibility(View.GONE);
                    break;
                }
                // Any pageIndex other than 0 or 1 draws nothing but still falls through to the
                // increment.
                break;
            default:
                int i4 = IntroPopupActivity.defaultValue;
                ((ImageView) introPopupActivity.findViewById(R.id.newintro_img)).setImageDrawable(introPopupActivity.getResources().getDrawable(R.drawable.new_ui_popup_3_vector));
                ((TextView) introPopupActivity.findViewById(R.id.inner_content)).setText("Direct Messages and Chat Requests are now organized into a separate section for easy viewing.");
                ((TextView) introPopupActivity.findViewById(R.id.intro_next_btn)).setText("NEXT");
                introPopupActivity.findViewById(R.id.next_img).setVisibility(View.VISIBLE);
                introPopupActivity.findViewById(R.id.intro_prev).setVisibility(View.GONE);
                // Returning here instead of breaking skips the shared increment, so going back
                // from 1 leaves 0 and the next forward tap redraws page two.
                introPopupActivity.pageIndex--;
                return;
        }
        introPopupActivity.pageIndex++;
    }
}
