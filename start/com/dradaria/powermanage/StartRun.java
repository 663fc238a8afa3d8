/*
 * Builds a simulated device and then replays a first launch screen by screen. The device has a
 * small sysfs tree behind a root service, battery and network usage for three installed apps, a
 * battery broadcast and an update server offering version code 1. Each screen is built from the
 * intent the previous one started, so the chain follows the app's own navigation: welcome, guide,
 * main tabs, then the activity behind each tab. After every step the main looper is drained and
 * the window is drawn into a numbered PNG.
 */
package com.dradaria.powermanage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TabHost;

import com.dradaria.powermanage.standin.DeviceBatteryStats;
import com.dradaria.powermanage.standin.DeviceNetworkStats;
import com.dradaria.powermanage.standin.DeviceRootService;
import com.dradaria.powermanage.standin.DeviceSysfs;
import com.dradaria.powermanage.standin.UpdateServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The app's start command (mvn -q test -Pstart): runs the app in its host, Robolectric, as a user
 * opens it for the first time, on a device made of the stand-ins in stubs/, and writes a picture
 * of each screen it reaches under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The stand-in server's TLS is the JDK's own, which Robolectric's Conscrypt would displace.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StartRun {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A relative path, so it lands under target/ of the directory the run starts in.
     */
    private final File out = new File("target/screens");
    /**
     * Counts the pictures so their file names sort in the order the screens were reached.
     */
    private int shot;

    private void install(String packageName, String label, int uid) {
        TestApps.install(app, TestApps.app(packageName, label, uid));
    }

    private void device(File dir) throws Exception {
        // Set before any screen starts, so code that reads the board name sees the simulated
        // MSM8974 board.
        ReflectionHelpers.setStaticField(Build.class, "BOARD", DeviceSysfs.BOARD);
        // Registering the root service also sets the sysfs root property, so later file reads and
        // writes go to the temporary tree.
        DeviceRootService.register(DeviceSysfs.create(new File(dir, "sysfs")));
        shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId("460001234567890");
        // The uids 10001 to 10003 given here are the ones the battery and network stats below
        // report, so their figures attach to these three apps.
        install("com.example.video", "Video", 10001);
        install("com.example.chat", "Chat", 10002);
        install("com.example.maps", "Maps", 10003);
        // Arguments after the package are power in mAh, then CPU, foreground, wakelock, GNSS and
        // Wi-Fi times in ms. For example, Video: 120 mAh and one hour of CPU.
        DeviceBatteryStats.register()
                .addUid(10001, "com.example.video", 120, 3600000, 2400000, 600000, 0, 1200000)
                .addUid(10002, "com.example.chat", 45, 900000, 300000, 1800000, 0, 600000)
                .addUid(10003, "com.example.maps", 30, 600000, 600000, 0, 1500000, 0);
        // Byte counts in the order mobile received, mobile sent, Wi-Fi received, Wi-Fi sent.
        DeviceNetworkStats.register()
                .addUid(10001, 9000000, 1500000, 40000000, 3000000)
                .addUid(10002, 2500000, 900000, 6000000, 2000000)
                .addUid(10003, 4000000, 300000, 500000, 100000);
        // Sticky, so screens that register later still receive it: 64 of 100 percent, temperature
        // 305 in tenths of a degree (30.5 °C), and status 3, which is BATTERY_STATUS_DISCHARGING.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 64)
                .putExtra("scale", 100).putExtra("temperature", 305).putExtra("status", 3));
    }

    private void picture(Activity activity, String name) throws Exception {
        // Runs pending layout and posted work first, so the picture shows the settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // At least 1×1, since createBitmap throws on a zero width or height, which a view not yet
        // laid out can have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
        // A white background so transparent parts of the window don't come out black in the PNG.
        bitmap.eraseColor(Color.WHITE);
        screen.draw(new Canvas(bitmap));
        // Gives names such as 01-welcome.png. The folder must already exist; firstStart creates it
        // first.
        FileOutputStream file = new FileOutputStream(new File(out, String.format("%02d-%s.png", ++shot, name)));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        file.close();
    }

    private static Intent next(Activity activity) {
        // Returns null when the activity has started nothing. The following buildActivity would
        // then build the next screen without the app's intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstStart() throws Exception {
        out.mkdirs();
        File dir = Files.createTempDirectory("powermanage-start").toFile();
        device(dir);
        File server = new File(dir, "server");
        server.mkdirs();
        Files.write(new File(server, "ver.info").toPath(),
                "{\"appname\":\"PowerManage\",\"apkname\":\"PowerManage.apk\",\"verName\":\"1.0\",\"verCode\":1}".getBytes());
        // Started before any screen, so checks made during start-up reach it. The finally block
        // stops it even when a step throws.
        UpdateServer updates = new UpdateServer(server).start(80, 443);
        try {
            Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            picture(welcome, "welcome");
            // Advances the looper clock by one second, so work the welcome screen posts with a
            // delay, such as starting the guide, runs before next(welcome) reads it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

            Activity guide = Robolectric.buildActivity(GuideActivity.class, next(welcome)).setup().get();
            picture(guide, "guide");
            // This click is what starts the main tab screen picked up below.
            guide.findViewById(R.id.button_start_app).performClick();

            MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next(guide)).setup().get();
            picture(main, "main-tabs");
            // Robolectric's TabHost starts no child activity: each tab's screen is opened from the
            // intent the tab holds.
            TabHost tabs = main.getTabHost();
            int[] titles = {R.string.battery_main_page, R.string.application_manage, R.string.network_manage, R.string.tab_setting};
            String[] names = {"tab-battery", "tab-apps", "tab-traffic", "tab-settings"};
            for (int i = 0; i < titles.length; i++) {
                // Each tab spec is looked up by its title string as the tag, so a tab tagged
                // differently would not be found here.
                Intent screen = shadowOf(shadowOf(tabs).getSpecByTag(main.getString(titles[i]))).getContentAsIntent();
                Activity tab = Robolectric.buildActivity(Class.forName(screen.getComponent().getClassName())
                        .asSubclass(Activity.class), screen).setup().get();
                // The screens load their lists on background threads, as on a device.
                Thread.sleep(2500);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
                picture(tab, names[i]);
            }
        } finally {
            updates.stop();
        }
    }
}
