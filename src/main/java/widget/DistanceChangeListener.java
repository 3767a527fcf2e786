package widget;

import io.apptik.widget.MultiSlider;

/** Told the new value of a slider thumb (distance or age range) as the user moves it. */
public interface DistanceChangeListener extends MultiSlider.OnThumbValueChangeListener {
    void onDistanceChanged(int thumbIndex, int value);

    @Override
    default void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
        onDistanceChanged(thumbIndex, value);
    }
}
