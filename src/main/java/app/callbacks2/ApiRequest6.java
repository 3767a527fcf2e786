/*
 * A request class whose constructors each pass method code 1 to BaseRequest, along with an
 * endpoint URL and a listener pair, and set a request type number. getParams returns the stored
 * map for every type. getPriority maps the type to 1 or 4. The first three constructors take a
 * caller-given type and the myprofile or settings endpoint. The rest fix both the URL and the
 * type, and are told apart by their callback parameter types or a trailing marker argument.
 */
package app.callbacks2;

import app.billing.OrderDetailCallback;
import app.login.ResultHandler;
import network.ErrorListener;
import network.ResponseListener;
import requests.BaseRequest;
import app.response.ResponseDispatcher;
import java.util.HashMap;
import java.util.Map;

public final class ApiRequest6 extends BaseRequest {
   /**
    * Read only by getPriority. Callers set it in the first three constructors; each constructor
    * after them sets a fixed number.
    */
   public final int requestType;
   /**
    * The caller's map, kept as the passed reference; getParams returns it as is.
    */
   public final HashMap params;

   public ApiRequest6(String url, ResponseListener listener, ErrorListener errorListener, HashMap params, int requestType) {
      // In this constructor and the next two, errorListener is passed to BaseRequest before
      // listener.
      super(1, url, errorListener, listener);
      this.requestType = requestType;
      this.params = params;
   }

   @Override
   public final Map getParams() {
      // Every case, default included, returns the same field, so the type never changes the
      // parameters. A null map given at construction comes back as null.
      switch(this.requestType) {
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
      // Types 4, 7, 16 and 22 through 26 return 1. Every other value, including 29 and any
      // unlisted number, returns 4. Example: the city_sync constructor sets 16, so it gets 1;
      // visitcount sets 28 and gets 4.
      switch(this.requestType) {
         case 0:
            return 4;
         case 1:
            return 4;
         case 2:
            return 4;
         case 3:
            return 4;
         case 4:
            return 1;
         case 5:
            return 4;
         case 6:
            return 4;
         case 7:
            return 1;
         case 8:
            return 4;
         case 9:
            return 4;
         case 10:
            return 4;
         case 11:
            return 4;
         case 12:
            return 4;
         case 13:
            return 4;
         case 14:
            return 4;
         case 15:
            return 4;
         case 16:
            return 1;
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
            return 1;
         case 23:
            return 1;
         case 24:
            return 1;
         case 25:
            return 1;
         case 26:
            return 1;
         case 27:
            return 4;
         case 28:
            return 4;
         default:
            return 4;
      }
   }

   /**
    * Uses the myprofile endpoint with the caller's type, so the caller's choice decides the
    * priority.
    */
   public ApiRequest6(ResponseListener listener, ErrorListener errorListener, HashMap params, int requestType) {
      super(1, "https://www.app.example/api/myprofile/", errorListener, listener);
      this.requestType = requestType;
      this.params = params;
   }

   /**
    * The settings flag is never read. It only gives this constructor a signature distinct from the
    * myprofile one above.
    */
   public ApiRequest6(ResponseListener listener, ErrorListener errorListener, HashMap params, int requestType, boolean settings) {
      super(1, "https://www.app.example/api/settings/", errorListener, listener);
      this.requestType = requestType;
      this.params = params;
   }

   /**
    * From here on, the parameter named responseHandler goes third and errorHandler fourth to
    * BaseRequest. These are the same slots the constructors above fill with errorListener and
    * listener. This one takes the same handler class in both positions.
    */
   public ApiRequest6(MyOrdersResponseHandler errorHandler, MyOrdersResponseHandler responseHandler, HashMap params) {
      super(1, "https://www.app.example/api/myorders/", responseHandler, errorHandler);
      this.requestType = 8;
      this.params = params;
   }

   public ApiRequest6(OrderDetailCallback errorHandler, MyOrdersResponseHandler responseHandler, HashMap params) {
      super(1, "https://www.app.example/api/upgrade_new/", responseHandler, errorHandler);
      this.requestType = 9;
      this.params = params;
   }

   public ApiRequest6(PreferencesResponseCallback errorHandler, MiscCallbacks responseHandler, HashMap params) {
      super(1, "https://www.app.example/api/city_sync/", responseHandler, errorHandler);
      this.requestType = 16;
      this.params = params;
   }

   public ApiRequest6(MyPhotosCallback errorHandler, MyPhotosCallback responseHandler, HashMap params) {
      super(1, "https://www.app.example/api/versions/", responseHandler, errorHandler);
      this.requestType = 10;
      this.params = params;
   }

   public ApiRequest6(ResponseDispatcher errorHandler, MyPhotosCallback responseHandler, HashMap params) {
      super(1, "https://www.app.example/api/uploadphoto/", responseHandler, errorHandler);
      this.requestType = 11;
      this.params = params;
   }

   public ApiRequest6(ResultHandler errorHandler, MyPhotosCallback responseHandler, HashMap params) {
      super(1, "https://www.app.example/api/myphotos/", responseHandler, errorHandler);
      this.requestType = 12;
      this.params = params;
   }

   public ApiRequest6(ShowMessageCallback errorHandler, ResponseCallbacks responseHandler, HashMap params) {
      super(1, "https://www.app.example/api/getcount/", responseHandler, errorHandler);
      this.requestType = 20;
      this.params = params;
   }

   public ApiRequest6(MiscCallbacks errorHandler, NetworkResponseHandler2 responseHandler, HashMap params) {
      super(1, "https://www.app.example/api/stay_safe/", responseHandler, errorHandler);
      this.requestType = 21;
      this.params = params;
   }

   public ApiRequest6(ResponseCallbacks errorHandler, ResponseCallbacks responseHandler, HashMap params) {
      super(1, "https://www.app.example/api/amplifier/", responseHandler, errorHandler);
      this.requestType = 22;
      this.params = params;
   }

   /**
    * The byte, char and int marker arguments in this and the following constructors carry nothing
    * into the request. They only separate overloads whose callback types match, such as this one
    * and the amplifier constructor.
    */
   public ApiRequest6(ResponseCallbacks errorHandler, ResponseCallbacks responseHandler, HashMap params, byte marker) {
      super(1, "https://www.app.example/api/explorev1/", responseHandler, errorHandler);
      this.requestType = 23;
      this.params = params;
   }

   public ApiRequest6(MiscCallbacks errorHandler, NetworkResponseHandler2 responseHandler, HashMap params, byte marker) {
      super(1, "https://www.app.example/api/feedback/", responseHandler, errorHandler);
      this.requestType = 27;
      this.params = params;
   }

   public ApiRequest6(ResponseCallbacks errorHandler, ResponseCallbacks responseHandler, HashMap params, char marker) {
      super(1, "https://www.app.example/api/visitcount/", responseHandler, errorHandler);
      this.requestType = 28;
      this.params = params;
   }

   /**
    * Type 29 has no case in getPriority, so this endpoint takes the default priority 4.
    */
   public ApiRequest6(ResponseCallbacks errorHandler, ResponseCallbacks responseHandler, HashMap params, int marker) {
      super(1, "https://www.app.example/api/upgrade/", responseHandler, errorHandler);
      this.requestType = 29;
      this.params = params;
   }
}
