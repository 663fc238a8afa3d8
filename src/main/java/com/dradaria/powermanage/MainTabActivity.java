/*
 * Builds the main screen as four tabs, each hosting its own activity, and starts the app's
 * background pieces. onCreate runs RootManager.init and builds the tabs. It starts the status bar,
 * floating and main services when their settings allow and they are not already running. It then
 * registers with PowerManageApp, adds a home screen shortcut on first launch and runs an
 * UpdateChecker. Every onResume starts a fresh TrafficInitTask.
 */
package com.dradaria.powermanage;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.dradaria.powermanage.update.UpdateChecker;
import com.dradaria.powermanage.appmanage.AppPowerManageActivity;
import com.dradaria.powermanage.root.RootManager;
import com.dradaria.powermanage.root.ShortcutUtil;
import com.dradaria.powermanage.root.SharedPrefUtil;
import com.dradaria.powermanage.maininfo.FloatingService;
import com.dradaria.powermanage.maininfo.MainInfoSettingActivity;
import com.dradaria.powermanage.maininfo.MainService;
import com.dradaria.powermanage.maininfo.PowerMainInfoActivity;
import com.dradaria.powermanage.maininfo.StatusBarService;
import com.dradaria.powermanage.netmanage.NetTrafficActivity;

public class MainTabActivity extends TabActivity {
    private UpdateChecker statsHelper;
    private int tabIndex;
    TabHost tabHost;

    public MainTabActivity() {
        super();
        tabHost = null;
    }

    /**
     * The tab's tag is its title string, which is why setupTabs can later select a tab with
     * setCurrentTabByTag on the same resource string. The inflated view becomes the whole
     * indicator, so its title TextView must carry android.R.id.title for updateTabIcons to find
     * it.
     */
    private void addTab(int backgroundRes, int tabTextViewRes, Intent intent) {
        View view = LayoutInflater.from(this).inflate(R.layout.main_tab_fragment, null);
        view.setBackgroundResource(backgroundRes);
        TextView tv = (TextView) view.findViewById(android.R.id.title);
        tv.setText(getResources().getString(tabTextViewRes));
        tabHost.addTab(this.tabHost.newTabSpec(getResources().getString(tabTextViewRes)).setIndicator(view).setContent(intent));
    }

    /**
     * Walks every tab indicator, giving the current tab its select drawable and red title and
     * every other tab its noselect drawable and grey title. Indexes 0 to 3 follow the order
     * setupTabs adds the tabs: battery, apps, network, settings. Example: with tab 2 current, tab
     * 2 gets net_manage_select and red text, and tabs 0, 1 and 3 get their noselect drawables. A
     * tab beyond index 3 would only have its text color changed.
     */
    final void updateTabIcons(TabHost host) {
        int i = 0;
        while (i < host.getTabWidget().getChildCount()) {
            View childView = host.getTabWidget().getChildAt(i);
            TextView tv = (TextView) host.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            if (host.getCurrentTab() == i) {
                switch (i) {
                    case 0:
                        childView.setBackgroundDrawable(getResources().getDrawable(R.drawable.battery_info_select));
                        break;
                    case 1:
                        childView.setBackgroundDrawable(getResources().getDrawable(R.drawable.app_consum_select));
                        break;
                    case 2:
                        childView.setBackgroundDrawable(getResources().getDrawable(R.drawable.net_manage_select));
                        break;
                    case 3:
                        childView.setBackgroundDrawable(getResources().getDrawable(R.drawable.setting_select));
                        break;
                }
                tv.setTextColor(getResources().getColor(R.color.text_red));
            } else {
                switch (i) {
                    case 0:
                        childView.setBackgroundDrawable(getResources().getDrawable(R.drawable.battery_info_noselect));
                        break;
                    case 1:
                        childView.setBackgroundDrawable(getResources().getDrawable(R.drawable.app_consum_noselect));
                        break;
                    case 2:
                        childView.setBackgroundDrawable(getResources().getDrawable(R.drawable.net_manage_noselect));
                        break;
                    case 3:
                        childView.setBackgroundDrawable(getResources().getDrawable(R.drawable.setting_noselect));
                        break;
                }
                tv.setTextColor(getResources().getColor(R.color.text_grave));
            }
            ++i;
        }
    }

    private void setupTabs(int initialTab) {
        setContentView(R.layout.main_tab);
        tabHost = getTabHost();
        // The first tab starts with its select background and the others with noselect, matching
        // the battery page selected just below.
        addTab(R.drawable.battery_info_select, R.string.battery_main_page, new Intent(this, PowerMainInfoActivity.class));
        addTab(R.drawable.app_consum_noselect, R.string.application_manage, new Intent(this, AppPowerManageActivity.class));
        addTab(R.drawable.net_manage_noselect, R.string.network_manage, new Intent(this, NetTrafficActivity.class));
        addTab(R.drawable.setting_noselect, R.string.tab_setting, new Intent(this, MainInfoSettingActivity.class));
        tabHost.setCurrentTabByTag(getResources().getString(R.string.battery_main_page));
        // Called once here so the colors match the selected tab before any tab change arrives.
        updateTabIcons(tabHost);
        tabHost.setOnTabChangedListener(new TabChangeListener(this));
    }

    private void startMainService() {
        if (!MainService.isRunning) {
            // The static running flag keeps a second start request from being sent; setPackage
            // limits the action-based intent to this app's own service.
            final Intent serviceIntent = new Intent("com.dradaria.powermanage.maininfo.MainService").setPackage(getPackageName());
            startService(serviceIntent);
        }
    }

    private void startStatsHelper() {
        statsHelper = new UpdateChecker(this, 0);
        statsHelper.checkUpdate();
    }

    private void addShortcutOnce() {
        final SharedPreferences preferences = getSharedPreferences("nubiapowersettings", MODE_PRIVATE);
        // The flag defaults to true, so the shortcut is added on the very first launch; commit
        // writes false synchronously before returning, so later launches skip it.
        final boolean isFirstLauncher = preferences.getBoolean("whertherAddShortcut", true);
        if (isFirstLauncher) {
            ShortcutUtil.addShortcut(this);
            final SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("whertherAddShortcut", false);
            editor.commit();
        }
    }

    private void startFloatingService() {
        // Off unless the user turned it on, since the stored default is false.
        final boolean floatingValueTrue = SharedPrefUtil.getBoolean(this, "floating_value", false);
        if (floatingValueTrue && !FloatingService.isShowing) {
            final Intent intent = new Intent("com.dradaria.powermanage.maininfo.FloatingService").setPackage(getPackageName());
            startService(intent);
        }
    }

    private void startStatusBarService() {
        // Unlike the floating window, the status bar service is on by default when the preference
        // was never written.
        final boolean status = SharedPrefUtil.getBoolean(this, "notify_status_value", true);
        if (status && !StatusBarService.running) {
            final Intent serviceIntent = new Intent("com.dradaria.powermanage.maininfo.StatusBarService").setPackage(getPackageName());
            startService(serviceIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RootManager.init();
        tabIndex = getIntent().getIntExtra("tab", 0);
        setupTabs(tabIndex);
        startStatusBarService();
        startFloatingService();
        startMainService();
        PowerManageApp.getInstance().addActivity(this);
        addShortcutOnce();
        startStatsHelper();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, not only on first creation.
        new TrafficInitTask(this).execute(new Void[0]);
    }
}
