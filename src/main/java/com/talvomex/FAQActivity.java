/*
 * Builds one collapsible item for each entry of the "faq_text" JSON array, with its title from
 * "question" and a hidden body from "answer", and hands each item's clicks to ViewClickHandler
 * mode 6.
 */
package com.talvomex;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callbacks2.ClickRouter;
import app.callbacks2.ViewClickHandler;

/**
 * Frequently asked questions passed as a JSON array in "faq_text"; each question opens and
 * closes its answer, and the back arrow closes the screen (ClickRouter 13).
 */
public class FAQActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        findViewById(R.id.back_arrow).setOnClickListener(new ClickRouter(this, 13));
        LinearLayout list = (LinearLayout) findViewById(R.id.faq_list);
        try {
            // A parse failure ends the loop in the catch, so items built before it stay and the
            // rest are skipped; an unreadable extra leaves the list empty.
            JSONArray faqs = new JSONArray(getIntent().getStringExtra("faq_text"));
            for (int i = 0; i < faqs.length(); i++) {
                JSONObject faq = faqs.getJSONObject(i);
                // Inflated against the list for its layout params but not attached; addView below
                // attaches it once it is filled.
                View item = LayoutInflater.from(this).inflate(R.layout.faq_item_accordion, list, false);
                ((TextView) item.findViewById(R.id.accordion_title)).setText(faq.optString("question"));
                ((TextView) item.findViewById(R.id.accordion_text)).setText(faq.optString("answer"));
                // Answers start hidden, so each item shows only its question at first.
                item.findViewById(R.id.accordion_text).setVisibility(View.GONE);
                item.findViewById(R.id.accordion_item).setOnClickListener(new ViewClickHandler(item, 6));
                list.addView(item);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onBackPressed() {
        // Closes with the reverse slide animation instead of the default transition.
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
