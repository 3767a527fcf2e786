/*
 * Adapter for a filterable list of bank names that draws each row under fixed section headers and
 * highlights the row equal to selectedItem. When expanded, it opens that row into up to five
 * installed-app slots plus a pay button. getView reuses a BankRowHolder stored in the view's tag,
 * resets the optional parts, then shows them again only for the selected row. Clicks on slots, the
 * pay button and the row are routed through listener objects that carry this adapter and a fixed
 * code. The last row, when selected, also posts a task to whichever of the two host activities is
 * present.
 */
package app.likes;

import android.app.Activity;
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
import app.tasks3.TaskRunnable;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.talvomex.NewSelectBankActivity;
import com.talvomex.R;
import com.talvomex.SelectBankActivity;

import java.util.ArrayList;

public final class BankListAdapter extends BaseAdapter implements Filterable {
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

    public final Activity activity;
    public final boolean expanded;
    /**
     * Rows currently shown. getCount, getItem and getView all index this array, so every position
     * passed in must be below its length.
     */
    public String[] items;
    /**
     * Set to the same array as items at construction, so it keeps that array even if items is
     * reassigned.
     */
    public final String[] allItems;
    /**
     * Raw list whose elements are cast to String when read. They are resolved as package names
     * through the PackageManager.
     */
    public final ArrayList packageNames;
    /**
     * Name of the highlighted row. It starts empty and is compared with equals, so a match is
     * exact and case-sensitive.
     */
    public String selectedItem;

    public BankListAdapter(Activity activity, String[] items, boolean expanded, ArrayList packageNames) {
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

        final Activity ctx = this.activity;

        // Only a newly inflated row looks up its children. A recycled row reuses the holder saved
        // in its tag, and the fresh holder built above is then dropped.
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

        // Reset first, because a recycled row may still carry the pay button or check mark from
        // the row it showed before.
        holder.payUpi.setVisibility(View.GONE);
        holder.selectedMark.setVisibility(View.GONE);

        // Headers are tied to fixed positions: 0 opens the first section and 6 the second, so
        // positions 0 to 5 form the first group. After filtering, whatever rows land at these
        // positions still get the headers.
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

            // Unexpanded adapters only tint and mark the selected row. Expanded ones also show the
            // app slots and the pay button.
            if(this.expanded) {
                // Any failure while reading icons or labels, such as a package that is not
                // installed, silently ends the slot filling. Slots filled before the failure stay
                // visible, and the pay button below is still shown.
                try {
                    if(pkgNames.size() > 0) {
                        holder.upiListView.setVisibility(View.VISIBLE);
                        // Cases deliberately fall through: a size of 3 fills slots 3, 2 and 1.
                        // Slot n shows package n-1. Sizes above five are capped at five, so only
                        // the first five apps are shown.
                        switch(Math.min(pkgNames.size(), 5)) {
                            case 5: {
                                // Each slot's listener gets 5 minus its slot number, so upi5 gets
                                // 0 and upi1 gets 4.
                                holder.upi5.setOnClickListener(new SelectBankClickListener(this, 0));
                                holder.upi5.setVisibility(View.VISIBLE);
                                holder.upi5Icon.setImageDrawable(ctx.getPackageManager().getApplicationIcon(((String)pkgNames.get(4))));
                                holder.upi5Text.setText(ctx.getPackageManager().getApplicationLabel(ctx.getPackageManager().getApplicationInfo(((String)pkgNames.get(4)), PackageManager.GET_META_DATA)));
                            }
                            case 4: {
                                holder.upi4.setOnClickListener(new SelectBankClickListener(this, 1));
                                holder.upi4.setVisibility(View.VISIBLE);
                                holder.upi4Icon.setImageDrawable(ctx.getPackageManager().getApplicationIcon(((String)pkgNames.get(3))));
                                holder.upi4Text.setText(ctx.getPackageManager().getApplicationLabel(ctx.getPackageManager().getApplicationInfo(((String)pkgNames.get(3)), PackageManager.GET_META_DATA)));
                            }
                            case 3: {
                                holder.upi3.setOnClickListener(new SelectBankClickListener(this, 2));
                                holder.upi3.setVisibility(View.VISIBLE);
                                holder.upi3Icon.setImageDrawable(ctx.getPackageManager().getApplicationIcon(((String)pkgNames.get(2))));
                                holder.upi3Text.setText(ctx.getPackageManager().getApplicationLabel(ctx.getPackageManager().getApplicationInfo(((String)pkgNames.get(2)), PackageManager.GET_META_DATA)));
                            }
                            case 2: {
                                holder.upi2.setOnClickListener(new SelectBankClickListener(this, 3));
                                holder.upi2.setVisibility(View.VISIBLE);
                                holder.upi2Icon.setImageDrawable(ctx.getPackageManager().getApplicationIcon(((String)pkgNames.get(1))));
                                holder.upi2Text.setText(ctx.getPackageManager().getApplicationLabel(ctx.getPackageManager().getApplicationInfo(((String)pkgNames.get(1)), PackageManager.GET_META_DATA)));
                            }
                            case 1: {
                                holder.upi1.setOnClickListener(new SelectBankClickListener(this, 4));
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
                // The pay button gets code 5, outside the 0 to 4 used by the slots.
                holder.payUpi.setOnClickListener(new SelectBankClickListener(this, 5));
                holder.payUpi.setVisibility(View.VISIBLE);

                // Height scales from 0 to full while width stays fixed, pivoting at the horizontal
                // centre and the top edge, so the button unfolds downward over 200 ms.
                final Animation animator = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
                animator.setDuration(200L);
                holder.payUpi.setAnimation(animator);
                animator.start();

                // A task is posted only when the selected row is also the last one. Posting to the
                // list view runs it later on the main thread, not inside getView. The host must be
                // SelectBankActivity or NewSelectBankActivity, and each gets its own task class
                // and code.
                if(position == this.items.length - 1) {
                    if(ctx instanceof SelectBankActivity) {
                        ((SelectBankActivity)ctx).findViewById(R.id.banks_list).post(new DispatchTask(((SelectBankActivity)ctx), 13));
                    } else {
                        ((NewSelectBankActivity)ctx).findViewById(R.id.banks_list).post(new TaskRunnable(((NewSelectBankActivity)ctx), 27));
                    }
                }
            } else {
                holder.payUpi.setVisibility(View.GONE);
            }
            // Selected rows show the check mark and take the parsed hex color, whether or not the
            // adapter is expanded.
            holder.selectedMark.setVisibility(View.VISIBLE);
            holder.bankName.setTextColor(Color.parseColor(bankCode));
        } else {
            // Unselected rows hide every optional part and use the list color resource, which
            // undoes any state left from reuse.
            holder.payUpi.setVisibility(View.GONE);
            holder.selectedMark.setVisibility(View.GONE);
            holder.upiListView.setVisibility(View.GONE);
            holder.bankName.setTextColor(ctx.getResources().getColor(R.color.list_color));
        }
        // The listener is rebuilt on each bind so it carries the current position, not the one the
        // view first showed.
        holder.root.setOnClickListener(new PhotoAndWalletClickListener(this, position, 28));
        return view;
    }

    /**
     * Each call returns a new ArrayFilter bound to this adapter with code 1.
     */
    public final Filter getFilter() {
        return new ArrayFilter(this, 1);
    }

}
