/*
 * Handles taps in the inbox fragment, and the kind given at construction picks the action. Kind 0
 * opens the host activity's navigation drawer, kinds 1 and 2 show a fresh QuickMatchFragment2, and
 * any other kind opens a security tips page in a custom tab or a browser.
 */
package app.callbacks2;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.core.ConfigHolder;
import com.talvomex.OldBaseActivity;
import signing.RequestSigner;

public final class FragmentClickListener2 implements View.OnClickListener {

    public final int kind;
    public final InboxFragment owner;

    public FragmentClickListener2(InboxFragment inboxFragment, int kind) {
        this.kind = kind;
        this.owner = inboxFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            // The host activity must be an OldBaseActivity, because nothing catches the
            // ClassCastException the cast would throw.
            case 0: {
                ((OldBaseActivity)this.owner.getActivity()).openDrawer();
                return;
            }
            // Reached for any kind other than 0, 1 or 2. Any failure while building or launching
            // the page is swallowed, so the tap then does nothing.
            default: {
                Fragment owner = this.owner;
                try {
                    ConfigHolder builder = new ConfigHolder();
                    String packageName = android.support.v4.media.session.CustomTabsBrowser.j(owner.getActivity());
                    RequestSigner customTabIntent = builder.buildCustomTabIntent();
                    builder.setToolbarColor(Color.parseColor("#f3f4f9"));
                    builder.hideTitle();
                    // The page opens only when a package to handle the custom tab was found;
                    // otherwise it opens in a normal browser.
                    if (packageName != null) {
                        customTabIntent.intent.setPackage(packageName);
                        customTabIntent.launchUrl(owner.getActivity(), Uri.parse("https://www.matchapp.example//securitytips/"));
                    } else {
                        owner.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.matchapp.example//securitytips/")));
                    }
                }
                catch (Exception exception) {}
                return;
            }
            case 2: {
                Fragment owner = this.owner;
                Fragment fragment = new QuickMatchFragment2();
                fragment.setArguments(new Bundle());
                ((OldBaseActivity)owner.getActivity()).showFragment(fragment);
                return;
            }
            // Falls out of the switch into the code below, which does the same as case 2.
            case 1: 
        }
        Fragment owner = this.owner;
        Fragment fragment = new QuickMatchFragment2();
        fragment.setArguments(new Bundle());
        ((OldBaseActivity)owner.getActivity()).showFragment(fragment);
    }
}
