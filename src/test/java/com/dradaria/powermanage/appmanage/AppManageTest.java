/*
 * Runs the app-management screens under Robolectric against four installed apps and registered
 * DeviceBatteryStats rows, and checks what a user sees and what changes in the system. Each test
 * opens AppPowerManageActivity, finds a pager page by its fragment tag and reads the fragment's
 * fields, adapter views and dialogs directly. Before each test, AsyncTask work runs inline, so one
 * idle of the main looper leaves every list loaded. The white list is read back through a separate
 * WhiteAppDbHelper on the "code.db" file, version 1. Device state is checked through Robolectric
 * shadows of the package manager, activity manager, toasts and dialogs.
 */
package com.dradaria.powermanage.appmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dradaria.powermanage.R;
import com.dradaria.powermanage.TestApps;
import com.dradaria.powermanage.standin.DeviceBatteryStats;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppManageTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final PackageManager pm = context.getPackageManager();

    /**
     * Installs an app through TestApps. When bootReceiver is non-null, it also registers a
     * receiver of that class in the shadow package manager with an ACTION_BOOT_COMPLETED filter,
     * so queries for boot receivers find the package. The receiver shares the installed
     * ApplicationInfo so that both belong to the same app.
     */
    private void install(String packageName, String label, int uid, String bootReceiver) {
        PackageInfo info = TestApps.install(context, TestApps.app(packageName, label, uid));
        if (bootReceiver != null) {
            ActivityInfo receiver = new ActivityInfo();
            receiver.packageName = packageName;
            receiver.name = bootReceiver;
            receiver.applicationInfo = info.applicationInfo;
            shadowOf(pm).addOrUpdateReceiver(receiver);
            shadowOf(pm).addIntentFilterForReceiver(new ComponentName(packageName, bootReceiver), new IntentFilter(Intent.ACTION_BOOT_COMPLETED));
        }
    }

    /**
     * Gives the four apps uids 10001 to 10004 and registers stats in a shuffled order. The stats
     * also carry the system uids 0, 1013 and 1010 with large values and Tiny with only 0.001. The
     * ranking test expects all of these to be left out.
     */
    @Before
    public void appsWithBatteryUse() {
        // Without this, AsyncTask bodies would wait on a background executor, and the fragment
        // lists could still be empty when the asserts run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        install("com.example.mail", "Mail", 10001, null);
        install("com.example.map", "Map", 10002, null);
        install("com.example.game", "Game", 10003, null);
        install("com.example.tiny", "Tiny", 10004, null);
        DeviceBatteryStats.register()
                .addUid(10002, "com.example.map", 30, 4000, 1000, 0, 65000, 0)
                .addUid(10001, "com.example.mail", 60, 120000, 3725000, 5000, 0, 2000)
                .addUid(10003, "com.example.game", 10, 900, 0, 0, 0, 0)
                .addUid(10004, "com.example.tiny", 0.001, 1, 0, 0, 0, 0)
                .addUid(0, "root", 500, 1, 0, 0, 0, 0)
                .addUid(1013, "media", 500, 1, 0, 0, 0, 0)
                .addUid(1010, "wifi", 500, 1, 0, 0, 0, 0);
    }

    /**
     * Page 0 of a FragmentPagerAdapter is tagged "android:switcher:<pager id>:0", so the lookup
     * needs the pager id from the layout. The idle lets the loading work posted during setup
     * finish first.
     */
    private BatteryUsageFragment openBatteryUse() {
        AppPowerManageActivity activity = Robolectric.buildActivity(AppPowerManageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (BatteryUsageFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":0");
    }

    /**
     * Builds the row view for the position and clicks it with the position also used as the id. It
     * then returns the latest AlertDialog shown, which is the popup for that row.
     */
    private AlertDialog tapRow(BatteryUsageFragment fragment, int position) {
        fragment.listView.performItemClick(fragment.listView.getAdapter().getView(position, null, fragment.listView), position, position);
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /**
     * The toasts use a custom view, so their text is read from its textView_toast field and not
     * from the toast's own message.
     */
    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView_toast)).getText().toString();
    }

    /**
     * Mail, Map and Game are expected in descending order even though Map's stats were registered
     * first. Each expected percentage equals the third addUid argument: 60, 30 and 10.
     */
    @Test
    public void appsAreRankedByTheirShareLeavingOutSystemUidsAndTraces() {
        BatteryUsageFragment fragment = openBatteryUse();
        List apps = fragment.list;
        assertEquals(3, apps.size());
        assertEquals("Mail", ((PowerAppInfo) apps.get(0)).getName());
        assertEquals(60.0, ((PowerAppInfo) apps.get(0)).getPercent(), 0.001);
        assertEquals("Map", ((PowerAppInfo) apps.get(1)).getName());
        assertEquals(10.0, ((PowerAppInfo) apps.get(2)).getPercent(), 0.001);
        // Child 0 of the switcher is expected while the list has rows.
        assertEquals(0, fragment.switcher.getDisplayedChild());
        ListView list = fragment.listView;
        // Row 1 is Map, whose share 30 is expected to show with one decimal and a percent sign.
        TextView percent = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.percent);
        assertEquals("30.0%", percent.getText().toString());
    }

    @Test
    public void thePopupClosesAnAppOrPutsItOnTheWhiteList() {
        BatteryUsageFragment fragment = openBatteryUse();
        AlertDialog popup = tapRow(fragment, 0);
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        assertTrue(shadowOf(am).isPackageForceStopped("com.example.mail"));
        // Force-stopping Mail from the positive button is expected to keep its row, so the list
        // size stays 3.
        assertEquals(3, fragment.list.size());

        // Row 1 is Map. Its negative button is expected to be enabled only while the package is
        // not yet on the white list.
        popup = tapRow(fragment, 1);
        assertTrue(popup.getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled());
        popup.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Map" + context.getString(R.string.add_white_list), toastText());
        // A fresh helper on the same file name and version reads back what the popup wrote.
        assertTrue(new WhiteAppDbHelper(context, "code.db", null, 1).isInWhiteList("com.example.map"));

        // A second tap builds a new popup from the current white-list state. That popup is
        // expected to disable the button and relabel it as already added.
        popup = tapRow(fragment, 1);
        assertFalse(popup.getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled());
        assertEquals(context.getString(R.string.already_add_white_namelist), popup.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void theDetailScreenListsTheAppsTimes() {
        BatteryUsageFragment fragment = openBatteryUse();
        // The neutral button starts the detail screen from the fragment's activity. The recorded
        // Intent is fed to buildActivity so the detail screen gets the same extras.
        tapRow(fragment, 0).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = shadowOf(fragment.getActivity()).getNextStartedActivity();
        DetailAppActivity activity = Robolectric.buildActivity(DetailAppActivity.class, detail).setup().get();
        assertEquals("Mail", ((TextView) activity.findViewById(R.id.app_textView)).getText().toString());
        ListView rows = (ListView) activity.findViewById(R.id.listview);
        assertEquals(4, rows.getAdapter().getCount());
        // Mail's stats hold 3725000 ms, which is 3600000 + 120000 + 5000, or 1 h 2 min 5 s. The
        // 5000 and 2000 values are expected as 5 s and 2 s.
        assertEquals("CPU: 1 h 2 min 5 s", ((TextView) rows.getAdapter().getView(0, null, rows)).getText().toString());
        assertEquals("CPU in foreground: 1 h 2 min 5 s", ((TextView) rows.getAdapter().getView(1, null, rows)).getText().toString());
        assertEquals("Kept awake: 5 s", ((TextView) rows.getAdapter().getView(2, null, rows)).getText().toString());
        assertEquals("Sensors: 2 s", ((TextView) rows.getAdapter().getView(3, null, rows)).getText().toString());
        // Worked size example: 1090560 bytes divided by 1048576 is about 1.04003, shown with two
        // decimals as "1.04 MB".
        UsageDetailItem size = new UsageDetailItem();
        size.setText("Size: ");
        size.setSize(1090560);
        java.util.ArrayList<UsageDetailItem> one = new java.util.ArrayList<UsageDetailItem>();
        one.add(size);
        assertEquals("Size: 1.04 MB", ((TextView) new DetailListAdapter(one, activity).getView(0, null, rows)).getText().toString());
    }

    /**
     * Alarm gets two boot receivers in one package. The startup page is expected to show one row,
     * and its button is expected to switch both receivers.
     */
    @Test
    public void aStartupAppsReceiversAreDisabledAndEnabledTogether() {
        install("com.example.alarm", "Alarm", 10005, "com.example.alarm.Boot");
        ActivityInfo second = new ActivityInfo();
        second.packageName = "com.example.alarm";
        second.name = "com.example.alarm.Restore";
        try {
            // The second receiver needs the ApplicationInfo that install registered. The checked
            // lookup exception cannot happen here, so it is rethrown as a test failure.
            second.applicationInfo = pm.getApplicationInfo("com.example.alarm", 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        shadowOf(pm).addOrUpdateReceiver(second);
        shadowOf(pm).addIntentFilterForReceiver(new ComponentName("com.example.alarm", second.name), new IntentFilter(Intent.ACTION_BOOT_COMPLETED));

        AppPowerManageActivity activity = Robolectric.buildActivity(AppPowerManageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Page 1 of the pager holds the startup-app fragment.
        PowerAppFragment fragment = (PowerAppFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":1");
        ListView list = (ListView) fragment.getView().findViewById(R.id.powerup_listview);
        assertEquals(1, list.getAdapter().getCount());
        Button toggle = (Button) list.getAdapter().getView(0, null, list).findViewById(R.id.control_btn);
        toggle.performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(new ComponentName("com.example.alarm", "com.example.alarm.Boot")));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(new ComponentName("com.example.alarm", "com.example.alarm.Restore")));
        // The second click is expected to re-enable the receivers. Only Restore is checked, which
        // is the one added outside install.
        toggle.performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(new ComponentName("com.example.alarm", "com.example.alarm.Restore")));
    }

    @Test
    public void whiteListAddRemoveAndAddAgain() {
        AddWhiteListActivity add = Robolectric.buildActivity(AddWhiteListActivity.class).setup().get();
        ListView apps = (ListView) add.findViewById(R.id.whitelist_app_listview);
        int map = -1;
        // The order of apps in the list is not fixed, so Map's position is found by package name.
        // If Map were missing, map would stay -1.
        for (int i = 0; i < apps.getAdapter().getCount(); i++) {
            if ("com.example.map".equals(((PowerAppInfo) apps.getAdapter().getItem(i)).getPackageName())) {
                map = i;
            }
        }
        CheckBox box = (CheckBox) apps.getAdapter().getView(map, null, apps).findViewById(R.id.add_checkBox);
        WhiteAppDbHelper db = new WhiteAppDbHelper(context, "code.db", null, 1);
        // Each click is expected to write to the white list at once, with no save step: add,
        // remove, then add again.
        box.performClick();
        assertTrue(db.isInWhiteList("com.example.map"));
        box.performClick();
        assertFalse(db.isInWhiteList("com.example.map"));
        box.performClick();
        assertTrue(db.isInWhiteList("com.example.map"));
    }
}
