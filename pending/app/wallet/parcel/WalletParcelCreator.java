/*
 * Rebuilds wallet, FIDO2 and a few other Play services values from an Android Parcel, with one
 * creator instance per value type chosen by the integer passed to the constructor. newArray and
 * createFromParcel share that numbering, so type 4 yields PaymentDataRequest arrays and objects,
 * and any number outside 0 to 28 falls to the zzf branch in both. Most branches run the same
 * SafeParcelReader loop: find the end offset, dispatch each field header on its id, skip unknown
 * ids, check the end, then copy the collected values into a new object. Types 13, 25 and 26
 * instead handle one plain string, and types 14 and 15 hand the parcel to a constructor.
 */
package app.wallet.parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.util.ArrayUtils;
import com.google.android.gms.fido.common.Transport;
import com.google.android.gms.fido.fido2.api.common.AttestationConveyancePreference;
import com.google.android.gms.fido.fido2.api.common.AuthenticationExtensions;
import com.google.android.gms.fido.fido2.api.common.AuthenticationExtensionsClientOutputs;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorAssertionResponse;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorAttestationResponse;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorErrorResponse;
import com.google.android.gms.fido.fido2.api.common.FidoAppIdExtension;
import com.google.android.gms.fido.fido2.api.common.GoogleThirdPartyPaymentExtension;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredential;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialParameters;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialRpEntity;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialUserEntity;
import com.google.android.gms.fido.fido2.api.common.UserVerificationMethodExtension;
import com.google.android.gms.fido.fido2.api.common.UserVerificationRequirement;
import com.google.android.gms.fido.fido2.api.common.UvmEntry;
import com.google.android.gms.fido.fido2.api.common.zzab;
import com.google.android.gms.fido.fido2.api.common.zzag;
import com.google.android.gms.fido.fido2.api.common.zzai;
import com.google.android.gms.fido.fido2.api.common.zzak;
import com.google.android.gms.fido.fido2.api.common.zzaw;
import com.google.android.gms.fido.fido2.api.common.zzf;
import com.google.android.gms.fido.fido2.api.common.zzs;
import com.google.android.gms.fido.fido2.api.common.zzu;
import com.google.android.gms.fido.fido2.api.common.zzz;
import com.google.android.gms.identity.intents.model.UserAddress;
import com.google.android.gms.internal.fido.zzgx;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.wallet.CardRequirements;
import com.google.android.gms.wallet.FullWallet;
import com.google.android.gms.wallet.InstrumentInfo;
import com.google.android.gms.wallet.LoyaltyWalletObject;
import com.google.android.gms.wallet.OfferWalletObject;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentMethodToken;
import com.google.android.gms.wallet.PaymentMethodTokenizationParameters;
import com.google.android.gms.wallet.ShippingAddressRequirements;
import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.callback.CallbackInput;
import com.google.android.gms.wallet.callback.IntermediatePaymentData;
import com.google.android.gms.wallet.callback.PaymentDataRequestUpdate;
import com.google.android.gms.wallet.wobs.CommonWalletObject;
import com.google.android.gms.wallet.wobs.LabelValue;
import com.google.android.gms.wallet.wobs.LabelValueRow;
import com.google.android.gms.wallet.wobs.LoyaltyPoints;
import com.google.android.gms.wallet.wobs.LoyaltyPointsBalance;
import com.google.android.gms.wallet.wobs.TextModuleData;
import com.google.android.gms.wallet.wobs.TimeInterval;
import com.google.android.gms.wallet.wobs.UriData;
import com.google.android.gms.wallet.wobs.WalletObjectMessage;
import com.google.android.gms.wallet.zza;
import com.google.android.gms.wallet.zzad;
import com.google.firebase.perf.metrics.Trace;
import com.truecaller.android.sdk.oAuth.clients.PartnerInformationV2;

import java.util.ArrayList;

import transport.InvalidTransportException;
import fido.InvalidAttestationException;
import fido.InvalidUserVerificationException;

/**
 * Holds no mutable state: the final type selector is its only field and both methods work on
 * locals, so a single instance can be reused for any number of reads.
 */
public final class WalletParcelCreator implements Parcelable.Creator {

  // Selects which parcelable type this creator reads and builds.
  public final int type;

  /**
   * Accepts any int without checking it; an out-of-range value only shows up through the default
   * branches, which build zzf arrays and objects.
   */
  public WalletParcelCreator(int type) {
    this.type = type;
  }

  /**
   * Returns an array of the requested size whose slots are all null, as Java initializes object
   * arrays. Its numbering must stay in step with createFromParcel so that the array's element type
   * can hold the object that the same type produces; a new type needs a case in both switches.
   */
  @Override
  public final Object[] newArray(int size) {
    // A negative size makes the allocation throw NegativeArraySizeException, and a size of zero
    // gives an empty array of the selected type.
    switch (type) {
      case 0:
        return new FullWallet[size];
      case 1:
        return new InstrumentInfo[size];
      case 2:
        return new LoyaltyWalletObject[size];
      case 3:
        return new OfferWalletObject[size];
      case 4:
        return new PaymentDataRequest[size];
      case 5:
        return new CallbackInput[size];
      case 6:
        return new IntermediatePaymentData[size];
      case 7:
        return new PaymentDataRequestUpdate[size];
      case 8:
        return new CommonWalletObject[size];
      case 9:
        return new LabelValueRow[size];
      case 10:
        return new LoyaltyPoints[size];
      case 11:
        return new TimeInterval[size];
      case 12:
        return new WalletObjectMessage[size];
      // Types 13 to 15 are arrays of Transport, Trace and PartnerInformationV2, the types that
      // createFromParcel reads without a SafeParcelReader object header.
      case 13:
        return new Transport[size];
      case 14:
        return new Trace[size];
      case 15:
        return new PartnerInformationV2[size];
      case 16:
        return new zzz[size];
      // The fully qualified name is needed because the simple name zzad already refers to the
      // wallet class imported above; createFromParcel uses the same qualification.
      case 17:
        return new com.google.android.gms.fido.fido2.api.common.zzad[size];
      case 18:
        return new zzag[size];
      case 19:
        return new zzak[size];
      case 20:
        return new PublicKeyCredential[size];
      case 21:
        return new PublicKeyCredentialParameters[size];
      case 22:
        return new PublicKeyCredentialRpEntity[size];
      case 23:
        return new PublicKeyCredentialUserEntity[size];
      case 24:
        return new zzaw[size];
      case 25:
        return new AttestationConveyancePreference[size];
      case 26:
        return new UserVerificationRequirement[size];
      case 27:
        return new UvmEntry[size];
      case 28:
        return new AuthenticationExtensions[size];
      // Covers every type outside 0 to 28, matching the default branch of createFromParcel.
      default:
        return new zzf[size];
    }
  }

