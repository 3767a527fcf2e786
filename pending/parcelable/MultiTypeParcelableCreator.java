/*
 * Rebuilds one of thirty value types from a Parcel written in the SafeParcel layout, with the
 * integer given at construction choosing which type a given instance produces. createFromParcel
 * and newArray both switch on that same integer, so one instance creates objects and arrays of one
 * matching type. Every branch takes the same path: read the object header to learn where the
 * object ends, loop over tagged fields while dispatching on field id into local defaults, skip ids
 * it does not handle, check that reading stopped exactly at the end, then build the result. Values
 * 0 through 28 pick a numbered case, and any other value, negatives included, falls to the default
 * branch that builds TotpMultiFactorInfo.
 */
package parcelable;

import android.accounts.Account;
import android.app.PendingIntent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.identity.AuthorizationRequest;
import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.auth.api.identity.Claim;
import com.google.android.gms.auth.api.identity.ClearTokenRequest;
import com.google.android.gms.auth.api.identity.GetSignInIntentRequest;
import com.google.android.gms.auth.api.identity.SaveAccountLinkingTokenRequest;
import com.google.android.gms.auth.api.identity.SavePasswordRequest;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.auth.api.identity.SignInPassword;
import com.google.android.gms.auth.api.phone.IncomingCallRetrieverRequest;
import com.google.android.gms.auth.api.proxy.ProxyRequest;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredential;
import com.google.android.gms.internal.firebase_auth_api.zzaiz;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.location.DeviceOrientationRequest;
import com.google.android.gms.location.zzas;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Cap;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.StreetViewPanoramaLink;
import com.google.android.gms.maps.model.StreetViewPanoramaOrientation;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.firebase.auth.GithubAuthCredential;
import com.google.firebase.auth.PhoneMultiFactorInfo;
import com.google.firebase.auth.TotpMultiFactorInfo;
import com.google.firebase.auth.zzan;

import java.util.ArrayList;

import util.BooleanByteConverter;

/**
 * Implements the raw Parcelable.Creator, so createFromParcel returns Object and newArray returns
 * Object[], and callers must cast to the class that matches type. Nothing but the type integer
 * ties an instance to the class it produces, so the two switches below must keep the same
 * numbering.
 */
public final class MultiTypeParcelableCreator implements Parcelable.Creator {
    /**
     * Read by both methods on every call. Being final, it cannot change after construction, so
     * every object and array from one instance share one type. No range check is made, so a value
     * outside 0 to 28 selects the TotpMultiFactorInfo branch instead of failing.
     */
    public final int type;

    /**
     * Accepts any int. For example, new MultiTypeParcelableCreator(16) yields CameraPosition
     * objects, and new MultiTypeParcelableCreator(99) yields TotpMultiFactorInfo through the
     * default branch.
     */
    public MultiTypeParcelableCreator(int type) {
        this.type = type;
    }

