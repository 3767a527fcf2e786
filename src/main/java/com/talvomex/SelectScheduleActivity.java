/*
 * Builds a two-level picker from a JSON array passed in the "slots" extra. onCreate adds one date
 * view per array entry to dates_layout, in array order. selectDate then activates one date and
 * calls showTimeSlots, which refills time_slot_container with that entry's "slots" list. The
 * chosen date's label is kept in the public field selectedDateLabel; selectedTimeLabel is reset by
 * showTimeSlots whenever the date changes. Because selectDate finds date views by child index, it
 * relies on the index-for-index match that onCreate sets up.
 */
package com.talvomex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvomex.utils.StorageManager;

import com.talvomex.utils.ErrorReporter;

import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import app.callbacks2.InsetsPaddingContinuation;
import app.callbacks2.ScheduleClickListener;
import app.callbacks2.TimeSlotClickListener;
import app.callbacks2.ClickRouter2;

public class SelectScheduleActivity extends Activity {

    /**
     * Index of the date selected when the screen opens; 0 is the first entry of slots.
     */
    public static final int defaultPosition = 0;
    /**
     * Parsed from the "slots" extra in onCreate; each entry holds "date", "day" and a "slots"
     * array of time objects with "time" and "status".
     */
    public JSONArray slots;

    public String selectedDateLabel ="";
    /**
     * Passes the system screen density, 160 and 5 to ErrorReporter.dpToPx and returns the result,
     * which becomes the margin on all four sides of each time cell; it reads system resources, so
     * no activity instance is needed.
     */
    public static int getDensityMargin() {
        int density = Resources.getSystem().getDisplayMetrics().densityDpi;
        return ErrorReporter.dpToPx(density, 160.0F, 5);
    }

    /**
     * Activates only the child at index i, deactivates the rest, and stores the chosen day and
     * weekday texts, e.g. "12" and "Mon" give "12 Mon". A JSONException from building the time
     * grid is swallowed, so with an empty slots array the call to showTimeSlots(0) fails quietly
     * and the grid stays as it was.
     */
    public final void selectDate(int i) {
        // highlight the selected date
        for (int position = 0; position < this.slots.length(); position++) {
            // Child index must equal slot index, which holds because onCreate adds one date view
            // per slot in order.
            LinearLayout dates_layout = findViewById(R.id.dates_layout);
            View child = dates_layout.getChildAt(position);
            child.setActivated(position == i);
            if (position == i) {
                TextView day = child.findViewById(R.id.day);
                TextView weekday = child.findViewById(R.id.weekday);

                selectedDateLabel = day.getText().toString() + " "+ weekday.getText().toString();
            }
        }

        // populate time slots
        try {
            showTimeSlots(i);
        } catch (JSONException e) {
        }
    }

