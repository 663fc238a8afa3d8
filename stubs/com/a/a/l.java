/*
 * Stand-in for the obfuscated analytics agent the main info and app detail screens call: an(Context)
 * on pause, ao(Context) on resume. Here the reports go nowhere.
 */
package com.a.a;

import android.content.Context;

public class l {
    public static void an(Context context) {
    }

    public static void ao(Context context) {
    }
}
