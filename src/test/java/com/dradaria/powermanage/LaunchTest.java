/*
 * Drives the app's entry points under Robolectric: the splash screen's first-run branch and
 * white-list seeding, the guide's pager and button, the main tab screen with each tab's activity
 * plus the services and shortcut broadcast started on the way, and the launcher shortcut's
 * cleaning of background apps. Helpers fake installed packages on the shadow package manager and
 * run the splash screen until its delayed start; state carries between steps through the app's
 * shared preferences and databases.
 */
package com.dradaria.powermanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.dradaria.powermanage.appmanage.AppPowerManageActivity;
import com.dradaria.powermanage.appmanage.WhiteAppDbHelper;
import com.dradaria.powermanage.db.PowerModeDao;
import com.dradaria.powermanage.maininfo.MainInfoSettingActivity;
import com.dradaria.powermanage.maininfo.PowerMainInfoActivity;
import com.dradaria.powermanage.netmanage.NetTrafficActivity;
import com.dradaria.powermanage.root.SharedPrefUtil;
import com.dradaria.powermanage.standin.DeviceNetworkStats;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * Runs after every test, closing the DAO handed out by getInstance whichever test used it.
     */
    @After
    public void closeDao() {
        PowerModeDao.getInstance(context).close();
    }

    /**
     * Installs a package labelled with its own name; with inputMethod it also gets a service
     * guarded by BIND_INPUT_METHOD, the mark of a keyboard.
     */
    private void install(String name, boolean inputMethod) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        // a styled label, as some apps give
        info.applicationInfo.nonLocalizedLabel = new android.text.SpannableString(name);
        if (inputMethod) {
            ServiceInfo service = new ServiceInfo();
            service.packageName = name;
            service.name = name + ".Ime";
            service.permission = Manifest.permission.BIND_INPUT_METHOD;
            service.applicationInfo = info.applicationInfo;
            info.services = new ServiceInfo[] {service};
        }
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private Intent splash() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Idles the main looper for 1000 ms of fake time so the splash screen's delayed start
        // runs, then returns the intent it started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void aFirstRunSeedsTheWhiteListOnceAndOpensTheGuide() {
        install("com.example.keyboard", true);
        install("com.example.game", false);
        // With the first-run flag not yet set, the splash opens the guide and seeds the white
        // list.
        assertEquals(GuideActivity.class.getName(), splash().getComponent().getClassName());
        // Opens the app's white-list database by its file name and version to read what was
        // seeded.
        WhiteAppDbHelper db = new WhiteAppDbHelper(context, "code.db", null, 1);
        assertTrue(db.isInWhiteList("com.example.keyboard"));
        // Only the keyboard is listed; the game, with no input-method service, is not.
        assertEquals(1, db.loadWhiteApps().size());
        // The first run also stores a traffic quota of 30.
        assertEquals(30, SharedPrefUtil.getFloat(context, "MsgTrafficQotaValue", 0), 0.01);
        // the guide was left before its button: the next start is a first run again
        splash();
        // The second first run finds the keyboard already listed and adds no duplicate.
        assertEquals(1, db.loadWhiteApps().size());

        // Writing the flag false, as the guide's button does, sends the splash straight to the
        // main tabs.
        SharedPrefUtil.putBoolean(context, "nubiapower_first_pref", false);
        assertEquals(MainTabActivity.class.getName(), splash().getComponent().getClassName());
    }

    @Test
    public void theGuidesButtonSaysSkipThenStartAndOpensTheMainScreen() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_welcome_viewpager);
        Button button = (Button) guide.findViewById(R.id.button_start_app);
        // The button's text follows the page: skip on page 1, start on page 2.
        pager.setCurrentItem(1);
        assertEquals(guide.getString(R.string.guide_app_skip), button.getText().toString());
        pager.setCurrentItem(2);
        assertEquals(guide.getString(R.string.guide_app_start), button.getText().toString());
        button.performClick();
        assertEquals(MainTabActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // getBoolean's default is true, so this passes only if the click wrote false.
        assertTrue(!SharedPrefUtil.getBoolean(context, "nubiapower_first_pref", true));
    }

    @Test
    public void eachTabOpensItsScreen() {
        DeviceNetworkStats.register();
        // A fresh start: none of the app's services is running yet.
        com.dradaria.powermanage.maininfo.StatusBarService.running = false;
        com.dradaria.powermanage.maininfo.MainService.isRunning = false;
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Runs the work MainTabActivity posted while starting.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's TabHost keeps the tabs' specs and starts no child activity (and calls the
        // change listener even for the current tab): each tab's screen is opened from its spec.
        TabHost tabs = main.getTabHost();
        // Parallel arrays: screens[i] is the activity behind the tab whose tag and title are
        // titles[i].
        Class<?>[] screens = {PowerMainInfoActivity.class, AppPowerManageActivity.class, NetTrafficActivity.class, MainInfoSettingActivity.class};
        int[] titles = {R.string.battery_main_page, R.string.application_manage, R.string.network_manage, R.string.tab_setting};
        for (int i = 0; i < screens.length; i++) {
            TabHost.TabSpec spec = shadowOf(tabs).getSpecByTag(main.getString(titles[i]));
            TextView title = (TextView) shadowOf(spec).getIndicatorAsView().findViewById(android.R.id.title);
            assertEquals(main.getString(titles[i]), title.getText().toString());
            Intent screen = shadowOf(spec).getContentAsIntent();
            assertEquals(screens[i].getName(), screen.getComponent().getClassName());
            // Builds each screen from the spec's own intent, as the tab would, then runs what it
            // posted.
            Robolectric.buildActivity(screens[i].asSubclass(android.app.Activity.class), screen).setup();
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> started = new ArrayList<String>();
        Intent service;
        // Drains the started-service queue; order is not checked, only that both actions appear.
        while ((service = shadowOf(main).getNextStartedService()) != null) {
            started.add(service.getAction());
        }
        assertTrue(started.contains("com.dradaria.powermanage.maininfo.StatusBarService"));
        assertTrue(started.contains("com.dradaria.powermanage.maininfo.MainService"));
        // findFirst().get() throws when no shortcut-install broadcast was sent, failing the test
        // there.
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shadowOf(context).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).findFirst().get().getAction());
    }

    @Test
    public void theShortcutCleanStopsBackgroundAppsAndSaysSo() {
        install("com.example.game", false);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = "com.example.game";
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<ActivityManager.RunningAppProcessInfo>();
        processes.add(process);
        // One running process for the installed game, the only candidate to be stopped.
        shadowOf(am).setProcesses(processes);
        Intent launch = new Intent(context, ShortcutActivity.class);
        // Launchers pass a shortcut's on-screen bounds with the intent; these are supplied the
        // same way.
        launch.setSourceBounds(new Rect(100, 300, 196, 396));
        ShortcutActivity shortcut = Robolectric.buildActivity(ShortcutActivity.class, launch).setup().get();
        // 2000 ms of fake time lets the cleaning finish and the activity close itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(shortcut.isFinishing());
        assertTrue(shadowOf(am).isPackageForceStopped("com.example.game"));
        // The toast uses a custom view, so its text is read from textView_toast.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView_toast);
        assertEquals(context.getString(R.string.widget_clean_bg_app), toast.getText().toString());
    }
}
