/*
 * Shows a list of picture paths, one image view per row, loaded through the shared ImageLoader
 * with its default settings.
 */
package com.talvomex.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvomex.FasterImageView;
import com.talvomex.R;
import com.talvomex.beanclass.FbPicturesBean;

import java.util.ArrayList;

public class ShowPhotosAdapter extends BaseAdapter {
    ImageLoader imageLoader;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private Context mContext;
    private ArrayList<FbPicturesBean> fbPicturesArrayList;

    public ShowPhotosAdapter(Context c, ArrayList<FbPicturesBean> aFbPicturesArrayList) {
        mContext = c;
        fbPicturesArrayList = aFbPicturesArrayList;
        imageLoader = ImageLoader.getInstance();

    }


    @Override
    public int getCount() {
        return fbPicturesArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return fbPicturesArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ShowPhotosAdapter.ViewHolder holder;

        // A row is inflated and its image view looked up only when no recycled view is supplied;
        // recycled rows reuse the holder stored in the tag.
        if (convertView == null) {
            holder = new ShowPhotosAdapter.ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.fb_photo_item, null);

            holder.fbPhotoImage=(FasterImageView) convertView.findViewById(R.id.fb_profile_imageview);
            convertView.setTag(holder);
        } else {

            holder = (ShowPhotosAdapter.ViewHolder) convertView.getTag();
        }


        String path = fbPicturesArrayList.get(position).getFbPicturePath();
        // Called on every bind, so a recycled row's previous picture is replaced by this
        // position's path.
        imageLoader.displayImage(path, holder.fbPhotoImage);

        return convertView;
    }

    private static class ViewHolder {
        FasterImageView fbPhotoImage;
    }

}
