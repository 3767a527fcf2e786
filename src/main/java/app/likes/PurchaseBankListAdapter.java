/*
 * Adapter for a bank list hosted by SelectBankForPurchasesActivity. It shows names under two fixed
 * section headers, highlights the row equal to selectedItem, and when expanded opens that row into
 * installed-app slots and a pay button. Slot and pay clicks go to BankClickListener, which turns
 * the code given here into the number passed to the activity's returnSelection. Row clicks and
 * filtering go through shared helper classes with codes of their own. Rows are recycled through a
 * BankRowHolder kept in each view's tag.
 */
package app.likes;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.callbacks2.ArrayFilter;
import app.callbacks2.DispatchTask;
import app.callbacks2.PhotoAndWalletClickListener;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.talvomex.R;
import com.talvomex.SelectBankForPurchasesActivity;

import java.util.ArrayList;

public final class PurchaseBankListAdapter extends BaseAdapter implements Filterable {
    public final int getCount() {
        return this.items.length;
    }

    @Override
    public final Object getItem(int position) {
        return this.items[position];
    }

    @Override
    public final long getItemId(int position) {
        return (long)position;
    }

    /**
     * BankClickListener reaches returnSelection through this field.
     */
    public final SelectBankForPurchasesActivity activity;
    public final String[] allItems;
    /**
     * Rows shown; every position given to getView, getItem or getCount's callers must index this
     * array.
     */
    public String[] items;
    public final boolean expanded;
    /**
     * Read only when binding the selected row of an expanded adapter. Each element is cast to
     * String and looked up in the PackageManager.
     */
    public final ArrayList packageNames;
    /**
     * Compared with equals against each row's text. It starts empty.
     */
    public String selectedItem;

    public PurchaseBankListAdapter(SelectBankForPurchasesActivity activity, String[] items, boolean expanded, ArrayList packageNames) {
        super();
        this.activity = activity;
        this.items = items;
        this.allItems = items;
        this.selectedItem = "";
        this.expanded = expanded;
        this.packageNames = packageNames;
        com.talvomex.utils.StorageManager.getDefault();
    }

