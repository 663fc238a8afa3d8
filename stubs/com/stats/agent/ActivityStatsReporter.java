/*
 * Stand-in for the second analytics agent, which can't be had here. The power-mode and feedback
 * screens report their pause, resume and page views to it; here the reports go nowhere.
 */
package com.stats.agent;

import android.content.Context;

public class ActivityStatsReporter {
    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void pageStart(Context context) {
    }

    public static void pageEnd(Context context) {
    }
}
