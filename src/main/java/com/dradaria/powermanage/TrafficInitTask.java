/*
 * Loads app traffic data off the main thread when the main tab screen starts. The mode passed to
 * the loader comes from a stored preference. The task then fills the app traffic cache, and
 * finally calls an empty hook on the main thread.
 */
package com.dradaria.powermanage;

import android.os.AsyncTask;

import com.dradaria.powermanage.netmanage.AppTrafficCache;
import com.dradaria.powermanage.netmanage.stats.TrafficStatsLoader;
import com.dradaria.powermanage.root.SharedPrefUtil;

class TrafficInitTask extends AsyncTask<Void, Void, Void> {
    final MainTabActivity activity;

    TrafficInitTask(MainTabActivity activity) {
        this.activity = activity;
    }

    /**
     * Empty hook that runs on the main thread after loading. A subclass can override it to react
     * once data is ready.
     */
    protected void onTaskResult(Void result) {
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Any exception is caught and dropped, so a failure ends the task quietly and the cache
        // may be partly filled.
        try {
            int traShowValue = SharedPrefUtil.getInt(activity, "TrafficShowValue", 0);
            // A stored 0 loads with mode 3 and a 1 loads with mode 1. Any other value skips
            // traffic loading, but the app list is still loaded.
            if (traShowValue == 0) {
                TrafficStatsLoader.loadAppTraffic(activity, 3);
            } else if (traShowValue == 1) {
                TrafficStatsLoader.loadAppTraffic(activity, 1);
            }
            AppTrafficCache.getInstance().loadApps(activity);
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        onTaskResult(result);
    }

}
