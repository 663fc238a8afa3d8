/*
 * Keeps a process-wide holder of opened activities through weak references. On exit it stops the
 * status bar and floating services if their preferences are on, applies the frequency and power
 * mode state, and then finishes every registered activity that is still alive. Screens must call
 * addActivity when they start, or exitApp will not close them.
 */
package com.dradaria.powermanage;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.dradaria.powermanage.ap.freq.FreqUtils;
import com.dradaria.powermanage.root.PowerModeManager;
import com.dradaria.powermanage.root.SharedPrefUtil;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PowerManageApp extends Application {
    private static PowerManageApp instance;

    private PowerManageApp() {
    }

    /**
     * Singleton method
     * 
     * @return instance
     */
    public static PowerManageApp getInstance() {
        // Created lazily on the first call, with no locking, and reused after that.
        if (null == instance) {
            instance = new PowerManageApp();
        }
        return instance;
    }

    /**
     * Weak references let collected activities go, but entries are never removed, so cleared
     * references stay in the list for the life of the process.
     */
    private List activities = new LinkedList();

    public void exitApp(Context context) {
        // 关闭statusbar服务
        if (SharedPrefUtil.getBoolean(context, "notify_status_value", true)) {
            Intent serviceIntent = new Intent("com.dradaria.powermanage.maininfo.StatusBarService").setPackage(context.getPackageName());
            context.stopService(serviceIntent);
        }
        // 关闭悬浮窗服务
        if (SharedPrefUtil.getBoolean(context, "floating_value", false)) {
            Intent serviceIntent1 = new Intent("com.dradaria.powermanage.maininfo.FloatingService").setPackage(context.getPackageName());
            context.stopService(serviceIntent1);
        }
        // Called for its effects alone; the returned value is not used here.
        FreqUtils.canApplyProfile();
        PowerModeManager.applyState(context);
        Iterator<?> i = activities.iterator();
        while (i.hasNext()) {
            WeakReference activity = (WeakReference) i.next();
            // Skips activities that have already been collected.
            if (activity.get() != null) {
                ((Activity) activity.get()).finish();
            }
        }
    }

    public void addActivity(Activity activity) {
        WeakReference activityReference = new WeakReference(activity);
        activities.add(activityReference);
    }

}
