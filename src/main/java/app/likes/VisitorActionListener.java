/*
 * Handles a click on an inbox item, choosing what to do from the mode fixed at construction. Mode
 * 0 opens the item's "action" URL: market links go to a plain VIEW intent, and other links open in
 * a custom tab when a browser package is found. Mode 1 always sends a plain VIEW intent for
 * "action". Any other mode opens a chat thread for the item's user, or the upgrade popup when both
 * the local and the other user's status are 0. The host adapter supplies the context and fragment
 * used for every launch.
 */
package app.likes;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.callbacks2.InboxFragment;
import app.callbacks2.InboxFragment2;
import app.core.ConfigHolder;
import android.support.v4.media.session.CustomTabsBrowser;
import com.talvomex.ChatThreadActivity;
import com.talvomex.NewChatThreadActivity;
import com.talvomex.R;
import com.talvomex.UpgradePopupActivity;

import org.json.JSONException;
import org.json.JSONObject;

import signing.RequestSigner;

/**
 * One instance is bound to one item and one mode, so a single class serves several click targets
 * that differ only in mode.
 */
public final class VisitorActionListener implements View.OnClickListener {
    public final JSONObject item;
    public final InboxAdapter host;
    public final int mode;

    public VisitorActionListener(final InboxAdapter host, final JSONObject item, final int mode) {
        this.mode = mode;
        this.host = host;
        this.item = item;
    }

    @Override
    public final void onClick(final View view) {
        // The default label is written first but matches only when mode is neither 0 nor 1; label
        // order does not affect which case is taken.
        switch (this.mode) {
            default:
                final JSONObject item = this.item;
                final InboxAdapter host = this.host;
                final Fragment fragment = host.fragment;
                final Context context = host.context;
                try {
                    String s;
                    // The counter key is "mutual" only when status1 is nonzero and autosend is not
                    // 1, 2 or 4. For example, status1=1 with autosend=3 gives "mutual", while
                    // status1=1 with autosend=2 gives "suggest". optInt returns 0 for a missing
                    // key, so an item without status1 always gets "suggest".
                    if (item.optInt("status1") != 0 && item.optInt("autosend") != 2 && item.optInt("autosend") != 1 && item.optInt("autosend") != 4) {
                        s = "mutual";
                    } else {
                        s = "suggest";
                    }
                    // An inbox_status of 0, or a missing one, opens the chat directly with no
                    // account-status check.
                    if (item.optInt("inbox_status") == 0) {
                        // The context is cast to Activity, so the host's context must be an
                        // Activity; a ClassCastException is not caught by the JSONException
                        // handler below.
                        final Bundle toBundle = ActivityOptions.makeCustomAnimation((Activity)context, R.anim.open_popup, 0).toBundle();
                        final Context context2 = context;
                        Class<?> clazz;
                        // InboxFragment hosts open ChatThreadActivity, and every other host opens
                        // NewChatThreadActivity.
                        if (fragment instanceof InboxFragment) {
                            clazz = ChatThreadActivity.class;
                        } else {
                            clazz = NewChatThreadActivity.class;
                        }
                        // getString throws when youname, youimage or userid is missing, and it
                        // does so before startActivity runs. In that case no screen opens, no
                        // count changes and the catch ends the click.
                        context.startActivity(new Intent(context2, (Class<?>)clazz).putExtra("name", item.getString("youname")).putExtra("img", item.getString("youimage")).putExtra("vid", item.getString("userid")), toBundle);
                        // The unread counter is decremented only for items whose read flag is the
                        // string "1". Any host that is not an InboxFragment is cast to
                        // InboxFragment2, so the host must be one of those two types.
                        if (item.optString("read").equals("1")) {
                            if (fragment instanceof InboxFragment) {
                                ((InboxFragment)fragment).decrementCount(s);
                            } else {
                                ((InboxFragment2)fragment).decrementCount(s);
                            }
                        }
                        // The counts_changed flag in MyPref is set after every chat launch;
                        // apply() writes it asynchronously.
                        context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("counts_changed", true).apply();
                    } else if (Integer.parseInt(context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("mystatus", "0")) == 0 && item.getInt("youmystatus") == 0) {
                        // This branch runs when inbox_status is nonzero and both the stored
                        // mystatus and the item's youmystatus are 0. mystatus is stored as a
                        // string and parsed, so a non-numeric value throws NumberFormatException,
                        // which is not caught here. A missing youmystatus throws JSONException,
                        // which is caught, so nothing opens.
                        context.startActivity(new Intent(context, UpgradePopupActivity.class).putExtra("from", "chat").putExtra("upgrade_event", "Android_ChatText_Area").putExtra("user_image", item.getString("youimage")).putExtra("vid", item.getString("userid")).putExtra("youname", item.getString("youname")), ActivityOptions.makeCustomAnimation((Activity)context, R.anim.upgrade_enter, 0).toBundle());
                    } else {
                        // When either status is nonzero, this path opens the chat the same way as
                        // the inbox_status 0 path.
                        final Bundle toBundle2 = ActivityOptions.makeCustomAnimation((Activity)context, R.anim.open_popup, 0).toBundle();
                        final Context context3 = context;
                        Class<?> clazz2;
                        if (fragment instanceof InboxFragment) {
                            clazz2 = ChatThreadActivity.class;
                        } else {
                            clazz2 = NewChatThreadActivity.class;
                        }
                        context.startActivity(new Intent(context3, (Class<?>)clazz2).putExtra("name", item.getString("youname")).putExtra("img", item.getString("youimage")).putExtra("vid", item.getString("userid")), toBundle2);
                        if (item.optString("read").equals("1")) {
                            if (fragment instanceof InboxFragment) {
                                ((InboxFragment)fragment).decrementCount(s);
                            } else {
                                ((InboxFragment2)fragment).decrementCount(s);
                            }
                        }
                        context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("counts_changed", true).apply();
                    }
                    return;
                }
                catch (JSONException ex) {}
                return;
            case 1:
                final JSONObject item2 = this.item;
                final InboxAdapter host2 = this.host;
                try {
                    // Any exception, including a missing "action" or no app to handle the URL, is
                    // swallowed.
                    host2.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(item2.getString("action"))));
                }
                catch (Exception ex) {}
                return;
            case 0:
                final JSONObject item3 = this.item;
                final Context context4 = this.host.context;
                try {
                    if (item3.getString("action").contains("market://")) {
                        try {
                            context4.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(item3.getString("action"))));
                        }
                        catch (ActivityNotFoundException ex2) {}
                        return;
                    }
                    final ConfigHolder tabBuilder = new ConfigHolder();
                    final RequestSigner customTab = tabBuilder.buildCustomTabIntent();
                    final String preferredPackage = CustomTabsBrowser.j(context4);
                    tabBuilder.setToolbarColor(Color.parseColor("#f3f4f9"));
                    tabBuilder.hideTitle();
                    // With no custom-tab browser package available, the link opens in a normal browser.
                    if (preferredPackage != null) {
                        // The custom-tab intent is pinned to the found package before launchUrl.
                        customTab.intent.setPackage(preferredPackage);
                        customTab.launchUrl(context4, Uri.parse(item3.getString("action")));
                    } else {
                        context4.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item3.getString("action"))));
                    }
                    return;
                }
                catch (Exception ex3) {
                    // Any failure, such as a missing "action" key or a bad colour, ends the click
                    // silently.
                    return;
                }
        }
    }
}
