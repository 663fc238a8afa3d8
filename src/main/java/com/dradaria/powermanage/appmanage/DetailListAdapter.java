/*
 * Adapts UsageDetailItem rows to single text views. Each inflated row is reused through a
 * SimpleViewHolder stored as its tag. Time rows are formatted from milliseconds into the largest
 * units needed. Other rows show a byte size as megabytes with two digits after the point.
 */
package com.dradaria.powermanage.appmanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradaria.powermanage.R;

import java.util.List;

public class DetailListAdapter extends BaseAdapter {
    private Context context;
    private List items;

    public DetailListAdapter(List list, Context context) {
        this.context = context;
        items = list;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int pos) {
        return items.get(pos);
    }

    public long getItemId(int pos) {
        return pos;
    }

    /**
     * A recycled view skips inflation and reuses the TextView held by its holder.
     */
    public View getView(int pos, View view, ViewGroup parent) {
        View retView = view;
        SimpleViewHolder viewHolder;
        if (view == null) {
            viewHolder = new SimpleViewHolder(this);
            retView = LayoutInflater.from(context).inflate(R.layout.appmanage_detaillist, null);
            viewHolder.text = (TextView) retView.findViewById(R.id.textView);
            retView.setTag(viewHolder);
        } else {
            viewHolder = (SimpleViewHolder) retView.getTag();
        }

        UsageDetailItem info = (UsageDetailItem) items.get(pos);
        if (info.isTime() == true) {
            // Thresholds: under 1000 ms shows milliseconds, under a minute shows seconds, under an
            // hour shows minutes and seconds, and anything longer shows hours, minutes and
            // seconds. For example, 3,725,000 ms becomes 1 hour, 2 minutes and 5 seconds.
            long time = info.getTime();
            if (time / 1000 == 0)// ms
                    {
                viewHolder.text.setText(info.getText() + String.valueOf(time) + context.getResources().getString(R.string.appmanage_msecond));
            } else if (time / (1000 * 60) == 0)// s
            {
                viewHolder.text.setText(info.getText() + String.valueOf((time / 1000) % 60) + context.getResources().getString(R.string.appmanage_second));
            }else if (time / (1000 * 3600) == 0)// m&&s
             {
                viewHolder.text.setText(info.getText() + String.valueOf((time / (1000 * 60)) % 60) + context.getResources().getString(R.string.appmanage_minute) + String.valueOf((time / 1000) % 60) + context.getResources().getString(R.string.appmanage_second));
             } else    //h&&m&&s
                    {
                viewHolder.text.setText(info.getText() + String.valueOf(time / (1000 * 3600)) + context.getResources().getString(R.string.appmanage_hour) + String.valueOf((time / (1000 * 60)) % 60) + context.getResources().getString(R.string.appmanage_minute) + String.valueOf((time / 1000) % 60) + context.getResources().getString(R.string.appmanage_second));
            }
        } else {
            // Whole MB comes first, then hundredths, which are truncated to 00 to 99. For example,
            // 5,767,168 bytes gives 5 MB, and the remainder of 512 KB gives 512*100/1024 = 50, so
            // "5" point "50" MB.
            int memorySize = info.getSize();
            viewHolder.text.setText(info.getText() + String.valueOf(memorySize/(1024*1024)) + context.getResources().getString(R.string.appmanage_point) + String.format("%02d", ((memorySize/1024)%1024)*100/1024) + context.getResources().getString(R.string.appmanage_MBytes));
        }

        return retView;
    }
}
