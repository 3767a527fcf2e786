/*
 * Binds a list of JSON objects to inbox rows, showing per item one of five sections inside a
 * shared row layout: an ad, a promo, a likes teaser, a visits teaser, or a chat summary. getView
 * reuses recycled rows through an InboxRowHolder kept as the view's tag. It shows one section and
 * hides the other four, or hides all five when binding fails, then fills the visible section from
 * the item's keys. Buttons and the chat row get click listeners built with this adapter, which
 * read its context back to reach the hosting screen. The chat title typefaces are loaded once in
 * the constructor, on Android O and later only.
 */
package app.likes;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.talvomex.R;
import com.talvomex.utils.LocalPreferredDraweeView;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONObject;

import helpers.StatusBarHelper;
import imaging.BlurPostprocessor;
import app.callbacks2.InboxFragment;
import app.callbacks2.Priority2;

public final class InboxAdapter extends BaseAdapter {

    /**
     * The activity handed to the constructor; the click listeners built in getView read it back
     * through this field to reach the hosting screen.
     */
    public final Context context;
    public final Fragment fragment;
    /**
     * Loaded only on Android O and later; below O both stay null, and getView reads them only
     * under the same version check, using the platform bold or normal style otherwise.
     */
    public Typeface readTypeface, unreadTypeface;

    /**
     * The list is kept by reference, not copied, so later changes by the caller appear on the next
     * refresh; getView casts each element to JSONObject.
     */
    public InboxAdapter(FragmentActivity activity, ArrayList list,
                        Fragment fragment) {
        context = activity;
        messages = list;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            readTypeface = StatusBarHelper.getReadTypeface(activity.getResources());
            unreadTypeface = StatusBarHelper.getUnreadTypeface(activity.getResources());
        }

