/*
 * Turns each IMeasurementService call into a Binder transaction on the remote IBinder, which the
 * constructor passes to the superclass along with the interface's descriptor string. Each method
 * takes a fresh Parcel from zza, writes its arguments in a fixed order and sends it under a
 * numeric transaction code. Methods with a result send through zzP, read the reply Parcel into a
 * list, byte array, string or object, and then recycle it. Methods without a result hand the
 * Parcel to zzc. The class holds no fields of its own, so its calls share no state here.
 */
package app.core;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.measurement.zzbl;
import com.google.android.gms.internal.measurement.zzbn;
import com.google.android.gms.measurement.internal.zzaf;
import com.google.android.gms.measurement.internal.zzah;
import com.google.android.gms.measurement.internal.zzao;
import com.google.android.gms.measurement.internal.zzbg;
import com.google.android.gms.measurement.internal.zzoo;
import com.google.android.gms.measurement.internal.zzpl;
import com.google.android.gms.measurement.internal.zzr;

import java.util.ArrayList;
import java.util.List;

public final class MeasurementServiceProxy extends zzbl implements IMeasurementService {
    public MeasurementServiceProxy(final IBinder remote) {
        super(remote, "com.google.android.gms.measurement.internal.IMeasurementService");
    }

    @Override
    public final void resetData(final zzr request) {
        final Parcel data = this.zza();
        // Parcel values carry no names and are read back by position, so each method's write order
        // and its transaction code (20 here) must stay exactly as the service side reads them.
        zzbn.zzc(data, request);
        this.zzc(20, data);
    }

    @Override
    public final List queryUserProperties(final String s, final String s2, final String s3, final boolean b) {
        final Parcel data = this.zza();
        data.writeString(null);
        data.writeString(s2);
        data.writeString(s3);
        final int ignored = zzbn.zza;
        // The boolean goes out as an int, 1 for true and 0 for false, because it is written with
        // writeInt.
        data.writeInt(b ? 1 : 0);
        final Parcel reply = this.zzP(15, data);
        final ArrayList<zzpl> typedArrayList = reply.createTypedArrayList(zzpl.CREATOR);
        // The reply is recycled only after the list has been copied out of it; reading it after
        // recycle would use a Parcel that has already been given back.
        reply.recycle();
        return typedArrayList;
    }

    @Override
    public final void storeConditionalEvent(final zzah conditionalEvent, final zzr request) {
        final Parcel data = this.zza();
        zzbn.zzc(data, conditionalEvent);
        zzbn.zzc(data, request);
        // Code 12 carries the conditional event first and the request second.
        this.zzc(12, data);
    }

    @Override
    public final void logEvent(final long n, final String s, final String s2, final String s3) {
        final Parcel data = this.zza();
        // One long and three strings go in this order; moving any of them would shift every value
        // the other side reads after it.
        data.writeLong(n);
        data.writeString(s);
        data.writeString(s2);
        data.writeString(s3);
        this.zzc(10, data);
    }

    @Override
    public final void clearConditionalEvents(final zzr request) {
        final Parcel data = this.zza();
        zzbn.zzc(data, request);
        this.zzc(18, data);
    }

    @Override
    public final void registerTrigger(final zzr request, final Bundle bundle, final TriggerListener triggerListener) {
        final Parcel data = this.zza();
        zzbn.zzc(data, request);
        zzbn.zzc(data, bundle);
        // The listener is written after the two parcelable values, through zzd rather than the zzc
        // used for them.
        zzbn.zzd(data, triggerListener);
        this.zzc(31, data);
    }

    @Override
    public final List queryConditionalEvents(final String s, final String s2, final String s3) {
        final Parcel data = this.zza();
        data.writeString(null);
        data.writeString(s2);
        data.writeString(s3);
        final Parcel reply = this.zzP(17, data);
        final ArrayList<zzah> typedArrayList = reply.createTypedArrayList(zzah.CREATOR);
        reply.recycle();
        return typedArrayList;
    }

    @Override
    public final void registerTriggerCallback(final zzr request, final zzoo options, final TriggerCallback triggerCallback) {
        final Parcel data = this.zza();
        zzbn.zzc(data, request);
        zzbn.zzc(data, options);
        zzbn.zzd(data, triggerCallback);
        this.zzc(29, data);
    }

