/*
 * Shows network traffic on two pager pages, a today list and a month page, with two tab labels
 * above them and a button that opens a dialog for choosing the display period. The period comes
 * from the "TrafficShowValue" preference (0 or 1). It picks the constructor arguments for both
 * fragments when the activity is created, and it sets the button label on every resume. The public
 * static trafficHandler is assigned in onCreate and is how code without a reference to this
 * activity can post to it. updateTabHighlight forwards message code 2 to the fragment matching
 * currentTab through that fragment's own handler.
 */
package com.dradaria.powermanage.netmanage;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.talmetec.agent.ActivityStatsReporter;
import com.dradaria.powermanage.PowerManageApp;
import com.dradaria.powermanage.R;
import com.dradaria.powermanage.root.SharedPrefUtil;
import com.dradaria.powermanage.widget.ActionBar;

import java.util.ArrayList;

public class NetTrafficDetailActivity extends FragmentActivity {

    ViewPager viewPager;
    /**
     * Pager fragments in page order, filled by initPager: index 0 is the today fragment and index
     * 1 the month fragment.
     */
    private ArrayList pages;
    Button showTypeButton;
    TextView monthTab;
    TextView todayTab;
    TrafficListFragment todayFragment;
    AppTrafficFragment monthFragment;
    AppTrafficFragment monthDetailFragment;
    int scrollWidth;
    int maxScroll;
    /**
     * Pixel values set by computeTabOffsets from the screen width and the tab size fields.
     */
    int offset = 0;

    /**
     * Selected page: 0 today, 1 month, 2 the detail fragment; updateTabHighlight does nothing for
     * any other value.
     */
    int currentTab = 0;

    private int tabWidth;
    private int tabGap;
    
    /**
     * Posts an empty message with code msgWhat; does nothing while trafficHandler is still null.
     */
    final void sendHandlerMessage(int msgWhat) {
        if (null != trafficHandler) {
            Message msg = trafficHandler.obtainMessage(msgWhat);
            trafficHandler.sendMessage(msg);
        }
    }
    
    /**
     * Delivers msgWhat through the fragment's own handler; a null fragment, or one whose handler
     * is not set yet, is skipped without error, so callers need no checks.
     */
    void postToMonthFragment(AppTrafficFragment fragment, int msgWhat) {
        if(null != fragment) {
            if(null !=fragment.handler) {
                Message msg = fragment.handler.obtainMessage(msgWhat);
                fragment.handler.sendMessage(msg);
            }
        }
        
    }
    
    /**
     * Same delivery as postToMonthFragment, for the today list fragment type.
     */
    void postToTodayFragment(TrafficListFragment fragment, int msgWhat) {
        if(null != fragment ) {
            if(null != fragment.handler) {
                Message msg = fragment.handler.obtainMessage(msgWhat);
                fragment.handler.sendMessage(msg);
            }
        }
    }
    
    /**
     * Stored period 0 gives the today label and 1 the month label; any other stored value leaves
     * the button text unchanged.
     */
    private void updateShowTypeLabel() {
        int showType = SharedPrefUtil.getInt(this, "TrafficShowValue", 0);
        if(showType == 0) {
            showTypeButton.setText(R.string.btn_today);
        }else if ( showType == 1) {
            showTypeButton.setText(R.string.btn_month);
        }
    }
    
