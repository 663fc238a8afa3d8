/*
 * Mobile data item of the main info screen, built on StateToggle. readState looks up isDataEnabled
 * on TelephonyManager by reflection and invokes it on the telephony service. applyState does the
 * same with setDataEnabled. The connectivity service is fetched in both only to check that it
 * exists. onStateChanged ignores the broadcast contents and re-reads the state, so the code always
 * follows the live setting.
 */
package com.dradaria.powermanage.maininfo;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.dradaria.powermanage.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Mobile data toggle using ConnectivityManager methods reached by reflection. State is 1 on, 0
 * off, and -2 when there is no connectivity service.
 */
final class DataConnectionToggle extends StateToggle {

    final PowerMainInfoActivity activity;

    DataConnectionToggle(PowerMainInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getOnIcon() {
        return R.drawable.maininfo_dataconnect_open;
    }

    @Override
    public int getOffIcon() {
        return R.drawable.maininfo_dataconnect_close;
    }

    @Override
    public ImageView getIconView() {
        return activity.mobileDataIcon;
    }

    public void onStateChanged(Context context, Intent intent) {
        // The intent is never inspected; any broadcast delivered here triggers a fresh read.
        setStateCode(context, readState(context));
    }

    @Override
    protected void applyState(Context context, boolean enabled) {
        ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service, nothing is attempted and no state code is set.
        if (cManager == null) {
            return;
        }

        // Hidden API, reached through reflection.
        Method m = null;
        try {
            // Where the method does not exist, m stays null and applyState does nothing.
            m = TelephonyManager.class.getMethod("setDataEnabled", Boolean.TYPE);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        if (m != null) {
            try {
                // Failures are printed and swallowed, so the caller gets no signal that the change
                // did not happen.
                m.invoke(context.getSystemService(Context.TELEPHONY_SERVICE), enabled);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int readState(Context context) {
        ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cManager == null) {
            // -2 is kept distinct from the on and off codes.
            return -2;
        }

        Method m = null;
        try {
            // getMethod finds only public methods, inherited ones included. A missing method
            // leaves m null.
            m = TelephonyManager.class.getMethod("isDataEnabled");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        // Defaults to off, so a failed lookup or call reports 0; only a missing service yields -2.
        boolean isDataEnabled = false;
        if (m != null) {
            try {
                // isDataEnabled stays false when the lookup or the call fails.
                isDataEnabled = (Boolean) m.invoke(context.getSystemService(Context.TELEPHONY_SERVICE));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        // Reports off while airplane mode is on, even if the data setting is enabled.
        return isDataEnabled & !activity.airplaneModeOn ? 1 : 0;
    }
}
