/*
 * Pager adapter for the settings screen with two modes set by type: type 0 shows one page per
 * entry of a JSONArray, each with HTML text and an image, and any other type lays out the details
 * array of a JSONObject four testimonials per page. Page count, page creation and page removal all
 * switch on that type. Each created page is both added to the ViewPager and returned, so the
 * identity check in e matches a page to its own view.
 */
package app.callbacks2;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.login.ActionClickListener;

import com.talvomex.R;
import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PromoPagerAdapter extends f3.AppPagerAdapter {
    public final SettingsFragment fragment;
    /**
     * Cast on each use to JSONArray for type 0 and to JSONObject otherwise, so the type and the
     * object passed in must agree.
     */
    public final Object data;
    public final int type;
    public LayoutInflater inflater;
    public PromoPagerAdapter(SettingsFragment settingsFragment, Object whyqq_array, int type) {
        this.type = type;
        fragment = settingsFragment;
        data = whyqq_array;
    }

    @Override
    public final int b() {
        switch (type) {
            case 0:
                return ((JSONArray) data).length();
            default:
                JSONObject testimonials = (JSONObject) data;
                int page_count = 0;
                // four testimonials per page
                try {
                    // Rounds up: 8 details give 2 pages, while 9 give 9/4+1 = 3; a missing details
                    // array is caught and yields 0 pages.
                    if (testimonials.getJSONArray("details").length() % 4 == 0) {
                        page_count = testimonials.getJSONArray("details").length() / 4;
                    } else {
                        page_count = testimonials.getJSONArray("details").length() / 4 + 1;
                    }
                } catch (JSONException e) {
					
                }
                return page_count;
        }

    }

    @Override
    public final boolean e(View arg0, Object arg1) {
        switch (type) {
            case 0:
                // Pages are keyed by their own View, so a view matches a key only when both are
                // the same object.
                return arg0 == arg1;
            default:
                return arg0 == arg1;
        }
    }

    @Override
    public final View d(ViewPager arg0, int position) {
        switch (type) {
            case 0:
                inflater = LayoutInflater.from(fragment.getActivity());
                LocalPreferredDraweeView img;
                StorageManager.getDefault();
                // Inflated without attaching to the pager, then added by hand below once filled.
                View imageLayout = inflater.inflate(R.layout.why_qq_pager, arg0, false);
                try {
                    // If the item lacks text or image, the exception is swallowed and the page is
                    // still added with whatever was filled in.
                    JSONObject whyqq_item = ((JSONArray) data).getJSONObject(position);
                    String why_qq_text = whyqq_item.getString("text");
                    String why_qq_url = whyqq_item.getString("image");
                    ((TextView) imageLayout.findViewById(R.id.why_qq_text)).setText(Html.fromHtml(why_qq_text));
                    img = imageLayout.findViewById(R.id.why_qq_icon);
                    img.setPrioritizedUrl(why_qq_url, Priority2.LOW);
                } catch (Exception ignored) {

                }

                arg0.addView(imageLayout);
                return imageLayout;
            default:
                JSONObject testimonials = (JSONObject) data;
                LocalPreferredDraweeView img1;
                inflater = LayoutInflater.from(fragment.getActivity());
                StorageManager.getDefault();
                View imageLayout1 = inflater.inflate(R.layout.testimonials_pager, arg0, false);
                try {
                    JSONArray details = testimonials.getJSONArray("details");
                    // Page p shows details 4p to 4p+3; the first slot is read unconditionally, and
                    // the other three show only when the array reaches their index.
                    JSONObject item = details.getJSONObject(4 * position);
                    ((TextView) imageLayout1.findViewById(R.id.testim_name)).setText(item.getString("title"));
					LocalPreferredDraweeView imageView = imageLayout1.findViewById(R.id.testim_img);
					String url = item.getString("image");
					imageView.setPrioritizedUrl(url, Priority2.LOW);
                    // With 9 details, page 2 has only index 8, so testimonial_block1, 2 and 3 are
                    // all hidden.
                    if (testimonials.getJSONArray("details").length() > 4 * position + 1) {
                        JSONObject item2 = testimonials.getJSONArray("details").getJSONObject(4 * position + 1);
                        ((TextView) imageLayout1.findViewById(R.id.testim_name1)).setText(item2.getString("title"));
                        img1 = imageLayout1.findViewById(R.id.testim_img1);
                        img1.setPrioritizedUrl(item2.getString("image"), Priority2.LOW);
                    } else {
                        imageLayout1.findViewById(R.id.testimonial_block1).setVisibility(View.GONE);
                    }
                    if (testimonials.getJSONArray("details").length() > 4 * position + 2) {
                        JSONObject item3 = testimonials.getJSONArray("details").getJSONObject(4 * position + 2);
                        ((TextView) imageLayout1.findViewById(R.id.testim_name2)).setText(item3.getString("title"));
                        img1 = imageLayout1.findViewById(R.id.testim_img2);
                        img1.setPrioritizedUrl(item3.getString("image"), Priority2.LOW);
                    } else {
                        imageLayout1.findViewById(R.id.testimonial_block2).setVisibility(View.GONE);
                    }
                    if (testimonials.getJSONArray("details").length() > 4 * position + 3) {
                        JSONObject item4 = testimonials.getJSONArray("details").getJSONObject(4 * position + 3);
                        ((TextView) imageLayout1.findViewById(R.id.testim_name3)).setText(item4.getString("title"));
                        img1 = imageLayout1.findViewById(R.id.testim_img3);
                        img1.setPrioritizedUrl(item4.getString("image"), Priority2.LOW);
                    } else {
                        imageLayout1.findViewById(R.id.testimonial_block3).setVisibility(View.GONE);
                    }
                    // The whole testimonials object, not just this page's slice, goes to the click
                    // listener with action 9.
                    imageLayout1.findViewById(R.id.testimonials_flexbox).setOnClickListener(new ActionClickListener(9, this, testimonials));
                } catch (Exception ignored) {
                }
                arg0.addView(imageLayout1);
                return imageLayout1;
        }
    }

    @Override
    public final void a(ViewPager arg0, Object arg1) {
        switch (type) {
            case 0:
                // Removes the view that page creation returned as the page key.
                arg0.removeView((View) arg1);
                return;
            default:
                arg0.removeView((View) arg1);
        }
    }

}
