/*
 * Handles clicks on items in a visitors fragment, with the mode choosing the action. Mode 0 opens
 * a chat thread with the visitor described by the JSON item and then dismisses the fragment's
 * popup. Any other mode treats the item as a link and opens either the upgrade screen or a web
 * view.
 */
package app.callbacks2;

import android.content.Context;
import androidx.fragment.app.Fragment;

import com.talvomex.R;

public final class PopupClickListener9 implements android.view.View.OnClickListener {
    public final int mode;

    public final VisitorsFragment2 fragment;

    public final org.json.JSONObject item;

    public PopupClickListener9(VisitorsFragment2 visitorsFragment, org.json.JSONObject itemJson, int mode) {
        this.mode = mode;
        this.fragment = visitorsFragment;
        this.item = itemJson;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(android.view.View view) {
        switch (this.mode) {
            case 0:
                org.json.JSONObject item = this.item;
                VisitorsFragment2 fragment = this.fragment;
                fragment.getClass();
                // The name, image and user id come from the item's youname, youimage and userid
                // keys. If a key is missing, the error is swallowed here: no chat opens and
                // counts_changed stays unset.
                try {
                    android.os.Bundle bundle = android.app.ActivityOptions.makeCustomAnimation(fragment.getActivity(), R.anim.open_popup, 0).toBundle();
                    android.content.Intent intent = new android.content.Intent(fragment.getActivity(), (java.lang.Class<?>) com.talvomex.NewChatThreadActivity.class);
                    intent.putExtra("name", item.getString("youname"));
                    intent.putExtra("img", item.getString("youimage"));
                    intent.putExtra("vid", item.getString("userid"));
                    fragment.startActivity(intent, bundle);
                    // This line runs only after startActivity returns without throwing.
                    fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("counts_changed", true).apply();
                } catch (java.lang.Exception e) {
                }
                // Dismissal has its own try block, so the popup is still closed when opening the
                // chat failed. A missing popup is ignored as well.
                try {
                    fragment.popup.dismiss();
                    return;
                } catch (java.lang.Exception e) {
                    return;
                }
            default:
                org.json.JSONObject linkItem = this.item;
                Fragment hostFragment = this.fragment;
                hostFragment.getClass();
                try {
                    // An empty link opens nothing and shows no error.
                    if (linkItem.getString("link").equals("")) {
                        return;
                    }
                    // The literal link value upgrade opens the upgrade popup with blank user
                    // fields instead of loading a page.
                    if (linkItem.getString("link").equals("upgrade")) {
                        android.os.Bundle upgradeBundle = android.app.ActivityOptions.makeCustomAnimation(hostFragment.getActivity(), R.anim.upgrade_enter, 0).toBundle();
                        android.content.Intent upgradeIntent = new android.content.Intent(hostFragment.getActivity(), (java.lang.Class<?>) com.talvomex.UpgradePopupActivity.class);
                        upgradeIntent.putExtra("from", "myprofile");
                        upgradeIntent.putExtra("user_image", "");
                        upgradeIntent.putExtra("upgrade_event", "Android_Visitors_Matchmaker");
                        upgradeIntent.putExtra("vid", "");
                        upgradeIntent.putExtra("youname", "");
                        hostFragment.startActivity(upgradeIntent, upgradeBundle);
                    } else {
                        // Any other link is loaded in a web view whose title comes from the item's
                        // title key. A missing title throws JSONException, which is caught below,
                        // so no screen opens.
                        android.os.Bundle webBundle = android.app.ActivityOptions.makeCustomAnimation(hostFragment.getActivity(), R.anim.open_popup, 0).toBundle();
                        android.content.Intent webIntent = new android.content.Intent(hostFragment.getActivity(), (java.lang.Class<?>) com.talvomex.WebViewActivity.class);
                        webIntent.putExtra("title", linkItem.getString("title"));
                        webIntent.putExtra("url", linkItem.getString("link"));
                        hostFragment.startActivity(webIntent, webBundle);
                    }
                    return;
                } catch (org.json.JSONException e) {
                    return;
                }
        }
    }
}
