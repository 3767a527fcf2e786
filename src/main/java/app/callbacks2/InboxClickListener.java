package app.callbacks2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talvomex.NewBaseActivity;

/**
 * Clicks of the new inbox: 0 and 1 ("click here" in either tab header) open the safety tips page,
 * 2 is the menu icon.
 */
public final class InboxClickListener implements View.OnClickListener {
    public final InboxFragment2 fragment;
    public final int kind;

    public InboxClickListener(InboxFragment2 fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 2:
                ((NewBaseActivity) fragment.getActivity()).getClass();
                return;
            default:
                try {
                    fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.matchapp.example//securitytips/")));
                } catch (Exception ignored) {
                }
        }
    }
}