    @Override
    public final void startSession(final zzr request) {
        final Parcel data = this.zza();
        zzbn.zzc(data, request);
        this.zzc(25, data);
    }

    @Override
    public final void logRawEvent(final zzbg event, final zzr request) {
        final Parcel data = this.zza();
        zzbn.zzc(data, event);
        zzbn.zzc(data, request);
        this.zzc(1, data);
    }

    @Override
    public final void setUserProperties(final zzr request) {
        final Parcel data = this.zza();
        zzbn.zzc(data, request);
        this.zzc(6, data);
    }

    @Override
    public final void disconnect(final zzr request) {
        final Parcel data = this.zza();
        zzbn.zzc(data, request);
        this.zzc(26, data);
    }

    @Override
    public final void registerEventListener(final zzr request, final zzaf config) {
        final Parcel data = this.zza();
        zzbn.zzc(data, request);
        zzbn.zzc(data, config);
        this.zzc(30, data);
    }

    @Override
    public final byte[] performAction(final zzbg event, final String s) {
        final Parcel data = this.zza();
        zzbn.zzc(data, event);
        data.writeString(s);
        final Parcel reply = this.zzP(9, data);
        // createByteArray returns null when the reply holds a null array, so this method can
        // return null as well as an empty array.
        final byte[] byteArray = reply.createByteArray();
        reply.recycle();
        return byteArray;
    }

    @Override
    public final void setUserProperty(final zzpl property, final zzr request) {
        final Parcel data = this.zza();
        zzbn.zzc(data, property);
        zzbn.zzc(data, request);
        // Code 2 sends the property and then the request, whereas setUserProperties sends only the
        // request under code 6.
        this.zzc(2, data);
    }

    @Override
    public final zzao fetchAppInstanceId(final zzr request) {
        final Parcel data = this.zza();
        zzbn.zzc(data, request);
        final Parcel reply = this.zzP(21, data);
        // The single result is read through zzbn.zzb with zzao.CREATOR and cast, unlike the list
        // replies, which are built by createTypedArrayList.
        final zzao result = (zzao) zzbn.zzb(reply, zzao.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final void setDefaultEventParameters(final Bundle bundle, final zzr request) {
        final Parcel data = this.zza();
        zzbn.zzc(data, bundle);
        zzbn.zzc(data, request);
        this.zzc(19, data);
    }

    @Override
    public final void beginSession(final zzr request) {
        final Parcel data = this.zza();
        zzbn.zzc(data, request);
        this.zzc(4, data);
    }

    @Override
    public final void endSession(final zzr request) {
        final Parcel data = this.zza();
        zzbn.zzc(data, request);
        this.zzc(27, data);
    }

    @Override
    public final List getUserProperties(final String s, final String s2, final boolean b, final zzr request) {
        final Parcel data = this.zza();
        data.writeString(s);
        data.writeString(s2);
        final int ignored = zzbn.zza;
        data.writeInt(b ? 1 : 0);
        // The request comes last, after the two strings and the flag.
        zzbn.zzc(data, request);
        final Parcel reply = this.zzP(14, data);
        final ArrayList<zzpl> typedArrayList = reply.createTypedArrayList(zzpl.CREATOR);
        reply.recycle();
        return typedArrayList;
    }

    @Override
    public final String getAppInstanceId(final zzr request) {
        final Parcel data = this.zza();
        zzbn.zzc(data, request);
        final Parcel reply = this.zzP(11, data);
        // readString returns null if the remote side wrote a null string, so the result may be
        // null.
        final String string = reply.readString();
        reply.recycle();
        return string;
    }

    @Override
    public final List getConditionalEvents(final String s, final String s2, final zzr request) {
        final Parcel data = this.zza();
        data.writeString(s);
        data.writeString(s2);
        zzbn.zzc(data, request);
        final Parcel reply = this.zzP(16, data);
        // Elements are rebuilt through zzah.CREATOR, the same type that queryConditionalEvents
        // reads back for code 17.
        final ArrayList<zzah> typedArrayList = reply.createTypedArrayList(zzah.CREATOR);
        reply.recycle();
        return typedArrayList;
    }
}
