/*
 * Draws its dots from the attached ViewPager's adapter count and current item on each onDraw;
 * nothing is cached, so setViewPager must come first, and each colour setter only stores its
 * colour and asks for a redraw. Page changes reach it through the listener it registers on the
 * pager.
 */
package com.dradaria.powermanage.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot a page of a ViewPager, the current page's dot filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // setOnPageChangeListener holds a single listener, so this replaces whatever listener the
        // pager had.
        pager.setOnPageChangeListener(this);
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wants 16 dp of height; resolveSize keeps that unless the parent gives an exact or a
        // smaller size.
        int height = (int) (16 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // The radius is a quarter of the height and centres sit three radii apart, leaving one
        // radius between dots; height 32, width 200 and 3 pages give radius 8, gap 24 and centres
        // at 76, 100 and 124.
        float radius = getHeight() / 4f;
        float gap = radius * 3;
        float x = (getWidth() - gap * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            float cx = x + i * gap;
            canvas.drawCircle(cx, getHeight() / 2f, radius,
                    i == viewPager.getCurrentItem() ? fillPaint : pagePaint);
            canvas.drawCircle(cx, getHeight() / 2f, radius, strokePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only a settled page change redraws; scrolling mid-swipe leaves the old dot filled.
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
