/*
 * Binds a list of OnLineChatBean entries to rows showing a name, two text lines and a profile
 * image, and wires two tap targets per row. Tapping the row opens ShowProfileActivity for the
 * entry's chat id with request code 5005. Tapping the chat control calls openChat only when the
 * user's stored payment status or the entry's payment status allows it; otherwise, for users whose
 * stored country is India, it stores a referral flag and swaps in UpgradePlanFragment. openChat
 * shows the entry's filter message or end-chat text in a dialog when either is set, and otherwise
 * opens LeftChatActivity1 with the entry's profile details.
 */
package com.talvomex.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvomex.BaseActivity;
import com.talvomex.LeftChatActivity1;
import com.talvomex.R;
import com.talvomex.RoundedFasterImageView;
import com.talvomex.beanclass.OnLineChatBean;
import com.talvomex.materialdialog.MaterialDialog;
import com.talvomex.mymatches.profile.ShowProfileActivity;
import com.talvomex.upgrade.UpgradePlanFragment;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class ChatFragmentAdapter extends BaseAdapter{

    /**
     * Replaced by the caller's list in the constructor and held by reference, so later changes to
     * that list show after a refresh.
     */
    ArrayList<OnLineChatBean> onlineList=new ArrayList<OnLineChatBean>();

    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    String genderString, visitorsGenderString, rplyIconStatus, thirdRowString,
            imagePath, visitorsReadStatus;

    /**
     * Refreshed from the private MyPref store on every getView, so the chat click handlers read
     * the value from the most recent bind of any row.
     */
    private String myPaymentStatus;
    Context ctx;
    private LayoutInflater inflater;
    ImageLoader imageLoader;
    /**
     * The context is cast to Activity when a row is tapped and must be a BaseActivity for the
     * upgrade screen to appear.
     */
    public ChatFragmentAdapter(Context context,
                             ArrayList<OnLineChatBean> aMyMatchesList, ImageLoader imageLoader) {
        this.ctx=context;
        this.onlineList=aMyMatchesList;
        this.inflater=LayoutInflater.from(context);
        this.imageLoader=imageLoader;
    }


    private static class ViewHolder {
        TextView profileNameTextView,ageTextView,aboutMeTextView,chatImageView;
        RoundedFasterImageView profileImage;

    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public int getCount() {
        return onlineList.size();
    }

    public Object getFilter() {

        return null;
    }

    @Override
    public Object getItem(int position) {
        return onlineList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final  int position, View convertView, ViewGroup parent) {

        try {
            ViewHolder holder;

            if (convertView==null) {
                convertView=inflater.inflate(R.layout.online_list_item, null);
                holder=new ViewHolder();
                holder.profileNameTextView=(TextView)convertView.findViewById(R.id.online_Name);
                holder.ageTextView=(TextView)convertView.findViewById(R.id.online_age);
                holder.aboutMeTextView=(TextView)convertView.findViewById(R.id.online_Aboutme);
                holder.profileImage=(RoundedFasterImageView)convertView.findViewById(R.id.online_profilePic);
                holder.chatImageView=(TextView)convertView.findViewById(R.id.chat_access_checkbox);
                convertView.setTag(holder);
            }else {
                holder=(ViewHolder)convertView.getTag();
            }
            // The background is reset on every bind, for new and recycled rows alike.
            convertView.setBackgroundResource(R.drawable.inbox_list_item_default_selector);
            sharedPreferences = ctx.getSharedPreferences(
                    "MyPref", ctx.MODE_PRIVATE);
            genderString = sharedPreferences.getString("gender", "");
            myPaymentStatus=sharedPreferences.getString("mystatus", "");

            holder.profileNameTextView.setText(onlineList.get(position).getChaterName());

            holder.ageTextView.setText(onlineList.get(position).getFirstLine());
            // A fresh listener per bind captures this position, so a recycled row opens the
            // profile of the entry it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                private ArrayList<String> userIdsArrayList;
                private String visitorIdString;

                public void onClick(View paramView) {
                    try {
                        userIdsArrayList = new ArrayList<String>();
                        sharedPreferences = ctx.getSharedPreferences(
                                "MyPref", ctx.MODE_PRIVATE);
                        sharedPreferences.getString("userid", "");
                        visitorIdString = onlineList.get(position).getChatId();
                        userIdsArrayList.add(visitorIdString);
                        final Intent detailsIntent = new Intent(
                                ctx,ShowProfileActivity.class);
                        detailsIntent.putExtra("senderid", visitorIdString);
                        detailsIntent.putExtra("senderpos", 0);

                        detailsIntent.putExtra("userids_list", userIdsArrayList);
                        detailsIntent.putExtra("type", "photorequest");
                        ((Activity)ctx).startActivityForResult(detailsIntent, 5005);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });





            // Rules checked in order: any stored status other than "0" opens the chat; with status
            // "0", an entry whose payment status is "2" or "3" still opens it; otherwise the
            // upgrade screen is shown only when the trimmed stored country is "India", and in
            // every other case the tap does nothing. A null entry payment status throws and is
            // only logged.
            holder.chatImageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View paramView) {
                    try {
                        if (!myPaymentStatus.equals("0")) {
                            openChat(position);
                        } else {
                            if (onlineList.get(position).getPaymentStatus().equals("2") || onlineList.get(position).getPaymentStatus().equals("3")) {
                                openChat(position);
                            } else {
                                if (sharedPreferences.getString("country", "").trim().equals("India")) {

                                    Bundle bundle = new Bundle();

                                    bundle.putString("vid", onlineList.get(position).getChatId());
                                    bundle.putString("type", "chat");
                                    bundle.putString("my_id", sharedPreferences.getString("userid", ""));


                                    // commit writes the flag synchronously, so it is stored before
                                    // the upgrade fragment is created.
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putString("upgrade_refer", "chat");
                                    editor.commit();

                                    // The fragment receives the entry's chat id as vid, type
                                    // "chat" and the stored user id as my_id.
                                    Fragment newFragment = new UpgradePlanFragment();
                                    newFragment.setArguments(bundle);
                                    switchFragment(newFragment);


                                }

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.aboutMeTextView.setText(onlineList.get(position).getSecondLine());
            imageLoader.displayImage(onlineList.get(position).getImagePath(),holder.profileImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * A non-null, non-empty filter message wins and is shown in an OK dialog. Otherwise an empty
     * end-chat value opens the chat screen and any other end-chat text goes to showAlert. A null
     * end-chat value throws inside the inner try and is only logged, so nothing opens.
     */
    protected void openChat(int position) {

        try {


            if (onlineList.get(position).getFilterMessage() == null || onlineList.get(position).getFilterMessage().equals("")) {
                try {

                    if (onlineList.get(position).getEndChat()
                            .equals("")) {
                        Intent i = new Intent(ctx,
                                LeftChatActivity1.class);

                        i.putExtra("new_variable_name", "value");

                        i.putExtra("chaterid", onlineList.get(position).getChatId());
                        i.putExtra("age", onlineList.get(position).getAge());
                        i.putExtra("height", onlineList.get(position).getHeight());
                        i.putExtra("status", onlineList.get(position).getCurrentStatus());
                        i.putExtra("city", onlineList.get(position).getCity());
                        i.putExtra("name", onlineList.get(position).getChaterName());
                        i.putExtra("userimg", onlineList.get(position).getImagePath());
                        // Suppresses the window transition when the chat screen opens.
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);




                        sharedPreferences = ctx.getSharedPreferences("MyPref", ctx.MODE_PRIVATE);

                        sharedPreferences.getString("userid", "");

                        ctx.startActivity(i);
                    } else {
                        showAlert(onlineList.get(position)
                                .getEndChat());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {


                new MaterialDialog.Builder(ctx)
                        .content(onlineList.get(position).getFilterMessage())
                        .positiveText("OK")
                        .build()
                        .show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the end-chat text; it differs from the filter-message dialog only by its title.
     */
    private void showAlert(String filter) {
        MaterialDialog materialDialog = new MaterialDialog.Builder(ctx)
                .title("Oops!")
                .content(filter)
                .positiveText("OK")
                .build();
        materialDialog.show();
    }




    /**
     * Does nothing when ctx is null or not a BaseActivity, and in that case the upgrade tap has no
     * visible effect.
     */
    protected void switchFragment(Fragment fragment) {

        if (ctx == null)
            return;

        if (ctx instanceof BaseActivity) {
            BaseActivity fca = (BaseActivity) ctx;
            fca.switchContent(fragment);
        }
    }
}
