/*
 * Feeds a ViewPager with upgrade pages described by parallel arrays. f_indexes sets both the page
 * count and the order: page n shows the icon, title and subtitle stored at slot f_indexes[n], so
 * with indexes {2, 0} the pager has two pages, the first using icons[2], titles[2] and
 * subtitles[2]. Every value in f_indexes must be a valid slot in the other three arrays.
 */
package app.callbacks2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import com.talvomex.R;
import com.talvomex.UpgradePopupActivity;
import com.talvomex.utils.StorageManager;

import adapters.PagerAdapterBase;
import androidx.core.content.ContextCompat;

public final class UpgradePagerAdapter extends PagerAdapterBase {
    public final UpgradePopupActivity activity;
    public final int[] f_indexes;
    public final int[] f_icons;
    public final String[] f_titles;
    public final String[] f_subtitles;

    /**
     * Keeps references to the given arrays, so later changes to them show in pages built
     * afterwards.
     */
    public UpgradePagerAdapter(UpgradePopupActivity activity, int[] indexes, int[] icons, String[] titles, String[] subtitles) {
        this.activity = activity;
        this.f_indexes = indexes;
        this.f_icons = icons;
        this.f_titles = titles;
        this.f_subtitles = subtitles;
    }

    @Override
    public final View instantiateItem(ViewPager pager, int position) {
        StorageManager.getDefault();
        UpgradePopupActivity popupActivity = this.activity;
        View page = LayoutInflater.from(popupActivity).inflate(R.layout.new_upgrade_mm_pager, pager, false);
        AppCompatImageView iconView = (AppCompatImageView)page.findViewById(R.id.upg_context_icon);
        iconView.setImageDrawable(ContextCompat.getDrawable(popupActivity, this.f_icons[this.f_indexes[position]]));
        ((TextView)page.findViewById(R.id.upg_cnt_txt)).setText(this.f_titles[this.f_indexes[position]]);
        ((TextView)page.findViewById(R.id.upg_cnt_subtxt)).setText(this.f_subtitles[this.f_indexes[position]]);
        // Inflated without attaching, then added here; the page itself is the key object, which
        // isViewFromObject matches by identity and destroyItem removes.
        pager.addView(page);
        return page;
    }

    @Override
    public final void destroyItem(ViewPager pager, Object item) {
        pager.removeView((View)item);
    }

    @Override
    public final int getCount() {
        return this.f_indexes.length;
    }

    @Override
    public final boolean isViewFromObject(View view, Object item) {
        return view == item;
    }
}
