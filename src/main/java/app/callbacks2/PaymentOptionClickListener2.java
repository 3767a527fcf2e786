/*
 * Handles taps on payment options in NewSelectPaymentActivity. Each mode maps to one entry of the
 * shared items list, and that value is passed to payWithGateway. Before paying, the tapped view is
 * disabled and an l_2 built with 2 and the view is posted to run 300 ms later.
 */
package app.callbacks2;

import android.view.View;

import com.talvomex.NewSelectPaymentActivity;

import java.util.ArrayList;

public final class PaymentOptionClickListener2 implements View.OnClickListener {

	public final int mode;
	public final NewSelectPaymentActivity activity;
	/**
	 * Entries are read as Strings by position. Mode 1 reads index 9, so the list needs at least
	 * ten entries for every mode to work. With a shorter list, the get for a higher index throws
	 * IndexOutOfBoundsException.
	 */
	public final ArrayList items;

	public PaymentOptionClickListener2(NewSelectPaymentActivity newSelectPaymentActivity, ArrayList arrayList, int i) {
		this.mode = i;
		this.activity = newSelectPaymentActivity;
		this.items = arrayList;
	}

	@Override
	public final void onClick(View view) {
		int i = this.mode;
		ArrayList arrayList = this.items;
		NewSelectPaymentActivity newSelectPaymentActivity = this.activity;
		// Mode 0 reads index 0, and modes 1 to 8 read index 10 minus the mode (mode 3 reads index
		// 7). Any other mode reads index 1.
		switch (i) {
			case 0:
				// Disabling the view before paying stops further taps on it from starting another
				// payment while it stays disabled.
				view.setEnabled(false);
				view.postDelayed(new com.google.android.material.datepicker.l_2(2, view), 300L);
				newSelectPaymentActivity.payWithGateway((String) arrayList.get(0));
				break;
			case 1:
				view.setEnabled(false);
				view.postDelayed(new com.google.android.material.datepicker.l_2(2, view), 300L);
				newSelectPaymentActivity.payWithGateway((String) arrayList.get(9));
				break;
			case 2:
				view.setEnabled(false);
				view.postDelayed(new com.google.android.material.datepicker.l_2(2, view), 300L);
				newSelectPaymentActivity.payWithGateway((String) arrayList.get(8));
				break;
			case 3:
				view.setEnabled(false);
				view.postDelayed(new com.google.android.material.datepicker.l_2(2, view), 300L);
				newSelectPaymentActivity.payWithGateway((String) arrayList.get(7));
				break;
			case 4:
				view.setEnabled(false);
				view.postDelayed(new com.google.android.material.datepicker.l_2(2, view), 300L);
				newSelectPaymentActivity.payWithGateway((String) arrayList.get(6));
				break;
			case 5:
				view.setEnabled(false);
				view.postDelayed(new com.google.android.material.datepicker.l_2(2, view), 300L);
				newSelectPaymentActivity.payWithGateway((String) arrayList.get(5));
				break;
			case 6:
				view.setEnabled(false);
				view.postDelayed(new com.google.android.material.datepicker.l_2(2, view), 300L);
				newSelectPaymentActivity.payWithGateway((String) arrayList.get(4));
				break;
			case 7:
				view.setEnabled(false);
				view.postDelayed(new com.google.android.material.datepicker.l_2(2, view), 300L);
				newSelectPaymentActivity.payWithGateway((String) arrayList.get(3));
				break;
			case 8:
				view.setEnabled(false);
				view.postDelayed(new com.google.android.material.datepicker.l_2(2, view), 300L);
				newSelectPaymentActivity.payWithGateway((String) arrayList.get(2));
				break;
			default:
				view.setEnabled(false);
				view.postDelayed(new com.google.android.material.datepicker.l_2(2, view), 300L);
				newSelectPaymentActivity.payWithGateway((String) arrayList.get(1));
				break;
		}
	}
}
