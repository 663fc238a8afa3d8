/*
 * Feeds a list with one summary row followed by one row per AppTraffic entry. Position 0 has its
 * own view type and layout and shows the total passed to the constructor. Position n shows
 * apps[n-1] with its icon, a shortened label and received plus sent bytes for the chosen sortMode.
 * Recycled rows are told apart by view type, so the holder cast in getView matches the layout that
 * set the tag.
 */
package com.dradaria.powermanage.netmanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradaria.powermanage.R;
import com.dradaria.powermanage.netmanage.stats.AppTraffic;
import com.dradaria.powermanage.netmanage.stats.ByteFormatter;

public class TrafficAdapter extends ArrayAdapter {

    private LayoutInflater mInflater;
    private AppTraffic[] apps;
    private long totalTraffic;
    /**
     * Passed to AppTraffic.getRxBytes and getTxBytes: 0 picks mobile, 1 wifi, 2 extra, and any
     * other value makes each return -1.
     */
    private int sortMode;

    public TrafficAdapter(Context context, int resource, int textViewResourceId,
            AppTraffic[] apps, long totalTraffic, int sortMode) {
        super(context, resource, textViewResourceId, apps);
        mInflater = LayoutInflater.from(context);
        this.apps = apps;
        this.sortMode = sortMode;
        this.totalTraffic = totalTraffic;
    }

    /**
     * Zero prints a plain "0" in grey. Any other value, negative ones included, goes through
     * ByteFormatter.formatLongBytes in red, e.g. 1500 becomes "1.5KB".
     */
    private void bindTraffic(long bytes, TextView view) {
        if (bytes == 0) {
            view.setText("0");
            view.setTextColor(0xFF919191);
        } else {
            view.setText(ByteFormatter.formatLongBytes(bytes));
            view.setTextColor(0xFFFF0300);
        }
    }

    // Number of view types: header row and app rows
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; this must agree with getViewTypeCount returning 2 and
        // with the holder casts below.
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TrafficItemHolder holder = null;
        DetailItemHolder detailHolder = null;
        int type = getItemViewType(position);
        // A new row is inflated from the layout for its type, and its child views are cached in a
        // holder stored as the view's tag.
        if (convertView == null) {
            if (type == 0) {
                holder = new TrafficItemHolder();
                convertView = mInflater.inflate(R.layout.app_traffic_listitem2,
                        parent, false);
                holder.titleText = (TextView)convertView.findViewById(R.id.app_text);
                holder.usedText = (TextView)convertView.findViewById(R.id.app_summary);
                holder.valueText = (TextView)convertView.findViewById(R.id.app_total);
                convertView.setTag(holder);
            } else {
                detailHolder = new DetailItemHolder();
                convertView = mInflater.inflate(R.layout.app_traffic_listitem,
                        parent, false);
                detailHolder.titleText = (TextView)convertView.findViewById(R.id.app_text);
                detailHolder.iconView = (ImageView)convertView.findViewById(R.id.imageicon);
                detailHolder.valueText = (TextView)convertView.findViewById(R.id.app_total);
                convertView.setTag(detailHolder);
            }
        } else {
            // The list hands back only views of the same type, so the tag's class matches the type
            // checked here.
            if (type == 0) {
                holder = (TrafficItemHolder) convertView.getTag();
            } else {
                detailHolder = (DetailItemHolder) convertView.getTag();
            }
        }

         if (type != 0) {
            // Rows after the header are offset by one into apps, so position 1 shows apps[0].
            final AppTraffic app = apps[position - 1];
            // A label longer than 16 characters is cut to its first 15 plus "...", so a
            // 20-character label shows as 18 characters. Only labels[0] is shown, even when
            // several apps share the uid.
            if ((app.labels[0]).length() > 16) {
                detailHolder.titleText.setText(app.labels[0].subSequence(0, 15) + "...");
            } else {
                detailHolder.titleText.setText(app.labels[0]);
            }
            detailHolder.iconView.setImageDrawable(app.icon);
            // Mode 1 with wifiRx 800 and wifiTx 400 shows 1200 bytes as "1.2KB".
            bindTraffic(app.getRxBytes(sortMode) + app.getTxBytes(sortMode),
                    detailHolder.valueText);
         } else {
            // The header shows the constructor's totalTraffic rather than a sum over apps.
            bindTraffic(this.totalTraffic, holder.valueText);
         }
        return convertView;
    }

    @Override
    public int getCount() {
        // The header row comes before the apps.
        return apps.length + 1;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
