/*
 * Inflates every layout resource under the app's theme, then measures and lays out each one at
 * 1080x1920, counting successes and failures and printing each failure's root cause. It also
 * asserts that one view in the discount_code layout is an EditText.
 */
import android.app.Activity;
import android.view.*;
import android.widget.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import java.lang.reflect.Field;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, sdk = 34)
public class InflateCheck {
    @Test public void inflateAll() throws Exception {
        Activity a = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        a.setTheme(com.talvomex.R.style.AppTheme);
        LayoutInflater inf = LayoutInflater.from(a);
        int ok = 0, bad = 0;
        StringBuilder sb = new StringBuilder();
        for (Field f : com.talvomex.R.layout.class.getFields()) {
            // The throwaway FrameLayout parent supplies layout params, and false keeps the view
            // from being attached to it.
            try { View v = inf.inflate(f.getInt(null), new FrameLayout(a), false); v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); v.layout(0, 0, 1080, 1920); ok++; }
            catch (Throwable t) { bad++; Throwable c = t; while (c.getCause() != null) c = c.getCause();
                // Appending stops once the report passes 400000 characters, but failures are still
                // counted.
                if (sb.length() < 400000) sb.append(f.getName()).append(": ").append(c).append('\n'); }
        }
        // With a null parent, this inflation gets no layout params.
        View v = inf.inflate(com.talvomex.R.layout.discount_code, null);
        assertTrue(v.findViewById(2131362641) instanceof EditText);
        System.out.println("inflated " + ok + " failed " + bad + "\n" + sb);
    }
}