    public String selectedTimeLabel="";
    public final void showTimeSlots(int i) throws JSONException {
        // Cleared so a time chosen under the previous date does not carry over to the new one.
        selectedTimeLabel="";
        GridLayout timeSlotsContainer = (GridLayout) findViewById(R.id.time_slot_container);

        // clear previous time slots
        timeSlotsContainer.removeAllViews();

        // set new time slot
        JSONObject slot = this.slots.getJSONObject(i);
        // Throws JSONException if the entry lacks "slots"; the exception reaches selectDate, which
        // drops it, so the grid cleared just above stays empty.
        JSONArray timeSlots = slot.getJSONArray("slots");
        StorageManager.getDefault();

        for (int j = 0; j < timeSlots.length(); j++) {
            JSONObject time = timeSlots.getJSONObject(j);


            // A new params object is built for each cell; column weight 1 with width 0 makes the
            // cells share the row width equally instead of sizing to their text.
            GridLayout.LayoutParams param = new GridLayout.LayoutParams(
                    GridLayout.spec(GridLayout.UNDEFINED, 1f),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f));
            param.width = 0;

            param.setMargins( getDensityMargin(),getDensityMargin(),getDensityMargin(),getDensityMargin());


            // A missing "status" or "time" throws and stops the loop, keeping the cells already
            // added. True inflates a selectable cell whose listener gets the slot index j and 1;
            // false inflates the disabled layout with a ClickRouter2(16) listener instead.
            if(time.getBoolean("status")) {
                //Available slot, shown as selectable
                View view = LayoutInflater.from(this).inflate(R.layout.slot_time_item, null);
                view.setLayoutParams(param);
                TextView timeText = view.findViewById(R.id.time);
                timeText.setText(time.getString("time")) ;
                view.findViewById(R.id.slot_item).setOnClickListener(new TimeSlotClickListener(this,j, 1));
                timeSlotsContainer.addView(view);

            }else {
                //To show the inactive cards
                View view = LayoutInflater.from(this).inflate(R.layout.slot_disabled, null);

                    view.setLayoutParams(param);
                    TextView timeText = view.findViewById(R.id.time);
                    timeText.setText(time.getString("time")) ;
                    view.findViewById(R.id.slot_item).setOnClickListener(new ClickRouter2(16));
                    timeSlotsContainer.addView(view);

            }


        }
    }

    @Override
    public final void onBackPressed() {
        this.finish();
        // Called after finish so the closing screen plays push_out_bottom with no enter animation
        // for the screen beneath.
        this.overridePendingTransition(0, R.anim.push_out_bottom);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lock rotation
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // Portrait is requested on every API level except 26 (Android 8.0).
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        StorageManager.getDefault();

        // Set window options
        try{
            // initFlag picks the newer layout and, with it, a white navigation bar; the light-bar
            // flag exists from API 26 and turns the bar's icons dark. Any exception here is
            // swallowed.
            boolean newDesignInit = ((TalvoMexApplication)getApplication()).initFlag;
            if(newDesignInit){
                setContentView(R.layout.schedule_date_slot_new);
            }
            else{
                setContentView(R.layout.schedule_date_slot);
            }
            if(newDesignInit) {
                getWindow().setNavigationBarColor(Color.WHITE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                }


            }
        }
        catch(Exception e){

        }

        // The back arrow and the call button share one listener class, told apart by the codes 0
        // and 1.
        findViewById(R.id.back_arrow).setOnClickListener(new ScheduleClickListener(this,0));
        findViewById(R.id.schedule_call_btn).setOnClickListener(new ScheduleClickListener(this,1));


        try {
            // Get schedule data from intent
            Bundle bundle = getIntent().getExtras();
            // Only a JSONException is caught below, so the date list stops at the first malformed
            // entry while date views added before it remain.
            this.slots = new JSONArray(bundle.getString("slots"));


            // Add data to layout
            for (int i = 0; i < this.slots.length(); i++) {
                JSONObject slot = this.slots.getJSONObject(i);
                View view = LayoutInflater.from(this).inflate(R.layout.slot_date_item, null);

                // Set day and weekday
                TextView dayText = view.findViewById(R.id.day);
                // Date texts come from "date" and "day"; the click listener set below gets index i
                // and 0, the same index that selectDate expects.
                dayText.setText(slot.getString("date"));

                TextView weekdayText = view.findViewById(R.id.weekday);
                weekdayText.setText(slot.getString("day"));

                // Add click listener
                view.findViewById(R.id.slot_item).setOnClickListener(new TimeSlotClickListener(this,i, 0));

                // Add to dates layout
                LinearLayout datesLayout = findViewById(R.id.dates_layout);
                datesLayout.addView(view);
            }
            // Runs after all date views exist, so the first date is activated and its times shown
            // as soon as the screen opens.
            selectDate(SelectScheduleActivity.defaultPosition);
        } catch (JSONException e) {

        }

        View rootView = findViewById(R.id.root);

        InsetsPaddingContinuation insetsListener = new InsetsPaddingContinuation(11);
        WeakHashMap viewMap = ViewTagStore.viewMap;
        // Window-inset handling for the root view goes to InsetsPaddingContinuation(11).
        ViewCompatHelper.setInsetsListener(rootView, insetsListener);
    }

    /**
     * Tracks the screen as "Matchmaker schedule" on every resume, before the superclass call.
     */
    @Override
    public final void onResume() {
        ((TalvoMexApplication) this.getApplication()).trackScreenView(this, "Matchmaker schedule");
        super.onResume();
    }
}
