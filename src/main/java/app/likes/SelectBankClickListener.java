/*
 * Click handler that reports a bank choice back to the hosting selection activity. It turns its
 * action code into an index and passes that index to SelectBankActivity.returnSelection, or, for
 * any other activity, to NewSelectBankActivity.finishWithBank.
 */
package app.likes;

import android.app.Activity;
import android.view.View;

import com.talvomex.NewSelectBankActivity;
import com.talvomex.SelectBankActivity;

public final class SelectBankClickListener implements View.OnClickListener {
	public final BankListAdapter host;
	public final int action;

	public SelectBankClickListener(BankListAdapter host, int action) {
		this.action = action;
		this.host = host;
	}

	/**
	 * Codes map in reverse: 0 gives 4, 1 gives 3, 2 gives 2, 3 gives 1, 4 gives 0, and any other
	 * code gives -1. The host activity must be one of the two selection activities, since any
	 * activity that is not a SelectBankActivity is cast to NewSelectBankActivity.
	 */
	public final void onClick(View v) {
		if (action != 0) {
			if (action != 1) {
				if (action != 2) {
					if (action != 3) {
						if (action != 4) {
							Activity context = host.activity;
							if ((context instanceof SelectBankActivity)) {
								((SelectBankActivity) context).returnSelection(-1);
							} else {
								((NewSelectBankActivity) context).finishWithBank(-1);
							}
						} else {
							Activity context = host.activity;
							if ((context instanceof SelectBankActivity)) {
								((SelectBankActivity) context).returnSelection(0);
							} else {
								((NewSelectBankActivity) context).finishWithBank(0);
							}
						}
					} else {
						Activity context = host.activity;
						if ((context instanceof SelectBankActivity)) {
							((SelectBankActivity) context).returnSelection(1);
						} else {
							((NewSelectBankActivity) context).finishWithBank(1);
						}
					}
				} else {
					Activity context = host.activity;
					if ((context instanceof SelectBankActivity)) {
						((SelectBankActivity) context).returnSelection(2);
					} else {
						((NewSelectBankActivity) context).finishWithBank(2);
					}
				}
			} else {
				Activity context = host.activity;
				if ((context instanceof SelectBankActivity)) {
					((SelectBankActivity) context).returnSelection(3);
				} else {
					((NewSelectBankActivity) context).finishWithBank(3);
				}
			}
		} else {
			Activity context = host.activity;
			if ((context instanceof SelectBankActivity)) {
				((SelectBankActivity) context).returnSelection(4);
			} else {
				((NewSelectBankActivity) context).finishWithBank(4);
			}
		}
	}
}
