/*
 * A MultipartRequest that passes all other arguments to its superclass unchanged and keeps a
 * variant number for choosing its request priority. Every variant, 0 through 6 and any other
 * value, gives priority 4, so the variant has no effect on the result.
 */
package app.login;

import com.talvomex.utils.IntCallback;
import com.talvomex.utils.MultipartRequest;

import java.util.HashMap;

public final class PendingRequest extends MultipartRequest {
   public final int variant;

   public PendingRequest(String url, HashMap params, HashMap headers, network.ResponseListener listener, network.ErrorListener errorListener, IntCallback callback, int variant) {
      super(url, params, headers, listener, errorListener, callback);
      this.variant = variant;
   }

   @Override
   public final int getPriority() {
      int variant = this.variant;
      switch (variant) {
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
      default:
         return 4;
      }
   }
}
