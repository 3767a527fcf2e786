/*
 * Handles taps in the inbox fragment, with the action code given to the constructor choosing the
 * branch. Codes 0 and 1 open the same safety tips page, in a custom tab when a browser package is
 * found and otherwise through a plain VIEW intent. Code 3 and any unlisted code give a new
 * QuickMatchFragment with empty arguments to the hosting activity's showFragment. All branches
 * reach the screen through getActivity(), and the quick-match branches have no catch, so they
 * throw if the fragment is detached or its host is not a NewBaseActivity.
 */
package app.callbacks2;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.talvomex.NewBaseActivity;

import app.core.ConfigHolder;
import signing.RequestSigner;

/**
 * A click listener assigned to UI elements for navigation or action triggers in {@link InboxFragment2}.
 */
public final class FragmentClickListener3 implements View.OnClickListener {
    /**
     * Selects the branch in onClick; values other than 0 to 3 behave like 3.
     */
    final int action;
    final InboxFragment2 fragment;

    /**
     * The fragment is stored as given, and its activity is only looked up when a click arrives.
     */
    public FragmentClickListener3(InboxFragment2 messageFragment, int i) {
        this.action = i;
        this.fragment = messageFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        switch (this.action) {
            case 0:
                InboxFragment2 messageFragment = this.fragment;
                try {
                    ConfigHolder tabConfig = new ConfigHolder();
                    // The result decides the launch path: a non-null value becomes the custom tab
                    // intent's package.
                    String browserPackage = android.support.v4.media.session.CustomTabsBrowser.j(messageFragment.getActivity());
                    RequestSigner creatCustomTabIntent = tabConfig.buildCustomTabIntent();
                    tabConfig.setToolbarColor(Color.parseColor("#f3f4f9"));
                    tabConfig.hideTitle();
                    // With no suitable browser package, the page opens in a normal browser.
                    if (browserPackage != null) {
                        creatCustomTabIntent.intent.setPackage(browserPackage);
                        creatCustomTabIntent.launchUrl(messageFragment.getActivity(), Uri.parse("https://www.chatapp.example//securitytips/"));
                        return;
                    }
                    messageFragment.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.chatapp.example//securitytips/")));
                    return;
                } catch (Exception unused) {
                    return;
                }
            // Same page and launch path as code 0.
            case 1:
                InboxFragment2 messageFragment2 = this.fragment;
                try {
                    ConfigHolder tabConfig2 = new ConfigHolder();
                    String browserPackage2 = android.support.v4.media.session.CustomTabsBrowser.j(messageFragment2.getActivity());
                    RequestSigner creatCustomTabIntent2 = tabConfig2.buildCustomTabIntent();
                    tabConfig2.setToolbarColor(Color.parseColor("#f3f4f9"));
                    tabConfig2.hideTitle();
                    // A null result falls through to the plain VIEW intent below.
                    if (browserPackage2 != null) {
                        creatCustomTabIntent2.intent.setPackage(browserPackage2);
                        creatCustomTabIntent2.launchUrl(messageFragment2.getActivity(), Uri.parse("https://www.chatapp.example//securitytips/"));
                        return;
                    }
                    messageFragment2.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.chatapp.example//securitytips/")));
                    return;
                } catch (Exception unused2) {
                    return;
                }
            case 2:
                ((NewBaseActivity) this.fragment.getActivity()).getClass();
                return;
            case 3:
                InboxFragment2 messageFragment3 = this.fragment;
                messageFragment3.getClass();
                // A new fragment is created on every click, so no state carries over from an
                // earlier one.
                QuickMatchFragment quickMatchFragment = new QuickMatchFragment();
                // An empty Bundle is set, so the fragment gets a non-null, empty arguments object.
                quickMatchFragment.setArguments(new Bundle());
                ((NewBaseActivity) messageFragment3.getActivity()).showFragment(quickMatchFragment);
                return;
            default:
                InboxFragment2 messageFragment4 = this.fragment;
                messageFragment4.getClass();
                QuickMatchFragment quickMatchFragment2 = new QuickMatchFragment();
                quickMatchFragment2.setArguments(new Bundle());
                ((NewBaseActivity) messageFragment4.getActivity()).showFragment(quickMatchFragment2);
                return;
        }
    }
}
