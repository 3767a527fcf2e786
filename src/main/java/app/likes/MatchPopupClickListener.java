/*
 * Opens one of two explanatory popups when a match badge on a LikesAdapter row is tapped. Modes 0
 * and 2 show InterestBoosterPopup with the item's potential_match title and text. Mode 1 and any
 * other value show MagicPopup with its magic_match title and text. Any missing key or failure to
 * start the screen is swallowed, so the tap then does nothing.
 */
package app.likes;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvomex.InterestBoosterPopup;
import com.talvomex.MagicPopup;

import org.json.JSONObject;

public final class MatchPopupClickListener implements View.OnClickListener {
    /**
     * Example: mode 2 opens the same InterestBoosterPopup as mode 0, and mode 3 opens the same
     * MagicPopup as mode 1.
     */
    public final int mode;
    public final LikesAdapter adapter;
    public final JSONObject item;

    public MatchPopupClickListener(LikesAdapter adapter, JSONObject item, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                {
                    JSONObject item = this.item;
                    Context context = adapter.context;
                    try {
                        // The text is read before the title. Either key missing throws
                        // JSONException, and the catch skips the popup.
                        String string = item.getString("potential_match_text");
                        // The context must be an Activity for the zero-animation options; a
                        // ClassCastException is caught along with the JSON errors.
                        Bundle bundle = ActivityOptions.makeCustomAnimation((Activity) context, 0, 0).toBundle();
                        context.startActivity(new Intent(context, InterestBoosterPopup.class)
                                .putExtra("title", item.getString("potential_match_title")).putExtra("msg", string),
                                bundle);
                    } catch (Exception e) {}
                    return;
                }
            case 1:
                {
                    JSONObject item = this.item;
                    Context context = adapter.context;
                    try {
                        // Mode 1 reads the magic_match keys, and a missing one cancels the popup
                        // the same way.
                        String string = item.getString("magic_match_text");
                        Bundle bundle = ActivityOptions.makeCustomAnimation((Activity) context, 0, 0).toBundle();
                        context.startActivity(new Intent(context, MagicPopup.class)
                                .putExtra("title", item.getString("magic_match_title")).putExtra("msg", string), bundle);
                    } catch (Exception e) {}
                    return;
                }
            case 2:
                {
                    JSONObject item = this.item;
                    Context context = adapter.context;
                    try {
                        // Mode 2 repeats mode 0 exactly, using the same keys and the same popup.
                        String string = item.getString("potential_match_text");
                        Bundle bundle = ActivityOptions.makeCustomAnimation((Activity) context, 0, 0).toBundle();
                        context.startActivity(new Intent(context, InterestBoosterPopup.class)
                                .putExtra("title", item.getString("potential_match_title")).putExtra("msg", string),
                                bundle);
                    } catch (Exception e) {}
                    return;
                }
            default:
                {
                    JSONObject item = this.item;
                    Context context = adapter.context;
                    try {
                        // Every mode other than 0, 1 and 2 lands here and behaves like mode 1.
                        String string = item.getString("magic_match_text");
                        Bundle bundle = ActivityOptions.makeCustomAnimation((Activity) context, 0, 0).toBundle();
                        context.startActivity(new Intent(context, MagicPopup.class)
                                .putExtra("title", item.getString("magic_match_title")).putExtra("msg", string), bundle);
                    } catch (Exception e) {}
                    return;
                }
        }
    }
}
