/*
 * Shows the first-run guide: three inflated pages in a ViewPager, three page indicator images and
 * a start button. GuidePageListener reaches indicator0 to indicator2 and startButton as
 * package-private fields to mark the page in view, and GuideClickListener handles the button.
 * goToMain opens MainTabActivity and closes the guide. setGuideShown clears the first-run flag
 * that WelcomeActivity.init reads, so later launches go straight to the main screen.
 */
package com.dradaria.powermanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.talmetec.agent.ActivityStatsReporter;
import com.dradaria.powermanage.root.SharedPrefUtil;

import java.util.ArrayList;

public class GuideActivity extends Activity {
    Button startButton;
    ImageView indicator0;
    ImageView indicator1;
    ImageView indicator2;
    private Activity mActivity;
    private ViewPager viewPager;

    public GuideActivity() {
        super();
        viewPager = null;
        indicator0 = null;
        indicator1 = null;
        indicator2 = null;
    }

    /**
     * mActivity is this activity, set in onCreate; finishing it removes the guide from the back
     * stack, so Back from the main screen does not return here.
     */
    final void goToMain() {
        Intent intent = new Intent(mActivity, MainTabActivity.class);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    public void setGuideShown() {
        SharedPrefUtil.putBoolean(getApplicationContext(), "nubiapower_first_pref", false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.guide_welcome);
        viewPager = (ViewPager) findViewById(R.id.guide_welcome_viewpager);
        viewPager.setOnPageChangeListener(new GuidePageListener(this));
        indicator0 = (ImageView) findViewById(R.id.page0);
        indicator1 = (ImageView) findViewById(R.id.page1);
        indicator2 = (ImageView) findViewById(R.id.page2);
        startButton = (Button) findViewById(R.id.button_start_app);
        startButton.setOnClickListener(new GuideClickListener(this));
        final LayoutInflater mLi = LayoutInflater.from(this);
        final View view1 = mLi.inflate(R.layout.layout_guide_1, null);
        final View view2 = mLi.inflate(R.layout.layout_guide_2, null);
        final View view3 = mLi.inflate(R.layout.layout_guide_3, null);
        // The order added here is the page index, so views 1 to 3 match indicator0 to indicator2
        // and the positions GuidePageListener switches on.
        final ArrayList<View> views = new ArrayList<View>();
        views.add(view1);
        views.add(view2);
        views.add(view3);
        final GuidePagerAdapter adapter = new GuidePagerAdapter(this, views);
        viewPager.setAdapter(adapter);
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
}
