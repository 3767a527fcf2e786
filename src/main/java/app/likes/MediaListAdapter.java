/*
 * Backs three list screens with one adapter, choosing the data shape and row layout by the kind
 * fixed in the constructor. Kind 0 shows albums from a list of maps, kind 1 shows selectable
 * photos from a list of maps, and kind 2 shows games from a JSON array. Each getView branch reuses
 * a convertView through the holder in its tag and binds the item at the position. Each branch then
 * attaches a fresh click listener that carries the adapter, the position or the item, and an
 * action code.
 */
package app.likes;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.callbacks2.DispatchingClickListener;
import app.callbacks2.Priority2;

import com.talvomex.R;
import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MediaListAdapter extends BaseAdapter {
    /**
     * Used for inflation; the no-argument constructor leaves it and items unset, so both must be
     * assigned before the list asks for rows.
     */
    public Context context;
    /**
     * 0 for albums, 1 for photos, 2 for games; only the constructors set it, and every adapter
     * method switches on it.
     */
    public final int kind;
    /**
     * An ArrayList of HashMaps for kinds 0 and 1, and a JSONArray for kind 2; each method casts it
     * according to kind.
     */
    public Object items;

    public MediaListAdapter() {
        kind = 0;
    }

    public MediaListAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        kind = 1;
    }

    public MediaListAdapter(Activity context, JSONArray items) {
        this.context = context;
        this.items = items;
        kind = 2;
        StorageManager.getDefault();
    }

    @Override
    public final int getCount() {
        switch (kind) {
            case 0: return ((ArrayList)items).size();
            case 1: return ((ArrayList)items).size();
            default: return ((JSONArray)items).length();
        }
    }

    @Override
    public final Object getItem(int position) {
        switch (kind) {
            case 0: return ((ArrayList)items).get(position);
            case 1: return ((ArrayList)items).get(position);
            default: {
                try {
                    // An entry that is not a JSON object makes getJSONObject throw, and null is
                    // returned; getView's kind 2 branch absorbs that in its own catch.
                    return ((JSONArray)items).getJSONObject(position);
                } catch (JSONException ret) {
                    return null;
                }
            }
        }
    }

    @Override
    public final long getItemId(int position) {
        switch (kind) {
            // Every kind uses the position itself as the id, so ids follow positions rather than
            // items when the data changes.
            case 0: return position;
            case 1: return position;
            default: return position;
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (kind) {
            case 0: {
                ArrayList items = (ArrayList)this.items;
                View view;
                AlbumViewHolder holder;
                // A fresh row inflates the album layout and stores its holder as the tag; a
                // recycled row reads the holder back, so views in this list must always carry an
                // AlbumViewHolder.
                if (convertView == null) {
                    holder = new AlbumViewHolder();
                    LayoutInflater inflater = LayoutInflater.from(context);
                    view = inflater.inflate(R.layout.old_albums_list_item, parent, false);
                    holder.thumbnail = view.findViewById(R.id.upload_thumbnail_1);
                    holder.titleText = view.findViewById(R.id.photos_title);
                    holder.countText = view.findViewById(R.id.photos_count);
                    holder.root = view.findViewById(R.id.album_item_root);
                    view.setTag(holder);
                } else {
                    holder = (AlbumViewHolder)convertView.getTag();
                    view = convertView;
                }

                // The map's count value is concatenated as is, so a count of 12 reads "12 photos".
                holder.countText.setText(((HashMap)items.get(position)).get("count") + " photos");
                holder.titleText.setText((String)((HashMap)items.get(position)).get("name"));

                Bundle params = new Bundle();
                params.putString("fields", "picture");

                String photo = (String)((HashMap)items.get(position)).get("photo");
                holder.thumbnail.setPrioritizedUrl(photo, Priority2.LOW);

                // A new listener is made on every bind, so a recycled row carries the current
                // position together with action code 0.
                holder.root.setOnClickListener(new MultiActionClickListener(this, position, 0));
                return view;
            }
            case 1: {
                ArrayList items = (ArrayList)this.items;
                View view;
                PhotoRowHolder holder;
                if (convertView == null) {
                    holder = new PhotoRowHolder();
                    LayoutInflater inflater = LayoutInflater.from(context);
                    view = inflater.inflate(R.layout.old_pictures_list_item, parent, false);
                    holder.popupView = view.findViewById(R.id.picture_root);
                    holder.photo = view.findViewById(R.id.fb_pic);
                    holder.bgView = view.findViewById(R.id.fb_pic_overlay);
                    view.setTag(holder);
                } else {
                    holder = (PhotoRowHolder) convertView.getTag();
                    view = convertView;
                }
                // A missing or non-string source is ignored, and the image view is not given a new
                // URL for this row.
                try {
                    String url = (String) ((HashMap) items.get(position)).get("source");
                    holder.photo.setPrioritizedUrl(url, Priority2.LOW);
                } catch (Exception e) {}
                // The map must hold select; it is unboxed directly, true shows the overlay and
                // false removes it from the layout with GONE.
                Boolean select = (Boolean) ((HashMap) items.get(position)).get("select");
                if (select) {
                    holder.bgView.setVisibility(View.VISIBLE);
                } else {
                    holder.bgView.setVisibility(View.GONE);
                }
                // Photo rows pass action code 1 with their position.
                holder.popupView.setOnClickListener(new MultiActionClickListener(this, position, 1));
                return view;
            }
            default: {
                View view;
                ThumbRowHolder holder;
                if (convertView == null) {
                    holder = new ThumbRowHolder();
                    LayoutInflater inflater = LayoutInflater.from(context);
                    view = inflater.inflate(R.layout.old_games_layout, parent, false);
                    holder.title = (TextView) view.findViewById(R.id.game_title);
                    holder.actionView = view.findViewById(R.id.game_play);
                    holder.photo = (LocalPreferredDraweeView) view.findViewById(R.id.game_thumb);
                    view.setTag(holder);
                } else {
                    holder = (ThumbRowHolder) convertView.getTag();
                    view = convertView;
                }
                holder.title.setText("");
                holder.actionView.setOnClickListener(null);
                try {
                    // A null item or a missing game field stops the binding partway. The title and
                    // click listener are cleared first, so a recycled view does not keep the old row's.
                    JSONObject game = (JSONObject) getItem(position);
                    String url = game.getString("game_image");
                    holder.photo.setPrioritizedUrl(url, Priority2.NORMAL);
                    String title = game.getString("game_title");
                    holder.title.setText(title);
                    // The listener is attached only after image and title bind, with dispatch code
                    // 7 and the game object itself rather than its position.
                    holder.actionView.setOnClickListener(new DispatchingClickListener(7, this, game));
                } catch (Exception ignored) {
                }
                return view;
            }
        }
    }
}
