/*
 * Builds one list row per AppNetInfo with the app name, its icon, and checkboxes for Wi-Fi and
 * mobile access. Rows are reused through a holder kept in the view tag. Each checkbox carries the
 * row's AppNetInfo as its own tag, so the shared change listener and the click listeners know
 * which app a toggle belongs to.
 */
package com.dradaria.powermanage.netmanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradaria.powermanage.R;

public class NetCtrlListAdapter extends ArrayAdapter<AppNetInfo> {

	private LayoutInflater mInflater;
	private AppNetInfo[] items;
	private CompoundButton.OnCheckedChangeListener checkedListener;

	Context mContext;

	String TAG = "NetCtrlListAdapter";
	boolean DEBUG = false;

	public NetCtrlListAdapter(Context context, int resource,
			int textViewResourceId, AppNetInfo[] objects,
			CompoundButton.OnCheckedChangeListener listener) {
		super(context, resource, textViewResourceId, objects);
		checkedListener = listener;
		mInflater = LayoutInflater.from(context);
		mContext = context;
		items = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unneccessary
		// calls
		// to findViewById() on each row.

		FirewallItemHolder holder;
		// The shared change listener is attached only when a row is first inflated; recycled rows
		// keep it.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.firewall_listitem, parent,
					false);

			holder = new FirewallItemHolder();
			holder.wifiCheck = (CheckBox) convertView
					.findViewById(R.id.itemcheck_wifi);
			holder.mobileCheck = (CheckBox) convertView
					.findViewById(R.id.itemcheck_3g);

			holder.titleText = (TextView) convertView
					.findViewById(R.id.app_text);

			holder.iconView = (ImageView) convertView
					.findViewById(R.id.app_imageicon);
			convertView.setTag(holder);

			// assign listener to our callback
			holder.wifiCheck.setOnCheckedChangeListener(checkedListener);
			holder.mobileCheck.setOnCheckedChangeListener(checkedListener);
		} else {
			// Get the ViewHolder back to get fast access to children views
			holder = (FirewallItemHolder) convertView.getTag();
		}

		AppNetInfo curInfo = items[position];
		// Names longer than 16 characters are cut to their first 15 plus "...", so a 20-character
		// name shows 15 characters and "..." while a 16-character name is shown whole.
		if (curInfo.packages[0].length() > 16) {
			holder.titleText.setText(curInfo.packages[0].subSequence(0, 15)
					+ "...");
		} else {

			holder.titleText.setText(curInfo.packages[0]);
		}
		holder.iconView.setImageDrawable(curInfo.icon);

		CheckBox wifi = holder.wifiCheck;
		// The tag is set before setChecked, so a change callback fired by setChecked sees the new
		// item rather than the row's previous one.
		wifi.setTag(curInfo);
		wifi.setChecked(curInfo.wifiAllowed);

		// A new click listener is set on every bind and replaces the one left from the row's
		// previous item.
		wifi.setOnClickListener(new WifiToggleClickListener(this, wifi, curInfo));

		CheckBox mobile = holder.mobileCheck;
		mobile.setTag(curInfo);

		mobile.setChecked(curInfo.mobileAllowed);
		mobile.setOnClickListener(new MobileToggleClickListener(this, mobile,
				curInfo));
		return convertView;
	}

}
