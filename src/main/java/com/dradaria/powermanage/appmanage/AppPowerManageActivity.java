/*
 * Hosts three fragments in a ViewPager (battery usage, power-up apps and white apps) with three
 * clickable text tabs above it. The tabs are looked up and given index-carrying click listeners
 * before the pager is built, because initPager calls selectTab(0), which dereferences all three
 * tab views. selectTab only restyles the tabs: the chosen one gets red text and the selected
 * background, and the others get black text and the normal background. The click and page-change
 * listeners both receive this activity as their host.
 */
package com.dradaria.powermanage.appmanage;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dradaria.powermanage.PowerManageApp;
import com.dradaria.powermanage.R;
import com.dradaria.powermanage.widget.ActionBar;

import java.util.ArrayList;
import java.util.List;

public class AppPowerManageActivity extends FragmentActivity {
    int currentPage;
    /**
     * Insertion order in initPager fixes the page indices: 0 is battery usage, 1 is power-up apps
     * and 2 is white apps. These match the tab indices passed to TabClickListener.
     */
    private List pages = new ArrayList();
    ViewPager pager;
    int offset = 0;
    int selectedPage = 0;
    
    private PowerAppFragment secondFragment = new PowerAppFragment();   
    private WhiteAppFragment thirdFragment = new WhiteAppFragment();
    private BatteryUsageFragment firstFragment = new BatteryUsageFragment();

    private TextView firstTabView;
    private TextView secondTabView;
    private TextView thirdTabView;

    /**
     * The index follows the page order. Any value outside 0 to 2 falls to the default branch and
     * leaves all three tabs unselected.
     */
    final void selectTab(int tabIndex) {
        switch (tabIndex) {
        case 0:
            firstTabView.setTextColor(Color.RED);
            secondTabView.setTextColor(getResources().getColor(R.color.text_black));
            thirdTabView.setTextColor(getResources().getColor(R.color.text_black));
            firstTabView.setBackgroundResource(R.drawable.traffic_select_tab_bg);
            secondTabView.setBackgroundResource(R.drawable.traffic_tab_bg);
            thirdTabView.setBackgroundResource(R.drawable.traffic_tab_bg);
            break;
         
        case 1:
            firstTabView.setTextColor(getResources().getColor(R.color.text_black));
            secondTabView.setTextColor(Color.RED);
            thirdTabView.setTextColor(getResources().getColor(R.color.text_black));
            firstTabView.setBackgroundResource(R.drawable.traffic_tab_bg);
            secondTabView.setBackgroundResource(R.drawable.traffic_select_tab_bg);
            thirdTabView.setBackgroundResource(R.drawable.traffic_tab_bg);
            break;

        case 2:
            firstTabView.setTextColor(getResources().getColor(R.color.text_black));
            secondTabView.setTextColor(getResources().getColor(R.color.text_black));
            thirdTabView.setTextColor(Color.RED);
            firstTabView.setBackgroundResource(R.drawable.traffic_tab_bg);
            secondTabView.setBackgroundResource(R.drawable.traffic_tab_bg);
            thirdTabView.setBackgroundResource(R.drawable.traffic_select_tab_bg);
            break;
        default:
            firstTabView.setTextColor(getResources().getColor(R.color.text_black));
            secondTabView.setTextColor(getResources().getColor(R.color.text_black));
            thirdTabView.setTextColor(getResources().getColor(R.color.text_black));
            firstTabView.setBackgroundResource(R.drawable.traffic_tab_bg);
            secondTabView.setBackgroundResource(R.drawable.traffic_tab_bg);
            thirdTabView.setBackgroundResource(R.drawable.traffic_tab_bg);
            break;
        }
    }

    /**
     * The views text2, text3 and text4 map to tab indices 0, 1 and 2. Each listener keeps its
     * index so a tap can name the page it stands for.
     */
    private void initTabs() {
        firstTabView = (TextView) findViewById(R.id.text2);
        secondTabView = (TextView) findViewById(R.id.text3);
        thirdTabView = (TextView) findViewById(R.id.text4);
        firstTabView.setOnClickListener(new TabClickListener(this, 0));
        secondTabView.setOnClickListener(new TabClickListener(this, 1));
        thirdTabView.setOnClickListener(new TabClickListener(this, 2));
    }

    private void initPager() {
        pager = (ViewPager) findViewById(R.id.pager);
        pages.add(firstFragment);
        pages.add(secondFragment);
        pages.add(thirdFragment);
        // The adapter gets the same list, so a fragment's pager position equals its index in
        // pages.
        pager.setAdapter(new AppPagerAdapter(this, getSupportFragmentManager(), pages));
        pager.setCurrentItem(0);
        // The first tab is highlighted by hand because the page-change listener is attached only
        // on the next line and so never sees setCurrentItem(0).
        selectTab(0);
        pager.setOnPageChangeListener(new TabPageChangeListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_power_manage);
        ActionBar actionBar = (ActionBar) findViewById(R.id.appmanage_actionbar);
        actionBar.setTitle(R.string.application_manage);
        // Must run before initPager, whose selectTab(0) call uses the tab views set here.
        initTabs();
        initPager();
        PowerManageApp.getInstance().addActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.a.a.l.an(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.a.a.l.ao(this);
    }
}
