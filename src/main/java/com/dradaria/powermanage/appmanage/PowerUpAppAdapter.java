/*
 * Lists apps that can start on their own, each with an icon, a label, a start-method description
 * and an enable/disable button. Each time a row is bound, it asks the package manager for the
 * enabled setting of every component of the app and records the result on the PowerAppInfo, so the
 * button reflects the current system state. The button carries the row position as its tag and
 * gets a fresh PowerToggleClickListener. The host fragment supplies the package manager, resources
 * and debug switch.
 */
package com.dradaria.powermanage.appmanage;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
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

public class PowerUpAppAdapter extends BaseAdapter {
    private Context context;
    final PowerAppFragment host;
    public List items;
    
    public PowerUpAppAdapter(PowerAppFragment host, List list, Context context) {
        // This list is replaced two lines down, so items ends up as the caller's own list.
        items = new ArrayList();
        this.host = host;
        items = list;
        this.context = context;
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

    public View getView(int pos, View view, ViewGroup parent) {
        View retView = view;

        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder(this);

            retView = LayoutInflater.from(context).inflate(R.layout.appmanage_powerup_app_list,
                    null);
            viewHolder.icon = (ImageView) retView.findViewById(R.id.icon);
            viewHolder.nameText = (TextView) retView.findViewById(R.id.powerup_app_name);
            viewHolder.descText = (TextView) retView.findViewById(R.id.start_method);

            viewHolder.actionButton = (Button) retView.findViewById(R.id.control_btn);

            retView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) retView.getTag();
        }
        
        PowerAppInfo appInfo = (PowerAppInfo) items.get(pos);
        viewHolder.icon.setImageDrawable(appInfo.getIcon());
        viewHolder.nameText.setText(appInfo.getName());

        // Codes 1, 2 and 3 select a description. Any other code leaves whatever text a recycled
        // row last showed.
        if (appInfo.getStartMethod() == 1) {
            viewHolder.descText.setText(R.string.app_powerup_method);
        } else if (appInfo.getStartMethod() == 2) {
            viewHolder.descText.setText(R.string.app_back_method);
        } else if (appInfo.getStartMethod() == 3) {
            viewHolder.descText.setText(R.string.app_start_method);
        }

        // PowerToggleClickListener reads this tag back as the row index.
        viewHolder.actionButton.setTag(pos);
        PackageManager manager = host.getActivity().getPackageManager();
        List componetsList = appInfo.getComponents();
        // the app counts as enabled as soon as one of its components is enabled or in default state
        for (int i = 0; i < componetsList.size(); i++) {

            ComponentName componentName = new ComponentName(appInfo.getPackageName(),
                    (String) componetsList.get(i));
            // If the lookup throws, status stays 0, which equals COMPONENT_ENABLED_STATE_DEFAULT
            // and therefore counts as enabled.
            int status = 0;
            try {
                status = manager.getComponentEnabledSetting(componentName);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            // Example: with components [A disabled, B default], A sets the flag to false, then B
            // sets it to true and ends the loop. An empty component list leaves the flag as it
            // was.
            if (status == PackageManager.COMPONENT_ENABLED_STATE_ENABLED || status == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
                appInfo.setEnabled(true);
                break;
            } else {
                appInfo.setEnabled(false);
            }

        }
        if (host.DEBUG) {
            Log.d("power app fragment", "get view pkg name:" + appInfo.getPackageName());
            Log.d("power app fragment", "get view flag:" + appInfo.isEnabled());
        }
        if (appInfo.isEnabled()) {
            viewHolder.actionButton.setText(R.string.appmanage_powerup_text_enable);
            viewHolder.actionButton.setBackground(host.getResources().getDrawable(
                    R.drawable.btn_style_enable_normal));
        } else {
            viewHolder.actionButton.setText(R.string.appmanage_powerup_disable);
            viewHolder.actionButton.setBackground(host.getResources().getDrawable(
                    R.drawable.btn_style_disable_normal));
        }
        // A new listener is made on every bind, so a recycled button always acts on the item
        // currently shown.
        viewHolder.actionButton.setOnClickListener(new PowerToggleClickListener(this, appInfo));

        return retView;
    }
}
