/*
 * Backs a ListView of user rows taken from items, a list of JSON user objects. getView binds each
 * row's name, age-and-city line, HTML description, verification badges and photo. It also gives
 * the superlike button a listener built from this adapter, the position and the row's holder.
 * resetBlockedUser builds a JSON body, signs it with the current time and submits it through the
 * application object, with an ActionCallback that points back at this adapter.
 */
package app.likes;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.LocalPreferredDraweeView;

import java.util.ArrayList;
import java.util.HashMap;

import signing.RequestSigner;

import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks2.ActionCallback;
import app.callbacks2.EndpointRequest;
import app.callbacks2.Priority2;
import app.callbacks2.ActivityCallbacks;

public final class UnblockUsersAdapter extends BaseAdapter {
    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Context context = this.context;
        UnblockUserHolder holder;
        View rowView;
        if (view == null) {
            holder = new UnblockUserHolder();

            // useNewLayout is read only when a row is first inflated, so changing it affects only
            // new rows.
            if (this.useNewLayout) {
                rowView = LayoutInflater.from(context).inflate(R.layout.old_unblock_users_list_new, viewGroup, false);
            } else {
                rowView = LayoutInflater.from(context).inflate(R.layout.old_unblock_users_list, viewGroup, false);
            }

            holder.photo = (LocalPreferredDraweeView) rowView.findViewById(R.id.qmatch_img);
            holder.nameText = (TextView) rowView.findViewById(R.id.qmatch_name);
            holder.successLayout = rowView.findViewById(R.id.succ_layout);
            holder.userNameText = (TextView) rowView.findViewById(R.id.user_name);
            holder.placeText = (TextView) rowView.findViewById(R.id.qmatch_place);
            holder.descriptionText = (TextView) rowView.findViewById(R.id.profile_des);
            holder.superlikeButton = rowView.findViewById(R.id.play_superlike);
            holder.mobileIcon = (ImageView) rowView.findViewById(R.id.qmatch_mobile);
            holder.facebookIcon = (ImageView) rowView.findViewById(R.id.qmatch_fb);
            holder.verifyIcon = (ImageView) rowView.findViewById(R.id.show_profile_photo_verify);
            rowView.setTag(holder);
        } else {
            rowView = view;
            holder = (UnblockUserHolder) view.getTag();
        }

        try {
            // Hidden on every bind so that a recycled row starts with the success panel hidden.
            holder.successLayout.setVisibility(View.GONE);
            // Set before any JSON read, so the button is wired even if binding fails further down.
            holder.superlikeButton.setOnClickListener(new ItemClickListener(this, i, holder, 0));
            // Any missing or mistyped field jumps to the empty catch, and views not yet set keep
            // what they held.
            JSONObject user = (JSONObject) this.items.get(i);
            holder.nameText.setText(user.getString("youname"));
            holder.userNameText.setText(user.getString("youname"));

            // youage1 and youcity are joined with no separator added, so any spacing must come
            // from the data; two blank values hide the line.
            if ((user.getString("youage1") + user.getString("youcity")).trim().equalsIgnoreCase("")) {
                holder.placeText.setVisibility(View.GONE);
            } else {
                holder.placeText.setVisibility(View.VISIBLE);
                holder.placeText.setText(user.getString("youage1") + user.getString("youcity"));
            }

            if (user.getString("profile_line1").equals("")) {
                holder.descriptionText.setVisibility(View.GONE);
            } else {
                holder.descriptionText.setVisibility(View.VISIBLE);
                // Rendered as HTML, so markup in profile_line1 becomes styled text.
                holder.descriptionText.setText(Html.fromHtml(user.getString("profile_line1")));
            }

            // Any non-zero youmobilenumberstatus counts as a verified mobile.
            boolean hasMobile = user.getInt("youmobilenumberstatus") != 0;

            // Facebook counts only when youfbstatus is neither empty nor "Not Verified".
            boolean hasFacebook = !user.getString("youfbstatus").equals("") && !user.getString("youfbstatus").equals("Not Verified");
            boolean isPhotoVerified = user.getInt("photo_verification_status") == 1;

            // With all three checks, only the mobile and photo badges show. For example, mobile 1,
            // Facebook "Verified" and photo 1 hide the Facebook icon, while the same values with
            // photo 0 show mobile and Facebook.
            if (hasMobile && hasFacebook && isPhotoVerified) {
                holder.verifyIcon.setVisibility(View.VISIBLE);
                holder.mobileIcon.setVisibility(View.VISIBLE);
                holder.facebookIcon.setVisibility(View.GONE);
            } else {
                if (hasMobile) {
                    holder.mobileIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.mobileIcon.setVisibility(View.GONE);
                }

                if (hasFacebook) {
                    holder.facebookIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.facebookIcon.setVisibility(View.GONE);
                }

                if (isPhotoVerified) {
                    holder.verifyIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.verifyIcon.setVisibility(View.GONE);
                }
            }

            // The previous image is reset before the new URL is set at HIGH priority, so the old
            // user's photo is not kept on a recycled row.
            holder.photo.resetActualImage();
            holder.photo.setPrioritizedUrl(user.getString("youimage"), Priority2.HIGH);
        } catch (Exception e) {
        }

        return rowView;
    }

    /**
     * blockedId is sent as bl_id and qid as qid, with type set to reset.
     */
    public void resetBlockedUser(String blockedId, String qid) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("bl_id", blockedId);
        params.put("qid", qid);
        params.put("type", "reset");
        // The same timestamp is passed to the signer together with the body.
        long currentTimeMillis = System.currentTimeMillis();
        Context context = this.context;
        RequestSigner requestSigner = new RequestSigner(context, 7);
        HashMap signRequest = requestSigner.sign(params, currentTimeMillis);
        // The last argument is the byte 0. The application context must be the app's application
        // class, or the cast on submit throws.
        EndpointRequest request = new EndpointRequest(new ActivityCallbacks(10), new ActionCallback(this, 4), signRequest, (byte) 0);
        ((TalvoMexApplication) context.getApplicationContext()).submitRequest(request, context);
    }

    public Context context;
    /**
     * Must hold JSONObject entries, because getView casts each one.
     */
    public ArrayList items;
    public boolean useNewLayout;
    public static final int defaultType = 0;
}
