/*
 * Stand-in for the talmetec analytics agent, which can't be had here. Every screen reports its
 * pause and resume to it; here the reports go nowhere.
 */
package com.talmetec.agent;

import android.content.Context;

public class ActivityStatsReporter {
    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }
}
