/*
 * Opens the send-message popup under Robolectric and checks its save button. Valid text closes the
 * popup with an OK result carrying the text, while empty text or text over the limit leaves it
 * open.
 */
package chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.talvomex.R;
import com.talvomex.SendMsgPopupActivity;

/** The send-message popup, inflated from the packaged resources: it hands back 1 to 300 characters. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SendMsgPopupTest {

    /**
     * setup() takes the activity through create, start and resume, so its views are inflated and
     * respond to clicks.
     */
    private SendMsgPopupActivity open() {
        return Robolectric.buildActivity(SendMsgPopupActivity.class).setup().get();
    }

    @Test
    public void savedMessageGoesBackToTheCaller() {
        SendMsgPopupActivity popup = open();
        ((EditText) popup.findViewById(R.id.about_edt)).setText("Hello there");
        // The counter shows the text's length, and "Hello there" is 11 characters.
        assertEquals("11", ((TextView) popup.findViewById(R.id.about_char_count)).getText().toString());
        popup.findViewById(R.id.about_save_btn).performClick();
        assertTrue(popup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(popup).getResultCode());
        // The caller reads the message from the msg extra.
        assertEquals("Hello there", shadowOf(popup).getResultIntent().getStringExtra("msg"));
    }

    @Test
    public void emptyOrTooLongMessageKeepsThePopupOpen() {
        SendMsgPopupActivity popup = open();
        popup.findViewById(R.id.about_save_btn).performClick();
        assertFalse(popup.isFinishing());
        ((EditText) popup.findViewById(R.id.about_edt)).setText(new String(new char[301]).replace('\0', 'a'));
        popup.findViewById(R.id.about_save_btn).performClick();
        assertFalse(popup.isFinishing());
    }
}
