/*
 * Puts many orderings into one raw Comparator, picked by the kind code: Facebook instrument and
 * error-report records use their own compareTo, and byte arrays sort by length and then by
 * content. Files sort by name prefix, by name descending, or by modification time in either
 * direction. Items sort by name, JSON objects by width or by name ignoring case, and Dates
 * chronologically. Each call casts both arguments to the type its kind expects, so passing other
 * types throws ClassCastException.
 */
package app.login;

import com.facebook.internal.instrument.InstrumentData;
import com.facebook.internal.instrument.anrreport.ANRHandler;
import com.facebook.internal.instrument.crashreport.CrashHandler;
import com.facebook.internal.instrument.errorreport.ErrorReportData;
import com.facebook.internal.instrument.errorreport.ErrorReportHandler;

import java.io.File;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class SortComparator implements Comparator {
  // Selects which ordering this comparator applies.
  public final int kind;
  
  public SortComparator(int paramInt) {
    this.kind = paramInt;
  }
  
  @Override
  public final int compare(Object paramObject1, Object paramObject2) {
    // i stays 0, both as the result for equal byte arrays and as the width used when the second
    // object in kind 7 has none.
    int i = 0;
    int j;
    JSONObject jSONObject1;
    JSONObject jSONObject2;
    byte[] arrayOfByte;
    byte[] arrayOfByte1;
    File file;
    File file1;
    core.NamedItem namedItem1;
    core.NamedItem namedItem2;
    String str1;
    String str2;
    switch (this.kind) {
      // Every kind not listed, including negative values and values above 15, treats its arguments
      // as ErrorReportData.
      default:
        return ((ErrorReportData)paramObject1).compareTo((ErrorReportData)paramObject2);
      case 15:
        return ((InstrumentData)paramObject1).compareTo((InstrumentData)paramObject2);
      case 14:
        return ((InstrumentData)paramObject1).compareTo((InstrumentData)paramObject2);
      case 13:
        arrayOfByte = (byte[])paramObject1;
        arrayOfByte1 = (byte[])paramObject2;
        // A shorter array always sorts first, whatever its content. Equal-length arrays compare at
        // the first differing byte as signed values: for example, -128 against 1 returns -129, so
        // the -128 array sorts first.
        if (arrayOfByte.length == arrayOfByte1.length) {
          for (j = 0; j < arrayOfByte.length; j++) {
            if (arrayOfByte[j] != arrayOfByte1[j])
              return arrayOfByte[j] - arrayOfByte1[j]; 
          }  
          return i;
        } 
        return arrayOfByte.length - arrayOfByte1.length;
      case 12:
        file = (File)paramObject1;
        file1 = (File)paramObject2;
        // Only the first files.FileNames.prefixLength characters of each name are compared, and a
        // name shorter than that throws StringIndexOutOfBoundsException.
        return file.getName().substring(0, files.FileNames.prefixLength).compareTo(file1.getName().substring(0, files.FileNames.prefixLength));
      case 11:
        file1 = (File)paramObject1;
        // The arguments are swapped, so names sort in descending order.
        return ((File)paramObject2).getName().compareTo(file1.getName());
      case 10:
        // Both arguments must actually be NamedItem instances, and their names are compared
        // case-sensitively.
        namedItem1 = (core.NamedItem)(core.ItemHolder)paramObject1;
        namedItem2 = (core.NamedItem)(core.ItemHolder)paramObject2;
        return namedItem1.name.compareTo(namedItem2.name);
      case 9:
        file = (File)paramObject1;
        // The second argument's time comes first here, so files sort newest first; kind 8 below
        // sorts oldest first.
        return Long.compare(((File)paramObject2).lastModified(), file.lastModified());
      case 8:
        return Long.compare(((File)paramObject1).lastModified(), ((File)paramObject2).lastModified());
      case 7:
        jSONObject1 = (JSONObject)paramObject1;
        jSONObject2 = (JSONObject)paramObject2;
        j = 0;
        // If either width is missing, that side falls back to 0, and each side is read on its own.
        try {
          j = jSONObject1.getInt("width");
        } catch (JSONException jSONException) {} 
        try {
          i = jSONObject2.getInt("width");
        } catch (JSONException jSONException) {} 
        // For example, {"width":300} against an object without a width compares 300 with 0 and
        // returns 1, so objects without a width sort first.
        return Integer.compare(j, i);
      case 6:
        jSONObject1 = (JSONObject)paramObject1;
        jSONObject2 = (JSONObject)paramObject2;
        // A missing name counts as the empty string, which sorts before any non-empty name.
        str1 = "";
        str2 = "";
        try {
          str1 = jSONObject1.getString("name");
        } catch (JSONException jSONException) {} 
        try {
          str2 = jSONObject2.getString("name");
        } catch (JSONException jSONException) {} 
        return str1.compareToIgnoreCase(str2);
      case 5:
        // Kinds 0 through 5 all order Dates oldest first; kind 0 leaves the switch and uses the
        // same comparison after it.
        return ((Date)paramObject1).compareTo((Date)paramObject2);
      case 4:
        return ((Date)paramObject1).compareTo((Date)paramObject2);
      case 3:
        return ((Date)paramObject1).compareTo((Date)paramObject2);
      case 2:
        return ((Date)paramObject1).compareTo((Date)paramObject2);
      case 1:
        return ((Date)paramObject1).compareTo((Date)paramObject2);
      case 0:
        break;
    } 
    return ((Date)paramObject1).compareTo((Date)paramObject2);
  }
}
