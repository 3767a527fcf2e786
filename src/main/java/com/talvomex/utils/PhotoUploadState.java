package com.talvomex.utils;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo picker contract for several images whose limit can be lowered as photos get uploaded
 * (the system picker is told the limit when it opens). The result is the list of picked URIs,
 * empty when the user backs out.
 */
public final class PhotoUploadState extends ActivityResultContract<PickVisualMediaRequest, List<Uri>> {
    public int selectionLimit;

    public PhotoUploadState(int selectionLimit) {
        this.selectionLimit = selectionLimit;
    }

    public void setLimit(int limit) {
        this.selectionLimit = limit;
    }

    @Override
    public Intent createIntent(Context context, PickVisualMediaRequest input) {
        Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
        intent.setType(input.getMediaType() instanceof ActivityResultContracts.PickVisualMedia.VideoOnly ? "video/*" : "image/*");
        if (selectionLimit > 1) {
            intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, selectionLimit);
        }
        return intent;
    }

    @Override
    public List<Uri> parseResult(int resultCode, Intent intent) {
        List<Uri> uris = new ArrayList<>();
        if (resultCode != -1 || intent == null) {
            return uris;
        }
        if (intent.getData() != null) {
            uris.add(intent.getData());
        }
        ClipData clip = intent.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null && !uris.contains(uri)) {
                    uris.add(uri);
                }
            }
        }
        return uris;
    }
}