  /**
   * Reads exactly one object from the parcel's current position and returns it with the position
   * moved past it; the runtime type of the result depends only on the type selector, so callers
   * cast it. Malformed data surfaces as the exceptions thrown by the SafeParcelReader methods, and
   * the string-based branches rethrow their checked exceptions as RuntimeException.
   */
  @Override
  public final Object createFromParcel(Parcel parcel) {
    // Braces give each case its own scope; without them, names declared in more than one case,
    // such as uvmExtension in types 19 and 28 or clientIdentifierExtension in types 24 and 28,
    // would not compile.
    switch (type) {
      case 0: {
        // Despite its name, this holds the parcel offset at which the object's fields end, as
        // returned by validateObjectHeader after it reads and checks the object header; the loop
        // compares dataPosition against it.
        int fullWalletId = SafeParcelReader.validateObjectHeader(parcel);
        // All eleven fields start as null, so any field missing from the parcel is null in the
        // result rather than an error.
        String fullWalletGoogleTransactionId = null;
        String fullWalletMerchantTransactionId = null;
        zzad fullWalletPaymentMethod = null;
        String fullWalletEmail = null;
        zza fullWalletBillingAddress = null;
        zza fullWalletShippingAddress = null;
        String[] fullWalletWarnings = null;
        UserAddress fullWalletShippingAddressV1 = null;
        UserAddress fullWalletBillingAddressV1 = null;
        InstrumentInfo[] fullWalletInstrumentInfos = null;
        PaymentMethodToken fullWalletPaymentMethodToken = null;
        // Fields may come in any order and each reader consumes its whole field, so the position
        // only moves forward. For example, a header with field id 5 makes createString read the
        // email and stop after it, and the loop then reads the next header; if an id appears
        // twice, the later value overwrites the earlier one.
        while (parcel.dataPosition() < fullWalletId) {
          // The header carries both the field id and the field's size; the same header value is
          // handed to every reader so it knows how many bytes belong to the field.
          int paramFullWallet = SafeParcelReader.readHeader(parcel);
          switch (SafeParcelReader.getFieldId(paramFullWallet)) {
            case 2:
              fullWalletGoogleTransactionId =
                  SafeParcelReader.createString(parcel, paramFullWallet);
              break;
            case 3:
              fullWalletMerchantTransactionId =
                  SafeParcelReader.createString(parcel, paramFullWallet);
              break;
            case 4:
              // Nested objects are decoded by the CREATOR of their class within the bounds of this
              // field; the zzad here is the wallet class named in the imports.
              fullWalletPaymentMethod =
                  SafeParcelReader.createParcelable(parcel, paramFullWallet, zzad.CREATOR);
              break;
            case 5:
              fullWalletEmail = SafeParcelReader.createString(parcel, paramFullWallet);
              break;
            // Fields 6 and 7 decode the same nested type and differ only in which local receives
            // the result.
            case 6:
              fullWalletBillingAddress =
                  SafeParcelReader.createParcelable(parcel, paramFullWallet, zza.CREATOR);
              break;
            case 7:
              fullWalletShippingAddress =
                  SafeParcelReader.createParcelable(parcel, paramFullWallet, zza.CREATOR);
              break;
            case 8:
              // A string array field whose length comes from the parcel; when absent, the warnings
              // stay null.
              fullWalletWarnings = SafeParcelReader.createStringArray(parcel, paramFullWallet);
              break;
            // Fields 9 and 10 both decode UserAddress and, like 6 and 7, are told apart only by
            // their field id.
            case 9:
              fullWalletShippingAddressV1 =
                  SafeParcelReader.createParcelable(parcel, paramFullWallet, UserAddress.CREATOR);
              break;
            case 10:
              fullWalletBillingAddressV1 =
                  SafeParcelReader.createParcelable(parcel, paramFullWallet, UserAddress.CREATOR);
              break;
            case 11:
              // Each element of the typed array is built through InstrumentInfo.CREATOR.
              fullWalletInstrumentInfos =
                  SafeParcelReader.createTypedArray(parcel, paramFullWallet, InstrumentInfo.CREATOR);
              break;
            case 12:
              fullWalletPaymentMethodToken =
                  SafeParcelReader.createParcelable(
                      parcel, paramFullWallet, PaymentMethodToken.CREATOR);
              break;
            // Any other id, such as 1 or 13, is skipped using the size in its header, so extra
            // fields written by a newer writer do not stop the read.
            default:
              SafeParcelReader.skipUnknownField(parcel, paramFullWallet);
              break;
          }
        }
        // Throws if the last field read ran past the end offset, so a wrong size in any header
        // fails the whole read instead of leaving the parcel misaligned for whatever is read next.
        SafeParcelReader.ensureAtEnd(parcel, fullWalletId);
        // The object is filled only after ensureAtEnd succeeds, so a failed read never returns a
        // half-built FullWallet.
        FullWallet wallet = new FullWallet();
        wallet.a = fullWalletGoogleTransactionId;
        wallet.b = fullWalletMerchantTransactionId;
        wallet.c = fullWalletPaymentMethod;
        wallet.d = fullWalletEmail;
        wallet.e = fullWalletBillingAddress;
        wallet.f = fullWalletShippingAddress;
        wallet.i = fullWalletWarnings;
        wallet.k = fullWalletShippingAddressV1;
        wallet.l = fullWalletBillingAddressV1;
        wallet.m = fullWalletInstrumentInfos;
        wallet.n = fullWalletPaymentMethodToken;
        return wallet;
      }

      case 1: {
        // Same header pattern as type 0: the returned value is the end offset of the
        // InstrumentInfo fields.
        int instrumentInfoId = SafeParcelReader.validateObjectHeader(parcel);
        String instrumentInfoName = null;
        String instrumentInfoSuffix = null;
        // An int field defaults to 0, so a missing field 4 cannot be told apart from a written 0.
        int instrumentInfoClass = 0;
        while (parcel.dataPosition() < instrumentInfoId) {
          int info = SafeParcelReader.readHeader(parcel);
          // Only ids 2, 3 and 4 are known; a parcel holding fields 2 and 4 yields the name and the
          // class int with the suffix left null.
          switch (SafeParcelReader.getFieldId(info)) {
            case 2:
              instrumentInfoName = SafeParcelReader.createString(parcel, info);
              break;
            case 3:
              instrumentInfoSuffix = SafeParcelReader.createString(parcel, info);
              break;
            case 4:
              instrumentInfoClass = SafeParcelReader.readInt(parcel, info);
              break;
            default:
              SafeParcelReader.skipUnknownField(parcel, info);
              break;
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, instrumentInfoId);
        // The three decoded values go into fields a to c in field-id order.
        InstrumentInfo instrumentInfo = new InstrumentInfo();
        instrumentInfo.a = instrumentInfoName;
        instrumentInfo.b = instrumentInfoSuffix;
        instrumentInfo.c = instrumentInfoClass;
        return instrumentInfo;
      }

      case 2: {
        // End offset of the loyalty object's fields; walletObjectId2 below holds the string from
        // field 2.
        int walletObjectId = SafeParcelReader.validateObjectHeader(parcel);
        String walletObjectId2 = null;
        String walletObjectIssuerName = null;
        String walletObjectProgramName = null;
        String walletObjectReferenceNumber = null;
        String walletObjectBarcodeType = null;
        String walletObjectBarcodeValue = null;
        String walletObjectClassId = null;
        String walletObjectInstanceId = null;
        String walletObjectPin = null;
        String walletObjectTemplateId = null;
        // The state int defaults to 0 when field 12 is absent.
        int walletObjectState = 0;
        // List fields start as empty lists, not null, so a missing field 13 yields an empty
        // messages list; when the field is present, the list from createTypedList replaces this
        // default.
        ArrayList<WalletObjectMessage> messages = ArrayUtils.newArrayList();
        TimeInterval walletObjectValidTimeInterval = null;
        ArrayList<LatLng> walletObjectLocations = ArrayUtils.newArrayList();
        String walletObjectAccountId = null;
        String walletObjectAccountName = null;
        ArrayList<LabelValueRow> walletObjectInfoModuleData = ArrayUtils.newArrayList();
        // False unless field 19 is present and reads true.
        boolean walletObjectHasLinkedDevice = false;
        ArrayList<UriData> walletObjectImageModuleUris = ArrayUtils.newArrayList();
        ArrayList<TextModuleData> walletObjectTextModulesData = ArrayUtils.newArrayList();
        ArrayList<UriData> walletObjectLinksModuleData = ArrayUtils.newArrayList();
        LoyaltyPoints walletObjectLoyaltyPoints = null;
        // Twenty-two known ids, 2 through 23, each map to one local; ids outside that range are
        // skipped.
        while (parcel.dataPosition() < walletObjectId) {
          int walletObject = SafeParcelReader.readHeader(parcel);
          switch (SafeParcelReader.getFieldId(walletObject)) {
            case 2:
              walletObjectId2 = SafeParcelReader.createString(parcel, walletObject);
              break;
            case 3:
              walletObjectIssuerName = SafeParcelReader.createString(parcel, walletObject);
              break;
            case 4:
              walletObjectProgramName = SafeParcelReader.createString(parcel, walletObject);
              break;
            case 5:
              walletObjectReferenceNumber = SafeParcelReader.createString(parcel, walletObject);
              break;
            case 6:
              walletObjectBarcodeType = SafeParcelReader.createString(parcel, walletObject);
              break;
            case 7:
              walletObjectBarcodeValue = SafeParcelReader.createString(parcel, walletObject);
              break;
            case 8:
              walletObjectClassId = SafeParcelReader.createString(parcel, walletObject);
              break;
            case 9:
              walletObjectInstanceId = SafeParcelReader.createString(parcel, walletObject);
              break;
            case 10:
              walletObjectPin = SafeParcelReader.createString(parcel, walletObject);
              break;
            case 11:
              walletObjectTemplateId = SafeParcelReader.createString(parcel, walletObject);
              break;
            case 12:
              walletObjectState = SafeParcelReader.readInt(parcel, walletObject);
              break;
            case 13:
              messages =
                  SafeParcelReader.createTypedList(parcel, walletObject, WalletObjectMessage.CREATOR);
              break;
            case 14:
              walletObjectValidTimeInterval =
                  SafeParcelReader.createParcelable(parcel, walletObject, TimeInterval.CREATOR);
              break;
            // Locations are decoded with the LatLng CREATOR, one element per list entry.
            case 15:
              walletObjectLocations =
                  SafeParcelReader.createTypedList(parcel, walletObject, LatLng.CREATOR);
              break;
            case 16:
              walletObjectAccountId = SafeParcelReader.createString(parcel, walletObject);
              break;
            case 17:
              walletObjectAccountName = SafeParcelReader.createString(parcel, walletObject);
              break;
            case 18:
              walletObjectInfoModuleData =
                  SafeParcelReader.createTypedList(parcel, walletObject, LabelValueRow.CREATOR);
              break;
            case 19:
              walletObjectHasLinkedDevice = SafeParcelReader.readBoolean(parcel, walletObject);
              break;
            // Fields 20 and 22 both hold UriData lists and differ only by id, so swapping the two
            // cases would swap the lists without any error.
            case 20:
              walletObjectImageModuleUris =
                  SafeParcelReader.createTypedList(parcel, walletObject, UriData.CREATOR);
              break;
            case 21:
              walletObjectTextModulesData =
                  SafeParcelReader.createTypedList(parcel, walletObject, TextModuleData.CREATOR);
              break;
            case 22:
              walletObjectLinksModuleData =
                  SafeParcelReader.createTypedList(parcel, walletObject, UriData.CREATOR);
              break;
            case 23:
              walletObjectLoyaltyPoints =
                  SafeParcelReader.createParcelable(parcel, walletObject, LoyaltyPoints.CREATOR);
              break;
            default:
              SafeParcelReader.skipUnknownField(parcel, walletObject);
              break;
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, walletObjectId);
        // The locals are copied into the new object in field-id order, field 2 first and field 23
        // last.
        LoyaltyWalletObject loyaltyWalletObject = new LoyaltyWalletObject();
        loyaltyWalletObject.a = walletObjectId2;
        loyaltyWalletObject.b = walletObjectIssuerName;
        loyaltyWalletObject.c = walletObjectProgramName;
        loyaltyWalletObject.d = walletObjectReferenceNumber;
        loyaltyWalletObject.e = walletObjectBarcodeType;
        loyaltyWalletObject.f = walletObjectBarcodeValue;
        loyaltyWalletObject.i = walletObjectClassId;
        loyaltyWalletObject.k = walletObjectInstanceId;
        loyaltyWalletObject.l = walletObjectPin;
        loyaltyWalletObject.m = walletObjectTemplateId;
        loyaltyWalletObject.n = walletObjectState;
        loyaltyWalletObject.o = messages;
        loyaltyWalletObject.p = walletObjectValidTimeInterval;
        loyaltyWalletObject.q = walletObjectLocations;
        loyaltyWalletObject.r = walletObjectAccountId;
        loyaltyWalletObject.s = walletObjectAccountName;
        loyaltyWalletObject.t = walletObjectInfoModuleData;
        loyaltyWalletObject.u = walletObjectHasLinkedDevice;
        loyaltyWalletObject.v = walletObjectImageModuleUris;
        loyaltyWalletObject.w = walletObjectTextModulesData;
        loyaltyWalletObject.x = walletObjectLinksModuleData;
        loyaltyWalletObject.y = walletObjectLoyaltyPoints;
        return loyaltyWalletObject;
      }

      case 3: {
        // End offset of the offer object; unlike types 0 to 2, field id 1 carries a value here.
        int offerWalletObjectId = SafeParcelReader.validateObjectHeader(parcel);
        int offerWalletObjectState = 0;
        String offerWalletObjectTemplateId = null;
        String offerWalletObjectInstanceId = null;
        CommonWalletObject offerWalletObjectCommonInfo = null;
        while (parcel.dataPosition() < offerWalletObjectId) {
          int offerWalletObject = SafeParcelReader.readHeader(parcel);
          switch (SafeParcelReader.getFieldId(offerWalletObject)) {
            // Field 1 holds the state int, which defaults to 0 when absent.
            case 1:
              offerWalletObjectState = SafeParcelReader.readInt(parcel, offerWalletObject);
              break;
            case 2:
              offerWalletObjectTemplateId =
                  SafeParcelReader.createString(parcel, offerWalletObject);
              break;
            case 3:
              offerWalletObjectInstanceId =
                  SafeParcelReader.createString(parcel, offerWalletObject);
              break;
            // The nested common data is decoded through CommonWalletObject.CREATOR, the same class
            // that type 8 of this creator builds.
            case 4:
              offerWalletObjectCommonInfo =
                  SafeParcelReader.createParcelable(
                      parcel, offerWalletObject, CommonWalletObject.CREATOR);
              break;
            default:
              SafeParcelReader.skipUnknownField(parcel, offerWalletObject);
              break;
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, offerWalletObjectId);
        // Built through a four-argument constructor rather than field assignment; the arguments
        // follow the constructor's parameter order, which here matches field ids 1 to 4.
        OfferWalletObject offerWalletObject = new OfferWalletObject(offerWalletObjectState, offerWalletObjectTemplateId, offerWalletObjectInstanceId, offerWalletObjectCommonInfo);
        return offerWalletObject;
      }

      case 4: {
        // End offset of the PaymentDataRequest fields, whose known ids run from 1 through 11.
        int paymentDataId = SafeParcelReader.validateObjectHeader(parcel);
        // Fields 1, 2 and 4 default to false when absent.
        boolean paymentDataRequireBillingAddress = false;
        boolean paymentDataRequireShippingAddress = false;
        CardRequirements paymentDataCardRequirements = null;
        boolean paymentDataRequireEmail = false;
        ShippingAddressRequirements paymentDataShippingAddressRequirements = null;
        ArrayList<Integer> paymentDataAllowedPaymentMethods = null;
        PaymentMethodTokenizationParameters paymentDataPaymentMethodTokenizationParameters = null;
        TransactionInfo paymentDataTransactionInfo = null;
        // Unlike the other booleans, this one starts as true, so a parcel without field 9 still
        // gives true in the result; only an explicit false in field 9 turns it off.
        boolean paymentDataAllowPrepaidCards = true;
        String paymentDataMerchantName = null;
        Bundle paymentDataMethodSpecificParameters = null;
        while (parcel.dataPosition() < paymentDataId) {
          int paymentData = SafeParcelReader.readHeader(parcel);
          switch (SafeParcelReader.getFieldId(paymentData)) {
            case 1:
              paymentDataRequireBillingAddress = SafeParcelReader.readBoolean(parcel, paymentData);
              break;
            case 2:
              paymentDataRequireShippingAddress = SafeParcelReader.readBoolean(parcel, paymentData);
              break;
            case 3:
              paymentDataCardRequirements =
                  SafeParcelReader.createParcelable(
                      parcel, paymentData, CardRequirements.CREATOR);
              break;
            case 4:
              paymentDataRequireEmail = SafeParcelReader.readBoolean(parcel, paymentData);
              break;
            case 5:
              paymentDataShippingAddressRequirements =
                  SafeParcelReader.createParcelable(
                      parcel, paymentData, ShippingAddressRequirements.CREATOR);
              break;
            case 6:
              // Field 6 is a list of boxed Integers read by createIntegerList; when absent it
              // stays null rather than empty, unlike the lists in types 2 and 8.
              paymentDataAllowedPaymentMethods =
                  SafeParcelReader.createIntegerList(parcel, paymentData);
              break;
            case 7:
              paymentDataPaymentMethodTokenizationParameters =
                  SafeParcelReader.createParcelable(
                      parcel, paymentData, PaymentMethodTokenizationParameters.CREATOR);
              break;
            case 8:
              paymentDataTransactionInfo =
                  SafeParcelReader.createParcelable(
                      parcel, paymentData, TransactionInfo.CREATOR);
              break;
            case 9:
              paymentDataAllowPrepaidCards = SafeParcelReader.readBoolean(parcel, paymentData);
              break;
            case 10:
              paymentDataMerchantName = SafeParcelReader.createString(parcel, paymentData);
              break;
            case 11:
              // Field 11 is a Bundle read with createBundle and stays null when absent.
              paymentDataMethodSpecificParameters = SafeParcelReader.createBundle(parcel, paymentData);
              break;
            default:
              SafeParcelReader.skipUnknownField(parcel, paymentData);
              break;
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, paymentDataId);
        // The eleven locals are copied into the new request in field-id order.
        PaymentDataRequest paymentData = new PaymentDataRequest();
        paymentData.a = paymentDataRequireBillingAddress;
        paymentData.b = paymentDataRequireShippingAddress;
        paymentData.c = paymentDataCardRequirements;
        paymentData.d = paymentDataRequireEmail;
        paymentData.e = paymentDataShippingAddressRequirements;
        paymentData.f = paymentDataAllowedPaymentMethods;
        paymentData.i = paymentDataPaymentMethodTokenizationParameters;
        paymentData.k = paymentDataTransactionInfo;
        paymentData.l = paymentDataAllowPrepaidCards;
        paymentData.m = paymentDataMerchantName;
        paymentData.n = paymentDataMethodSpecificParameters;
        return paymentData;
      }

      case 5: {
        // End offset of the CallbackInput fields: an int at id 1 and a byte array at id 2.
        int callbackInputId = SafeParcelReader.validateObjectHeader(parcel);
        int callbackInputLengthHint = 0;
        // Stays null when field 2 is missing; a present field yields the bytes as written.
        byte[] callbackInputPlpiPackage = null;
        while (parcel.dataPosition() < callbackInputId) {
          int callbackInput = SafeParcelReader.readHeader(parcel);
          switch (SafeParcelReader.getFieldId(callbackInput)) {
            case 1:
              callbackInputLengthHint = SafeParcelReader.readInt(parcel, callbackInput);
              break;
            case 2:
              callbackInputPlpiPackage = SafeParcelReader.createByteArray(parcel, callbackInput);
              break;
            default:
              SafeParcelReader.skipUnknownField(parcel, callbackInput);
              break;
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, callbackInputId);
        // The int goes into a and the byte array into b.
        CallbackInput input = new CallbackInput();
        input.a = callbackInputLengthHint;
        input.b = callbackInputPlpiPackage;
        return input;
      }

      case 6: {
        // Types 6 and 7 share one layout, a string at id 1 and a Bundle at id 2, and differ only
        // in the class they build.
        int intermediatePaymentDataId = SafeParcelReader.validateObjectHeader(parcel);
        String intermediatePaymentDataOfferId = null;
        // Both values stay null when their field is absent.
        Bundle intermediatePaymentDataExtras = null;
        while (parcel.dataPosition() < intermediatePaymentDataId) {
          int intermediatePaymentData = SafeParcelReader.readHeader(parcel);
          switch (SafeParcelReader.getFieldId(intermediatePaymentData)) {
            case 1:
              intermediatePaymentDataOfferId =
                  SafeParcelReader.createString(parcel, intermediatePaymentData);
              break;
            case 2:
              intermediatePaymentDataExtras =
                  SafeParcelReader.createBundle(parcel, intermediatePaymentData);
              break;
            default:
              SafeParcelReader.skipUnknownField(parcel, intermediatePaymentData);
              break;
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, intermediatePaymentDataId);
        IntermediatePaymentData intermediatePaymentData = new IntermediatePaymentData();
        intermediatePaymentData.a = intermediatePaymentDataOfferId;
        intermediatePaymentData.b = intermediatePaymentDataExtras;
        return intermediatePaymentData;
      }

      case 7: {
        // End offset of the update object, which uses the same two-field layout as type 6.
        int paymentDataUpdateId = SafeParcelReader.validateObjectHeader(parcel);
        String paymentDataUpdateOfferId = null;
        Bundle paymentDataUpdateExtras = null;
        while (parcel.dataPosition() < paymentDataUpdateId) {
          int paymentDataUpdate = SafeParcelReader.readHeader(parcel);
          switch (SafeParcelReader.getFieldId(paymentDataUpdate)) {
            case 1:
              paymentDataUpdateOfferId =
                  SafeParcelReader.createString(parcel, paymentDataUpdate);
              break;
            case 2:
              paymentDataUpdateExtras = SafeParcelReader.createBundle(parcel, paymentDataUpdate);
              break;
            default:
              SafeParcelReader.skipUnknownField(parcel, paymentDataUpdate);
              break;
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, paymentDataUpdateId);
        // Built the same way as type 6, but the result must be a PaymentDataRequestUpdate to fit
        // the array that newArray makes for type 7.
        PaymentDataRequestUpdate paymentDataUpdate = new PaymentDataRequestUpdate();
        paymentDataUpdate.a = paymentDataUpdateOfferId;
        paymentDataUpdate.b = paymentDataUpdateExtras;
        return paymentDataUpdate;
      }

      case 8: {
        // End offset of the CommonWalletObject fields, whose known ids run from 2 through 20.
        int commonWalletObjectId = SafeParcelReader.validateObjectHeader(parcel);
        String commonWalletObjectId2 = null;
        String commonWalletObjectTemplateId = null;
        String commonWalletObjectInstanceId = null;
        String commonWalletObjectProgramLogoUrl = null;
        String commonWalletObjectBarcodeAlternateText = null;
        String commonWalletObjectBarcodeLabel = null;
        String commonWalletObjectBarcodeAlternateValue = null;
        // The barcode type is an int that defaults to 0.
        int commonWalletObjectBarcodeType = 0;
        String commonWalletObjectHeroImageUrl = null;
        String commonWalletObjectAccountId = null;
        String commonWalletObjectAccountName = null;
        // As in type 2, list fields start empty, so absent ids 11, 13, 16, 18, 19 or 20 give empty
        // lists rather than null.
        ArrayList<WalletObjectMessage> commonWalletObjectMessages = ArrayUtils.newArrayList();
        TimeInterval commonWalletObjectValidTimeInterval = null;
        ArrayList<LatLng> commonWalletObjectLocations = ArrayUtils.newArrayList();
        boolean commonWalletObjectHasLinkedDevice = false;
        ArrayList<LabelValueRow> commonWalletObjectInfoModuleData = ArrayUtils.newArrayList();
        ArrayList<UriData> commonWalletObjectImageModuleUris = ArrayUtils.newArrayList();
        ArrayList<TextModuleData> commonWalletObjectTextModulesData2 = ArrayUtils.newArrayList();
        ArrayList<UriData> commonWalletObjectLinksModuleData = ArrayUtils.newArrayList();
        while (parcel.dataPosition() < commonWalletObjectId) {
          int commonWalletObject = SafeParcelReader.readHeader(parcel);
          switch (SafeParcelReader.getFieldId(commonWalletObject)) {
            case 2:
              commonWalletObjectId2 = SafeParcelReader.createString(parcel, commonWalletObject);
              break;
            case 3:
              commonWalletObjectTemplateId = SafeParcelReader.createString(parcel, commonWalletObject);
              break;
            // Ids 4 to 9 do not follow the order of the local declarations: id 4 fills the barcode
            // label, 5 the alternate text, 6 the alternate value, 7 the logo URL, 8 the instance
            // id and 9 the hero image URL.
            case 4:
              commonWalletObjectBarcodeLabel = SafeParcelReader.createString(parcel, commonWalletObject);
              break;
            case 5:
              commonWalletObjectBarcodeAlternateText = SafeParcelReader.createString(parcel, commonWalletObject);
              break;
            case 6:
              commonWalletObjectBarcodeAlternateValue = SafeParcelReader.createString(parcel, commonWalletObject);
              break;
            case 7:
              commonWalletObjectProgramLogoUrl = SafeParcelReader.createString(parcel, commonWalletObject);
              break;
            case 8:
              commonWalletObjectInstanceId = SafeParcelReader.createString(parcel, commonWalletObject);
              break;
            case 9:
              commonWalletObjectHeroImageUrl = SafeParcelReader.createString(parcel, commonWalletObject);
              break;
            case 10:
              commonWalletObjectBarcodeType = SafeParcelReader.readInt(parcel, commonWalletObject);
              break;
            case 11:
              commonWalletObjectMessages =
                  SafeParcelReader.createTypedList(parcel, commonWalletObject, WalletObjectMessage.CREATOR);
              break;
            case 12:
              commonWalletObjectValidTimeInterval =
                  SafeParcelReader.createParcelable(parcel, commonWalletObject, TimeInterval.CREATOR);
              break;
            case 13:
              commonWalletObjectLocations =
                  SafeParcelReader.createTypedList(parcel, commonWalletObject, LatLng.CREATOR);
              break;
            case 14:
              commonWalletObjectAccountId = SafeParcelReader.createString(parcel, commonWalletObject);
              break;
            case 15:
              commonWalletObjectAccountName = SafeParcelReader.createString(parcel, commonWalletObject);
              break;
            case 16:
              commonWalletObjectInfoModuleData =
                  SafeParcelReader.createTypedList(parcel, commonWalletObject, LabelValueRow.CREATOR);
              break;
            case 17:
              commonWalletObjectHasLinkedDevice = SafeParcelReader.readBoolean(parcel, commonWalletObject);
              break;
            case 18:
              commonWalletObjectImageModuleUris = SafeParcelReader.createTypedList(parcel, commonWalletObject, UriData.CREATOR);
              break;
            case 19:
              commonWalletObjectTextModulesData2 = SafeParcelReader.createTypedList(parcel, commonWalletObject, TextModuleData.CREATOR);
              break;
            case 20:
              commonWalletObjectLinksModuleData = SafeParcelReader.createTypedList(parcel, commonWalletObject, UriData.CREATOR);
              break;
            default:
              SafeParcelReader.skipUnknownField(parcel, commonWalletObject);
              break;
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, commonWalletObjectId);
        // Constructed with the int argument 0, then filled field by field in the same id order as
        // the reads.
        CommonWalletObject commonWalletObject = new CommonWalletObject(0);
        commonWalletObject.a = commonWalletObjectId2;
        commonWalletObject.b = commonWalletObjectTemplateId;
        commonWalletObject.c = commonWalletObjectBarcodeLabel;
        commonWalletObject.d = commonWalletObjectBarcodeAlternateText;
        commonWalletObject.e = commonWalletObjectBarcodeAlternateValue;
        commonWalletObject.f = commonWalletObjectProgramLogoUrl;
        commonWalletObject.i = commonWalletObjectInstanceId;
        commonWalletObject.k = commonWalletObjectHeroImageUrl;
        commonWalletObject.l = commonWalletObjectBarcodeType;
        commonWalletObject.m = commonWalletObjectMessages;
        commonWalletObject.n = commonWalletObjectValidTimeInterval;
        commonWalletObject.o = commonWalletObjectLocations;
        commonWalletObject.p = commonWalletObjectAccountId;
        commonWalletObject.q = commonWalletObjectAccountName;
        commonWalletObject.r = commonWalletObjectInfoModuleData;
        commonWalletObject.s = commonWalletObjectHasLinkedDevice;
        commonWalletObject.t = commonWalletObjectImageModuleUris;
        commonWalletObject.u = commonWalletObjectTextModulesData2;
        commonWalletObject.v = commonWalletObjectLinksModuleData;
        return commonWalletObject;
      }

      case 9: {
        // End offset of one label and value row.
        int labelValueRowId = SafeParcelReader.validateObjectHeader(parcel);
        // The LabelValue list defaults to empty and is replaced when field 4 is present, while the
        // two strings default to null.
        ArrayList<LabelValue> labelValues = ArrayUtils.newArrayList();
        String labelValueRowLabel = null;
        String labelValueRowValue = null;
        while (parcel.dataPosition() < labelValueRowId) {
          int labelValueRow = SafeParcelReader.readHeader(parcel);
          switch (SafeParcelReader.getFieldId(labelValueRow)) {
            case 2:
              labelValueRowLabel = SafeParcelReader.createString(parcel, labelValueRow);
              break;
            case 3:
              labelValueRowValue = SafeParcelReader.createString(parcel, labelValueRow);
              break;
            case 4:
              labelValues =
                  SafeParcelReader.createTypedList(parcel, labelValueRow, LabelValue.CREATOR);
              break;
            default:
              SafeParcelReader.skipUnknownField(parcel, labelValueRow);
              break;
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, labelValueRowId);
        // Label, value and list go into a, b and c.
        LabelValueRow labelValueRow = new LabelValueRow();
        labelValueRow.a = labelValueRowLabel;
        labelValueRow.b = labelValueRowValue;
        labelValueRow.c = labelValues;
        return labelValueRow;
      }

      case 10: {
        // End offset of the loyalty points fields.
        int loyaltyPointsId = SafeParcelReader.validateObjectHeader(parcel);
        String loyaltyPointsLabel = null;
        LoyaltyPointsBalance loyaltyPointsBalance = null;
        TimeInterval loyaltyPointsEarningPeriod = null;
        while (parcel.dataPosition() < loyaltyPointsId) {
          int loyaltyPoints = SafeParcelReader.readHeader(parcel);
          // Known ids are 2, 3 and 5; id 4 has no case and is skipped like any unknown id.
          switch (SafeParcelReader.getFieldId(loyaltyPoints)) {
            case 2:
              loyaltyPointsLabel = SafeParcelReader.createString(parcel, loyaltyPoints);
              break;
            case 3:
              loyaltyPointsBalance =
                  SafeParcelReader.createParcelable(parcel, loyaltyPoints, LoyaltyPointsBalance.CREATOR);
              break;
            case 5:
              loyaltyPointsEarningPeriod =
                  SafeParcelReader.createParcelable(parcel, loyaltyPoints, TimeInterval.CREATOR);
              break;
            default:
              SafeParcelReader.skipUnknownField(parcel, loyaltyPoints);
              break;
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, loyaltyPointsId);
        // The label, balance and earning period go into a, b and c.
        LoyaltyPoints loyaltyPoints = new LoyaltyPoints();
        loyaltyPoints.a = loyaltyPointsLabel;
        loyaltyPoints.b = loyaltyPointsBalance;
        loyaltyPoints.c = loyaltyPointsEarningPeriod;
        return loyaltyPoints;
      }

      case 11: {
        // End offset of the time interval fields.
        int timeIntervalId = SafeParcelReader.validateObjectHeader(parcel);
        // Both longs default to 0; a parcel holding only field 2 gives that start value and an end
        // of 0.
        long timeIntervalStartTimeMillis = 0L;
        long timeIntervalEndTimeMillis = 0L;
        while (parcel.dataPosition() < timeIntervalId) {
          int timeInterval = SafeParcelReader.readHeader(parcel);
          switch (SafeParcelReader.getFieldId(timeInterval)) {
            case 2:
              timeIntervalStartTimeMillis = SafeParcelReader.readLong(parcel, timeInterval);
              break;
            case 3:
              timeIntervalEndTimeMillis = SafeParcelReader.readLong(parcel, timeInterval);
              break;
            default:
              SafeParcelReader.skipUnknownField(parcel, timeInterval);
              break;
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, timeIntervalId);
        // The start and end longs go into a and b in that order.
        TimeInterval timeInterval = new TimeInterval();
        timeInterval.a = timeIntervalStartTimeMillis;
        timeInterval.b = timeIntervalEndTimeMillis;
        return timeInterval;
      }

      case 12: {
        // End offset of one message's fields.
        int walletObjectMessageId = SafeParcelReader.validateObjectHeader(parcel);
        String walletObjectMessageHeader = null;
        String walletObjectMessageBody = null;
        // The display interval and both UriData values are nested objects, each null when its
        // field is absent.
        TimeInterval walletObjectMessageDisplayInterval = null;
        UriData walletObjectMessageImageUri = null;
        UriData walletObjectMessageActionUri = null;
        while (parcel.dataPosition() < walletObjectMessageId) {
          int walletObjectMessage = SafeParcelReader.readHeader(parcel);
          switch (SafeParcelReader.getFieldId(walletObjectMessage)) {
            case 2:
              walletObjectMessageHeader =
                  SafeParcelReader.createString(parcel, walletObjectMessage);
              break;
            case 3:
              walletObjectMessageBody =
                  SafeParcelReader.createString(parcel, walletObjectMessage);
              break;
            case 4:
              walletObjectMessageDisplayInterval =
                  SafeParcelReader.createParcelable(
                      parcel, walletObjectMessage, TimeInterval.CREATOR);
              break;
            case 5:
              walletObjectMessageImageUri =
                  SafeParcelReader.createParcelable(parcel, walletObjectMessage, UriData.CREATOR);
              break;
            // Fields 5 and 6 both decode UriData; only the field id tells the image value from the
            // action value.
            case 6:
              walletObjectMessageActionUri =
                  SafeParcelReader.createParcelable(parcel, walletObjectMessage, UriData.CREATOR);
              break;
            default:
              SafeParcelReader.skipUnknownField(parcel, walletObjectMessage);
              break;
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, walletObjectMessageId);
        // Header, body, interval, image and action go into fields a to e in field-id order.
        WalletObjectMessage walletObjectMessage = new WalletObjectMessage();
        walletObjectMessage.a = walletObjectMessageHeader;
        walletObjectMessage.b = walletObjectMessageBody;
        walletObjectMessage.c = walletObjectMessageDisplayInterval;
        walletObjectMessage.d = walletObjectMessageImageUri;
        walletObjectMessage.e = walletObjectMessageActionUri;
        return walletObjectMessage;
      }

      case 13: {
        // This value has no SafeParcelReader header or end offset: it is one plain string read
        // with readString, which returns null if a null was written.
        String algorithm = parcel.readString();
        try {
          // The string is passed to Transport.a and its result returned; the checked
          // InvalidTransportException is wrapped in RuntimeException because createFromParcel
          // cannot declare checked exceptions.
          return Transport.a(algorithm);
        } catch (InvalidTransportException e) {
          throw new RuntimeException(e);
        }
      }

      case 14: {
        // The Trace constructor reads its own data from the parcel, so where the position ends up
        // depends on it; the false argument is passed through unchanged and no header check is
        // done here.
        Trace traceParcel = new Trace(parcel, false);
        return traceParcel;
      }

      case 15: {
        // PartnerInformationV2 is likewise built by its own parcel constructor, with no header or
        // end check in this branch.
        PartnerInformationV2 builder = new PartnerInformationV2(parcel);
        return builder;
      }

      case 16: {
        // End offset of an object with a single known field.
        int residentKeyId = SafeParcelReader.validateObjectHeader(parcel);
        // Stays false when field 1 is absent.
        boolean residentKeyRequired = false;
        while (parcel.dataPosition() < residentKeyId) {
          int residentKeyHeader = SafeParcelReader.readHeader(parcel);
          // Only id 1 is read; for example, a header with id 2 is skipped and the loop continues,
          // while a header with id 1 reads the boolean.
          if (SafeParcelReader.getFieldId(residentKeyHeader) != 1) {
            SafeParcelReader.skipUnknownField(parcel, residentKeyHeader);
          } else {
            residentKeyRequired = SafeParcelReader.readBoolean(parcel, residentKeyHeader);
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, residentKeyId);
        // The boolean is passed straight to the zzz constructor.
        zzz residentKeyExtension = new zzz(residentKeyRequired);
        return residentKeyExtension;
      }

      case 17: {
        // Same single-boolean layout as type 16, but the result is the fully qualified fido zzad,
        // not the wallet class imported under that simple name.
        int extensionId = SafeParcelReader.validateObjectHeader(parcel);
        boolean extensionOpenid = false;
        while (parcel.dataPosition() < extensionId) {
          int extensionHeader = SafeParcelReader.readHeader(parcel);
          if (SafeParcelReader.getFieldId(extensionHeader) != 1) {
            SafeParcelReader.skipUnknownField(parcel, extensionHeader);
          } else {
            extensionOpenid = SafeParcelReader.readBoolean(parcel, extensionHeader);
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, extensionId);
        com.google.android.gms.fido.fido2.api.common.zzad extension = new com.google.android.gms.fido.fido2.api.common.zzad(extensionOpenid);
        return extension;
      }

      case 18: {
        // End offset of an object holding one string.
        int envelopeId = SafeParcelReader.validateObjectHeader(parcel);
        // Null unless field 1 is present.
        String envelope = null;
        while (parcel.dataPosition() < envelopeId) {
          int envelopeHeader = SafeParcelReader.readHeader(parcel);
          if (SafeParcelReader.getFieldId(envelopeHeader) != 1) {
            SafeParcelReader.skipUnknownField(parcel, envelopeHeader);
          } else {
            envelope = SafeParcelReader.createString(parcel, envelopeHeader);
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, envelopeId);
        // The string goes to the zzag constructor as read.
        zzag envelopeExtension = new zzag(envelope);
        return envelopeExtension;
      }

      case 19: {
        // End offset of an object holding one array of byte arrays.
        int uvmExtensionId = SafeParcelReader.validateObjectHeader(parcel);
        byte[][] userVerificationMethodMatcherProtectionTypeKeyProtectionType = null;
        while (parcel.dataPosition() < uvmExtensionId) {
          int uvmExtensionHeader = SafeParcelReader.readHeader(parcel);
          if (SafeParcelReader.getFieldId(uvmExtensionHeader) != 1) {
            SafeParcelReader.skipUnknownField(parcel, uvmExtensionHeader);
          } else {
            // createByteArrayArray reads an outer array whose elements are byte arrays, each with
            // its own length.
            userVerificationMethodMatcherProtectionTypeKeyProtectionType =
                SafeParcelReader.createByteArrayArray(parcel, uvmExtensionHeader);
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, uvmExtensionId);
        // The array of arrays, or null when field 1 is absent, goes to the zzak constructor.
        zzak uvmExtension = new zzak(userVerificationMethodMatcherProtectionTypeKeyProtectionType);
        return uvmExtension;
      }

      case 20: {
        // End offset of the PublicKeyCredential fields.
        int publicKeyCredentialId = SafeParcelReader.validateObjectHeader(parcel);
        String publicKeyCredentialChallenge = null;
        String publicKeyCredentialSignature = null;
        // Field 3 is raw bytes, and fields 4, 5 and 6 each hold a nested response of a different
        // class; all stay null when absent.
        byte[] publicKeyCredentialResponseData = null;
        AuthenticatorAttestationResponse publicKeyCredentialResponse = null;
        AuthenticatorAssertionResponse publicKeyCredentialAssertionResponse = null;
        AuthenticatorErrorResponse publicKeyCredentialErrorResponse = null;
        AuthenticationExtensionsClientOutputs publicKeyCredentialExtensions = null;
        String publicKeyCredentialRpId = null;
        while (parcel.dataPosition() < publicKeyCredentialId) {
          int publicKeyCredential = SafeParcelReader.readHeader(parcel);
          switch (SafeParcelReader.getFieldId(publicKeyCredential)) {
            case 1:
              publicKeyCredentialChallenge = SafeParcelReader.createString(parcel, publicKeyCredential);
              break;
            case 2:
              publicKeyCredentialSignature = SafeParcelReader.createString(parcel, publicKeyCredential);
              break;
            case 3:
              publicKeyCredentialResponseData = SafeParcelReader.createByteArray(parcel, publicKeyCredential);
              break;
            case 4:
              publicKeyCredentialResponse = SafeParcelReader.createParcelable(parcel, publicKeyCredential, AuthenticatorAttestationResponse.CREATOR);
              break;
            case 5:
              publicKeyCredentialAssertionResponse = SafeParcelReader.createParcelable(parcel, publicKeyCredential, AuthenticatorAssertionResponse.CREATOR);
              break;
            case 6:
              publicKeyCredentialErrorResponse = SafeParcelReader.createParcelable(parcel, publicKeyCredential, AuthenticatorErrorResponse.CREATOR);
              break;
            case 7:
              // The client extension outputs are a nested object read through their own CREATOR.
              publicKeyCredentialExtensions = SafeParcelReader.createParcelable(parcel, publicKeyCredential, AuthenticationExtensionsClientOutputs.CREATOR);
              break;
            case 8:
              publicKeyCredentialRpId = SafeParcelReader.createString(parcel, publicKeyCredential);
              break;
            case 9:
              SafeParcelReader.createString(parcel, publicKeyCredential);
              break;
            default:
              SafeParcelReader.skipUnknownField(parcel, publicKeyCredential);
              break;
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, publicKeyCredentialId);
        // The eight values go to the constructor in field-id order, 1 through 8; the first two are
        // both strings, so swapping them would still compile but mix up the values.
        PublicKeyCredential publicKeyCredential = new PublicKeyCredential(publicKeyCredentialChallenge,
            publicKeyCredentialSignature,
            publicKeyCredentialResponseData, publicKeyCredentialResponse,
            publicKeyCredentialAssertionResponse,
            publicKeyCredentialErrorResponse, publicKeyCredentialExtensions, publicKeyCredentialRpId);
        return publicKeyCredential;
      }
      case 21: {
        // End offset of the parameter fields.
        int publicKeyCredentialParametersId = SafeParcelReader.validateObjectHeader(parcel);
        String publicKeyCredentialParametersType = null;
        // A boxed Integer rather than an int, so it stays null when field 3 is absent instead of
        // reading as 0.
        Integer publicKeyCredentialParametersAlgorithm = null;
        while (parcel.dataPosition() < publicKeyCredentialParametersId) {
          int publicKeyCredentialParameters = SafeParcelReader.readHeader(parcel);
          switch (SafeParcelReader.getFieldId(publicKeyCredentialParameters)) {
            case 2:
              publicKeyCredentialParametersType = SafeParcelReader.createString(parcel, publicKeyCredentialParameters);
              break;
            case 3:
              publicKeyCredentialParametersAlgorithm = SafeParcelReader.readIntegerObject(parcel, publicKeyCredentialParameters);
              break;
            default:
              SafeParcelReader.skipUnknownField(parcel, publicKeyCredentialParameters);
              break;
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, publicKeyCredentialParametersId);
        // The type string comes first and the algorithm second, as the constructor takes them.
        PublicKeyCredentialParameters publicKeyCredentialParameters = new PublicKeyCredentialParameters(
            publicKeyCredentialParametersType, publicKeyCredentialParametersAlgorithm);
        return publicKeyCredentialParameters;
      }

      case 22: {
        // This holds the end offset, while publicKeyCredentialRpEntityId2 holds the string from
        // field 4.
        int publicKeyCredentialRpEntityId = SafeParcelReader.validateObjectHeader(parcel);
        String publicKeyCredentialRpEntityName = null;
        String publicKeyCredentialRpEntityIcon = null;
        String publicKeyCredentialRpEntityId2 = null;
        while (parcel.dataPosition() < publicKeyCredentialRpEntityId) {
          int publicKeyCredentialRpEntity = SafeParcelReader.readHeader(parcel);
          switch (SafeParcelReader.getFieldId(publicKeyCredentialRpEntity)) {
            case 2:
              publicKeyCredentialRpEntityName = SafeParcelReader.createString(parcel, publicKeyCredentialRpEntity);
              break;
            case 3:
              publicKeyCredentialRpEntityIcon = SafeParcelReader.createString(parcel, publicKeyCredentialRpEntity);
              break;
            case 4:
              publicKeyCredentialRpEntityId2 = SafeParcelReader.createString(parcel, publicKeyCredentialRpEntity);
              break;
            default:
              SafeParcelReader.skipUnknownField(parcel, publicKeyCredentialRpEntity);
              break;
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, publicKeyCredentialRpEntityId);
        // Constructor order is field 2, then 3, then 4; all three are strings, so a swap here
        // would compile and silently mix up values.
        PublicKeyCredentialRpEntity publicKeyCredentialRpEntity = new PublicKeyCredentialRpEntity(
            publicKeyCredentialRpEntityName, publicKeyCredentialRpEntityIcon, publicKeyCredentialRpEntityId2);
        return publicKeyCredentialRpEntity;
      }

      case 23: {
        // End offset; the byte array from field 2 is kept in publicKeyCredentialUserEntityId2.
        int publicKeyCredentialUserEntityId = SafeParcelReader.validateObjectHeader(parcel);
        byte[] publicKeyCredentialUserEntityId2 = null;
        String publicKeyCredentialUserEntityName = null;
        String publicKeyCredentialUserEntityIcon = null;
        String publicKeyCredentialUserEntityDisplayName = null;
        while (parcel.dataPosition() < publicKeyCredentialUserEntityId) {
          int publicKeyCredentialUserEntity = SafeParcelReader.readHeader(parcel);
          switch (SafeParcelReader.getFieldId(publicKeyCredentialUserEntity)) {
            case 2:
              publicKeyCredentialUserEntityId2 = SafeParcelReader.createByteArray(parcel, publicKeyCredentialUserEntity);
              break;
            case 3:
              publicKeyCredentialUserEntityName = SafeParcelReader.createString(parcel, publicKeyCredentialUserEntity);
              break;
            case 4:
              publicKeyCredentialUserEntityIcon = SafeParcelReader.createString(parcel, publicKeyCredentialUserEntity);
              break;
            case 5:
              publicKeyCredentialUserEntityDisplayName = SafeParcelReader.createString(parcel, publicKeyCredentialUserEntity);
              break;
            default:
              SafeParcelReader.skipUnknownField(parcel, publicKeyCredentialUserEntity);
              break;
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, publicKeyCredentialUserEntityId);
        // The constructor takes the strings from fields 3, 4 and 5 first and the field 2 bytes
        // last, so argument order differs from field-id order.
        PublicKeyCredentialUserEntity publicKeyCredentialUserEntity = new PublicKeyCredentialUserEntity(
            publicKeyCredentialUserEntityName, publicKeyCredentialUserEntityIcon,
            publicKeyCredentialUserEntityDisplayName, publicKeyCredentialUserEntityId2);
        return publicKeyCredentialUserEntity;
      }

      case 24: {
        // End offset of a single-string object, the same shape as type 18.
        int clientIdentifierId = SafeParcelReader.validateObjectHeader(parcel);
        String clientIdentifier = null;
        while (parcel.dataPosition() < clientIdentifierId) {
          int clientIdentifierHeader = SafeParcelReader.readHeader(parcel);
          if (SafeParcelReader.getFieldId(clientIdentifierHeader) != 1) {
            SafeParcelReader.skipUnknownField(parcel, clientIdentifierHeader);
          } else {
            clientIdentifier = SafeParcelReader.createString(parcel, clientIdentifierHeader);
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, clientIdentifierId);
        // The string, or null when field 1 is absent, goes to the zzaw constructor.
        zzaw clientIdentifierExtension = new zzaw(clientIdentifier);
        return clientIdentifierExtension;
      }

      case 25: {
        // Like type 13, a plain string with no header, which may be null.
        String attestationConveyancePreference = parcel.readString();
        try {
          // The result of AttestationConveyancePreference.a is returned, and its checked
          // InvalidAttestationException is rethrown unchecked so it can leave createFromParcel.
          return AttestationConveyancePreference.a(attestationConveyancePreference);
        } catch (InvalidAttestationException e) {
          throw new RuntimeException(e);
        }
      }

      case 26: {
        // Same plain-string pattern as types 13 and 25.
        String userVerificationRequirement = parcel.readString();
        try {
          // InvalidUserVerificationException from UserVerificationRequirement.a is wrapped in
          // RuntimeException the same way.
          return UserVerificationRequirement.a(userVerificationRequirement);
        } catch (InvalidUserVerificationException e) {
          throw new RuntimeException(e);
        }
      }

      case 27: {
        // End offset of one UvmEntry.
        int uvmEntryId = SafeParcelReader.validateObjectHeader(parcel);
        // Field 1 is an int and fields 2 and 3 are shorts read with readShort; all three default
        // to 0.
        int userVerificationMethodMatcherProtectionType = 0;
        short userVerificationMethodKeyProtectionType = 0;
        short userVerificationMethodUsageType = 0;
        while (parcel.dataPosition() < uvmEntryId) {
          int uvmEntry = SafeParcelReader.readHeader(parcel);
          switch (SafeParcelReader.getFieldId(uvmEntry)) {
            case 1:
              userVerificationMethodMatcherProtectionType = SafeParcelReader.readInt(parcel, uvmEntry);
              break;
            case 2:
              userVerificationMethodKeyProtectionType = SafeParcelReader.readShort(parcel, uvmEntry);
              break;
            case 3:
              userVerificationMethodUsageType = SafeParcelReader.readShort(parcel, uvmEntry);
              break;
            default:
              SafeParcelReader.skipUnknownField(parcel, uvmEntry);
              break;
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, uvmEntryId);
        // The constructor takes the two shorts first, field 2 then field 3, and the field 1 int
        // last; for a parcel with field 1 set to 2, field 2 to 4 and field 3 to 1, the call is
        // UvmEntry(4, 1, 2).
        UvmEntry uvmEntry = new UvmEntry(userVerificationMethodKeyProtectionType, userVerificationMethodUsageType,
            userVerificationMethodMatcherProtectionType);
        return uvmEntry;
      }

      case 28: {
        // End offset of the extensions object, whose known ids 2 through 13 each hold one nested
        // extension.
        int authenticationExtensionsId = SafeParcelReader.validateObjectHeader(parcel);
        // All twelve extensions start as null, so the result carries null for any the parcel
        // omits.
        FidoAppIdExtension appIdExtensionFidoAppId = null;
        zzs appIdExtensionFidoChallenge = null;
        UserVerificationMethodExtension appIdExtensionUserVerificationMethod = null;
        zzz appIdExtensionResidentKeyRequired = null;
        zzab appIdExtensionYubiKey = null;
        com.google.android.gms.fido.fido2.api.common.zzad appIdExtensionAssertOption = null;
        zzu appIdExtensionGoogleThirdPartyPayment = null;
        zzag appIdExtensionNpPrivilegedApp = null;
        GoogleThirdPartyPaymentExtension googleThirdPartyPayment = null;
        zzak uvmExtension = null;
        zzaw clientIdentifierExtension = null;
        zzai cableAuthenticationExtension = null;

        // Each id is decoded through the CREATOR of its class; ids 5, 7, 9, 11 and 12 hold the
        // same classes that types 16, 17, 18, 19 and 24 of this creator build.
        while (parcel.dataPosition() < authenticationExtensionsId) {
          int extension = SafeParcelReader.readHeader(parcel);
          switch (SafeParcelReader.getFieldId(extension)) {
            case 2:
              appIdExtensionFidoAppId =
                  SafeParcelReader.createParcelable(parcel, extension, FidoAppIdExtension.CREATOR);
              break;
            case 3:
              appIdExtensionFidoChallenge =
                  SafeParcelReader.createParcelable(parcel, extension, zzs.CREATOR);
              break;
            case 4:
              appIdExtensionUserVerificationMethod =
                  SafeParcelReader.createParcelable(parcel, extension, UserVerificationMethodExtension.CREATOR);
              break;
            case 5:
              appIdExtensionResidentKeyRequired =
                  SafeParcelReader.createParcelable(parcel, extension, zzz.CREATOR);
              break;
            case 6:
              appIdExtensionYubiKey =
                  SafeParcelReader.createParcelable(parcel, extension, zzab.CREATOR);
              break;
            case 7:
              // The fully qualified zzad is the fido class, matching the declared type of the
              // local.
              appIdExtensionAssertOption =
                  SafeParcelReader.createParcelable(parcel, extension, com.google.android.gms.fido.fido2.api.common.zzad.CREATOR);
              break;
            case 8:
              appIdExtensionGoogleThirdPartyPayment =
                  SafeParcelReader.createParcelable(parcel, extension, zzu.CREATOR);
              break;
            case 9:
              appIdExtensionNpPrivilegedApp =
                  SafeParcelReader.createParcelable(parcel, extension, zzag.CREATOR);
              break;
            case 10:
              googleThirdPartyPayment =
                  SafeParcelReader.createParcelable(parcel, extension, GoogleThirdPartyPaymentExtension.CREATOR);
              break;
            case 11:
              uvmExtension =
                  SafeParcelReader.createParcelable(parcel, extension, zzak.CREATOR);
              break;
            case 12:
              clientIdentifierExtension =
                  SafeParcelReader.createParcelable(parcel, extension, zzaw.CREATOR);
              break;
            case 13:
              cableAuthenticationExtension =
                  SafeParcelReader.createParcelable(parcel, extension, zzai.CREATOR);
              break;
            default:
              SafeParcelReader.skipUnknownField(parcel, extension);
              break;
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, authenticationExtensionsId);

        // The twelve values go to the constructor in field-id order, 2 through 13, which is also
        // the order of the locals above.
        AuthenticationExtensions authenticationExtensions = new AuthenticationExtensions(appIdExtensionFidoAppId, appIdExtensionFidoChallenge, appIdExtensionUserVerificationMethod,
            appIdExtensionResidentKeyRequired, appIdExtensionYubiKey, appIdExtensionAssertOption, appIdExtensionGoogleThirdPartyPayment,
            appIdExtensionNpPrivilegedApp, googleThirdPartyPayment, uvmExtension, clientIdentifierExtension, cableAuthenticationExtension);
        return authenticationExtensions;
      }

      default: {
        // Reached for any type outside 0 to 28; reads the end offset of an object with two
        // byte-array fields.
        int byteExtensionId = SafeParcelReader.validateObjectHeader(parcel);
        byte[] pin = null;
        byte[] nfcCorrelatables = null;
        zzgx cableRequestForPhoneAuthenticated = null;
        while (parcel.dataPosition() < byteExtensionId) {
          int byteExtensionHeader = SafeParcelReader.readHeader(parcel);
          int fieldId = SafeParcelReader.getFieldId(byteExtensionHeader);
          // Id 1 fills pin and id 2 fills nfcCorrelatables, and any other id is skipped; for
          // example, headers with ids 2, 5 and 1 in that order fill nfcCorrelatables, skip the id
          // 5 field and then fill pin.
          if (fieldId != 1) {
            if (fieldId != 2) {
              SafeParcelReader.skipUnknownField(parcel, byteExtensionHeader);
            } else {
              nfcCorrelatables = SafeParcelReader.createByteArray(parcel, byteExtensionHeader);
            }
          } else {
            pin = SafeParcelReader.createByteArray(parcel, byteExtensionHeader);
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, byteExtensionId);
        // Each byte array that is present is passed whole to zzgx.zzl, with offset 0 and its full
        // length; a null pin stays null.
        zzf byteExtension = new zzf((pin == null) ? null : zzgx.zzl(pin, 0, pin.length),
            (nfcCorrelatables == null) ? cableRequestForPhoneAuthenticated :
                zzgx.zzl(nfcCorrelatables, 0, nfcCorrelatables.length));
        return byteExtension;
      }
    }
  }
}
