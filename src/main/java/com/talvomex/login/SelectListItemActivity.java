/*
 * Shows a single-choice list where the items, the title and the current selection all come from
 * the starting intent ("data", "title", "selected"). The adapter marks the selection. Item clicks
 * go to a SelectItemListener that receives this activity, which can read the public fields
 * dataItems, selectedItem and listView.
 */
package com.talvomex.login;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.likes.MixedListAdapter;
import app.login.SelectItemListener;
import app.login.ViewClickDispatcher;
import tasks.ExecutorTask;
import app.ui.ViewCompatHelper;

import com.talvomex.R;

public class SelectListItemActivity extends Activity {
    public static final int DEFAULT_VALUE = 0;


    public String selectedItem;
    public ListView listView ;
    public String[] dataItems;

    /**
     * No result is set here, so the caller receives the default RESULT_CANCELED. The screen slides
     * out to the bottom with no enter animation.
     */
    @Override
    public final void onBackPressed() {
        finish();
        overridePendingTransition(DEFAULT_VALUE, R.anim.push_out_bottom);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_listview);
        // getStringArrayExtra returns null when the "data" extra is absent, and that value is
        // passed to the adapter as it is.
        dataItems= getIntent().getStringArrayExtra("data");
        View backArrowView = findViewById(R.id.back_arrow);
        backArrowView.setOnClickListener(new ViewClickDispatcher(this, 15));
        TextView titleTextView = findViewById(R.id.title);

        titleTextView.setText(getIntent().getStringExtra("title"));
        // The two-argument getString returns "" when the key is absent or maps to null.
        // getExtras() itself must be non-null or this line throws.
        selectedItem = getIntent().getExtras().getString("selected", "");

         listView = findViewById(R.id.list_view);

        listView.setAdapter(new MixedListAdapter(this, dataItems, selectedItem));
        listView.setOnItemClickListener(new SelectItemListener(this, 3));

        View rootView = findViewById(R.id.root_view);
        ViewCompatHelper.setInsetsListener(rootView, new ExecutorTask(21));
    }
}