    public final View getView(int position, View view, ViewGroup parent) {
        final ArrayList pkgNames = this.packageNames;

        BankRowHolder holder = new BankRowHolder();

        final SelectBankForPurchasesActivity ctx = this.activity;

        // Child lookups happen only on first inflation. Later binds take the holder from the tag
        // instead.
        if(view == null) {
            view = LayoutInflater.from(ctx).inflate(R.layout.old_banks_list_item, parent, false);
            holder.header = view.findViewById(R.id.list_head);
            holder.bankName = (TextView)view.findViewById(R.id.banks_list_row);
            holder.root = view.findViewById(R.id.root);
            holder.selectedMark = view.findViewById(com.appsflyer.R.id.selected);
            holder.payUpi = view.findViewById(R.id.pay_upi);
            holder.upiListView = view.findViewById(R.id.upi_list_view);

            holder.upi1 = view.findViewById(R.id.upi1);
            holder.upi2 = view.findViewById(R.id.upi2);
            holder.upi3 = view.findViewById(R.id.upi3);
            holder.upi4 = view.findViewById(R.id.upi4);
            holder.upi5 = view.findViewById(R.id.upi5);

            holder.upi1Icon = (CircularImageView)view.findViewById(R.id.upi1_icon);
            holder.upi2Icon = (CircularImageView)view.findViewById(R.id.upi2_icon);
            holder.upi3Icon = (CircularImageView)view.findViewById(R.id.upi3_icon);
            holder.upi4Icon = (CircularImageView)view.findViewById(R.id.upi4_icon);
            holder.upi5Icon = (CircularImageView)view.findViewById(R.id.upi5_icon);

            holder.upi1Text = (AppCompatTextView)view.findViewById(R.id.upi1_txt);
            holder.upi2Text = (AppCompatTextView)view.findViewById(R.id.upi2_txt);
            holder.upi3Text = (AppCompatTextView)view.findViewById(R.id.upi3_txt);
            holder.upi4Text = (AppCompatTextView)view.findViewById(R.id.upi4_txt);
            holder.upi5Text = (AppCompatTextView)view.findViewById(R.id.upi5_txt);

            view.setTag(holder);
        } else {
            holder = (BankRowHolder)view.getTag();
        }

        // Clear leftovers from whichever row this recycled view showed before.
        holder.payUpi.setVisibility(View.GONE);
        holder.selectedMark.setVisibility(View.GONE);

        // Positions 0 and 6 always get headers, whatever rows the current items array places
        // there.
        if(position == 0) {
            holder.header.setVisibility(View.VISIBLE);
            ((TextView)holder.header).setText("Popular banks");
        } else if(position == 6) {
            holder.header.setVisibility(View.VISIBLE);
            ((TextView)holder.header).setText("Other banks");
        } else {
            holder.header.setVisibility(View.GONE);
        }

        holder.bankName.setText(this.items[position].toString());

        final String bankCode = "#5394e4";

        if(this.selectedItem.equals(this.items[position].toString())) {

            // Without expansion, the selected row is only marked and tinted.
            if(this.expanded) {
                // A package that cannot be resolved throws, which stops the filling and is
                // ignored. The pay button is still set up afterwards.
                try {
                    if(pkgNames.size() > 0) {
                        holder.upiListView.setVisibility(View.VISIBLE);
                        // Cases have no break, so each falls into the next. A size of 2 fills upi2
                        // with package 1, then upi1 with package 0.
                        switch(pkgNames.size()) {
                            case 5: {
                                // BankClickListener turns code 0 into returnSelection(4), the
                                // index of the package shown in this slot. Each slot likewise
                                // reports its own package index.
                                holder.upi5.setOnClickListener(new BankClickListener(this, 0));
                                holder.upi5.setVisibility(View.VISIBLE);
                                holder.upi5Icon.setImageDrawable(ctx.getPackageManager().getApplicationIcon(((String)pkgNames.get(4))));
                                holder.upi5Text.setText(ctx.getPackageManager().getApplicationLabel(ctx.getPackageManager().getApplicationInfo(((String)pkgNames.get(4)), PackageManager.GET_META_DATA)));
                            }
                            case 4: {
                                holder.upi4.setOnClickListener(new BankClickListener(this, 1));
                                holder.upi4.setVisibility(View.VISIBLE);
                                holder.upi4Icon.setImageDrawable(ctx.getPackageManager().getApplicationIcon(((String)pkgNames.get(3))));
                                holder.upi4Text.setText(ctx.getPackageManager().getApplicationLabel(ctx.getPackageManager().getApplicationInfo(((String)pkgNames.get(3)), PackageManager.GET_META_DATA)));
                            }
                            case 3: {
                                holder.upi3.setOnClickListener(new BankClickListener(this, 2));
                                holder.upi3.setVisibility(View.VISIBLE);
                                holder.upi3Icon.setImageDrawable(ctx.getPackageManager().getApplicationIcon(((String)pkgNames.get(2))));
                                holder.upi3Text.setText(ctx.getPackageManager().getApplicationLabel(ctx.getPackageManager().getApplicationInfo(((String)pkgNames.get(2)), PackageManager.GET_META_DATA)));
                            }
                            case 2: {
                                holder.upi2.setOnClickListener(new BankClickListener(this, 3));
                                holder.upi2.setVisibility(View.VISIBLE);
                                holder.upi2Icon.setImageDrawable(ctx.getPackageManager().getApplicationIcon(((String)pkgNames.get(1))));
                                holder.upi2Text.setText(ctx.getPackageManager().getApplicationLabel(ctx.getPackageManager().getApplicationInfo(((String)pkgNames.get(1)), PackageManager.GET_META_DATA)));
                            }
                            case 1: {
                                holder.upi1.setOnClickListener(new BankClickListener(this, 4));
                                holder.upi1.setVisibility(View.VISIBLE);
                                holder.upi1Icon.setImageDrawable(ctx.getPackageManager().getApplicationIcon(((String)pkgNames.get(0))));
                                holder.upi1Text.setText(ctx.getPackageManager().getApplicationLabel(ctx.getPackageManager().getApplicationInfo(((String)pkgNames.get(0)), PackageManager.GET_META_DATA)));
                            }
                        }
                    } else {
                        holder.upiListView.setVisibility(View.GONE);
                    }
                } catch (Exception unused) {
                } // ignore
                // Code 5 falls to BankClickListener's default case and reports -1, apart from the
                // app indices 0 to 4.
                holder.payUpi.setOnClickListener(new BankClickListener(this, 5));
                holder.payUpi.setVisibility(View.VISIBLE);

                // Grows the button's height from 0 while keeping its width, anchored at the top
                // centre, over 200 ms.
                final Animation animator = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
                animator.setDuration(200L);
                holder.payUpi.setAnimation(animator);
                animator.start();

                // A task is posted only when the selected row is the last row. Posting it to the
                // list view runs it after getView returns rather than during binding.
                if(position == this.items.length - 1) {
                    (ctx).findViewById(R.id.banks_list).post(new DispatchTask(ctx, 14));
                }
            } else {
                holder.payUpi.setVisibility(View.GONE);
            }
            // The check mark and the parsed hex color apply to the selected row whether or not the
            // adapter is expanded.
            holder.selectedMark.setVisibility(View.VISIBLE);
            holder.bankName.setTextColor(Color.parseColor(bankCode));
        } else {
            // Unselected rows hide all optional parts and take the list color resource.
            holder.payUpi.setVisibility(View.GONE);
            holder.selectedMark.setVisibility(View.GONE);
            holder.upiListView.setVisibility(View.GONE);
            holder.bankName.setTextColor(ctx.getResources().getColor(R.color.list_color));
        }
        // The row listener gets code 29 and the current position, replacing any listener from an
        // earlier bind.
        holder.root.setOnClickListener(new PhotoAndWalletClickListener(this, position, 29));
        return view;
    }

    public final Filter getFilter() {
        // Each call builds a new ArrayFilter bound to this adapter with code 2.
        return new ArrayFilter(this, 2);
    }

}