        this.fragment = fragment;
    }

    @Override
    public final int getCount() {
        return messages.size();
    }

    @Override
    public final Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is the position itself, so ids shift whenever items are inserted or removed ahead
        // of a row.
        return position;
    }

    public final ArrayList messages;

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {

        //inflate the view only if it is not already created
        final View v;
        // A filled holder is produced only when a new row is inflated; a recycled view brings back
        // the holder stored in its tag, which replaces this one.
        InboxRowHolder row = new InboxRowHolder();
        if (convertView == null) {
            // Rows hosted by an InboxFragment use one layout and all others the alternate one;
            // both are expected to contain every id looked up below.
            if (fragment instanceof InboxFragment)
                v = LayoutInflater.from(context).inflate(R.layout.old_list_message_row, parent, false);
            else
                v = LayoutInflater.from(context).inflate(R.layout.old_list_message_row_new, parent, false);

            row.photo = (LocalPreferredDraweeView) v.findViewById(R.id.inbox_profile_photo);
            row.titleText = (TextView) v.findViewById(R.id.inbox_msg_title);
            row.dateText = (TextView) v.findViewById(R.id.inbox_date);
            row.unreadText = (AppCompatTextView) v.findViewById(R.id.inbox_msg_unread);
            row.unreadDot = (ImageView) v.findViewById(R.id.unread_bluedoticon);
            row.facebookIcon = (ImageView) v.findViewById(R.id.qmatch_fb);
            row.mobileIcon = (ImageView) v.findViewById(R.id.qmatch_mobile);
            row.verifiedIcon = (ImageView) v.findViewById(R.id.show_profile_photo_verify);
            row.ibIcon = v.findViewById(R.id.icon_ib);
            row.unreadIcon = v.findViewById(R.id.unread_icon);
            row.mmIcon = v.findViewById(R.id.icon_mm);
            row.itemLayout = v.findViewById(R.id.msg_list_item);
            row.adView = v.findViewById(R.id.ad_view);
            row.rebounceView = v.findViewById(R.id.rebounce_view);
            row.likesView = v.findViewById(R.id.new_msg_likes);
            row.visitsView = v.findViewById(R.id.new_msg_visits);
            row.suggestionText = (TextView) v.findViewById(R.id.suggestion_text);

            v.setTag(row);

        } else {
            row = (InboxRowHolder) convertView.getTag();
            v = convertView;
        }

        // Any missing key or bad value stops binding midway; every section is then hidden so the
        // view does not show data from the row it last held.
        try {
            // Keys are tested in the order is_ad, rebounce, is_likes_btn, is_visits_btn, and the
            // first key present picks the section, so an item with both is_ad and rebounce renders
            // as an ad. Only the key's presence counts, never its value; an item with none of them
            // becomes a chat row.
            JSONObject msg = (JSONObject) messages.get(position);
            if (msg.has("is_ad")) {
                row.likesView.setVisibility(View.GONE);
                row.visitsView.setVisibility(View.GONE);
                row.adView.setVisibility(View.VISIBLE);
                row.itemLayout.setVisibility(View.GONE);
                row.rebounceView.setVisibility(View.GONE);
                LocalPreferredDraweeView ad_image = (LocalPreferredDraweeView) row.adView.findViewById(R.id.ad_img);
                ad_image.setPrioritizedUrl(msg.getString("image"), Priority2.HIGH);
                ((TextView) row.adView.findViewById(R.id.ad_des)).setText(msg.getString("text"));
                ((TextView) row.adView.findViewById(R.id.install_btn)).setText(msg.getString("btn_txt"));
                // The ad, promo and chat listeners each receive this adapter and the item itself,
                // with mode 0 here, 1 for the promo button and 2 for the chat row.
                row.adView.findViewById(R.id.install_btn).setOnClickListener(new VisitorActionListener(this, msg, 0));
            } else if (msg.has("rebounce")) {
                row.likesView.setVisibility(View.GONE);
                row.visitsView.setVisibility(View.GONE);
                row.adView.setVisibility(View.GONE);
                row.itemLayout.setVisibility(View.GONE);
                row.rebounceView.setVisibility(View.VISIBLE);
                LocalPreferredDraweeView ad_image = (LocalPreferredDraweeView) row.rebounceView.findViewById(R.id.rebounce_promo_img);
                ad_image.setPrioritizedUrl(msg.getString("image"), Priority2.HIGH);
                ((TextView) row.rebounceView.findViewById(R.id.rebounce_promo_text)).setText(msg.getString("text"));
                ((TextView) row.rebounceView.findViewById(R.id.rebounce_promo_title)).setText(msg.getString("title"));
                ((TextView) row.rebounceView.findViewById(R.id.rebounce_promo_btn)).setText(msg.getString("btn_txt"));
                row.rebounceView.findViewById(R.id.rebounce_promo_btn).setOnClickListener(new VisitorActionListener(this, msg, 1));
            } else if (msg.has("is_likes_btn")) {
                row.likesView.setVisibility(View.VISIBLE);
                row.visitsView.setVisibility(View.GONE);
                row.adView.setVisibility(View.GONE);
                row.itemLayout.setVisibility(View.GONE);
                row.rebounceView.setVisibility(View.GONE);
                ((TextView) row.likesView.findViewById(R.id.msg_text)).setText(msg.getString("text"));
                ((TextView) row.likesView.findViewById(R.id.see_btn)).setText(msg.getString("btn_txt"));
                // The image is requested with a BlurPostprocessor attached, and the new controller
                // is built with the view's current controller passed in, then installed on the
                // view; the visits section below repeats the same steps.
                ImageRequest imageRequest = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(msg.getString("image")))
                        .setPostprocessor(new BlurPostprocessor(context, 25))
                        .build();
                LocalPreferredDraweeView cimg = (LocalPreferredDraweeView) row.likesView.findViewById(R.id.img_view);
                AbstractDraweeController draweeController = LocalPreferredDraweeView.createController(
                        context,
                        imageRequest,
                        cimg.getController(),
                        new BaseControllerListener<>());
                cimg.setController(draweeController);
                // The likes button opens the upgrade popup through ProfileOpenClickListener mode
                // 0; the visits button below uses mode 1.
                row.likesView.findViewById(R.id.see_btn).setOnClickListener(new ProfileOpenClickListener(this, 0));
            } else if (msg.has("is_visits_btn")) {
                row.likesView.setVisibility(View.GONE);
                row.visitsView.setVisibility(View.VISIBLE);
                row.adView.setVisibility(View.GONE);
                row.itemLayout.setVisibility(View.GONE);
                row.rebounceView.setVisibility(View.GONE);
                ImageRequest imageRequest = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(msg.getString("image")))
                        .setPostprocessor(new BlurPostprocessor(context, 25))
                        .build();
                LocalPreferredDraweeView cimg = (LocalPreferredDraweeView) row.visitsView.findViewById(R.id.img_view_visits);
                AbstractDraweeController draweeController = LocalPreferredDraweeView.createController(
                        context,
                        imageRequest,
                        cimg.getController(),
                        new BaseControllerListener<>());
                cimg.setController(draweeController);
                ((TextView) row.visitsView.findViewById(R.id.msg_text_visits)).setText(msg.getString("text"));
                ((TextView) row.visitsView.findViewById(R.id.see_btn_vivits)).setText(msg.getString("btn_txt"));
                row.visitsView.findViewById(R.id.see_btn_vivits).setOnClickListener(new ProfileOpenClickListener(this, 1));
            } else {
                row.likesView.setVisibility(View.GONE);
                row.visitsView.setVisibility(View.GONE);
                row.adView.setVisibility(View.GONE);
                row.itemLayout.setVisibility(View.VISIBLE);
                row.rebounceView.setVisibility(View.GONE);

                row.photo.resetActualImage();
                row.photo.setPrioritizedUrl(msg.getString("youimage"), Priority2.HIGH);

                // Each badge flag comes from its own key: for youmobilenumberstatus 2, youfbstatus
                // "" and photo_verification_status 1, mobile and verified are true and fb is
                // false. A missing or non-numeric status key throws and ends binding.
                boolean mobile = msg.getInt("youmobilenumberstatus") > 0;
                boolean fb = !msg.getString("youfbstatus").equals("");
                boolean verified = msg.getInt("photo_verification_status") == 1;

                // With all three flags true the facebook icon is hidden even though fb is true;
                // otherwise each icon follows its own flag, so the example above shows mobile and
                // verified and hides facebook.
                if (mobile && fb && verified) {
                    //set visibility
                    row.verifiedIcon.setVisibility(View.VISIBLE);
                    row.mobileIcon.setVisibility(View.VISIBLE);
                    row.facebookIcon.setVisibility(View.GONE);
                } else {
                    //set visibility
                    if (mobile)
                        row.mobileIcon.setVisibility(View.VISIBLE);
                    else
                        row.mobileIcon.setVisibility(View.GONE);

                    if (fb)
                        row.facebookIcon.setVisibility(View.VISIBLE);
                    else
                        row.facebookIcon.setVisibility(View.GONE);

                    if (verified)
                        row.verifiedIcon.setVisibility(View.VISIBLE);
                    else
                        row.verifiedIcon.setVisibility(View.GONE);
                }

                // optString returns an empty string for a missing key, so a missing or empty
                // suggestion_tag hides the text instead of throwing.
                if (msg.optString("suggestion_tag").equals("")) {
                    row.suggestionText.setVisibility(View.GONE);
                } else {
                    row.suggestionText.setVisibility(View.VISIBLE);
                    row.suggestionText.setText(msg.optString("suggestion_tag"));
                }

                // Name and age are joined with no separator between them, and the date text is the
                // preformatted "formate" value.
                row.titleText.setText(msg.getString("youname") + msg.getString("youage"));
                row.dateText.setText(msg.getString("formate"));

                // The message is URL-decoded twice, e.g. "%253Cbr%252F%253E" becomes "%3Cbr%2F%3E"
                // and then "<br/>", which the replacements below turn into a space. A malformed
                // escape makes URLDecoder throw IllegalArgumentException, which the outer catch
                // handles.
                String msgText = URLDecoder.decode(URLDecoder.decode(msg.getString("message"), "UTF-8"), "UTF-8");
                // Any text containing "gif:" shows "GIF Image" after the last_message prefix; all
                // other text has six spellings of the br tag each replaced by a space, so
                // "hi<br/>there" shows as "hi there".
                if (msgText.contains("gif:"))
                    row.unreadText.setText(msg.getString("last_message") + "GIF Image");
                else
                    row.unreadText.setText(msg.getString("last_message") + msgText.replace("<br/>", " ").replace("<br />", " ").replace("<br></br>", " ").replace("<br>", " ").replace("< br/>", " ").replace("< br />", " "));

                // All four indicators are hidden on every bind so a recycled row starts clean;
                // only the dot is turned back on below, when read equals "1".
                row.unreadDot.setVisibility(View.GONE);
                row.unreadIcon.setVisibility(View.GONE);
                row.mmIcon.setVisibility(View.GONE);
                row.ibIcon.setVisibility(View.GONE);

                //set visibility
                if (msg.getString("read").equals("1")) { // for read
                    //set fonts for read chats
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Title and body typefaces are set in both branches so a recycled row
                        // never keeps the previous item's style; below O the style is applied to
                        // the default typeface by passing null.
                        row.titleText.setTypeface(readTypeface);
                    } else {
                        row.titleText.setTypeface(null, Typeface.BOLD);
                    }

                    row.unreadText.setTypeface(null, Typeface.BOLD);
                    row.unreadDot.setVisibility(View.VISIBLE);
                } else {
                    row.unreadDot.setVisibility(View.GONE);

                    //set fonts for unread chats
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        row.titleText.setTypeface(unreadTypeface);
                    } else {
                        row.titleText.setTypeface(null, Typeface.NORMAL);
                    }

                    row.unreadText.setTypeface(null, Typeface.NORMAL);
                }

                // The whole chat row gets a click listener carrying the item and mode 2.
                row.itemLayout.setOnClickListener(new VisitorActionListener(this, msg, 2));
            }
        } catch (Exception e) {
            // The reset also runs when an element is not a JSONObject, since that cast throws
            // ClassCastException inside the try.
            row.likesView.setVisibility(View.GONE);
            row.visitsView.setVisibility(View.GONE);
            row.adView.setVisibility(View.GONE);
            row.itemLayout.setVisibility(View.GONE);
            row.rebounceView.setVisibility(View.GONE);
        }
        return v;
    }
}
