/*
 * Stores a percent and a state and paints everything in onDraw: a light grey full ring, then a
 * coloured arc from the top for the capped share, then the percent as text in the middle.
 */
package com.dradaria.powermanage.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled to a share of 100, with the share in its centre. The percent may pass 100 (a
 * traffic quota overrun); the ring is then full and drawn in red. State 1 shows cleaning.
 */
public class CircleProgress extends View {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_CLEANING = 1;

    private int percent;
    private int state = STATE_NORMAL;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.BLACK);
    }

    public void setProgress(int progress) {
        setPercent(progress);
    }

    public void setPercent(int percent) {
        // Negatives become 0; values above 100 are kept so the text can show the overrun.
        this.percent = Math.max(0, percent);
        invalidate();
    }

    public int getPercent() {
        return percent;
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public int getState() {
        return state;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The stroke is a twelfth of the shorter side and the oval is inset by a full stroke; a
        // 240 x 240 view gives stroke 20 and an oval from 20 to 220.
        float stroke = size / 12;
        ringPaint.setStrokeWidth(stroke);
        oval.set((getWidth() - size) / 2 + stroke, (getHeight() - size) / 2 + stroke,
                (getWidth() + size) / 2 - stroke, (getHeight() + size) / 2 - stroke);
        ringPaint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // Cleaning wins over an overrun, so a cleaning ring is blue even above 100.
        ringPaint.setColor(state == STATE_CLEANING ? Color.rgb(0, 150, 220)
                : percent > 100 ? Color.RED : Color.rgb(40, 170, 70));
        // The sweep starts at -90 degrees, the top, and runs clockwise; 25 gives 90 degrees and
        // 150 is capped at a full 360.
        canvas.drawArc(oval, -90, 360f * Math.min(percent, 100) / 100, false, ringPaint);
        textPaint.setTextSize(size / 5);
        canvas.drawText(percent + "%", getWidth() / 2f, getHeight() / 2f + size / 14, textPaint);
    }
}
