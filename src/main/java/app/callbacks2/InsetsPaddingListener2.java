/*
 * Applies window insets to the view as padding and returns the insets it received. The action code
 * only selects which inset type mask is queried: code 3 uses mask 10, and every other code uses
 * mask 655, including codes outside 1 to 14. The LoadListener callbacks have empty bodies, so an
 * instance can be passed where a LoadListener is required without reacting to load events.
 */
package app.callbacks2;

import android.view.View;

public final class InsetsPaddingListener2 implements com.talvomex.utils.LoadListener, androidx.core.view.OnApplyWindowInsetsListener {
    /**
     * Fixed at construction. Its only effect in onApplyWindowInsets is to choose which inset mask
     * is read.
     */
    public final int action;

    public InsetsPaddingListener2(int i) {
        this.action = i;
    }

    @Override // com.talvomex.utils.LoadListener
    public void onLoadFinished() {
    }

    @Override // com.talvomex.utils.LoadListener
    public void onLoadStarted() {
    }

    /**
     * setPadding replaces whatever padding the view had, so padding set in a layout is overwritten
     * once insets arrive. Each inset side becomes the same padding side. For example, left 0, top
     * 63, right 0, bottom 126 gives exactly those four paddings.
     */
    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public androidx.core.view.WindowInsetsCompat onApplyWindowInsets(View view, androidx.core.view.WindowInsetsCompat insetsCompat) {
        switch (this.action) {
            case 1:
                // getInsets combines the insets of every type in the mask into one Insets value,
                // and that value becomes the padding.
                androidx.core.graphics.Insets f = insetsCompat.getInsets(655);
                view.setPadding(f.left, f.top, f.right, f.bottom);
                // The insets are returned without being consumed, so dispatch can still continue
                // to child views.
                return insetsCompat;
            case 2:
                androidx.core.graphics.Insets f2 = insetsCompat.getInsets(655);
                view.setPadding(f2.left, f2.top, f2.right, f2.bottom);
                return insetsCompat;
            case 3:
                // This is the only branch with a different mask, so a view set up with code 3 is
                // padded by whatever mask 10 reports. That can differ from every other code.
                androidx.core.graphics.Insets f3 = insetsCompat.getInsets(10);
                view.setPadding(f3.left, f3.top, f3.right, f3.bottom);
                return insetsCompat;
            case 4:
                androidx.core.graphics.Insets f4 = insetsCompat.getInsets(655);
                view.setPadding(f4.left, f4.top, f4.right, f4.bottom);
                return insetsCompat;
            case 5:
                androidx.core.graphics.Insets f5 = insetsCompat.getInsets(655);
                view.setPadding(f5.left, f5.top, f5.right, f5.bottom);
                return insetsCompat;
            case 6:
                androidx.core.graphics.Insets f6 = insetsCompat.getInsets(655);
                view.setPadding(f6.left, f6.top, f6.right, f6.bottom);
                return insetsCompat;
            case 7:
                androidx.core.graphics.Insets f7 = insetsCompat.getInsets(655);
                view.setPadding(f7.left, f7.top, f7.right, f7.bottom);
                return insetsCompat;
            case 8:
                androidx.core.graphics.Insets f8 = insetsCompat.getInsets(655);
                view.setPadding(f8.left, f8.top, f8.right, f8.bottom);
                return insetsCompat;
            case 9:
                androidx.core.graphics.Insets f9 = insetsCompat.getInsets(655);
                view.setPadding(f9.left, f9.top, f9.right, f9.bottom);
                return insetsCompat;
            case 10:
                androidx.core.graphics.Insets f10 = insetsCompat.getInsets(655);
                view.setPadding(f10.left, f10.top, f10.right, f10.bottom);
                return insetsCompat;
            case 11:
                androidx.core.graphics.Insets f11 = insetsCompat.getInsets(655);
                view.setPadding(f11.left, f11.top, f11.right, f11.bottom);
                return insetsCompat;
            case 12:
                androidx.core.graphics.Insets f12 = insetsCompat.getInsets(655);
                view.setPadding(f12.left, f12.top, f12.right, f12.bottom);
                return insetsCompat;
            case 13:
                androidx.core.graphics.Insets f13 = insetsCompat.getInsets(655);
                view.setPadding(f13.left, f13.top, f13.right, f13.bottom);
                return insetsCompat;
            case 14:
                androidx.core.graphics.Insets f14 = insetsCompat.getInsets(655);
                view.setPadding(f14.left, f14.top, f14.right, f14.bottom);
                return insetsCompat;
            // Code 0 and any value above 14 land here and behave exactly like codes 1, 2 and 4 to
            // 14.
            default:
                androidx.core.graphics.Insets f15 = insetsCompat.getInsets(655);
                view.setPadding(f15.left, f15.top, f15.right, f15.bottom);
                return insetsCompat;
        }
    }
}
