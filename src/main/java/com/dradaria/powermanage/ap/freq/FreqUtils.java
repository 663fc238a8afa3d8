/*
 * Formats frequencies for display and converts between frequency values and their positions in the
 * shared controller's available-frequency arrays. Every call gets that controller from
 * ControllerFactory. Lookups that find nothing fall back to the last index. canApplyProfile sets
 * every online core and the GPU to the last listed frequency and sets the governor. It returns
 * true only when each write reports success, or returns true without writing on an unsupported
 * platform.
 */
package com.dradaria.powermanage.ap.freq;

import android.content.Context;

import com.dradaria.powermanage.R;

import java.util.Iterator;
import java.util.List;

public class FreqUtils {

    /**
     * Integer division by 1000 truncates, so 1512999 becomes "1512 mhz".
     */
    public static String formatMhz(int value) {
        StringBuilder sb = new StringBuilder();
        sb.append(value / 1000).append(" ").append("mhz");
        return sb.toString();
    }

    /**
     * Divides by one million instead, so 450000000 becomes "450 mhz".
     */
    public static String formatMhzScaled(int value) {
        StringBuilder sb = new StringBuilder();
        sb.append(value / 1000000).append(" ").append("mhz");
        return sb.toString();
    }

    /**
     * Returns the index of an exact match, or the last index when none matches; with {200, 400,
     * 450}, 400 gives 1 and 300 gives 2.
     */
    public static int indexOfGpuFreq(int freq) {
        int[] freqArray = controller().getGpuFrequencies();
        int n = freqArray.length - 1;
        for (int index = 0; index < freqArray.length; index++) {
            if (freq == freqArray[index]) {
                n = index;
                break;
            }
        }
        return n;
    }

    /**
     * Any index outside the array, negative or too large, returns the last entry; on a three-entry
     * array both -1 and 5 give the third value.
     */
    public static int gpuFreqAt(int value) {
        int[] freqArray = controller().getGpuFrequencies();
        if (value >= 0 && value < freqArray.length) {
            return freqArray[value];
        }
        return freqArray[freqArray.length - 1];
    }

    public static int indexOfCpuFreq(int freq) {
        int[] freqArray = controller().getCpuFrequencies();
        int n = freqArray.length - 1;
        for (int index = 0; index < freqArray.length; index++) {
            if (freq == freqArray[index]) {
                n = index;
                break;
            }
        }
        return n;
    }

    public static int cpuFreqAt(int value) {
        int[] freqArray = controller().getCpuFrequencies();
        if (value >= 0 && value < freqArray.length) {
            return freqArray[value];
        }
        return freqArray[freqArray.length - 1];
    }

    private static FreqController controller() {
        return ControllerFactory.getController();
    }

    /**
     * Adds the temperature line only when sysfs tuning exists and temp is nonzero, so 1512000 with
     * 45 gives "1512 mhz", a newline, then "45" and the degree string.
     */
    public static String formatCpuFreq(int freq, int temp, Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append(freq / 1000);
        builder.append(" ");
        builder.append("mhz").toString();

        if (ControllerFactory.hasSysfsTuning() && temp != 0) {
            builder.append('\n').append(temp).append(context.getString(R.string.degree_celsius));
        }
        return builder.toString();
    }

    public static String formatGpuFreq(int freq, int temp, Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append(freq / 1000000);
        builder.append(" ");
        builder.append("mhz").toString();

        if (ControllerFactory.hasSysfsTuning() && temp != 0) {
            builder.append('\n').append(temp).append(context.getString(R.string.degree_celsius));
        }
        return builder.toString();
    }

    /**
     * Takes the last CPU list entry as the target, skips offline cores, and ANDs each result, so
     * one failed write makes the result false while later cores are still written.
     */
    private static boolean areCoresReady() {
        // the highest available cpu frequency
        int[] FreqQfreqs = controller().getCpuFrequencies();
        int max = FreqQfreqs[FreqQfreqs.length - 1];

        // all cores should at max cpu_freqency and interactive governor
        boolean bReady = true;

        List coreStates = controller().getCoreStates();
        Iterator it = coreStates.iterator();
        while (it.hasNext()) {
            CoreState cs = (CoreState) it.next();
            if (cs.isOnline()) {
                bReady &= controller().setCpuFreq(max, cs.getId());
            }
        }

		// use interactive as the default governor
        bReady &= controller().setCpuGovernor(getInteractiveGovernor());

        return bReady;
    }

    private static boolean isGpuReady() {
        int[] freqs = controller().getGpuFrequencies();
        // SysfsController sorts the GPU list ascending, so the last entry is the highest value.
        return controller().setGpuFreq(freqs[freqs.length - 1]);
    }

    public static boolean canApplyProfile() {
		if(controller().isSupported()) {
			// The && short-circuits, so the GPU is written only after the core and governor step
			// reports success.
			return areCoresReady() && isGpuReady();
		}else {
			return true;
		}
    }
	
    public static String getInteractiveGovernor() {
		// use interactive as the default governor
		return "interactive";
    }
}
