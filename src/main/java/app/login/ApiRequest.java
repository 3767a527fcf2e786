/*
 * Describes a request for the networking base class. Each constructor fixes one endpoint, and Java
 * overload resolution picks the constructor from the type of the trailing marker (byte, char, int,
 * short, one or two booleans) or from the listener types. Every constructor passes 1, its endpoint
 * and both listeners to the superclass and keeps the caller's map as the parameters. It also
 * stores a variant that changes only what getPriority returns. The four three-argument
 * constructors fix the variant themselves; the rest take it from the caller.
 */
package app.login;

import b3.CitySyncErrorListener;

import java.util.HashMap;
import java.util.Map;

public final class ApiRequest extends requests.BaseRequest {
   /**
    * Either comes from the caller or is fixed to 0, 22, 27 or 28 by the three-argument
    * constructors. getParams returns the same map for every value, so only getPriority depends on
    * it.
    */
   public final int variant;
   /**
    * Held by reference, not copied, so entries the caller adds after construction still appear in
    * getParams; a null map is returned as null.
    */
   public final HashMap params;

   /**
    * Taking the response listener as Object keeps this overload distinct from the network.ResponseListener one
    * below; it is cast back before reaching the superclass.
    */
   public ApiRequest(Object responseListener, network.ErrorListener errorListener, HashMap params, int variant) {
      // If the argument does not implement network.ResponseListener, this cast throws
      // ClassCastException before any field is set. A caller holding a ResponseListener must cast
      // it to Object to get here, as the sign-in click does with variant 8; otherwise the overload
      // below is chosen.
      super(1, "https://www.app.example/api/versions/", errorListener, (network.ResponseListener)responseListener);
      this.variant = variant;
      this.params = params;
   }

   @Override
   public final Map getParams() {
      // Every branch, including default, returns the same map, so any variant, even one outside 0
      // to 28, gets the caller's parameters unchanged.
      switch(this.variant) {
      case 0:
         return this.params;
      case 1:
         return this.params;
      case 2:
         return this.params;
      case 3:
         return this.params;
      case 4:
         return this.params;
      case 5:
         return this.params;
      case 6:
         return this.params;
      case 7:
         return this.params;
      case 8:
         return this.params;
      case 9:
         return this.params;
      case 10:
         return this.params;
      case 11:
         return this.params;
      case 12:
         return this.params;
      case 13:
         return this.params;
      case 14:
         return this.params;
      case 15:
         return this.params;
      case 16:
         return this.params;
      case 17:
         return this.params;
      case 18:
         return this.params;
      case 19:
         return this.params;
      case 20:
         return this.params;
      case 21:
         return this.params;
      case 22:
         return this.params;
      case 23:
         return this.params;
      case 24:
         return this.params;
      case 25:
         return this.params;
      case 26:
         return this.params;
      case 27:
         return this.params;
      case 28:
         return this.params;
      default:
         return this.params;
      }
   }

   @Override
   public final int getPriority() {
      // Variants 12, 15, 24 and 27 give 1, and every other value gives 4, including negatives and
      // anything above 28 through default. For example the sign-in request built with variant 8
      // gets 4, while the device request, whose constructor fixes variant 27, gets 1.
      switch(this.variant) {
      case 0:
         return 4;
      case 1:
         return 4;
      case 2:
         return 4;
      case 3:
         return 4;
      case 4:
         return 4;
      case 5:
         return 4;
      case 6:
         return 4;
      case 7:
         return 4;
      case 8:
         return 4;
      case 9:
         return 4;
      case 10:
         return 4;
      case 11:
         return 4;
      case 12:
         return 1;
      case 13:
         return 4;
      case 14:
         return 4;
      case 15:
         return 1;
      case 16:
         return 4;
      case 17:
         return 4;
      case 18:
         return 4;
      case 19:
         return 4;
      case 20:
         return 4;
      case 21:
         return 4;
      case 22:
         return 4;
      case 23:
         return 4;
      case 24:
         return 1;
      case 25:
         return 4;
      case 26:
         return 4;
      case 27:
         return 1;
      case 28:
         return 4;
      default:
         return 4;
      }
   }

