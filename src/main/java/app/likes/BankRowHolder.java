package app.likes;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.mikhaellopez.circularimageview.CircularImageView;

/** The views of one bank row on the net banking list, with the UPI app row under it, looked up once. */
public final class BankRowHolder {
    public View header;
    public TextView bankName;
    public View root;
    public View selectedMark;
    public View payUpi;
    public View upiListView;
    public View upi1, upi2, upi3, upi4, upi5;
    public CircularImageView upi1Icon, upi2Icon, upi3Icon, upi4Icon, upi5Icon;
    public AppCompatTextView upi1Text, upi2Text, upi3Text, upi4Text, upi5Text;
}
