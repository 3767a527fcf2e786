// Stand-in for Dragger (com.github.ppamorim:dragger) DraggerActivity: an activity that keeps its drag settings and closes by finishing.
package com.github.ppamorim.dragger;

import androidx.appcompat.app.AppCompatActivity;

public class DraggerActivity extends AppCompatActivity {
    private DraggerPosition draggerPosition = DraggerPosition.TOP;
    private float draggerLimit = 0.5f;
    private boolean slideEnabled = true;

    public void setDraggerPosition(DraggerPosition position) {
        draggerPosition = position;
    }

    public void setDraggerLimit(float limit) {
        draggerLimit = limit;
    }

    public void setSlideEnabled(boolean enabled) {
        slideEnabled = enabled;
    }

    public void closeActivity() {
        finish();
    }
}
