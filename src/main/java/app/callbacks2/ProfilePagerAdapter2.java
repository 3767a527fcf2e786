/*
 * Supplies ViewPager pages in two layouts chosen by kind: kind 0 shows one image per page from a
 * JSONArray, and any other kind shows up to four testimonials per page from the details array of a
 * JSONObject. b returns the page count, d inflates a page, adds it to the pager and returns it, a
 * removes a view, and e matches a view to the object d returned. For kind 0, data must be a
 * JSONArray and the activity a PreviewProfileActivity; otherwise they must be a JSONObject and an
 * UpgradePopupActivity, or the casts throw.
 */
package app.callbacks2;

import android.app.Activity;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.talvomex.PreviewProfileActivity;
import com.talvomex.R;
import com.talvomex.UpgradePopupActivity;
import com.talvomex.utils.LocalPreferredDraweeView;

import f3.AppPagerAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Pager adapter for profile photos (kind 0) or testimonials shown four per page (other kinds).
public final class ProfilePagerAdapter2 extends AppPagerAdapter {

    /**
     * 0 selects the photo layout; every other value selects the testimonial layout.
     */
    public final int kind;
    public final Activity activity;
    /**
     * Kept as Object and cast in each method according to kind.
     */
    public final Object data;

    public ProfilePagerAdapter2(Activity activity, Object data, int i) {
        this.kind = i;
        this.activity = activity;
        this.data = data;
    }

    @Override
    public final void a(ViewPager collection, Object relativelayout) {
        switch (kind) {
            case 0:
                try {
                    collection.removeView((RelativeLayout) relativelayout);
                } catch (Exception e) {

                }
                return;
            default:
                collection.removeView((View) relativelayout);
                return;
        }
    }

    @Override
    public final int b() {
        switch (kind) {
            case 0:
                return ((JSONArray) data).length();
            default:
                int su = 0;
                try {
                    if (((JSONObject) data).getJSONArray("details").length() % 4 == 0) {
                        su = ((JSONObject) data).getJSONArray("details").length() / 4;
                    } else {
                        su = ((JSONObject) data).getJSONArray("details").length() / 4 + 1;
                    }
                } catch (JSONException je) {

                }
                return su;
        }
    }

    @Override
    public final View d(ViewPager viewpager, int pos) {
        switch (kind) {
            case 0:
                final View view = LayoutInflater.from((PreviewProfileActivity) activity).inflate(R.layout.old_viewpager_myphoto, viewpager, false);

                final LocalPreferredDraweeView image = view.findViewById(R.id.viewpager_pic);

                // The focus point is horizontally centred and on the top edge of the image.
                PointF pointF = new PointF(0.5F, 0.0F);
                image.getHierarchy().setActualImageFocusPoint(pointF);

                try {
                    // If the image URL is missing or fails to load, the failure is ignored and the
                    // page is still added, without an image.
                    image.setPrioritizedUrl(((JSONArray) data).getJSONObject(pos).getString("image"), Priority2.HIGH);
                } catch (Exception e) {

                }

                viewpager.addView(view);
                return view;

            default:
                JSONObject data = (JSONObject) this.data;
                final View view1 = LayoutInflater.from(((UpgradePopupActivity) activity)).inflate(R.layout.testimonials_pager, viewpager, false);
                try {
                    JSONArray details = data.getJSONArray("details");
                    // Page pos starts at item pos*4; for example, page 2 covers items 8 to 11.
                    JSONObject jsonObject = details.getJSONObject(pos * 4);

                    ((TextView) view1.findViewById(R.id.testim_name)).setText(jsonObject.getString("title"));
                    LocalPreferredDraweeView image_img = view1.findViewById(R.id.testim_img);

                    image_img.setPrioritizedUrl(jsonObject.getString("image"), Priority2.HIGH);

                    // Each extra slot is filled only if the array reaches its index; otherwise its
                    // block is hidden. With 9 items, page 2 fills slot 0 from item 8 and hides
                    // blocks 1 to 3.
                    if (data.getJSONArray("details").length() > pos * 4 + 1) {
                        JSONObject jsonObject1 = data.getJSONArray("details").getJSONObject(pos * 4 + 1);
                        ((TextView) view1.findViewById(R.id.testim_name1)).setText(jsonObject1.getString("title"));
                        LocalPreferredDraweeView image_img1 = view1.findViewById(R.id.testim_img1);

                        image_img1.setPrioritizedUrl(jsonObject1.getString("image"), Priority2.HIGH);
                    } else {
                        view1.findViewById(R.id.testimonial_block1).setVisibility(View.GONE);
                    }


                    if (data.getJSONArray("details").length() > pos * 4 + 2) {
                        JSONObject jsonObject2 = data.getJSONArray("details").getJSONObject(pos * 4 + 2);
                        ((TextView) view1.findViewById(R.id.testim_name2)).setText(jsonObject2.getString("title"));
                        LocalPreferredDraweeView image_img2 = view1.findViewById(R.id.testim_img2);

                        image_img2.setPrioritizedUrl(jsonObject2.getString("image"), Priority2.HIGH);
                    } else {
                        view1.findViewById(R.id.testimonial_block2).setVisibility(View.GONE);
                    }

                    if (data.getJSONArray("details").length() > pos * 4 + 3) {
                        JSONObject jsonObject3 = data.getJSONArray("details").getJSONObject(pos * 4 + 3);
                        ((TextView) view1.findViewById(R.id.testim_name3)).setText(jsonObject3.getString("title"));
                        LocalPreferredDraweeView mage_img3 = view1.findViewById(R.id.testim_img3);

                        mage_img3.setPrioritizedUrl(jsonObject3.getString("image"), Priority2.HIGH);
                    } else {
                        view1.findViewById(R.id.testimonial_block3).setVisibility(View.GONE);
                    }

                } catch (Exception e) {

                }

                // The view is added even if filling it failed part way; slots after the failure
                // keep their layout defaults and stay visible.
                viewpager.addView(view1);
                return view1;
        }
    }

    @Override
    public final boolean e(View relativelayout, Object obj) {
        switch (kind) {
            case 0:
                return relativelayout == obj;
            default:
                return relativelayout == obj;
        }
    }

}
