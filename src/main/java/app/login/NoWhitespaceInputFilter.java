/*
 * Checks only the newly inserted range source[start, end) and never looks at dest, so text already
 * in the field is not re-examined. The variant value does not change the result.
 */
package app.login;

import android.text.InputFilter;
import android.text.Spanned;

import com.talvomex.login.LoginWithOtpActivity;

// Rejects any input that contains whitespace.
public final class NoWhitespaceInputFilter implements InputFilter {
   public final int variant;

   public NoWhitespaceInputFilter(int variant) {
      this.variant = variant;
   }

   @Override
   public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
      int variant = this.variant;
      String result = null;
      int index;
      switch(variant) {
      case 0:
         index = start;

         // Each pass checks the bound before reading source.charAt(index++). Reaching end returns
         // null, which keeps the insertion, while any whitespace returns the empty string, which
         // drops the whole insertion. For example pasting "ab c" inserts nothing, and an empty
         // range returns null.
         do {
            if(index >= end) {
               return result;
            }
         } while(!Character.isWhitespace(source.charAt(index++)));

         result = "";
         return result;
      case 1:
         int ignored = LoginWithOtpActivity.defaultValue;
         index = start;

         do {
            if(index >= end) {
               return result;
            }
         } while(!Character.isWhitespace(source.charAt(index++)));

         result = "";
         return result;
      default:
         index = start;

         do {
            if(index >= end) {
               return result;
            }
         } while(!Character.isWhitespace(source.charAt(index++)));

         result = "";
         return result;
      }
   }
}
