/*
 * setCurrentItem is the one place the index changes, clamping it and telling listeners, and drags
 * go through it too. Row height comes from the text size and drives measuring, drawing and drag
 * steps alike.
 */
package com.dradaria.powermanage.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the current item in the middle between its neighbours; dragging moves it
 * one item per row height.
 */
public class WheelView extends View {
    private WheelArrayAdapter adapter;
    /**
     * Rows drawn around the centre; the count also sets the height the view asks for.
     */
    private int visibleItems = 5;
    private int currentItem;
    private final List<WheelChangeListener> listeners = new ArrayList<WheelChangeListener>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(WheelArrayAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // Clamped to the adapter's range: with 10 items, 12 becomes 9 and -3 becomes 0.
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        // Listeners run only on a real change, with the old index, and before the redraw.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (WheelChangeListener listener : listeners) {
                listener.onWheelChanged(this, old, index);
            }
            invalidate();
        }
    }

    public void addChangingListener(WheelChangeListener listener) {
        listeners.add(listener);
    }

    private float itemHeight() {
        // Twice the text size: 18 dp at density 2 is 36 px text in 72 px rows.
        return paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * visibleItems), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        float centerY = getHeight() / 2f;
        // Runs from -visibleItems/2 to +visibleItems/2, so 5 gives rows -2 to 2, and an even 4
        // draws the same five rows.
        for (int i = -visibleItems / 2; i <= visibleItems / 2; i++) {
            String text = adapter.getItem(currentItem + i);
            if (text != null) {
                paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
                // Row i sits i row heights from the centre; the offset of a third of the text size
                // drops the baseline to roughly centre the glyphs.
                canvas.drawText(text, getWidth() / 2f, centerY + i * itemHeight() + paint.getTextSize() / 3, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Dragging up gives positive steps and a later item; the cast cuts toward zero, so
            // with 72 px rows a 150 px drag is 2 steps and the spare 6 px stays in lastY.
            int steps = (int) ((lastY - event.getY()) / itemHeight());
            if (steps != 0) {
                lastY -= steps * itemHeight();
                setCurrentItem(currentItem + steps);
            }
        }
        // Claims every event so the view keeps getting the MOVE events that follow DOWN.
        return true;
    }
}