    /**
     * Items are listed today then month, so an item's index equals the stored period value and the
     * current value comes up pre-checked. Item clicks and the cancel button both go to the same
     * choiceListener.
     */
    final void showTypeDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.title_traffic_type);
        int value = SharedPrefUtil.getInt(this, "TrafficShowValue", 0);
        CharSequence[] items = {
            getString(R.string.btn_today)
            ,getString(R.string.btn_month)
        };
        builder.setSingleChoiceItems(items, value, choiceListener);
        builder.setNegativeButton(R.string.cancel, choiceListener);
        builder.show();
    }
    
    /**
     * Replaced in each onCreate with a handler bound to the new instance.
     */
    public static TrafficDetailHandler trafficHandler = null;
    
    /**
     * A single listener shared by the list items and the cancel button of every period dialog.
     */
    private PeriodDialogListener choiceListener = new PeriodDialogListener(this, 0);
    
    /**
     * The index given to each PeriodClickListener matches the page order built in initPager: 0
     * today, 1 month.
     */
    private void bindTabs() {
        todayTab = ((TextView) findViewById(R.id.text1));
        monthTab = ((TextView) findViewById(R.id.text2));
        todayTab.setOnClickListener(new PeriodClickListener(this, 0));
        monthTab.setOnClickListener(new PeriodClickListener(this, 1));
    }

    /**
     * Stored period 0 passes 3 as the second constructor argument to both fragments, and period 1
     * passes 1; the last argument stays 0 for the today list and 1 for the month page.
     */
    private void initPager() {
        viewPager = ((ViewPager) findViewById(R.id.vPager));
        pages = new ArrayList();

        int showType = SharedPrefUtil.getInt(this,
                "TrafficShowValue", 0);
        // today
        if (showType == 0) {
            monthFragment = new AppTrafficFragment(this, 3, 1);
            todayFragment = new TrafficListFragment(this, 3, 0);
           
        } else if (showType == 1) {// month
            monthFragment = new AppTrafficFragment(this, 1, 1);
            todayFragment = new TrafficListFragment(this, 1, 0);

        }

        // This add order fixes the page indices used by the tabs and by currentTab.
        pages.add(todayFragment);
        pages.add(monthFragment);

        TrafficPagerAdapter mPagerAdapter = new TrafficPagerAdapter(getSupportFragmentManager(), pages);
        viewPager.setAdapter(mPagerAdapter);
        viewPager.setOnPageChangeListener(new TrafficPageChangeListener(this));
        // Always opens on the today page, whatever period is stored.
        viewPager.setCurrentItem(0);
    }

    /**
     * Example: on a 1080-pixel-wide screen with tabWidth 60, offset is (360 - 60) / 2 = 150,
     * scrollWidth is 300 + tabGap, and maxScroll is twice that.
     */
    private void computeTabOffsets() {
        DisplayMetrics locDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(locDisplayMetrics);

        // Dividing by 3.0 keeps the arithmetic in floating point until the cast truncates the
        // result.
        offset = (int) ((locDisplayMetrics.widthPixels / 3.0 - tabWidth) / 2);
        Log.i("MainActivity", "offset=" + offset);

        scrollWidth = offset * 2 + tabGap;
        maxScroll = scrollWidth * 2;
    }

 
    
    /**
     * Gives the selected tab label the highlighted background, then sends message code 2 to the
     * matching fragment. For currentTab 2, neither label is highlighted and the detail fragment
     * gets the message.
     */
    final void updateTabHighlight(){
        if(currentTab == 1) {
            monthTab.setBackgroundResource(R.drawable.traffic_select_tab_bg);
            todayTab.setBackgroundResource(R.drawable.traffic_tab_bg);
            postToMonthFragment(monthFragment, 2);
        } else if (currentTab == 2) {
            monthTab.setBackgroundResource(R.drawable.traffic_tab_bg);
            todayTab.setBackgroundResource(R.drawable.traffic_tab_bg);
            postToMonthFragment(monthDetailFragment, 2);
        } else if (currentTab == 0){
            todayTab.setBackgroundResource(R.drawable.traffic_select_tab_bg);
            monthTab.setBackgroundResource(R.drawable.traffic_tab_bg);
            postToTodayFragment(todayFragment, 2);
        }
        
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traffic_detail);
      
        // Assigned before the pager and fragments are built, so sendHandlerMessage reaches this
        // instance from then on.
        trafficHandler = new TrafficDetailHandler(this);

        // Needs only the display metrics and the tab size fields, so it can run before any view is
        // looked up.
        computeTabOffsets();

        bindTabs();
        initPager();

        showTypeButton = (Button) findViewById(R.id.btn_showType);
        showTypeButton.setOnClickListener(new TrafficDetailClickListener(this));
        ActionBar actionBar = ((ActionBar) findViewById(R.id.actionbar));
        actionBar.setTitle(R.string.traffic_title);
        // Registers the activity in the app-wide activity list kept by PowerManageApp.
        PowerManageApp.getInstance().addActivity(this);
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
        // Refreshed on each resume so the button label matches the stored period whenever the
        // screen returns to the front.
        updateShowTypeLabel();
    }
    
    
    
}