   public ApiRequest(network.ResponseListener responseListener, network.ErrorListener errorListener, HashMap params, int variant) {
      // Chosen when the first argument's static type is network.ResponseListener and no marker
      // follows; the Object overload above takes the same four arguments only when the first is
      // typed as Object.
      super(1, "https://www.app.example/step1appv3/", errorListener, responseListener);
      this.variant = variant;
      this.params = params;
   }

   // The trailing parameter only selects the endpoint overload.
   public ApiRequest(network.ResponseListener responseListener, network.ErrorListener errorListener, HashMap params, int variant, byte overloadMarker) {
      super(1, "https://www.app.example/api/fb_add_photo/", errorListener, responseListener);
      this.variant = variant;
      this.params = params;
   }

   public ApiRequest(network.ResponseListener responseListener, network.ErrorListener errorListener, HashMap params, int variant, char overloadMarker) {
      super(1, "https://www.app.example/api/validation/", errorListener, responseListener);
      this.variant = variant;
      this.params = params;
   }

   /**
    * An int literal as the fifth argument resolves here. Byte and short markers need an explicit
    * cast to reach their overloads, and a char literal such as 'a' goes to the char one.
    */
   public ApiRequest(network.ResponseListener responseListener, network.ErrorListener errorListener, HashMap params, int variant, int overloadMarker) {
      super(1, "https://www.app.example/step1/", errorListener, responseListener);
      this.variant = variant;
      this.params = params;
   }

   public ApiRequest(network.ResponseListener responseListener, network.ErrorListener errorListener, HashMap params, int variant, short overloadMarker) {
      super(1, "https://www.app.example/api/signup_abtest/", errorListener, responseListener);
      this.variant = variant;
      this.params = params;
   }

   public ApiRequest(network.ResponseListener responseListener, network.ErrorListener errorListener, HashMap params, int variant, boolean overloadMarker) {
      super(1, "https://www.app.example/api/login/", errorListener, responseListener);
      this.variant = variant;
      this.params = params;
   }

   public ApiRequest(network.ResponseListener responseListener, network.ErrorListener errorListener, HashMap params, int variant, boolean overloadMarker, boolean secondOverloadMarker) {
      super(1, "https://www.app.example/api/city_sync/", errorListener, responseListener);
      this.variant = variant;
      this.params = params;
   }

   /**
    * Fixes variant 27, so this request gets priority 1 from getPriority.
    */
   public ApiRequest(CitySyncErrorListener responseListener, Step2Listener errorListener, HashMap params) {
      super(1, "https://www.app.example/api/device/", errorListener, responseListener);
      this.variant = 27;
      this.params = params;
   }

   /**
    * Fixes variant 28, which takes the ordinary priority 4; the same listener type fills both the
    * reply and error slots.
    */
   public ApiRequest(Step2Listener responseListener, Step2Listener errorListener, HashMap params) {
      super(1, "https://www.app.example/step2app/", errorListener, responseListener);
      this.variant = 28;
      this.params = params;
   }

   /**
    * Fixes variant 22, which gets priority 4.
    */
   public ApiRequest(callbacks.Step1Callback responseListener, callbacks.Step1Callback errorListener, HashMap params) {
      super(1, "https://www.app.example/api/profilefields/", errorListener, responseListener);
      this.variant = 22;
      this.params = params;
   }

   /**
    * Fixes variant 0, which gets priority 4.
    */
   public ApiRequest(NewLandingCallback responseListener, NewLandingCallback errorListener, HashMap params) {
      super(1, "https://www.app.example/api/getip_detailsv1/", errorListener, responseListener);
      this.variant = 0;
      this.params = params;
   }
}
