/*
 * Turns byte counts into short strings in decimal steps of 1000. Below 1000 the count keeps unit
 * B. Otherwise it is divided by the largest power of 1000, up to 10^12, not above it, and gets the
 * matching unit. A quotient below 100 keeps one decimal and one of 100 or more is truncated to a
 * whole number, so the text stays within about four digits. The float versions print small values
 * with one decimal, and formatFloatBytesShort uses one-letter units. String.format uses the
 * default locale, so the decimal separator can vary.
 */
package com.dradaria.powermanage.netmanage.stats;

public class ByteFormatter {

    /**
     * Indexed by the power of 1000 chosen, from 0 for bytes to 4 for terabytes. Counts of 10^15
     * and more still use index 4, e.g. 5e15 bytes prints as "5000TB".
     */
    private static final String[] byteUnits = {
            "B", "KB", "MB", "GB", "TB"
    };
    /**
     * Same indexing as byteUnits, with the one-letter names used by formatFloatBytesShort.
     */
    private static final String[] byteUnitsShort = {
            "B", "K", "M", "G", "T"
    };
    private static final String[] timeUnits = {
            "S", "M", "H", "D"
    };

    /**
     * Negative input is below 1000 and takes the first branch unchanged, e.g. -5 prints as
     * "-5.0B".
     */
    public static String formatFloatBytes(float f) {
        String valueOf;
        StringBuilder stringBuilder;
        int i = 0;
        // Small values keep one decimal, e.g. 512 prints as "512.0B", and the early return leaves
        // i unused.
        if (f < 1000.0f) {
            valueOf = String.format("%.1f", new Object[]{Float.valueOf(f)});
            stringBuilder = new StringBuilder();
            stringBuilder.append(valueOf);
            stringBuilder.append(byteUnits[0]);
            return stringBuilder.toString();
        }
        if (f < 1000000.0f) {
            // The quotient is computed in double after widening f. For example 2500 gives "2.5KB",
            // while 250000 gives 250 and takes the integer branch as "250KB".
            if (((double) f) / 1000.0d < 100.0d) {
                valueOf = String.format("%.1f", new Object[]{Double.valueOf(((double) f) / 1000.0d)});
            } else {
                // The cast truncates rather than rounds, so 150999 bytes becomes "150KB", not
                // "151KB".
                valueOf = String.format("%d", new Object[]{Integer.valueOf((int) (((double) f) / 1000.0d))});
            }
            i = 1;
        } else if (f < 1.0E9f) {
            if (((double) f) / 1000000.0d < 100.0d) {
                valueOf = String.format("%.1f", new Object[]{Double.valueOf(((double) f) / 1000000.0d)});
            } else {
                valueOf = String.format("%d", new Object[]{Integer.valueOf((int) (((double) f) / 1000000.0d))});
            }
            i = 2;
        } else if (f < 1.0E12f) {
            if (((double) f) / 1.0E9d < 100.0d) {
                valueOf = String.format("%.1f", new Object[]{Double.valueOf(((double) f) / 1.0E9d)});
            } else {
                valueOf = String.format("%d", new Object[]{Integer.valueOf((int) (((double) f) / 1.0E9d))});
            }
            i = 3;
        } else if (((double) f) / 1.0E12d < 100.0d) {
            valueOf = String.format("%.1f", new Object[]{Double.valueOf(((double) f) / 1.0E12d)});
            i = 4;
        } else {
            valueOf = String.format("%d", new Object[]{Integer.valueOf((int) (((double) f) / 1.0E12d))});
            i = 4;
        }
        stringBuilder = new StringBuilder();
        stringBuilder.append(valueOf);
        stringBuilder.append(byteUnits[i]);
        return stringBuilder.toString();
    }

