/*
 * Binds a list of PowerAppInfo entries to rows showing an icon, an app name and a remove button.
 * Rows are inflated once and then reused through the holder stored in their tag. Every bind
 * attaches a new RemoveWhiteAppListener carrying the entry and its position. The constructor also
 * creates a WhiteAppDbHelper on code.db at version 1, the database BatteryUsageFragment writes
 * whitelist rows to.
 */
package com.dradaria.powermanage.appmanage;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradaria.powermanage.R;

import java.util.ArrayList;
import java.util.List;

public class WhiteListAdapter extends BaseAdapter {

	private String TAG = "white list adapter"; 
    private boolean DEBUG = false;
	
	public List apps = new ArrayList();
	private Context context;

	String title;
	WhiteAppDbHelper dbHelper;

	public WhiteListAdapter(List data, Context context) {
		this.dbHelper = new WhiteAppDbHelper(context, "code.db", null, 1);
		// The caller's list replaces the empty default, so getCount and getView see later changes
		// the caller makes to it.
		this.apps = data;
		this.context = context;
	}

	public int getCount() {
		return apps.size();
	}

	public Object getItem(int position) {
		return apps.get(position);
	}

	public long getItemId(int position) {
		// Positions double as ids, so an id follows the row's position rather than the app.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

        if (DEBUG) {
            Log.d(TAG, "white list adapter get view");
        }
        WhiteListViewHolder viewHolder = null;
        // A recycled row already carries its holder in the tag, so findViewById runs only when a
        // row is first inflated.
        if(convertView == null){
            viewHolder = new WhiteListViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.appmanage_white_list, null);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.infoText = (TextView) convertView.findViewById(R.id.info);
            viewHolder.removeButton = (Button) convertView.findViewById(R.id.remove_btn);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (WhiteListViewHolder)convertView.getTag();
        }
        
        PowerAppInfo pr = (PowerAppInfo) apps.get(position);

        if (DEBUG) 
		{
			Log.d(TAG, "adapter pr pkg name:" + pr.getName());
			Log.d(TAG, "adapter count:" + apps.size());
		}

		viewHolder.icon.setImageDrawable(pr.getIcon());
		viewHolder.infoText.setText(pr.getName());
        // A fresh listener on each bind keeps the remove action tied to the entry now shown, since
        // recycled rows move between entries.
        viewHolder.removeButton
                .setOnClickListener(new RemoveWhiteAppListener(this, pr, position));


		return convertView;
	}
}
