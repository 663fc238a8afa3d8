/*
 * A horizontal LinearLayout whose only child is a TextView built in the constructor; every setter
 * and the getter go to that view, so the title's text and colour live there and nothing else is
 * ever added.
 */
package com.dradaria.powermanage.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title bar at the top of the app's screens.
 */
public class ActionBar extends LinearLayout {
    private TextView titleView;

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        // 12 dp in pixels, truncated: density 1.5 gives 18 px on every side.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding, padding, padding);
        // The title spans the bar's width; its height follows the text plus padding.
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }
}
