/*
 * Turns the settings collected by Builder into an AlertDialog whose body is built in code once, in
 * the constructor: a vertical stack of title, content, a scrolling choice list, a custom view and
 * a button row, each part added only when it was set. Choice buttons are recorded in choices,
 * which both the radio click handler and the positive button read. The dialog keeps the Builder
 * itself, so callbacks and autoDismiss are read when a button is tapped, while texts and items are
 * fixed at build time.
 */
package com.talvomex.materialdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A Material-style dialog: optional title, content text, a list of items (single or multiple
 * choice) or a custom view, and positive/negative buttons. Made with MaterialDialog.Builder.
 */
public class MaterialDialog extends AlertDialog {
    private final Builder builder;
    /**
     * One holder per list item, in item order; the list stays empty when no items were given.
     */
    private final List<CompoundHolder> choices = new ArrayList<>();

    /** Button presses. Only onPositive is required. */
    public interface Callback {
        void onPositive(MaterialDialog dialog);

        /**
         * The default does nothing, so a caller implementing only onPositive still compiles, and
         * the negative button then just applies autoDismiss.
         */
        default void onNegative(MaterialDialog dialog) {
        }
    }

    /** A single-choice list's pick. */
    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    /** A multiple-choice list's picks, given when the positive button is pressed. */
    public interface ListCallbackMulti {
        /**
         * which and text are parallel arrays in item order; both are empty if nothing is checked.
         */
        void onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text);
    }

    /**
     * Keeps the item index beside its button so the positive button can map checked boxes back to
     * their items.
     */
    private static final class CompoundHolder {
        final int index;
        final android.widget.CompoundButton button;

        CompoundHolder(int index, android.widget.CompoundButton button) {
            this.index = index;
            this.button = button;
        }
    }

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        // The body is fixed here, and setView must come before show; changes made to the builder's
        // titles or items after build do not appear.
        setView(buildContent());
    }

    private int dp(int value) {
        // Converts dp to pixels for this screen and truncates: 24 dp at density 2.0 gives 48 px,
        // and at 1.5 gives 36 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    private View buildContent() {
        Context context = builder.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(24), dp(20), dp(24), dp(8));
        root.setBackgroundColor(Color.WHITE);
        if (builder.title != null) {
            TextView title = new TextView(context);
            title.setText(builder.title);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            title.setTypeface(null, Typeface.BOLD);
            title.setTextColor(Color.BLACK);
            title.setPadding(0, 0, 0, dp(12));
            root.addView(title);
        }
        if (builder.content != null) {
            TextView content = new TextView(context);
            content.setText(builder.content);
            content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            content.setPadding(0, 0, 0, dp(12));
            root.addView(content);
        }
        if (builder.items != null) {
            LinearLayout list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < builder.items.length; i++) {
                final int which = i;
                // The row type depends only on multiCallback: with it each item becomes a
                // CheckBox, and without it a RadioButton, even when no single-choice callback was
                // set. If both callbacks are set, the rows are checkboxes.
                if (builder.multiCallback != null) {
                    CheckBox box = new CheckBox(context);
                    box.setText(builder.items[i]);
                    // A null selectedIndices leaves every box unchecked.
                    box.setChecked(contains(builder.selectedIndices, i));
                    choices.add(new CompoundHolder(i, box));
                    list.addView(box);
                } else {
                    final RadioButton radio = new RadioButton(context);
                    radio.setText(builder.items[i]);
                    // selectedIndex defaults to -1, which matches no item, so nothing starts
                    // checked.
                    radio.setChecked(i == builder.selectedIndex);
                    radio.setOnClickListener(v -> {
                        // The radios are not in a RadioGroup, so exclusivity is done by hand by
                        // unchecking every other radio; in this branch choices holds only radios,
                        // because checkboxes are never mixed in.
                        for (CompoundHolder holder : choices) {
                            holder.button.setChecked(holder.button == radio);
                        }
                        if (builder.listCallback != null) {
                            builder.listCallback.onSelection(this, v, which, builder.items[which]);
                        }
                        // Closes on a pick only when there is no positive button; with one, the
                        // pick is just marked and the dialog waits for a button.
                        if (builder.autoDismiss && builder.positiveText == null) {
                            dismiss();
                        }
                    });
                    choices.add(new CompoundHolder(i, radio));
                    list.addView(radio);
                }
            }
            ScrollView scroll = new ScrollView(context);
            scroll.addView(list);
            // Width -1 is MATCH_PARENT; a height of 0 with weight 1 gives the list whatever space
            // is left, so a long list scrolls while the buttons stay on screen.
            root.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        }
        if (builder.customView != null) {
            View customView = builder.customView;
            // A view may have only one parent, and addView throws if it already has one, so a view
            // reused from an earlier dialog is detached first.
            if (customView.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) customView.getParent()).removeView(customView);
            }
            root.addView(customView);
        } else if (builder.customViewRes != 0) {
            root.addView(LayoutInflater.from(context).inflate(builder.customViewRes, root, false));
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        // The negative button goes in first so that, with END gravity, the positive button sits
        // rightmost.
        if (builder.negativeText != null) {
            buttons.addView(button(builder.negativeText, builder.negativeColor, false));
        }
        if (builder.positiveText != null) {
            buttons.addView(button(builder.positiveText, builder.positiveColor, true));
        }
        root.addView(buttons);
        return root;
    }

    private static boolean contains(Integer[] values, int value) {
        if (values != null) {
            for (Integer v : values) {
                // Null entries are skipped before unboxing, since comparing a null Integer with an
                // int would throw NullPointerException.
                if (v != null && v == value) {
                    return true;
                }
            }
        }
        return false;
    }

    private TextView button(CharSequence text, int color, boolean positive) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setAllCaps(true);
        button.setTypeface(null, Typeface.BOLD);
        button.setTextColor(color);
        button.setPadding(dp(16), dp(12), dp(16), dp(12));
        button.setOnClickListener(v -> {
            if (positive) {
                // Multi-choice picks are reported before onPositive runs; for example, items A, B
                // and C with B and C checked give which [1, 2] and text [B, C].
                if (builder.multiCallback != null) {
                    List<Integer> which = new ArrayList<>();
                    List<CharSequence> texts = new ArrayList<>();
                    for (CompoundHolder holder : choices) {
                        if (holder.button.isChecked()) {
                            which.add(holder.index);
                            texts.add(builder.items[holder.index]);
                        }
                    }
                    builder.multiCallback.onSelection(this, which.toArray(new Integer[0]), texts.toArray(new CharSequence[0]));
                }
                if (builder.callback != null) {
                    builder.callback.onPositive(this);
                }
            } else if (builder.callback != null) {
                builder.callback.onNegative(this);
            }
            // Dismiss comes after the callbacks, so they still see the dialog and its checked
            // state.
            if (builder.autoDismiss) {
                dismiss();
            }
        });
        return button;
    }

    /** Collects the dialog's parts; build() makes the dialog, show() makes and shows it. */
    public static class Builder {
        protected final Context context;
        protected CharSequence title;
        protected CharSequence content;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        /**
         * Opaque ARGB colours; both buttons share the same default.
         */
        protected int positiveColor = 0xFF009688;
        protected int negativeColor = 0xFF009688;
        protected CharSequence[] items;
        protected Integer[] selectedIndices;
        protected int selectedIndex = -1;
        protected ListCallback listCallback;
        protected ListCallbackMulti multiCallback;
        protected Callback callback;
        protected View customView;
        protected int customViewRes;
        protected boolean autoDismiss = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder positiveColor(int color) {
            this.positiveColor = color;
            return this;
        }

        public Builder negativeColor(int color) {
            this.negativeColor = color;
            return this;
        }

        public Builder items(CharSequence... items) {
            this.items = items;
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallback callback) {
            this.selectedIndex = selectedIndex;
            this.listCallback = callback;
            return this;
        }

        /**
         * Setting this makes the list use checkboxes even if itemsCallbackSingleChoice was also
         * called.
         */
        public Builder itemsCallbackMultiChoice(Integer[] selectedIndices, ListCallbackMulti callback) {
            this.selectedIndices = selectedIndices;
            this.multiCallback = callback;
            return this;
        }

        public Builder callback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Builder customView(View view) {
            this.customView = view;
            return this;
        }

        /** Shows the adapter's rows in a list as the dialog's body. */
        public Builder adapter(android.widget.ListAdapter adapter) {
            android.widget.ListView list = new android.widget.ListView(context);
            list.setAdapter(adapter);
            // The ListView becomes the custom view, replacing any View set earlier and taking
            // precedence over a layout resource.
            return customView(list);
        }

        public Builder customView(int layoutRes) {
            this.customViewRes = layoutRes;
            return this;
        }

        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        /** Callers mark dialogs whose work goes on in the background; the dialog looks the same either way. */
        public Builder setIsBackgrounded(boolean backgrounded) {
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
