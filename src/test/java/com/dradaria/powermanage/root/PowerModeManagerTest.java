/*
 * Runs PowerModeManager against Robolectric's shadow settings, Wi-Fi and audio services. One test
 * sets a known state and captures it with captureCurrentState. It then changes every setting and
 * checks that applyState writes each captured value back. The other test checks how raw brightness
 * and timeout values map to display entries and list indices. Before each test, the static service
 * fields are cleared, because the class holds on to the services of an earlier test's Application.
 */
package com.dradaria.powermanage.root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PowerModeManagerTest {
    /**
     * Robolectric gives each test a new Application, so services cached from an earlier one would
     * point at stale shadows.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void forgetManagersOfEarlierTests() throws Exception {
        // The class keeps the system services of the first context it saw, as a process would.
        for (String name : new String[] {"wifiManager", "mAudioManager", "connectivityManager", "bluetoothAdapter"}) {
            // These names must match PowerModeManager's declared static fields exactly. Otherwise
            // getDeclaredField throws NoSuchFieldException and every test in the class fails
            // before it starts.
            Field field = PowerModeManager.class.getDeclaredField(name);
            field.setAccessible(true);
            // The receiver is null because the fields are static.
            field.set(null, null);
        }
    }

    @Test
    public void capturedStateIsWrittenBack() throws Exception {
        ContentResolver resolver = context.getContentResolver();
        WifiManager wifi = (WifiManager) context.getSystemService(Application.WIFI_SERVICE);
        AudioManager audio = (AudioManager) context.getSystemService(Application.AUDIO_SERVICE);
        PowerModeManager.setBrightness(resolver, 76);
        PowerModeManager.setScreenOffTimeout(resolver, "60000");
        wifi.setWifiEnabled(true);
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        PowerModeManager.setAutoRotation(resolver, 1);
        // Capture runs only after all five settings are in place. The two asserts below run while
        // the live values still match what was captured.
        PowerModeManager.captureCurrentState(context);
        assertTrue(PowerModeManager.isWifiOn());
        assertEquals(60000, PowerModeManager.getScreenOffTimeoutMillis());

        // -1 is the automatic value (getBrightnessEntry maps it to "Automatic" below). So
        // restoring must switch the brightness mode back to manual as well as write 76.
        PowerModeManager.setBrightness(resolver, -1);
        PowerModeManager.setScreenOffTimeout(resolver, "15000");
        wifi.setWifiEnabled(false);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        PowerModeManager.setAutoRotation(resolver, 0);
        PowerModeManager.applyState(context);

        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(76, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(60000, Settings.System.getLong(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
        assertTrue(wifi.isWifiEnabled());
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertEquals(1, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION));
    }

    @Test
    public void brightnessAndTimeoutMapToTheirListEntries() {
        assertEquals("Automatic", PowerModeManager.getBrightnessEntry(context, -1));
        assertEquals("54%", PowerModeManager.getBrightnessEntry(context, 100));
        assertEquals(3, PowerModeManager.getBrightnessIndex(context, 137));
        // 12345 ms has no exact entry, yet it is shown as the 15-second entry.
        assertEquals("15 seconds", PowerModeManager.getScreenOvertimeEntry(context, 12345));
        assertEquals(1, PowerModeManager.getScreenOvertimeIndex(context, 30000));
        // Robolectric starts with airplane mode off.
        assertFalse(PowerModeManager.isAirplaneModeOn(context));
    }
}
