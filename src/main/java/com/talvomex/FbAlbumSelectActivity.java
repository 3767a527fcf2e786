/*
 * Fetches the signed-in user's albums through the Graph API and lists them. A tapped album opens
 * FbPhotoSelectActivity for a result, and a successful pick is passed straight back as this
 * activity's own result. onCreate starts an asynchronous /me/albums request. Its callback,
 * showAlbums, fills the albums list and then hands it to FbAlbumsAdapter. Every failure path ends
 * in showEmpty, which hides the spinner and shows a message. onItemClick reads albums by list
 * position, so it relies on the adapter holding the same list in the same order.
 */
package com.talvomex;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.talvomex.adapters.FbAlbumsAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import app.callbacks2.ClickRouter;

/**
 * Lists the user's Facebook albums (name, photo count, cover); picking one opens its photos
 * (FbPhotoSelectActivity, up to "limit") and the chosen photo comes back to the caller as the
 * result. Close cancels (ClickRouter 18).
 */
public class FbAlbumSelectActivity extends Activity {
    /** Each album: id, name, count, photo (cover). */
    public ArrayList<HashMap<String, Object>> albums = new ArrayList<>();
    /** The "from" extra: which screen asked for a photo. */
    public String launchSource;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fb_album_select);
        // Kept so it can be forwarded unchanged to the photo screen in onItemClick.
        launchSource = getIntent().getStringExtra("from");
        findViewById(R.id.fb_album_close).setOnClickListener(new ClickRouter(this, 18));
        AccessToken token = AccessToken.getCurrentAccessToken();
        // Without a current token no request is sent, and the screen stays on the message until
        // closed.
        if (token == null) {
            showEmpty("Log in with Facebook to choose your photos.");
            return;
        }
        Bundle params = new Bundle();
        // Asks only for the four fields showAlbums reads; the cover arrives nested as
        // picture.data.url.
        params.putString("fields", "id,name,count,picture");
        new GraphRequest(token, "/me/albums", params, HttpMethod.GET, this::showAlbums).executeAsync();
    }

    private void showAlbums(GraphResponse response) {
        // A Graph error and a body that is not a JSON object end on the same retry message.
        if (response.getError() != null || response.getJSONObject() == null) {
            showEmpty("Couldn't load your albums. Please try again.");
            return;
        }
        try {
            // getJSONArray throws when "data" is absent, and the catch below turns that into the
            // load-error message. Albums added before a later exception stay in the list but are
            // never handed to an adapter.
            JSONArray data = response.getJSONObject().getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject album = data.optJSONObject(i);
                if (album == null || !album.has("id")) {
                    continue; // a malformed album is skipped; the others still load
                }
                HashMap<String, Object> item = new HashMap<>();
                item.put("id", album.getString("id"));
                item.put("name", album.optString("name"));
                // optInt gives 0 when count is missing, so the photo screen receives a count of 0
                // for such an album.
                item.put("count", album.optInt("count"));
                JSONObject picture = album.optJSONObject("picture");
                JSONObject pictureData = picture == null ? null : picture.optJSONObject("data");
                // An album without a cover stores an empty string rather than null under photo.
                item.put("photo", pictureData == null ? "" : pictureData.optString("url"));
                albums.add(item);
            }
        } catch (Exception e) {
            showEmpty("Couldn't load your albums. Please try again.");
            return;
        }
        // Also reached when every entry was skipped as malformed.
        if (albums.isEmpty()) {
            showEmpty("No albums found.");
            return;
        }
        findViewById(R.id.fb_album_progress).setVisibility(View.GONE);
        ((ListView) findViewById(R.id.fb_album_list)).setAdapter(new FbAlbumsAdapter(albums, this));
    }

    private void showEmpty(String text) {
        findViewById(R.id.fb_album_progress).setVisibility(View.GONE);
        TextView empty = findViewById(R.id.fb_album_empty);
        empty.setText(text);
        empty.setVisibility(View.VISIBLE);
    }

    /** Opens the album's photos; the pick comes back under request 9876. */
    public final void onItemClick(int position) {
        // position indexes the same list that was given to the adapter.
        HashMap<String, Object> album = albums.get(position);
        // limit defaults to 1 when the caller passed none. The Integer cast relies on showAlbums
        // having stored count with optInt.
        startActivityForResult(new Intent(this, FbPhotoSelectActivity.class).putExtra("from", launchSource)
                        .putExtra("limit", getIntent().getIntExtra("limit", 1)).putExtra("id", (String) album.get("id"))
                        .putExtra("count", (Integer) album.get("count")), 9876,
                ActivityOptions.makeCustomAnimation(this, R.anim.open_popup, 0).toBundle());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves this list open so another album can be chosen; a successful
        // pick's data is passed on unchanged.
        if (requestCode == 9876 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public final void onBackPressed() {
        // Back goes through the close button's ClickRouter, so both ways out share one handler.
        findViewById(R.id.fb_album_close).performClick();
    }
}
