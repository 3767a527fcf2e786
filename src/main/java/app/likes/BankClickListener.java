/*
 * Reports a selection number to the activity of a PurchaseBankListAdapter, derived from the fixed
 * index this listener was built with.
 */
package app.likes;

import android.view.View;

public final class BankClickListener implements View.OnClickListener {
    public final PurchaseBankListAdapter owner;
    public BankClickListener(PurchaseBankListAdapter owner, int index) {
        super();
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Indices 0 to 4 report 4 minus the index. So the upi5 slot, built with 0, reports 4, the
        // list position of the package it shows. Any other index, such as the pay button's 5,
        // reports -1.
        switch(this.index) {
            case 0: {
                this.owner.activity.returnSelection(4);
                break;
            }
            case 1: {
                this.owner.activity.returnSelection(3);
                break;
            }
            case 2: {
                this.owner.activity.returnSelection(2);
                break;
            }
            case 3: {
                this.owner.activity.returnSelection(1);
                break;
            }
            case 4: {
                this.owner.activity.returnSelection(0);
                break;
            }
            default: {
                this.owner.activity.returnSelection(-1);
                break;
            }
        }
    }

    public final int index;
}
