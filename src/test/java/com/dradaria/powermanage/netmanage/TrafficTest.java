/*
 * Drives the traffic overview, the detail pages, the settings dialogs, the SMS auto-check, the
 * firewall and the boot receiver under Robolectric, against two installed apps with fixed per-uid
 * byte counts. Each test starts from the appsWithTraffic fixture, which runs async tasks inline,
 * clears the static traffic caches, and registers the network stats and the root service whose
 * recorded commands the firewall test reads. Most steps that post work are followed by idling the
 * main looper before anything is asserted. Values pass between screens only through SharedPrefUtil
 * keys.
 */
package com.dradaria.powermanage.netmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dradaria.powermanage.R;
import com.dradaria.powermanage.TestApps;
import com.dradaria.powermanage.netmanage.autocheck.AutoCheckCallback;
import com.dradaria.powermanage.netmanage.autocheck.MessageItem;
import com.dradaria.powermanage.netmanage.stats.TrafficStatsLoader;
import com.dradaria.powermanage.root.RootManager;
import com.dradaria.powermanage.root.SharedPrefUtil;
import com.dradaria.powermanage.standin.DeviceNetworkStats;
import com.dradaria.powermanage.standin.DeviceRootService;
import com.dradaria.powermanage.widget.CircleProgress;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TrafficTest {
    /**
     * Gives each test a fresh directory, which the root service and the sysfs root property point
     * into.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The Robolectric application, used for prefs, installs, the content resolver and the
     * started-service checks.
     */
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Records the shell commands the firewall code runs, so rules can be checked as plain text.
     */
    private DeviceRootService root;

    private void install(String packageName, String label, int uid) {
        TestApps.install(context, TestApps.app(packageName, label, uid));
    }

    @Before
    public void appsWithTraffic() throws Exception {
        // Async tasks run at once on the calling thread, so loaders have finished by the time a
        // screen is built.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Traffic figures are held in static fields; nulling them makes each test load from the
        // stats registered below rather than from an earlier test.
        ReflectionHelpers.setStaticField(TrafficStatsLoader.class, "appTraffics", null);
        ReflectionHelpers.setStaticField(AppTrafficCache.getInstance().getClass(), "instance", null);
        // Gives the telephony service a subscriber id to report.
        shadowOf((TelephonyManager) context.getSystemService(TelephonyManager.class)).setSubscriberId("460001234567890");
        install("com.example.video", "Video", 10001);
        install("com.example.chat", "Chat", 10002);
        // Across both uids the first two figures sum to 13,000,000, the 13.0M the overview shows.
        // Video has the larger of those figures and Chat the larger of the last two, which is the
        // order the mobile and Wi-Fi pages assert.
        DeviceNetworkStats.register()
                .addUid(10001, 8000000, 4300000, 1000000, 0)
                .addUid(10002, 500000, 200000, 9000000, 1000000);
        // root is kept so the firewall test can read what the service recorded.
        root = DeviceRootService.register(folder.getRoot());
        RootManager.init();
    }

    /**
     * Reads a TextView's current text by id; it throws if the view is missing or is not a
     * TextView.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void overviewShowsTheCyclesMobileBytesAgainstTheQuota() {
        SharedPrefUtil.putFloat(context, "MsgTrafficQotaValue", 30);
        NetTrafficActivity activity = Robolectric.buildActivity(NetTrafficActivity.class).setup().get();
        assertEquals("13.0M", text(activity, R.id.txt_traffictotal));
        assertEquals("/30.0M", text(activity, R.id.txt_traffictotal1));
        // 13,000,000 mobile bytes against a 30M quota gives 13/30 = 0.433, shown as 43.
        assertEquals(43, ((CircleProgress) activity.findViewById(R.id.pb)).getPercent());

        // after a manual check, the checked value plus what was used since then
        SharedPrefUtil.putFloat(context, "msg_check_value", 100);
        // The check time is now, so almost nothing counts as used since then, and the total shown
        // is the checked 100 alone.
        SharedPrefUtil.putString(context, "check_time_value", String.valueOf(System.currentTimeMillis()));
        activity = Robolectric.buildActivity(NetTrafficActivity.class).setup().get();
        assertEquals("100M", text(activity, R.id.txt_traffictotal));
    }

    @Test
    public void detailPagesListMobileAndWifiBytesByApp() {
        ActivityController<NetTrafficDetailActivity> controller = Robolectric.buildActivity(NetTrafficDetailActivity.class).setup();
        NetTrafficDetailActivity activity = controller.get();
        // Idling delivers any work posted while the pages were set up, before the lists are read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView mobile = (ListView) activity.todayFragment.getView().findViewById(R.id.listview_traffic);
        assertEquals(4, mobile.getAdapter().getCount());
        // Video comes before Chat here because its mobile bytes are the larger: 12.3M against
        // 0.7M.
        assertEquals("Video", ((TextView) mobile.getAdapter().getView(1, null, mobile).findViewById(R.id.app_text)).getText().toString());
        assertEquals("Chat", ((TextView) mobile.getAdapter().getView(2, null, mobile).findViewById(R.id.app_text)).getText().toString());
        ListView wifi = (ListView) activity.monthFragment.getView().findViewById(R.id.listview_traffic);
        // On the Wi-Fi page the order flips, because Chat has 10M and Video 1M.
        assertEquals("Chat", ((TextView) wifi.getAdapter().getView(1, null, wifi).findViewById(R.id.app_text)).getText().toString());
        assertEquals("Video", ((TextView) wifi.getAdapter().getView(2, null, wifi).findViewById(R.id.app_text)).getText().toString());

        // re-created, as on rotation, the second page still lists Wi-Fi bytes
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreate the old fragment fields are stale, so the page is found by the tag the
        // pager adapter gives the fragment at position 1.
        wifi = (ListView) controller.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager + ":1")
                .getView().findViewById(R.id.listview_traffic);
        assertEquals("Chat", ((TextView) wifi.getAdapter().getView(1, null, wifi).findViewById(R.id.app_text)).getText().toString());
    }

    /**
     * Clicks a settings row and returns the newest dialog, which is the one that row opened.
     */
    private AlertDialog open(NetTrafficSettingsActivity activity, int row) {
        activity.findViewById(row).performClick();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void settingsDialogsStoreTheirValues() {
        NetTrafficSettingsActivity activity = Robolectric.buildActivity(NetTrafficSettingsActivity.class).setup().get();
        // a lone decimal point is no number and is left out
        AlertDialog quota = open(activity, R.id.traffic_setting_qota);
        ((EditText) quota.findViewById(R.id.traffic_quota_value)).setText(".");
        // In these dialogs the negative button stores the input, as the later asserts on 500 and
        // 120 show.
        quota.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AlertDialog check = open(activity, R.id.traffic_setting_check);
        ((EditText) check.findViewById(R.id.traffic_quota_input_edt)).setText(".");
        check.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A check with no number writes no check time.
        assertEquals(null, SharedPrefUtil.getString(context, "check_time_value", null));

        quota = open(activity, R.id.traffic_setting_qota);
        ((EditText) quota.findViewById(R.id.traffic_quota_value)).setText("500");
        quota.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(500, SharedPrefUtil.getFloat(context, "MsgTrafficQotaValue", 0), 0.01);

        // The bill day is preset, so confirming the dialog unchanged must keep 14 and not reset
        // it.
        SharedPrefUtil.putInt(context, "TrafficBillDayValue", 14);
        AlertDialog billDay = open(activity, R.id.traffic_setting_billday);
        billDay.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(14, SharedPrefUtil.getInt(context, "TrafficBillDayValue", 0));

        check = open(activity, R.id.traffic_setting_check);
        ((EditText) check.findViewById(R.id.traffic_quota_input_edt)).setText("120");
        check.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(120, SharedPrefUtil.getFloat(context, "msg_check_value", 0), 0.01);
        // The check time is stored as epoch milliseconds inside a string.
        assertTrue(Long.parseLong(SharedPrefUtil.getString(context, "check_time_value", "0")) > 0);
    }

    @Test
    public void anAutoCheckReplyIsParsedIntoThePrefsAndDeleted() {
        Robolectric.buildContentProvider(SmsTable.class).create("sms");
        NetTrafficSettingsActivity activity = Robolectric.buildActivity(NetTrafficSettingsActivity.class).setup().get();
        // The check starts before the reply is inserted, so the reply's change notification
        // reaches it.
        activity.startAutoCheck();
        // the SIM's operator has no query number here, so no text is sent
        assertEquals(null, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        ContentValues reply = new ContentValues();
        // Type 1 marks a received message; inserting it fires SmsTable's change notification.
        reply.put("type", 1);
        reply.put("address", "10086");
        reply.put("body", "Traffic query: total 1024MB, used 300MB, remaining 724MB");
        reply.put("protocol", 0);
        context.getContentResolver().insert(Uri.parse("content://sms"), reply);
        shadowOf(Looper.getMainLooper()).idle();
        // The reply's total becomes the quota, 1024, and its used figure becomes the checked
        // value, 300.
        assertEquals(1024, SharedPrefUtil.getFloat(context, "MsgTrafficQotaValue", 0), 0.01);
        assertEquals(300, SharedPrefUtil.getFloat(context, "msg_check_value", 0), 0.01);
        assertTrue(Long.parseLong(SharedPrefUtil.getString(context, "check_time_value", "0")) > 0);
        Cursor left = context.getContentResolver().query(Uri.parse("content://sms"), null, null, null, null);
        // The reply was deleted from the store once it was parsed.
        assertEquals(0, left.getCount());
    }

    @Test
    public void repliesWithoutAQuotaOrAUsedFigureAreCompleted() {
        // parseSms is not reachable directly, so an anonymous subclass calls it on itself by
        // reflection.
        new com.dradaria.powermanage.netmanage.autocheck.AutoCheckCallback(context) {
            void parse(String body) {
                ReflectionHelpers.callInstanceMethod(this, "parseSms", ReflectionHelpers.ClassParameter.from(String.class, body));
            }
        }.parse("Traffic query: used 200MB, remaining 824MB");
        // The reply has no total, so the quota is used plus remaining: 200 + 824 = 1024.
        assertEquals(1024, SharedPrefUtil.getFloat(context, "MsgTrafficQotaValue", 0), 0.01);
        new com.dradaria.powermanage.netmanage.autocheck.AutoCheckCallback(context) {
            void parse(String body) {
                ReflectionHelpers.callInstanceMethod(this, "parseSms", ReflectionHelpers.ClassParameter.from(String.class, body));
            }
        }.parse("Traffic query: total 500MB, remaining 120MB");
        // The reply has no used figure, so the used value is total minus remaining: 500 - 120 =
        // 380.
        assertEquals(380, SharedPrefUtil.getFloat(context, "msg_check_value", 0), 0.01);

        // a figure that is no number leaves the values and says nothing of success
        Robolectric.buildContentProvider(SmsTable.class).create("sms");
        MessageItem item = new MessageItem();
        item.setBody("Traffic query: used 1.2.3MB");
        // The item travels as obj of a what-0 message, which is the form handleMessage is given
        // here.
        new AutoCheckCallback(context).handleMessage(android.os.Message.obtain(null, 0, item));
        // 1.2.3 is no number, so the 380 from the previous parse stays.
        assertEquals(380, SharedPrefUtil.getFloat(context, "msg_check_value", 0), 0.01);
        assertEquals(null, ShadowToast.getLatestToast());
    }

    @Test
    public void blockingAnAppRecordsItsRulesAndSavesTheList() throws Exception {
        NetCtlActivity activity = Robolectric.buildActivity(NetCtlActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.widget.CompoundButton) activity.findViewById(R.id.firewall_checkbtn)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FirewallBackend.isEnabled(activity));
        ListView apps = (ListView) activity.findViewById(R.id.listview_firewall);
        // The list order is not assumed; the loop finds Video's row by uid and leaves -1 if that
        // row is absent.
        int video = -1;
        for (int i = 0; i < apps.getAdapter().getCount(); i++) {
            if (((AppNetInfo) apps.getAdapter().getItem(i)).uid == 10001) {
                video = i;
            }
        }
        CheckBox wifi = (CheckBox) apps.getAdapter().getView(video, null, apps).findViewById(R.id.itemcheck_wifi);
        // Clicking only the Wi-Fi box stores uid 10001 under AllowedUidsWifi and adds a REJECT
        // rule for wlan+ interfaces, with none for rmnet+.
        wifi.performClick();
        assertEquals("10001", activity.getSharedPreferences("DroidWallPrefs", 0).getString("AllowedUidsWifi", ""));
        assertTrue(root.getRecordedCommands().contains("iptables -A powermanage -o wlan+ -m owner --uid-owner 10001 -j REJECT"));
        assertFalse(root.getRecordedCommands().contains("iptables -A powermanage -o rmnet+ -m owner --uid-owner 10001 -j REJECT"));

        // a rules script runs under su and its output is kept
        StringBuilder output = new StringBuilder();
        // runScript returns the script's exit status and appends its standard output, trailing
        // newline included.
        assertEquals(0, FirewallUtil.runScript(activity, "echo rules applied", output));
        assertEquals("rules applied\n", output.toString());

        // on the NX601 with its own service, clearing the Wi-Fi select-all box unblocks every app
        ShadowBuild.setModel("NX601");
        new File(folder.getRoot(), "system/bin").mkdirs();
        new File(folder.getRoot(), "system/bin/set_cpu_governor.sh").createNewFile();
        System.setProperty("powermanage.sysfs.root", folder.getRoot().getAbsolutePath());
        CheckBox wifiAll = (CheckBox) activity.findViewById(R.id.allcheck_wifi);
        // The first click sets the select-all box and the second clears it. Clearing it unblocks
        // Wi-Fi and removes the earlier rule with -D.
        wifiAll.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        wifiAll.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(FirewallBackend.isBlocked("WIFI"));
        assertTrue(root.getRecordedCommands().contains("iptables -D powermanage -o wlan+ -m owner --uid-owner 10001 -j REJECT"));
    }

    @Test
    public void bootStartsTheServicesTheSettingsAskFor() throws Exception {
        // No service is running at boot.
        com.dradaria.powermanage.maininfo.FloatingService.isShowing = false;
        com.dradaria.powermanage.maininfo.StatusBarService.running = false;
        SharedPrefUtil.putBoolean(context, "floating_value", true);
        SharedPrefUtil.putBoolean(context, "notify_status_value", false);
        // With floating on and the status bar notice off, boot should start MainService and
        // FloatingService but not StatusBarService.
        new BootAndShutdownBroadcast().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        java.util.List<String> started = new java.util.ArrayList<String>();
        // Starts may arrive after onReceive returns, so the loop polls up to 50 times at 100 ms
        // each, about five seconds, until two starts have been seen.
        for (int i = 0; i < 50 && started.size() < 2; i++) {
            Thread.sleep(100);
            Intent next;
            while ((next = shadowOf(context).getNextStartedService()) != null) {
                started.add(next.getAction());
            }
        }
        // The order is checked too: MainService is started before FloatingService.
        assertEquals("[com.dradaria.powermanage.maininfo.MainService, com.dradaria.powermanage.maininfo.FloatingService]", started.toString());
    }
}
