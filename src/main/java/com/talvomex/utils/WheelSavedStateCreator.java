/*
 * Rebuilds MaterialishProgressWheel.WheelSavedState objects from a Parcel for Android's Parcelable
 * machinery.
 */
package com.talvomex.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.talvomex.MaterialishProgressWheel;

public final class WheelSavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
       final var wss =  new MaterialishProgressWheel.WheelSavedState(parcel);
       // Fields are read in a fixed order that must match the order in which the state was
       // written. spinning is read as one byte, where nonzero means true.
       wss.progress = parcel.readFloat();
       wss.targetProgress = parcel.readFloat();
       wss.spinning = parcel.readByte() != 0;
       wss.spinSpeed = parcel.readFloat();
       wss.barWidth = parcel.readInt();
       wss.barColor = parcel.readInt();
       wss.rimWidth = parcel.readInt();
       wss.rimColor = parcel.readInt();
       wss.circleRadius = parcel.readInt();
       return wss;
    }
    @Override
    public final Object[] newArray(int size) {
        // Returns an array of nulls of the requested size.
        return new MaterialishProgressWheel.WheelSavedState[size];
    }
}
