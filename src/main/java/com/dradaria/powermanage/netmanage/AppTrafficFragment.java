/*
 * Shows one page of per-app traffic as a sorted list. onCreate restores the show and filter modes
 * from the arguments and creates the handler. onCreateView then loads and sorts the apps for the
 * current show mode on the calling thread, binds a new TrafficAdapter, and starts
 * FragmentLoadAppsTask. That task re-reads the show mode from preferences, refreshes the data in
 * the background and posts message 3 to the handler. Sorting uses AppTrafficComparator, which is
 * handed this fragment.
 */
package com.dradaria.powermanage.netmanage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dradaria.powermanage.R;
import com.dradaria.powermanage.netmanage.stats.AppTraffic;
import com.dradaria.powermanage.netmanage.stats.TrafficStatsLoader;

import java.util.Arrays;

public class AppTrafficFragment extends Fragment {
    /**
     * Created in onCreate and null before then; the background loader skips its message while it
     * is null.
     */
    public TrafficEventHandler handler = null;
    /**
     * App list that the adapter is built from, replaced on every load or background refresh.
     */
    AppTraffic[] apps = null;
    int filterMode;
    final Runnable refreshRunnable = new AppTrafficRefreshRunnable(this);
    /**
     * Mode passed to the loader to choose which traffic is loaded; FragmentLoadAppsTask may
     * overwrite it from the TrafficShowValue preference.
     */
    int showMode;
    private TrafficAdapter adapter;
    private ListView listView;

    public AppTrafficFragment() {
    }

    /**
     * Mode and filter are also kept as arguments, which a fragment re-created through the
     * no-argument constructor gets back in onCreate.
     */
    public AppTrafficFragment(Context context, int mode, int filterMode) {
        this.showMode = mode;
        this.filterMode = filterMode;
        Bundle args = new Bundle();
        args.putInt("showMode", mode);
        args.putInt("filterMode", filterMode);
        setArguments(args);
    }

    /**
     * The loader shares one array between the pages: each sorts its own copy. No data gives an
     * empty list.
     */
    static AppTraffic[] copyOf(AppTraffic[] loaded) {
        return loaded == null ? new AppTraffic[0] : loaded.clone();
    }

    /**
     * Sorts in place, so callers pass an array they own.
     */
    final void sortApps(AppTraffic[] apps) {
        Arrays.sort(apps, new AppTrafficComparator(this));
    }

    /**
     * Loads on the calling thread.
     */
    private void loadAppsForMode(int mode) {
        apps = copyOf(TrafficStatsLoader.getInstance()
                .loadAppTraffic(getActivity(), mode));
        if (apps != null) {
            sortApps(apps);
        }

        // Filter mode 2 gives the adapter a total of 0; any other filter mode gives it
        // AppTraffic's total Wi-Fi bytes.
        long totalValue = this.filterMode == 2 ? 0L : AppTraffic
                .getTotalWifiBytes();
        // A new adapter is built on each load rather than the old one being updated, so the list
        // has to be given it again.
        adapter = new TrafficAdapter(getActivity(),
                R.layout.app_traffic_listitem, R.id.app_text, apps, totalValue,
                this.filterMode);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    /**
     * Same load, sort and rebind as loadAppsForMode, but always for showMode, and only while the
     * fragment has an activity, because the loader and the adapter both take it.
     */
    final void reloadAppsIfAttached() {

        if (getActivity() != null) {
            this.apps = copyOf(TrafficStatsLoader.getInstance().loadAppTraffic(
                    getActivity(), showMode));
            if (apps != null) {
                sortApps(apps);
            }

            long totalValue = this.filterMode == 2 ? 0L : AppTraffic
                    .getTotalWifiBytes();
            adapter = new TrafficAdapter(getActivity(),
                    R.layout.app_traffic_listitem, R.id.app_text, apps,
                    totalValue, this.filterMode);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Starts a RefreshThread for this fragment and returns without waiting for it.
     */
    protected void startLoadThread() {
        (new RefreshThread(this)).start();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            showMode = getArguments().getInt("showMode");
            filterMode = getArguments().getInt("filterMode");
        }

        handler = new TrafficEventHandler(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        Log.d("jsb", "TestFragment-----onCreateView");

        View rootView = inflater.inflate(R.layout.app_traffic,
                container, false);

        listView = (ListView) rootView
                .findViewById(R.id.listview_traffic);

        Drawable divider = getResources().getDrawable(R.drawable.split);
        listView.setDivider(divider);

        // Fills the list on the calling thread before FragmentLoadAppsTask starts its background
        // refresh.
        loadAppsForMode(showMode);
        
        new FragmentLoadAppsTask(this).execute();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
