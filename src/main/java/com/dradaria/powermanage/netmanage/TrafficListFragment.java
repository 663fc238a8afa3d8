/*
 * Fragment that shows per-app traffic in a ListView: it loads records for one filter type from
 * TrafficStatsLoader, sorts them with TrafficComparator and binds them to a TrafficAdapter
 * together with the total mobile byte count and the sort mode. filterType and sortMode are set by
 * the constructor and kept in the fragment arguments, which onCreate reads back. onCreateView
 * fills the list at once and then starts LoadAppListTask; refreshAppList reloads and rebinds, and
 * loadInBackground starts a DelayedPostThread. appList is replaced by a new array on each load,
 * not changed in place.
 */
package com.dradaria.powermanage.netmanage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dradaria.powermanage.R;
import com.dradaria.powermanage.netmanage.stats.AppTraffic;
import com.dradaria.powermanage.netmanage.stats.TrafficStatsLoader;

import java.util.Arrays;

public class TrafficListFragment extends Fragment {

    /**
     * Both sortMode and filterType start at 0 and are overwritten from the arguments in onCreate
     * when arguments are present.
     */
    int sortMode = 0;
    /**
     * This stays null until onCreate builds an AppListHandler bound to this fragment.
     */
    public AppListHandler handler = null;
    int filterType = 0;
    public TrafficListFragment()
    {

    }

    /**
     * Filter and sort are also kept as arguments, which a fragment re-created through the
     * no-argument constructor gets back in onCreate.
     */
    public TrafficListFragment(Context context, int filterType, int sortMode)
    {
        this.filterType = filterType;
        this.sortMode = sortMode;
        Bundle args = new Bundle();
        args.putInt("filterType", filterType);
        args.putInt("sortMode", sortMode);
        setArguments(args);
    }

    private ListView trafficListView;
    AppTraffic[] appList = null;

    private TrafficAdapter appAdapter;

    /**
     * One runnable is built per fragment object, at construction, so it exists before onCreate
     * runs.
     */
    final Runnable refreshRunnable = new RefreshRunnable(this);

    public void onCreate(final Bundle savedInstanceStat) {
        super.onCreate(savedInstanceStat);
        // The arguments win over the field values, which matters for a fragment re-created through
        // the empty constructor, whose fields start at 0.
        if (getArguments() != null) {
            filterType = getArguments().getInt("filterType");
            sortMode = getArguments().getInt("sortMode");
        }
        handler = new AppListHandler(this);

    }

    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_traffic, container, false);
        trafficListView = (ListView)view.findViewById(R.id.listview_traffic);
        Drawable d = getResources().getDrawable(R.drawable.split);
        trafficListView.setDivider(d);
        // loadAppList must run after trafficListView is found, because it sets the adapter on that
        // view; the list is filled synchronously before the task starts.
        loadAppList(filterType);
        new LoadAppListTask(this).execute();
        return view;
    }

    public void onResume() {
        super.onResume();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    final  void sortAppList(AppTraffic[] appList){
        Arrays.sort(appList, new TrafficComparator(this));
    }

    private void loadAppList(int filterType) {
        AppTraffic[] resultList = AppTrafficFragment.copyOf(TrafficStatsLoader.loadAppTraffic(getActivity(), filterType));
        long totalBytes = AppTraffic.getTotalMobileBytes();
        // The elements are copied into a fresh array before sorting, and the records themselves
        // are shared, not cloned.
        appList = new AppTraffic [resultList.length];
        for (int i = 0; i < resultList.length; i++) {
            appList[i] = resultList[i];
        }
        if (appList != null) {
            sortAppList(appList);
        }
        appAdapter = new TrafficAdapter(getActivity(), R.layout.app_traffic_listitem, R.id.app_text, appList, totalBytes, sortMode);
        trafficListView.setAdapter(appAdapter);
        appAdapter.notifyDataSetChanged();
    }

    final void refreshAppList(){
        // A fragment with no activity has no context for the loader or the adapter, so the refresh
        // is skipped.
        if (getActivity() == null) {
            return;
        }
        appList = AppTrafficFragment.copyOf(TrafficStatsLoader.loadAppTraffic(getActivity(), filterType));
        if (appList != null) {
            sortAppList(appList);
        }
        long totalBytes = AppTraffic.getTotalMobileBytes();
        // A new adapter is set instead of updating the old one, so the list view redraws from the
        // freshly sorted array.
        appAdapter = new TrafficAdapter(getActivity(), R.layout.app_traffic_listitem, R.id.app_text, appList, totalBytes, sortMode);
        trafficListView.setAdapter(appAdapter);
    }

    protected void loadInBackground() {
        // Each call starts a new thread, and nothing here stops or reuses an earlier one.
        final  DelayedPostThread delayedPostThread = new DelayedPostThread(this);
        delayedPostThread.start();
    }

}
