/*
 * A SpannableStringBuilder that stores SPAN_EXCLUSIVE_EXCLUSIVE as a public flag value and whose
 * append returns the same builder.
 */
package com.talvomex.utils;

import android.text.SpannableStringBuilder;

public final class SpanFlagBuilder extends SpannableStringBuilder {
    public final int spanFlags;

    public SpanFlagBuilder(String value) {
        super(value);

        this.spanFlags = SPAN_EXCLUSIVE_EXCLUSIVE;
    }

    @Override
    public final SpannableStringBuilder append(CharSequence text) {
        super.append(text);
        return this;
    }
}
