/*
 * Plays a short animation over the launcher shortcut that started this activity, then hands the
 * sequence to ShortcutHandler by sending it code 2. The source bounds from the launch intent
 * decide where the layout sits and where the scale animations pivot. Without bounds, onStart
 * finishes at once, kills background apps through BackgroundAppUtils and shows the clean toast,
 * with no animation.
 */
package com.dradaria.powermanage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.talmetec.agent.ActivityStatsReporter;
import com.dradaria.powermanage.root.DeviceCheck;
import com.dradaria.powermanage.root.ToastUtil;
import com.dradaria.powermanage.maininfo.BackgroundAppUtils;

public class ShortcutActivity extends Activity {
    Context mContext;
    Handler handler;
    private ImageView cycleImage;
    private View shortcutLayout;
    private Rect rect;

    public ShortcutActivity() {
        super();
        mContext = null;
        handler = new ShortcutHandler(this);
    }

    // Places the animated layout over the launcher icon that started this activity.
    private void positionShortcut() {
        final int posx = rect.centerX();
        final int posy = rect.centerY();
        int paddingLeft;
        int paddingTop;
        // Example at density 2 with the icon centre at (300, 400): the usual path gives
        // paddingLeft 300 - 68 = 232 and paddingTop 400 - 68 - 72 = 260. The Nx601 path gives 300
        // - 100 = 200 and 400 - 68 - 124 = 208.
        if (DeviceCheck.isNx601Device()) {
            paddingLeft = posx - dpToPx(50);
            paddingTop = posy - dpToPx(34) - dpToPx(62);
        } else {
            paddingLeft = posx - dpToPx(34);
            paddingTop = posy - dpToPx(34) - dpToPx(36);
        }
        this.shortcutLayout.setPadding(paddingLeft, paddingTop, 0, 0);
    }

    /**
     * Spins the cycle image once counterclockwise, from 0 to -360 degrees about its own centre,
     * over 500 ms.
     */
    final void rotateCycle() {
        final Animation animation = (Animation) new RotateAnimation(0f, -360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        cycleImage.startAnimation(animation);
    }

    final void scaleOut() {
        // The pivot is in absolute pixels: the icon centre's x and a point 38 dp above its centre;
        // scaleIn uses the same pivot in reverse.
        final Animation animation = (Animation) new ScaleAnimation(1, 0.75f, 1, 0.75f, Animation.ABSOLUTE,
                rect.centerX(), Animation.ABSOLUTE, rect.centerY() - dpToPx(38));
        animation.setDuration(500);
        shortcutLayout.startAnimation(animation);
    }

    final void scaleIn() {
        final Animation animation = (Animation) new ScaleAnimation(0.75f, 1, 0.75f, 1, Animation.ABSOLUTE,
                rect.centerX(), Animation.ABSOLUTE, rect.centerY() - dpToPx(38));
        animation.setDuration(500);
        shortcutLayout.startAnimation(animation);
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel; at density 1.5, 49 dp gives 73.5 +
     * 0.5 = 74 px.
     */
    private int dpToPx(float dp) {
        return (int) (0.5f + this.getApplicationContext().getResources().getDisplayMetrics().density * dp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.shortcut_animlayout);
        cycleImage = (ImageView) findViewById(R.id.widget_img_cycle);
        shortcutLayout = findViewById(R.id.shortcut_layout);
        rect = getIntent().getSourceBounds();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityStatsReporter.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityStatsReporter.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // getSourceBounds is null when the starter gave no on-screen rectangle, so nothing can be
        // placed over the icon.
        if (rect != null) {
            positionShortcut();
            handler.sendEmptyMessage(2);
        } else {
            finish();
            BackgroundAppUtils.killBackgroundApps(mContext);
            ToastUtil.showToast(mContext, getString(R.string.widget_clean_bg_app));
        }
    }
}
