/*
 * Background refresh for TrafficListFragment. It maps the TrafficShowValue preference to the
 * fragment's filter type and refreshes app traffic for that type. It then copies the result into a
 * new appList, sorts it and posts message 3 to the fragment's handler. Exceptions, including a
 * null result from the loader, are only logged, and the message is skipped.
 */
package com.dradaria.powermanage.netmanage;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.dradaria.powermanage.netmanage.stats.AppTraffic;
import com.dradaria.powermanage.netmanage.stats.TrafficStatsLoader;
import com.dradaria.powermanage.root.SharedPrefUtil;

class LoadAppListTask extends AsyncTask<Void, Void, Void> {
    final TrafficListFragment fragment;

    LoadAppListTask(TrafficListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
	protected void onPostExecute(Void result) {
        onLoadFinished(result);
    }

    protected void onLoadFinished(Void result) {
    }

    @Override
	protected Void doInBackground(Void... params) {
        try {
            int mode = SharedPrefUtil.getInt(
                    fragment.getActivity(), "TrafficShowValue",0);
            // 0 maps to filter type 3 and 1 maps to filter type 1; other values leave the filter
            // type unchanged.
            if (mode == 0) {
                fragment.filterType = 3;
            } else if (mode == 1) {
                fragment.filterType = 1;
            }

            AppTraffic[] apps = TrafficStatsLoader.refreshAppTraffic(
                    fragment.getActivity(), fragment.filterType);
            // Copies element by element into a fresh array, so sorting reorders only the
            // fragment's own array and not the loader's.
            fragment.appList = new AppTraffic[apps.length];
            for (int i = 0; i < apps.length; i++) {
                fragment.appList[i] = apps[i];
            }

            if (fragment.appList != null) {
                fragment.sortAppList(fragment.appList);
            }

            if (fragment.handler != null) {
                Message msg = fragment.handler.obtainMessage(3);
                fragment.handler.sendMessage(msg);
            }
        } catch (Exception e) {
            Log.e("AppListFragment", "ex---" + e.toString());
        }

        return null;
    }
}
