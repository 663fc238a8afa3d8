/*
 * Background refresh for AppTrafficFragment. It reads the TrafficShowValue preference to set the
 * fragment's show mode, loads fresh app traffic for that mode, and stores the sorted result in the
 * fragment. It then posts message 3 to the fragment's handler. Any exception is only logged, and
 * no message is posted in that case.
 */
package com.dradaria.powermanage.netmanage;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.dradaria.powermanage.netmanage.stats.TrafficStatsLoader;
import com.dradaria.powermanage.root.SharedPrefUtil;

class FragmentLoadAppsTask extends AsyncTask<Void, Void, Void> {
    final AppTrafficFragment fragment;

    FragmentLoadAppsTask(AppTrafficFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
	protected void onPostExecute(Void result) {
        onLoadFinished(result);
    }

    /**
     * Hook run on the UI thread after loading; empty here.
     */
    protected void onLoadFinished(Void result) {
    }

    @Override
	protected Void doInBackground(Void... params) {
        try {
            int mode = SharedPrefUtil.getInt(
                    fragment.getActivity(), "TrafficShowValue",0);
            // Preference 0 maps to show mode 3 and 1 maps to show mode 1; any other value keeps
            // the current mode.
            if (mode == 0) {
                fragment.showMode = 3;
            } else if (mode == 1) {
                fragment.showMode = 1;
            }

            fragment.apps = TrafficStatsLoader.getInstance().refreshAppTraffic(
                    fragment.getActivity(), fragment.showMode);
            
            if (fragment.apps != null) {
                fragment.sortApps(fragment.apps);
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