    /**
     * Consumes one encoded object starting at the parcel's current position and leaves the
     * position at that object's end, so a caller reading several objects in a row, as a typed list
     * does, can call it repeatedly. Malformed input shows up as an exception thrown by
     * SafeParcelReader, and no branch returns null.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {

        // Each case wraps its end offset and locals in a braced block so names such as header,
        // theme or tilt can repeat across cases without clashing.
        switch (type) {
            // Four int fields with ids 1 to 4 map in order onto the four zzas constructor
            // arguments. An id missing from the parcel leaves its argument at 0.
            case 0: {

                // validateObjectHeader reads this object's header and returns the absolute
                // position where its payload ends. For example, a payload of 40 bytes that starts
                // at position 100 gives an end of 140, and the loop reads fields until the
                // position reaches 140, leaving any data after this object for the caller.
                int validateObjectHeader1 = SafeParcelReader.validateObjectHeader(parcel);
                int first = 0;
                int second = 0;
                int third = 0;
                int fourth = 0;
                // Fields may arrive in any order because each is dispatched by its id, not by its
                // position. If an id appears twice, the later value overwrites the earlier one.
                while (parcel.dataPosition() < validateObjectHeader1) {
                    // The header packs the field id together with the field's size. Passing header
                    // to each read lets the reader check that size and advance past exactly this
                    // field.
                    int header = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 4:
                            fourth = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 3:
                            third = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 2:
                            second = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 1:
                            first = SafeParcelReader.readInt(parcel, header);
                            break;
                        default:
                            // Ids without a case are skipped by their recorded size, so an object
                            // written with extra fields still decodes and the loop stays aligned
                            // on the next header.
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                // Throws if the position is not exactly at the end offset, which catches a field
                // whose declared size ran past the object's payload.
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader1);
                return new zzas(first, second, third, fourth);
            }

            // Reads a typed list of DetectedActivity at id 1, two long times at ids 2 and 3, an
            // int at id 4 and a Bundle at id 5. Unlike most branches, this one validates what it
            // read before returning.
            case 1: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                // Raw ArrayList, since createTypedList is called with a creator whose element type
                // the compiler does not carry over here. It stays null if id 1 never appears.
                ArrayList probableActivities = null;
                Bundle extras = null;
                int detectorInfoId = 0;
                long timeMillis = 0L;
                long elapsedRealtimeMillis = 0L;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 5:
                            extras = SafeParcelReader.createBundle(parcel, header);
                            break;
                        case 4:
                            detectorInfoId = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 3:
                            elapsedRealtimeMillis = SafeParcelReader.readLong(parcel, header);
                            break;
                        case 2:
                            timeMillis = SafeParcelReader.readLong(parcel, header);
                            break;
                        case 1:
                            // Each element is decoded with DetectedActivity.CREATOR inside the
                            // size bound of this field, so a malformed element cannot read past
                            // the list.
                            probableActivities = SafeParcelReader.createTypedList(parcel, header, DetectedActivity.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                // Runs before the Preconditions checks below, so even when a check fails, the
                // parcel has already been read to this object's end.
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                // Built with the no-argument constructor and filled field by field after the
                // checks. The list and Bundle objects read above are stored as they are.
                ActivityRecognitionResult activityRecognitionResult = new ActivityRecognitionResult();
                // Throws IllegalArgumentException when id 1 was missing (list still null) or held
                // an empty list. For example, a parcel that carries only the two times fails here.
                Preconditions.checkArgument(probableActivities != null && !probableActivities.isEmpty(), "Must have at least 1 detected activity");
                // Both times must be strictly positive. A parcel with timeMillis 1000 and
                // elapsedRealtimeMillis 0, or with either id missing so it keeps its 0 default,
                // fails here.
                Preconditions.checkArgument(timeMillis > 0L && elapsedRealtimeMillis > 0L, "Must set times");
                activityRecognitionResult.a = probableActivities;
                activityRecognitionResult.b = timeMillis;
                activityRecognitionResult.c = elapsedRealtimeMillis;
                activityRecognitionResult.d = detectorInfoId;
                activityRecognitionResult.e = extras;
                return activityRecognitionResult;
            }

            // Activity type at id 1 and transition type at id 2 are ints, and the elapsed time at
            // id 3 is a long. They are passed to the constructor in id order, each 0 when missing.
            case 2: {

                int validateObjectHeader3 = SafeParcelReader.validateObjectHeader(parcel);
                long elapsedRealTimeNanos = 0L;
                int activityType = 0;
                int transitionType = 0;
                while (parcel.dataPosition() < validateObjectHeader3) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 3:
                            elapsedRealTimeNanos = SafeParcelReader.readLong(parcel, header);
                            break;
                        case 2:
                            transitionType = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 1:
                            activityType = SafeParcelReader.readInt(parcel, header);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                // Same end check as the other branches: throws when the final field overran the
                // payload computed from the header.
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader3);
                return new ActivityTransitionEvent(activityType, transitionType, elapsedRealTimeNanos);
            }

            // Reads a list of ActivityTransitionEvent at id 1 and a Bundle at id 2, but the
            // constructor takes the Bundle first. Keep that argument order if fields change. This
            // branch does not test for a missing list, so null is passed on when id 1 is absent.
            case 3: {

                int validateObjectHeader4 = SafeParcelReader.validateObjectHeader(parcel);
                ArrayList transitionEvents = null;
                Bundle transitionExtras = null;
                while (parcel.dataPosition() < validateObjectHeader4) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 2:
                            transitionExtras = SafeParcelReader.createBundle(parcel, header);
                            break;
                        case 1:
                            // Elements are decoded through ActivityTransitionEvent.CREATOR, each
                            // within the length recorded for this list field.
                            transitionEvents = SafeParcelReader.createTypedList(parcel, header, ActivityTransitionEvent.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader4);
                return new ActivityTransitionResult(transitionExtras, transitionEvents);
            }

            // Two ints, activity type at id 1 and confidence at id 2. Each defaults to 0 when
            // missing and is passed in id order.
            case 4: {

                int validateObjectHeader5 = SafeParcelReader.validateObjectHeader(parcel);
                int activityType = 0;
                int confidence = 0;
                while (parcel.dataPosition() < validateObjectHeader5) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 2:
                            confidence = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 1:
                            activityType = SafeParcelReader.readInt(parcel, header);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader5);
                return new DetectedActivity(activityType, confidence);
            }

            // Only id 2 (a long) and id 6 (a boolean) have cases. Any field with another id, such
            // as 1 or 3 to 5, goes through skipUnknownField.
            case 5: {

                int validateObjectHeader6 = SafeParcelReader.validateObjectHeader(parcel);
                long samplingPeriod = 0L;
                // Defaults to false when id 6 is missing, and samplingPeriod defaults to 0.
                boolean flag = false;
                while (parcel.dataPosition() < validateObjectHeader6) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 6:
                            flag = SafeParcelReader.readBoolean(parcel, header);
                            break;
                        case 2:
                            samplingPeriod = SafeParcelReader.readLong(parcel, header);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader6);
                return new DeviceOrientationRequest(samplingPeriod, flag);
            }

            // Ten fields with ids 1 to 10 map one to one, in id order, onto the
            // AuthorizationRequest constructor. Strings, the Account, the Bundle and the scope
            // list stay null when missing, and the four booleans default to false.
            case 6: {

                int validateObjectHeader7 = SafeParcelReader.validateObjectHeader(parcel);
                ArrayList<Scope> scopes = null;
                String serverClientId = null;
                boolean offlineAccessRequested = false;
                boolean idTokenRequested = false;
                Account account = null;
                String hostedDomain = null;
                String sessionId = null;
                boolean forceCodeForRefreshToken = false;
                Bundle resourceParameters = null;
                boolean optionalFlag = false;
                while (parcel.dataPosition() < validateObjectHeader7) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 10:
                            optionalFlag = SafeParcelReader.readBoolean(parcel, header);
                            break;
                        case 9:
                            resourceParameters = SafeParcelReader.createBundle(parcel, header);
                            break;
                        case 8:
                            forceCodeForRefreshToken = SafeParcelReader.readBoolean(parcel, header);
                            break;
                        case 7:
                            sessionId = SafeParcelReader.createString(parcel, header);
                            break;
                        case 6:
                            hostedDomain = SafeParcelReader.createString(parcel, header);
                            break;
                        case 5:
                            // Account is a framework Parcelable, decoded with its own CREATOR
                            // inside this field's size bound.
                            account = SafeParcelReader.createParcelable(parcel, header, Account.CREATOR);
                            break;
                        case 4:
                            idTokenRequested = SafeParcelReader.readBoolean(parcel, header);
                            break;
                        case 3:
                            offlineAccessRequested = SafeParcelReader.readBoolean(parcel, header);
                            break;
                        case 2:
                            serverClientId = SafeParcelReader.createString(parcel, header);
                            break;
                        case 1:
                            // Each Scope element is decoded by Scope.CREATOR. A list field that is
                            // missing leaves scopes null, not empty.
                            scopes = SafeParcelReader.createTypedList(parcel, header, Scope.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader7);
                // The argument order follows the ids: 1 scopes, 2 server client id, 3 and 4
                // booleans, 5 account, 6 and 7 strings, 8 boolean, 9 bundle, 10 boolean.
                return new AuthorizationRequest(scopes, serverClientId, offlineAccessRequested, idTokenRequested, account, hostedDomain, sessionId, forceCodeForRefreshToken, resourceParameters, optionalFlag);
            }

            // Single-field object: only id 1, a PendingIntent, is read, so an if/else stands in
            // for the switch and every other id is skipped.
            case 7: {

                int validateObjectHeader8 = SafeParcelReader.validateObjectHeader(parcel);
                PendingIntent pendingIntent = null;
                while (parcel.dataPosition() < validateObjectHeader8) {
                    int header = SafeParcelReader.readHeader(parcel);
                    // Any id other than 1 is skipped by size. If id 1 appears twice, the second
                    // PendingIntent replaces the first.
                    if (SafeParcelReader.getFieldId(header) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        pendingIntent = SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader8);
                return new BeginSignInResult(pendingIntent);
            }

            // Token string at id 1 and session id string at id 2. Either may reach the constructor
            // as null when missing.
            case 8: {

                int validateObjectHeader9 = SafeParcelReader.validateObjectHeader(parcel);
                String token = null;
                String sessionId = null;
                while (parcel.dataPosition() < validateObjectHeader9) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 2:
                            sessionId = SafeParcelReader.createString(parcel, header);
                            break;
                        case 1:
                            token = SafeParcelReader.createString(parcel, header);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader9);
                return new ClearTokenRequest(token, sessionId);
            }

            // Seven fields with ids 1 to 7 go to the constructor in id order: four strings, a
            // boolean, an int theme and a typed list of Claim.
            case 9: {

                int validateObjectHeader10 = SafeParcelReader.validateObjectHeader(parcel);
                String serverClientId = null;
                String hostedDomain = null;
                String sessionId = null;
                String nonce = null;
                ArrayList<Claim> claims = null;
                boolean phoneNumberRequested = false;
                int theme = 0;
                while (parcel.dataPosition() < validateObjectHeader10) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 7:
                            // Claim elements are decoded by Claim.CREATOR. A missing id leaves
                            // claims null.
                            claims = SafeParcelReader.createTypedList(parcel, header, Claim.CREATOR);
                            break;
                        case 6:
                            theme = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 5:
                            phoneNumberRequested = SafeParcelReader.readBoolean(parcel, header);
                            break;
                        case 4:
                            nonce = SafeParcelReader.createString(parcel, header);
                            break;
                        case 3:
                            sessionId = SafeParcelReader.createString(parcel, header);
                            break;
                        case 2:
                            hostedDomain = SafeParcelReader.createString(parcel, header);
                            break;
                        case 1:
                            serverClientId = SafeParcelReader.createString(parcel, header);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader10);
                return new GetSignInIntentRequest(serverClientId, hostedDomain, sessionId, nonce, phoneNumberRequested, theme, claims);
            }

            // Six fields with ids 1 to 6 are passed in id order: a PendingIntent, two strings, a
            // string list, a session id and an int theme.
            case 10: {

                int validateObjectHeader11 = SafeParcelReader.validateObjectHeader(parcel);
                int theme = 0;
                PendingIntent pendingIntent2 = null;
                String tokenType = null;
                String serviceId = null;
                ArrayList<String> stringArrayList = null;
                String sessionId = null;
                while (parcel.dataPosition() < validateObjectHeader11) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 6:
                            theme = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 5:
                            sessionId = SafeParcelReader.createString(parcel, header);
                            break;
                        case 4:
                            // createStringList reads plain strings, so no element creator is
                            // needed, unlike the typed lists elsewhere.
                            stringArrayList = SafeParcelReader.createStringList(parcel, header);
                            break;
                        case 3:
                            serviceId = SafeParcelReader.createString(parcel, header);
                            break;
                        case 2:
                            tokenType = SafeParcelReader.createString(parcel, header);
                            break;
                        case 1:
                            pendingIntent2 = SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader11);
                return new SaveAccountLinkingTokenRequest(pendingIntent2, tokenType, serviceId, stringArrayList, sessionId, theme);
            }

            // A nested SignInPassword at id 1, a string at id 2 and an int theme at id 3, passed
            // in that order.
            case 11: {

                int validateObjectHeader12 = SafeParcelReader.validateObjectHeader(parcel);
                int theme = 0;
                SignInPassword signInPassword = null;
                String string = null;
                while (parcel.dataPosition() < validateObjectHeader12) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 3:
                            theme = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 2:
                            string = SafeParcelReader.createString(parcel, header);
                            break;
                        case 1:
                            // The nested SignInPassword is decoded by its own creator, bounded by
                            // the size in this field's header.
                            signInPassword = SafeParcelReader.createParcelable(parcel, header, SignInPassword.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader12);
                return new SavePasswordRequest(signInPassword, string, theme);
            }

            // Nine fields with ids 1 to 9 map in id order onto SignInCredential: strings at most
            // ids, a Uri at id 5 and a PublicKeyCredential at id 9. All stay null when missing.
            case 12: {

                int validateObjectHeader13 = SafeParcelReader.validateObjectHeader(parcel);
                String id = null;
                String name = null;
                String givenName = null;
                String familyName = null;
                Uri photoUri = null;
                String phoneNumber = null;
                String displayName = null;
                String idToken = null;
                PublicKeyCredential publicKeyCredential = null;
                while (parcel.dataPosition() < validateObjectHeader13) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 9:
                            // Decoded with PublicKeyCredential.CREATOR inside this field's bounds.
                            publicKeyCredential = SafeParcelReader.createParcelable(parcel, header, PublicKeyCredential.CREATOR);
                            break;
                        case 8:
                            idToken = SafeParcelReader.createString(parcel, header);
                            break;
                        case 7:
                            displayName = SafeParcelReader.createString(parcel, header);
                            break;
                        case 6:
                            phoneNumber = SafeParcelReader.createString(parcel, header);
                            break;
                        case 5:
                            // Uri is a framework Parcelable, read through Uri.CREATOR.
                            photoUri = SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
                            break;
                        case 4:
                            familyName = SafeParcelReader.createString(parcel, header);
                            break;
                        case 3:
                            givenName = SafeParcelReader.createString(parcel, header);
                            break;
                        case 2:
                            name = SafeParcelReader.createString(parcel, header);
                            break;
                        case 1:
                            id = SafeParcelReader.createString(parcel, header);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader13);
                return new SignInCredential(id, name, givenName, familyName, photoUri, phoneNumber, displayName, idToken, publicKeyCredential);
            }

            // Most map options travel as single bytes rather than booleans. Each defaults to -1
            // when its id is missing and is converted through BooleanByteConverter after parsing.
            // mapType is an int, the zoom limits are nullable Float objects, and the camera
            // position and bounds are nested parcelables. Ids 1 and 13 have no case and are
            // skipped.
            case 13: {

                int validateObjectHeader14 = SafeParcelReader.validateObjectHeader(parcel);
                int mapType = 0;
                byte zOrderOnTop = -1;
                byte useViewLifecycle = -1;
                CameraPosition cameraPosition = null;
                byte zoomControls = -1;
                byte compass = -1;
                byte scrollGestures = -1;
                byte zoomGestures = -1;
                byte tiltGestures = -1;
                byte rotateGestures = -1;
                byte liteMode = -1;
                byte mapToolbar = -1;
                byte ambient = -1;
                // readFloatObject yields a Float that may be null, so a missing zoom limit stays
                // null instead of becoming 0.
                Float minZoom = null;
                Float maxZoom = null;
                LatLngBounds latLngBounds = null;
                byte scrollGesturesDuringRotateOrZoom = -1;
                // Byte fields are read with readByte, so each holds the raw stored byte, and -1
                // remains only for ids that never appear.
                while (parcel.dataPosition() < validateObjectHeader14) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 19:
                            scrollGesturesDuringRotateOrZoom = SafeParcelReader.readByte(parcel, header);
                            break;
                        case 18:
                            // Nested LatLngBounds decoded by its creator within this field's size.
                            latLngBounds = SafeParcelReader.createParcelable(parcel, header, LatLngBounds.CREATOR);
                            break;
                        case 17:
                            maxZoom = SafeParcelReader.readFloatObject(parcel, header);
                            break;
                        case 16:
                            minZoom = SafeParcelReader.readFloatObject(parcel, header);
                            break;
                        case 15:
                            ambient = SafeParcelReader.readByte(parcel, header);
                            break;
                        case 14:
                            mapToolbar = SafeParcelReader.readByte(parcel, header);
                            break;
                        case 12:
                            liteMode = SafeParcelReader.readByte(parcel, header);
                            break;
                        case 11:
                            rotateGestures = SafeParcelReader.readByte(parcel, header);
                            break;
                        case 10:
                            tiltGestures = SafeParcelReader.readByte(parcel, header);
                            break;
                        case 9:
                            zoomGestures = SafeParcelReader.readByte(parcel, header);
                            break;
                        case 8:
                            scrollGestures = SafeParcelReader.readByte(parcel, header);
                            break;
                        case 7:
                            compass = SafeParcelReader.readByte(parcel, header);
                            break;
                        case 6:
                            zoomControls = SafeParcelReader.readByte(parcel, header);
                            break;
                        case 5:
                            // CameraPosition.CREATOR decodes the nested camera, and it stays null
                            // when id 5 is missing.
                            cameraPosition = SafeParcelReader.createParcelable(parcel, header, CameraPosition.CREATOR);
                            break;
                        case 4:
                            mapType = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 3:
                            useViewLifecycle = SafeParcelReader.readByte(parcel, header);
                            break;
                        case 2:
                            zOrderOnTop = SafeParcelReader.readByte(parcel, header);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                // Parsing completes and the end is checked before any GoogleMapOptions is created,
                // so a malformed parcel throws without building one.
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader14);
                GoogleMapOptions googleMapOptions = new GoogleMapOptions();
                googleMapOptions.c = -1;
                googleMapOptions.q = null;
                googleMapOptions.r = null;
                googleMapOptions.s = null;
                // Each byte goes through BooleanByteConverter.toBoolean. A -1 default from a
                // missing id is converted the same way as a byte that was actually written.
                googleMapOptions.a = BooleanByteConverter.toBoolean(zOrderOnTop);
                googleMapOptions.b = BooleanByteConverter.toBoolean(useViewLifecycle);
                // The int read from id 4, or 0 when id 4 is missing, is stored without conversion.
                googleMapOptions.c = mapType;
                googleMapOptions.d = cameraPosition;
                googleMapOptions.e = BooleanByteConverter.toBoolean(zoomControls);
                googleMapOptions.f = BooleanByteConverter.toBoolean(compass);
                googleMapOptions.i = BooleanByteConverter.toBoolean(scrollGestures);
                googleMapOptions.k = BooleanByteConverter.toBoolean(zoomGestures);
                googleMapOptions.l = BooleanByteConverter.toBoolean(tiltGestures);
                googleMapOptions.m = BooleanByteConverter.toBoolean(rotateGestures);
                googleMapOptions.n = BooleanByteConverter.toBoolean(liteMode);
                googleMapOptions.o = BooleanByteConverter.toBoolean(mapToolbar);
                googleMapOptions.p = BooleanByteConverter.toBoolean(ambient);
                // The two Float objects and the bounds are assigned as read, so null for any
                // missing id.
                googleMapOptions.q = minZoom;
                googleMapOptions.r = maxZoom;
                googleMapOptions.s = latLngBounds;
                // The byte from id 19 is converted the same way as the other byte options.
                googleMapOptions.t = BooleanByteConverter.toBoolean(scrollGesturesDuringRotateOrZoom);
                return googleMapOptions;
            }

            // Four strings at ids 1 to 4 are passed in id order. Each is null when missing.
            case 14: {

                int validateObjectHeader15 = SafeParcelReader.validateObjectHeader(parcel);
                String id = null;
                String event = null;
                String cause = null;
                String name = null;
                while (parcel.dataPosition() < validateObjectHeader15) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 4:
                            name = SafeParcelReader.createString(parcel, header);
                            break;
                        case 3:
                            cause = SafeParcelReader.createString(parcel, header);
                            break;
                        case 2:
                            event = SafeParcelReader.createString(parcel, header);
                            break;
                        case 1:
                            id = SafeParcelReader.createString(parcel, header);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader15);
                return new IncomingCallRetrieverRequest(id, event, cause, name);
            }

            // Reads a string at id 1, an int at id 2, a long at id 3, a byte array at id 4 and a
            // Bundle at id 5. Id 1000 carries an int that is passed first to the constructor,
            // ahead of the fields from ids 1 to 5.
            case 15: {

                int validateObjectHeader16 = SafeParcelReader.validateObjectHeader(parcel);
                String action = null;
                byte[] data = null;
                Bundle extras2 = null;
                long timeout = 0L;
                int maxRetry = 0;
                int version = 0;
                while (parcel.dataPosition() < validateObjectHeader16) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 1:
                            action = SafeParcelReader.createString(parcel, header);
                            break;
                        case 2:
                            maxRetry = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 3:
                            timeout = SafeParcelReader.readLong(parcel, header);
                            break;
                        case 4:
                            // createByteArray takes the whole byte payload of this field. A
                            // missing id leaves data null.
                            data = SafeParcelReader.createByteArray(parcel, header);
                            break;
                        case 5:
                            extras2 = SafeParcelReader.createBundle(parcel, header);
                            break;
                        // Id 1000 lies far from the 1 to 5 range but is matched explicitly, so it
                        // is read rather than skipped. It defaults to 0 when missing.
                        case 1000:
                            version = SafeParcelReader.readInt(parcel, header);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader16);
                return new ProxyRequest(version, action, maxRetry, timeout, data, extras2);
            }

            // A LatLng target at id 2 and three floats at ids 3 to 5 are passed in that order. Id
            // 1 has no case, and the floats default to 0.0f when missing.
            case 16: {

                int validateObjectHeader17 = SafeParcelReader.validateObjectHeader(parcel);
                LatLng target = null;
                float zoom = 0.0f;
                float tilt = 0.0f;
                float bearing = 0.0f;
                while (parcel.dataPosition() < validateObjectHeader17) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 5:
                            bearing = SafeParcelReader.readFloat(parcel, header);
                            break;
                        case 4:
                            tilt = SafeParcelReader.readFloat(parcel, header);
                            break;
                        case 3:
                            zoom = SafeParcelReader.readFloat(parcel, header);
                            break;
                        case 2:
                            // Nested LatLng decoded by LatLng.CREATOR. A missing target is passed
                            // on as null.
                            target = SafeParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader17);
                return new CameraPosition(target, zoom, tilt, bearing);
            }

            // Circle fields: a LatLng center at id 2, a double at id 3, floats at ids 4 and 7, int
            // colors at ids 5 and 6, booleans at ids 8 and 9, and a PatternItem list at id 10. The
            // values are assigned to an empty CircleOptions, not passed through a constructor.
            case 17: {

                int validateObjectHeader18 = SafeParcelReader.validateObjectHeader(parcel);
                LatLng latLng = null;
                ArrayList<PatternItem> pattern = null;
                double radius = 0.0;
                float strokeWidth = 0.0f;
                float zIndex = 0.0f;
                int strokeColor = 0;
                int fillColor = 0;
                boolean visible = false;
                boolean clickable = false;
                while (parcel.dataPosition() < validateObjectHeader18) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 10:
                            pattern = SafeParcelReader.createTypedList(parcel, header, PatternItem.CREATOR);
                            break;
                        case 9:
                            clickable = SafeParcelReader.readBoolean(parcel, header);
                            break;
                        case 8:
                            visible = SafeParcelReader.readBoolean(parcel, header);
                            break;
                        case 7:
                            zIndex = SafeParcelReader.readFloat(parcel, header);
                            break;
                        case 6:
                            fillColor = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 5:
                            strokeColor = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 4:
                            strokeWidth = SafeParcelReader.readFloat(parcel, header);
                            break;
                        case 3:
                            // readDouble reads a full double, the only double field in this
                            // creator. It stays 0.0 when missing.
                            radius = SafeParcelReader.readDouble(parcel, header);
                            break;
                        case 2:
                            latLng = SafeParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader18);
                // Fields are written after the end check, so the object only receives values from
                // a fully parsed payload. The nested LatLng and pattern list are stored as parsed,
                // null when missing.
                CircleOptions circleOptions = new CircleOptions();
                circleOptions.a = latLng;
                circleOptions.b = radius;
                circleOptions.c = strokeWidth;
                circleOptions.d = strokeColor;
                circleOptions.e = fillColor;
                circleOptions.f = zIndex;
                circleOptions.i = visible;
                circleOptions.k = clickable;
                circleOptions.l = pattern;
                return circleOptions;
            }

            // Two LatLng corners, one at id 2 and one at id 3, are passed in id order. This branch
            // does not check that both are present.
            case 18: {

                int validateObjectHeader19 = SafeParcelReader.validateObjectHeader(parcel);
                LatLng southwest = null;
                LatLng northeast = null;
                while (parcel.dataPosition() < validateObjectHeader19) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 3:
                            northeast = SafeParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
                            break;
                        case 2:
                            southwest = SafeParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader19);
                return new LatLngBounds(southwest, northeast);
            }

            // Single-field object: the string at id 2 is stored on an empty MapStyleOptions, and
            // every other id, including 1, is skipped.
            case 19: {

                int validateObjectHeader20 = SafeParcelReader.validateObjectHeader(parcel);
                String json = null;
                while (parcel.dataPosition() < validateObjectHeader20) {
                    int header = SafeParcelReader.readHeader(parcel);
                    // The guard mirrors the switch form used elsewhere: id 2 is read, and
                    // everything else is skipped by size.
                    if (SafeParcelReader.getFieldId(header) != 2) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        json = SafeParcelReader.createString(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader20);
                MapStyleOptions mapStyleOptions = new MapStyleOptions();
                mapStyleOptions.a = json;
                return mapStyleOptions;
            }

            // Pattern type int at id 2 and an optional length at id 3 read as a nullable Float. An
            // item written without a length therefore gets null, not 0.
            case 20: {

                int validateObjectHeader21 = SafeParcelReader.validateObjectHeader(parcel);
                int patternType = 0;
                Float length = null;
                while (parcel.dataPosition() < validateObjectHeader21) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 3:
                            length = SafeParcelReader.readFloatObject(parcel, header);
                            break;
                        case 2:
                            patternType = SafeParcelReader.readInt(parcel, header);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader21);
                return new PatternItem(patternType, length);
            }

            // Eleven polyline fields with ids 2 to 12 go to the constructor in id order: LatLng
            // list, width, color, z-index, three booleans, two Cap objects, a joint int and a
            // PatternItem list.
            case 21: {

                int validateObjectHeader22 = SafeParcelReader.validateObjectHeader(parcel);
                ArrayList<LatLng> points = null;
                Cap startCap = null;
                Cap endCap = null;
                ArrayList<PatternItem> pattern2 = null;
                float width = 0.0f;
                float zIndex2 = 0.0f;
                int color = 0;
                boolean visible2 = false;
                boolean geodesic = false;
                boolean clickable2 = false;
                int jointType = 0;
                while (parcel.dataPosition() < validateObjectHeader22) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 12:
                            pattern2 = SafeParcelReader.createTypedList(parcel, header, PatternItem.CREATOR);
                            break;
                        case 11:
                            jointType = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 10:
                            // Both caps use Cap.CREATOR. The start cap is at id 9 and the end cap
                            // at id 10, and each stays null when missing.
                            endCap = SafeParcelReader.createParcelable(parcel, header, Cap.CREATOR);
                            break;
                        case 9:
                            startCap = SafeParcelReader.createParcelable(parcel, header, Cap.CREATOR);
                            break;
                        case 8:
                            clickable2 = SafeParcelReader.readBoolean(parcel, header);
                            break;
                        case 7:
                            geodesic = SafeParcelReader.readBoolean(parcel, header);
                            break;
                        case 6:
                            visible2 = SafeParcelReader.readBoolean(parcel, header);
                            break;
                        case 5:
                            zIndex2 = SafeParcelReader.readFloat(parcel, header);
                            break;
                        case 4:
                            color = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 3:
                            width = SafeParcelReader.readFloat(parcel, header);
                            break;
                        case 2:
                            // The points list is decoded element by element with LatLng.CREATOR. A
                            // missing id leaves points null.
                            points = SafeParcelReader.createTypedList(parcel, header, LatLng.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader22);
                return new PolylineOptions(points, width, color, zIndex2, visible2, geodesic, clickable2, startCap, endCap, jointType, pattern2);
            }

            // A string at id 2 and a float at id 3 are passed in that order. The float defaults to
            // 0.0f.
            case 22: {

                int validateObjectHeader23 = SafeParcelReader.validateObjectHeader(parcel);
                String panoId = null;
                float bearing2 = 0.0f;
                while (parcel.dataPosition() < validateObjectHeader23) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 3:
                            bearing2 = SafeParcelReader.readFloat(parcel, header);
                            break;
                        case 2:
                            panoId = SafeParcelReader.createString(parcel, header);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader23);
                return new StreetViewPanoramaLink(panoId, bearing2);
            }

            // Two floats, tilt at id 2 and bearing at id 3, are passed in id order. Both default
            // to 0.0f.
            case 23: {

                int validateObjectHeader24 = SafeParcelReader.validateObjectHeader(parcel);
                float tilt = 0.0f;
                float bearing3 = 0.0f;
                while (parcel.dataPosition() < validateObjectHeader24) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 3:
                            bearing3 = SafeParcelReader.readFloat(parcel, header);
                            break;
                        case 2:
                            tilt = SafeParcelReader.readFloat(parcel, header);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader24);
                return new StreetViewPanoramaOrientation(tilt, bearing3);
            }

            // Width int at id 2, height int at id 3 and a byte array at id 4. The constructor
            // takes the byte array first, then width and height, so the argument order differs
            // from the ids.
            case 24: {

                int validateObjectHeader25 = SafeParcelReader.validateObjectHeader(parcel);
                int width2 = 0;
                byte[] data2 = null;
                int height = 0;
                while (parcel.dataPosition() < validateObjectHeader25) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 4:
                            data2 = SafeParcelReader.createByteArray(parcel, header);
                            break;
                        case 3:
                            height = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 2:
                            width2 = SafeParcelReader.readInt(parcel, header);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader25);
                // With no id 4 present, data2 stays null and is passed as null along with the two
                // ints.
                return new Tile(data2, width2, height);
            }

            // Four LatLng corners at ids 2 to 5 and a LatLngBounds at id 6 are passed in id order.
            // Each stays null when missing.
            case 25: {

                int validateObjectHeader26 = SafeParcelReader.validateObjectHeader(parcel);
                LatLng nearLeft = null;
                LatLng nearRight = null;
                LatLng farLeft = null;
                LatLng farRight = null;
                LatLngBounds latLngBounds2 = null;
                while (parcel.dataPosition() < validateObjectHeader26) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 6:
                            latLngBounds2 = SafeParcelReader.createParcelable(parcel, header, LatLngBounds.CREATOR);
                            break;
                        case 5:
                            farRight = SafeParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
                            break;
                        case 4:
                            farLeft = SafeParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
                            break;
                        case 3:
                            nearRight = SafeParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
                            break;
                        case 2:
                            nearLeft = SafeParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader26);
                return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, latLngBounds2);
            }

            // Single-field object: only the string at id 1 is read. A missing id passes null to
            // the GithubAuthCredential constructor.
            case 26: {

                int validateObjectHeader27 = SafeParcelReader.validateObjectHeader(parcel);
                String token = null;
                while (parcel.dataPosition() < validateObjectHeader27) {
                    int header = SafeParcelReader.readHeader(parcel);
                    // Ids other than 1 are skipped by size. A repeated id 1 keeps the last string
                    // read.
                    if (SafeParcelReader.getFieldId(header) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        token = SafeParcelReader.createString(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader27);
                return new GithubAuthCredential(token);
            }

            // Three strings at ids 1 to 3 are passed in id order to the zzan constructor, each
            // null when missing.
            case 27: {

                int validateObjectHeader28 = SafeParcelReader.validateObjectHeader(parcel);
                String firstValue = null;
                String secondValue = null;
                String thirdValue = null;
                while (parcel.dataPosition() < validateObjectHeader28) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 3:
                            thirdValue = SafeParcelReader.createString(parcel, header);
                            break;
                        case 2:
                            secondValue = SafeParcelReader.createString(parcel, header);
                            break;
                        case 1:
                            firstValue = SafeParcelReader.createString(parcel, header);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader28);
                return new zzan(firstValue, secondValue, thirdValue);
            }

            // Strings at ids 1, 2 and 4 and a long at id 3. The constructor takes the long first,
            // then the strings from ids 1, 2 and 4.
            case 28: {

                int validateObjectHeader29 = SafeParcelReader.validateObjectHeader(parcel);
                String uid = null;
                String displayName2 = null;
                String phoneNumber2 = null;
                long enrollmentTimestamp = 0L;
                while (parcel.dataPosition() < validateObjectHeader29) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 4:
                            phoneNumber2 = SafeParcelReader.createString(parcel, header);
                            break;
                        case 3:
                            // Defaults to 0 when id 3 is missing, and the value is passed through
                            // without a check.
                            enrollmentTimestamp = SafeParcelReader.readLong(parcel, header);
                            break;
                        case 2:
                            displayName2 = SafeParcelReader.createString(parcel, header);
                            break;
                        case 1:
                            uid = SafeParcelReader.createString(parcel, header);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader29);
                return new PhoneMultiFactorInfo(enrollmentTimestamp, uid, displayName2, phoneNumber2);
            }

            // Reached by type 29 and by every value outside 0 to 28, negatives included. A string
            // at id 1, a string at id 2, a long at id 3 and a nested zzaiz at id 4 go to the
            // TotpMultiFactorInfo constructor in id order.
            default: {

                int validateObjectHeader2 = SafeParcelReader.validateObjectHeader(parcel);
                String uid = null;
                String secretKey = null;
                zzaiz totpInfo = null;
                long enrollmentTimestamp = 0L;
                while (parcel.dataPosition() < validateObjectHeader2) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 4:
                            // The nested object is decoded through zzaiz.CREATOR within this
                            // field's size.
                            totpInfo = SafeParcelReader.createParcelable(parcel, header, zzaiz.CREATOR);
                            break;
                        case 3:
                            enrollmentTimestamp = SafeParcelReader.readLong(parcel, header);
                            break;
                        case 2:
                            secretKey = SafeParcelReader.createString(parcel, header);
                            break;
                        case 1:
                            uid = SafeParcelReader.createString(parcel, header);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader2);
                return new TotpMultiFactorInfo(uid, secretKey, enrollmentTimestamp, totpInfo);
            }
        }

    }

    /**
     * Must mirror createFromParcel case for case, because readers of typed arrays allocate with
     * newArray and fill the array with createFromParcel results. If the numbering drifted, storing
     * an element of another class into the array would throw ArrayStoreException.
     */
    @Override
    public final Object[] newArray(int size) {

        // Uses the same type numbering as createFromParcel. A size of 0 gives an empty typed
        // array, and a negative size throws NegativeArraySizeException.
        switch (type) {
            case 0:
                // Type 0 pairs with the zzas branch above.
                return new zzas[size];

            case 1:
                return new ActivityRecognitionResult[size];

            case 2:
                return new ActivityTransitionEvent[size];

            case 3:
                return new ActivityTransitionResult[size];

            case 4:
                return new DetectedActivity[size];

            case 5:
                return new DeviceOrientationRequest[size];

            case 6:
                return new AuthorizationRequest[size];

            case 7:
                return new BeginSignInResult[size];

            case 8:
                return new ClearTokenRequest[size];

            case 9:
                return new GetSignInIntentRequest[size];

            case 10:
                return new SaveAccountLinkingTokenRequest[size];

            case 11:
                return new SavePasswordRequest[size];

            case 12:
                return new SignInCredential[size];

            case 13:
                // Type 13 matches the GoogleMapOptions branch that converts byte options.
                return new GoogleMapOptions[size];

            case 14:
                return new IncomingCallRetrieverRequest[size];

            case 15:
                // Type 15 matches the branch that reads the id 1000 field.
                return new ProxyRequest[size];

            case 16:
                return new CameraPosition[size];

            case 17:
                return new CircleOptions[size];

            case 18:
                return new LatLngBounds[size];

            case 19:
                return new MapStyleOptions[size];

            case 20:
                return new PatternItem[size];

            case 21:
                return new PolylineOptions[size];

            case 22:
                return new StreetViewPanoramaLink[size];

            case 23:
                return new StreetViewPanoramaOrientation[size];

            case 24:
                return new Tile[size];

            case 25:
                return new VisibleRegion[size];

            case 26:
                return new GithubAuthCredential[size];

            case 27:
                return new zzan[size];

            case 28:
                return new PhoneMultiFactorInfo[size];

            // Mirrors createFromParcel's default, so out-of-range types produce
            // TotpMultiFactorInfo arrays.
            default:
                return new TotpMultiFactorInfo[size];
        }

    }


}
