package sorting;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

/** Orders resolved apps by their visible label. */
public final class LabelComparison {
    private LabelComparison() {
    }

    /** Compares firstLabel with the label of second, as String.compareTo does. */
    public static int compareLabel(ResolveInfo second, PackageManager packageManager, String firstLabel) {
        return firstLabel.compareTo(second.loadLabel(packageManager).toString());
    }
}
