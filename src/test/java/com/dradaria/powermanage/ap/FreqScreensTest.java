/*
 * Exercises the CPU and GPU frequency screens, the time-in-state list, the temperature screen and
 * the controller's board choice against a sysfs tree written into a temporary folder. Before each
 * test a root service bound to that tree is registered and RootManager looks it up, so writes the
 * screens make through root land in real files that read() checks. useBoard swaps Build.BOARD and
 * clears the cached controller and frequency tables so a new board takes effect within one
 * process.
 */
package com.dradaria.powermanage.ap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dradaria.powermanage.R;
import com.dradaria.powermanage.ap.freq.ControllerFactory;
import com.dradaria.powermanage.ap.freq.CoreState;
import com.dradaria.powermanage.ap.freq.FreqController;
import com.dradaria.powermanage.ap.freq.FreqUtils;
import com.dradaria.powermanage.ap.freq.SysfsController;
import com.dradaria.powermanage.root.RootManager;
import com.dradaria.powermanage.standin.DeviceRootService;
import com.dradaria.powermanage.standin.DeviceSysfs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FreqScreensTest {
    /**
     * A new folder per test, so every test starts from the tree DeviceSysfs.create writes.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File sysfs;

    private void useBoard(String board) throws Exception {
        // Build.BOARD is a final static field; ReflectionHelpers writes it anyway for this
        // process.
        ReflectionHelpers.setStaticField(Build.class, "BOARD", board);
        // The controller and its frequency tables are chosen once a process.
        ReflectionHelpers.setStaticField(ControllerFactory.class, "instance", null);
        ReflectionHelpers.setStaticField(SysfsController.class, "cpuAvailFreqs", null);
        ReflectionHelpers.setStaticField(SysfsController.class, "gpuAvailFreqs", null);
    }

    @Before
    public void deviceWithARootService() throws Exception {
        sysfs = DeviceSysfs.create(folder.getRoot());
        // Registration must come before RootManager.init, which looks the service up.
        DeviceRootService.register(sysfs);
        RootManager.init();
        useBoard(DeviceSysfs.BOARD);
    }

    private String read(String path) throws Exception {
        // Trimmed so a trailing newline in a sysfs file does not break equality.
        return new String(Files.readAllBytes(new File(sysfs, path).toPath())).trim();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void frequencyScreenShowsTheCoresAndADragSetsTheMaximum() throws Exception {
        APManageActivity activity = Robolectric.buildActivity(APManageActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.cpulist);
        assertEquals(4, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("CPU 1", text(first, R.id.button_image));
        // Rows show kHz values cut to whole MHz: 1497600 becomes 1497.
        assertEquals("1497 mhz", text(first, R.id.freq_value));
        assertEquals("883 mhz", text(first, R.id.temp_value));
        View offline = list.getAdapter().getView(3, null, list);
        // Core 3 is offline, so its seek bar is disabled.
        assertFalse(offline.findViewById(R.id.seek_bar).isEnabled());
        assertEquals("462 mhz", text(activity.findViewById(R.id.gpu_item), R.id.freq_value));

        // a recycled row takes the label and the core of its new position
        View second = list.getAdapter().getView(1, first, list);
        assertEquals("CPU 2", text(second, R.id.button_image));
        SeekBar bar = (SeekBar) second.findViewById(R.id.seek_bar);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        // A whole drag is replayed: start, progress 3, stop. Only cpu1, the recycled row's new
        // core, gets 2265600; cpu0 keeps 1497600.
        drag.onStartTrackingTouch(bar);
        bar.setProgress(3);
        drag.onStopTrackingTouch(bar);
        assertEquals("2265600", read("sys/devices/system/cpu/cpu1/cpufreq/scaling_max_freq"));
        assertEquals("1497600", read("sys/devices/system/cpu/cpu0/cpufreq/scaling_max_freq"));
        // The row's text follows the new maximum, 2265600 kHz shown as 2265.
        assertEquals("2265 mhz", text(second, R.id.freq_value));
    }

    @Test
    public void resetPutsOnlineCoresAndTheGpuAtTheirTop() throws Exception {
        APManageActivity activity = Robolectric.buildActivity(APManageActivity.class).setup().get();
        activity.findViewById(R.id.reset).performClick();
        // Cores 0 to 2 are online and go to their top of 2265600; core 3, offline, keeps 300000.
        for (int core = 0; core < 3; core++) {
            assertEquals("2265600", read("sys/devices/system/cpu/cpu" + core + "/cpufreq/scaling_max_freq"));
        }
        assertEquals("300000", read("sys/devices/system/cpu/cpu3/cpufreq/scaling_max_freq"));
        // Reset also writes the governor and the GPU's top clock, and reports success in a custom
        // toast.
        assertEquals("interactive", read("sys/devices/system/cpu/cpu0/cpufreq/scaling_governor"));
        assertEquals("578000000", read("sys/class/kgsl/kgsl-3d0/max_gpuclk"));
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView_toast);
        assertEquals(activity.getString(R.string.reset_success), toast.getText().toString());
    }

    @Test
    public void timeInStateShowsEachFrequencysShare() {
        CpuUseageActivity activity = Robolectric.buildActivity(CpuUseageActivity.class).setup().get();
        ListView list = activity.getListView();
        assertEquals(4, list.getAdapter().getCount());
        Map first = (Map) list.getAdapter().getItem(0);
        // Each row pairs a frequency in MHz with its share of time; the 300 MHz row has 60% and
        // the third row 10%.
        assertEquals("300 (mhz)", first.get("CPU_FREQ"));
        assertEquals("60%", first.get("CPU_RATE"));
        assertEquals("10%", ((Map) list.getAdapter().getItem(2)).get("CPU_RATE"));
    }

    @Test
    public void temperatureScreenShowsTheZonesInTheirBands() throws Exception {
        // A sticky battery broadcast the screen reads on start; the extra is in tenths of a
        // degree, so 372 shows as 37 °C.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 372));
        org.robolectric.android.controller.ActivityController<TempMonitorActivity> controller =
                Robolectric.buildActivity(TempMonitorActivity.class).setup();
        TempMonitorActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen turns thermal zone 0's mode on while shown and off again on pause.
        assertEquals("enabled", read("sys/class/thermal/thermal_zone0/mode"));
        assertEquals("40 °C", text(activity.getWindow().getDecorView(), R.id.temp_cpu1));
        // Each CPU zone's icon picks a band from the tree's temperatures: cpu1 normal, cpu2
        // medium, cpu3 high.
        assertEquals(R.drawable.cpu1_normal, shadowOf(((ImageView) activity.findViewById(R.id.img_cpu1)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.cpu2_medium, shadowOf(((ImageView) activity.findViewById(R.id.img_cpu2)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.cpu3_high, shadowOf(((ImageView) activity.findViewById(R.id.img_cpu3)).getDrawable()).getCreatedFromResId());
        assertEquals("52 °C", text(activity.getWindow().getDecorView(), R.id.temp_gpu));
        assertEquals("41 °C", text(activity.getWindow().getDecorView(), R.id.temp_p1080));
        assertEquals("39 °C", text(activity.getWindow().getDecorView(), R.id.temp_control1));
        assertEquals("37 °C", text(activity.getWindow().getDecorView(), R.id.temp_battery));
        controller.pause();
        assertEquals("disabled", read("sys/class/thermal/thermal_zone0/mode"));
    }

    @Test
    public void boardChoiceOfflineCoresAndUnknownBoards() throws Exception {
        // The default board from DeviceSysfs is supported and counts as a vendor device.
        FreqController controller = ControllerFactory.getController();
        assertTrue(controller.isSupported());
        assertTrue(ControllerFactory.isVendorDevice());
        CoreState offline = controller.getCoreState(3);
        assertFalse(offline.isOnline());
        assertEquals(300000, offline.getMaxFreq());
        // An offline core refuses a new maximum, and its file stays at 300000.
        assertFalse(controller.setCpuFreq(2265600, 3));
        assertEquals("300000", read("sys/devices/system/cpu/cpu3/cpufreq/scaling_max_freq"));

        useBoard("MSM8960");
        // MSM8960 reads the GPU clock from a platform path, so that file is written before the
        // fresh controller is asked.
        File gpu = new File(sysfs, "sys/devices/platform/kgsl-3d0.0/kgsl/kgsl-3d0/max_gpuclk");
        gpu.getParentFile().mkdirs();
        Files.write(gpu.toPath(), "400000000\n".getBytes());
        assertEquals(400000000, ControllerFactory.getController().getGpuMaxFreq());

        useBoard("unknown");
        // An unknown board has no supported controller, yet canApplyProfile still answers true and
        // cpu0's maximum is untouched.
        assertFalse(ControllerFactory.getController().isSupported());
        assertTrue(FreqUtils.canApplyProfile());
        assertEquals("1497600", read("sys/devices/system/cpu/cpu0/cpufreq/scaling_max_freq"));
    }
}
