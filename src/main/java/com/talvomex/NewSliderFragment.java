/*
 * Inflates the side menu and publishes its photo and count views in static fields, so other
 * screens can update the badges without a reference to the fragment. Each onCreateView reassigns
 * the fields, so they point at the most recently created views. The photo starts from the
 * thumbnail URL stored under mythumbpath in the MyPref preferences.
 */
package com.talvomex;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The side menu: the user's photo and the count badges of inbox, chat, likes, visitors, online
 * and photo requests, which other screens update through the static views.
 */
public class NewSliderFragment extends Fragment {
    public static TextView inboxCountTextView;
    public static TextView chatCountTextView;
    public static TextView likesCountTextView;
    public static TextView visitorsCountTextView;
    public static TextView onlineCountTextView;
    public static TextView photoRequestsCountTextView;
    public static SimpleDraweeView myImageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.new_slider_fragment, container, false);
        myImageView = root.findViewById(R.id.slider_my_image);
        inboxCountTextView = root.findViewById(R.id.slider_inbox_count);
        chatCountTextView = root.findViewById(R.id.slider_chat_count);
        likesCountTextView = root.findViewById(R.id.slider_likes_count);
        visitorsCountTextView = root.findViewById(R.id.slider_visitors_count);
        onlineCountTextView = root.findViewById(R.id.slider_online_count);
        photoRequestsCountTextView = root.findViewById(R.id.slider_photo_requests_count);
        // With no stored thumbnail, changeImage leaves the layout's image in place.
        String thumb = requireActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("mythumbpath", "");
        changeImage(thumb);
        return root;
    }

    /**
     * Does nothing until a view has been created, or for a null or empty URL, so callers need no
     * checks of their own. SimpleDraweeView loads the URL itself.
     */
    public static void changeImage(String url) {
        if (myImageView != null && url != null && !url.isEmpty()) {
            myImageView.setImageURI(url);
        }
    }
}
