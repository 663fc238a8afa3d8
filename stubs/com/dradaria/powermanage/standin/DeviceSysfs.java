/*
 * Stand-in for a device's /sys: writes a small MSM8974 board tree (four cores, the last one
 * offline; the GPU's kgsl files; the thermal zones) into a folder, for DeviceRootService and the
 * app's "powermanage.sysfs.root" to point at.
 */
package com.dradaria.powermanage.standin;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class DeviceSysfs {
    public static final String BOARD = "MSM8974";
    public static final String CPU_FREQUENCIES = "300000 883200 1497600 2265600";
    public static final String GPU_FREQUENCIES = "578000000 462400000 330000000 200000000";

    /**
     * Plain files stand in for kernel attributes. Anything written later, such as a new
     * scaling_max_freq or governor, is kept and read back as is, whereas the real kernel checks
     * and may reject or clamp it.
     */
    public static File create(File dir) throws IOException {
        String cpu = "sys/devices/system/cpu/";
        for (int core = 0; core < 4; core++) {
            String freq = cpu + "cpu" + core + "/cpufreq/";
            write(dir, freq + "scaling_available_frequencies", CPU_FREQUENCIES);
            write(dir, freq + "scaling_max_freq", core == 3 ? "300000" : "1497600");
            write(dir, freq + "scaling_cur_freq", core == 3 ? "0" : "883200");
            write(dir, freq + "scaling_governor", "ondemand");
            write(dir, cpu + "cpu" + core + "/online", core == 3 ? "0" : "1");
        }
        new File(dir, cpu + "cpufreq").mkdirs();
        write(dir, cpu + "cpu0/cpufreq/stats/time_in_state", "300000 600\n883200 300\n1497600 100\n2265600 0");
        write(dir, "sys/class/kgsl/kgsl-3d0/gpu_available_frequencies", GPU_FREQUENCIES);
        write(dir, "sys/class/kgsl/kgsl-3d0/max_gpuclk", "462400000");
        write(dir, "sys/class/kgsl/kgsl-3d0/gpuclk", "200000000");
        int[] temps = {0, 41, 0, 44, 47, 40, 50, 58, 46, 0, 52, 39000, 42000};
        for (int zone = 0; zone < temps.length; zone++) {
            write(dir, "sys/class/thermal/thermal_zone" + zone + "/temp", String.valueOf(temps[zone]));
            write(dir, "sys/class/thermal/thermal_zone" + zone + "/mode", "disabled");
        }
        return dir;
    }

    static void write(File dir, String path, String text) throws IOException {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(file);
        writer.write(text + "\n");
        writer.close();
    }
}
