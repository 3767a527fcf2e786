package ui;

import android.app.Activity;
import android.view.View;

/** Marks a form field's state: its background drawable, and the visibility of the field's note. */
public final class AnimationHelper {
    private AnimationHelper() {
    }

    public static void setBackgroundAndVisibility(Activity activity, int drawableId, View field, int noteId, int visibility) {
        field.setBackground(activity.getDrawable(drawableId));
        activity.findViewById(noteId).setVisibility(visibility);
    }
}
