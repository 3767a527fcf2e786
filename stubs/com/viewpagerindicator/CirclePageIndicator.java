// Stand-in for ViewPagerIndicator (com.viewpagerindicator) CirclePageIndicator: draws one dot a page and fills the current one.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CirclePageIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int pageCount;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is fixed at 3 dp and onDraw's colors are fixed too, whereas the library reads
        // them from XML attributes or its style.
        radius = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setViewPager(final androidx.viewpager.widget.ViewPager view) {
        // A pager without an adapter gives zero dots here, where the library throws
        // IllegalStateException.
        pageCount = view.getAdapter() == null ? 0 : view.getAdapter().getCount();
        currentPage = view.getCurrentItem();
        view.addOnPageChangeListener(new androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentPage(position, view.getAdapter() == null ? 0 : view.getAdapter().getCount());
            }
        });
        invalidate();
    }

    public void setViewPager(final android.support.v4.view.ViewPager view) {
        pageCount = view.getAdapter() == null ? 0 : view.getAdapter().getCount();
        currentPage = view.getCurrentItem();
        view.addOnPageChangeListener(new android.support.v4.view.ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentPage(position, view.getAdapter() == null ? 0 : view.getAdapter().getCount());
            }
        });
        invalidate();
    }

    private void setCurrentPage(int page, int count) {
        currentPage = page;
        pageCount = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float gap = radius * 3;
        float x = (getWidth() - gap * (pageCount - 1)) / 2f;
        for (int i = 0; i < pageCount; i++, x += gap) {
            paint.setStyle(i == currentPage ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(i == currentPage ? Color.WHITE : Color.LTGRAY);
            canvas.drawCircle(x, getHeight() / 2f, radius, paint);
        }
    }
}
