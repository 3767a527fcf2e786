/*
 * Stateless static helpers for naming alignment codes, colouring text, appending to a
 * StringBuilder, copying an intent extra into a TextView, and showing a fragment.
 */
package app.callbacks2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvomex.OldBaseActivity;

public abstract class ViewHelper
{
    /**
     * Maps codes 1–9 to alignment names; any other value executes throw null, which raises
     * NullPointerException.
     */
    public static String alignmentName(int n)
    {
        switch (n)
        {
            case 1: return "NONE";
            case 2: return "LEFT";
            case 3: return "TOP";
            case 4: return "RIGHT";
            case 5: return "BOTTOM";
            case 6: return "BASELINE";
            case 7: return "CENTER";
            case 8: return "CENTER_X";
            case 9: return "CENTER_Y";
            default: throw null;
        }
    }

    public static View colorTextAndFind(String colorStr, TextView textView, View parent, int resId)
    {
        // Color.parseColor throws IllegalArgumentException for an unrecognised string, before the
        // lookup runs.
        textView.setTextColor(Color.parseColor(colorStr));
        return parent.findViewById(resId);
    }

    public static void appendFourStrings(StringBuilder sb, String a, String b, String c, String d)
    {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }

    /**
     * Returns the builder's entire contents, not just the two appended strings; for example, "x"
     * plus "a","b" gives "xab".
     */
    public static String appendTwoStrings(StringBuilder sb, String a, String b)
    {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static String appendIntAndString(StringBuilder sb, int i, String s)
    {
        sb.append(i);
        sb.append(s);
        return sb.toString();
    }

    public static void setTextFromExtra(Intent intent, String key, TextView textView)
    {
        // Throws NullPointerException if the intent carries no extras; a missing key sets null
        // text.
        textView.setText(intent.getExtras().getString(key));
    }

    /**
     * Gives fragment a new empty Bundle but shows result, which may be a different fragment.
     */
    public static void showSheetFragment(androidx.fragment.app.Fragment fragment, OldBaseActivity activity, androidx.fragment.app.Fragment result)
    {
        Bundle args = new Bundle();
        fragment.setArguments(args);
        activity.showFragment(result);
    }
}
