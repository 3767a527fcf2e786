package com.google.firebase.messaging;

import android.net.Uri;
import android.widget.VideoView;

import app.callbacks2.DelayedReloadTask;
import app.callbacks2.Priority2;
import app.callbacks2.QuickMatchFragment;
import app.callbacks2.QuickMatchFragment2;
import app.callbacks2.ShowProfileTask;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.talvomex.FoundSomeoneActivity;
import com.talvomex.NewMyProfileActivity;
import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.MessageDispatcher;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's merged background and delayed steps; kind picks the step:
 * 2 loads one queued photo into the disk cache; 24 and 25 retry a photo upload until the file
 * is written; 26 and 29 retry lowering a story video until it plays; 27 and 28 add the
 * profiles of a home response to the quick-match queue, then show them (or fetch more).
 */
public final class m_2 implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object arg;

    public m_2(int kind, Object owner, Object arg) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(Uri.parse((String) arg)), owner);
                return;
            case 24:
                ((FoundSomeoneActivity) owner).uploadWhenReady((String) arg);
                return;
            case 25:
                ((NewMyProfileActivity) owner).processPhotoPath((String) arg);
                return;
            case 26:
                ((QuickMatchFragment) owner).resumeVideoView((VideoView) arg);
                return;
            case 27: {
                QuickMatchFragment fragment = (QuickMatchFragment) owner;
                boolean added = addProfiles((JSONObject) arg, fragment.profiles, fragment.seenProfiles, fragment.wifiConnected);
                if (fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(new DelayedReloadTask(fragment, added ? 1 : 2));
                }
                return;
            }
            case 28: {
                QuickMatchFragment2 fragment = (QuickMatchFragment2) owner;
                boolean added = addProfiles((JSONObject) arg, fragment.profiles, fragment.seenProfiles, fragment.hasNetwork);
                if (fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(new ShowProfileTask(fragment, added ? 1 : 2));
                }
                return;
            }
            default:
                ((QuickMatchFragment2) owner).resetVideoSurface((VideoView) arg);
        }
    }

    /**
     * Adds each profile of the response's "response" list not seen before; the first photo is
     * queued for the cache when prefetching is on and no local copy exists. Tells whether the
     * queue holds any profile afterwards.
     */
    private static boolean addProfiles(JSONObject response, ArrayList profiles, ArrayList seen, boolean prefetch) {
        try {
            JSONArray list = response.getJSONArray("response");
            for (int i = 0; i < list.length(); i++) {
                JSONObject profile = list.getJSONObject(i);
                if (seen.contains(profile.getString("userid"))) {
                    continue;
                }
                profiles.add(profile);
                seen.add(profile.getString("userid"));
                JSONArray photos = profile.getJSONArray("youphotos_list");
                if (photos.length() == 0) {
                    continue;
                }
                String photo = photos.getJSONObject(0).getString("original");
                if (prefetch && LocalPreferredDraweeView.urlToResource.get(photo) == null) {
                    MessageDispatcher.dispatch(photo, Priority2.LOW);
                }
            }
        } catch (JSONException e) {
            // a malformed profile ends the list here
        }
        return !profiles.isEmpty();
    }
}