    /**
     * Same branching and thresholds as formatFloatBytes; only the unit table differs, e.g. 2500000
     * gives "2.5M".
     */
    public static String formatFloatBytesShort(float f) {
        String valueOf;
        StringBuilder stringBuilder;
        int i = 0;
        if (f < 1000.0f) {
            valueOf = String.format("%.1f", new Object[]{Float.valueOf(f)});
            stringBuilder = new StringBuilder();
            stringBuilder.append(valueOf);
            stringBuilder.append(byteUnitsShort[0]);
            return stringBuilder.toString();
        }
        if (f < 1000000.0f) {
            if (((double) f) / 1000.0d < 100.0d) {
                valueOf = String.format("%.1f", new Object[]{Double.valueOf(((double) f) / 1000.0d)});
            } else {
                valueOf = String.format("%d", new Object[]{Integer.valueOf((int) (((double) f) / 1000.0d))});
            }
            i = 1;
        } else if (f < 1.0E9f) {
            if (((double) f) / 1000000.0d < 100.0d) {
                valueOf = String.format("%.1f", new Object[]{Double.valueOf(((double) f) / 1000000.0d)});
            } else {
                valueOf = String.format("%d", new Object[]{Integer.valueOf((int) (((double) f) / 1000000.0d))});
            }
            i = 2;
        } else if (f < 1.0E12f) {
            if (((double) f) / 1.0E9d < 100.0d) {
                valueOf = String.format("%.1f", new Object[]{Double.valueOf(((double) f) / 1.0E9d)});
            } else {
                valueOf = String.format("%d", new Object[]{Integer.valueOf((int) (((double) f) / 1.0E9d))});
            }
            i = 3;
        } else if (((double) f) / 1.0E12d < 100.0d) {
            valueOf = String.format("%.1f", new Object[]{Double.valueOf(((double) f) / 1.0E12d)});
            i = 4;
        } else {
            valueOf = String.format("%d", new Object[]{Integer.valueOf((int) (((double) f) / 1.0E12d))});
            i = 4;
        }
        stringBuilder = new StringBuilder();
        stringBuilder.append(valueOf);
        stringBuilder.append(byteUnitsShort[i]);
        return stringBuilder.toString();
    }

    /**
     * TrafficAdapter calls this for row values. Counts under 1000 print as plain integers, e.g.
     * 999 gives "999B" and 0 gives "0B".
     */
    public static String formatLongBytes(long j) {
        String valueOf;
        StringBuilder stringBuilder;
        int i = 0;
        if (j < 1000) {
            valueOf = String.valueOf(j);
            stringBuilder = new StringBuilder();
            stringBuilder.append(valueOf);
            stringBuilder.append(byteUnits[0]);
            return stringBuilder.toString();
        }
        if (j < 1000000) {
            if (((double) j) / 1000.0d < 100.0d) {
                valueOf = String.format("%.1f", new Object[]{Double.valueOf(((double) j) / 1000.0d)});
            } else {
                valueOf = String.format("%d", new Object[]{Integer.valueOf((int) (((double) j) / 1000.0d))});
            }
            i = 1;
        } else if (j < 1000000000) {
            if (((double) j) / 1000000.0d < 100.0d) {
                valueOf = String.format("%.1f", new Object[]{Double.valueOf(((double) j) / 1000000.0d)});
            } else {
                valueOf = String.format("%d", new Object[]{Integer.valueOf((int) (((double) j) / 1000000.0d))});
            }
            i = 2;
        } else if (j < 1000000000000L) {
            if (((double) j) / 1.0E9d < 100.0d) {
                valueOf = String.format("%.1f", new Object[]{Double.valueOf(((double) j) / 1.0E9d)});
            } else {
                valueOf = String.format("%d", new Object[]{Integer.valueOf((int) (((double) j) / 1.0E9d))});
            }
            i = 3;
        } else if (((double) j) / 1.0E12d < 100.0d) {
            valueOf = String.format("%.1f", new Object[]{Double.valueOf(((double) j) / 1.0E12d)});
            i = 4;
        } else {
            valueOf = String.format("%d", new Object[]{Integer.valueOf((int) (((double) j) / 1.0E12d))});
            i = 4;
        }
        stringBuilder = new StringBuilder();
        stringBuilder.append(valueOf);
        stringBuilder.append(byteUnits[i]);
        return stringBuilder.toString();
    }
}
