/*
 * Screen for the per-app network firewall. onCreate wires the on/off switch and the Wi-Fi and
 * mobile select-all boxes, and restores the select-all states from preferences. It reads the
 * enabled state from FirewallBackend on Nx601 devices and from LegacyRootShellHelper on others;
 * the select-all boxes are clickable only while the firewall is on. Each onResume fills the list
 * from AppTrafficCache, loading it behind a progress dialog when the cache is empty, and onDestroy
 * clears that cache. Row check boxes carry their AppNetInfo as a tag and change its flags through
 * onCheckedChanged.
 */
package com.dradaria.powermanage.netmanage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dradaria.powermanage.PowerManageApp;
import com.dradaria.powermanage.R;
import com.dradaria.powermanage.ap.freq.ControllerFactory;
import com.dradaria.powermanage.root.DeviceCheck;
import com.dradaria.powermanage.root.RootManager;
import com.dradaria.powermanage.root.SharedPrefUtil;
import com.dradaria.powermanage.widget.ActionBar;
import com.dradaria.powermanage.widget.PMSwitch;

public class NetCtlActivity extends Activity implements  CompoundButton.OnCheckedChangeListener {
    private PMSwitch enableSwitch;
    CheckBox wifiAllCheck;
    CheckBox mobileAllCheck;
    private ListView listView;
    private TextView tipText;

    private ListAdapter adapter;

    Handler mHandler;
    Runnable refreshRunnable;
    WifiSelectAllTask loadTask;
    ChooseAllTask loader;

    boolean loaded = false;

    /**
     * True when ControllerFactory reports sysfs tuning; enabling and disabling then drive the app
     * blacklist directly instead of going through the backend check.
     */
    public static boolean isServiceEnabled() {
        return ControllerFactory.hasSysfsTuning();
    }

    /**
     * Turns the firewall on. With sysfs tuning, it enables the blacklist and restores the saved
     * allowed uids at once. Otherwise it asks the device's backend through checkEnabledState and,
     * if that succeeds, schedules rule application 100 ms later. If the check fails, the switch is
     * turned back off. The tip text and the select-all boxes follow the final state.
     */
    final void enableFirewall() {
        if (DeviceCheck.isNx601Device()) {
            if (isServiceEnabled()) {
                AppFirewallUtils.enableAppBlackList();
                AppFirewallUtils.restoreAllowedUids(this, false);

                FirewallBackend.setEnabledState(this, true);
                tipText.setText(R.string.application_tip_on);
                wifiAllCheck.setClickable(true);
                mobileAllCheck.setClickable(true);
            } else if(FirewallBackend.checkEnabledState(this, true)) {
                postEnableDelayed();

                FirewallBackend.setEnabledState(this, true);
                tipText.setText(R.string.application_tip_on);
                wifiAllCheck.setClickable(true);
                mobileAllCheck.setClickable(true);
            } else {
                enableSwitch.setChecked(false);
                tipText.setText(R.string.application_tip_off);
                wifiAllCheck.setClickable(false);
                mobileAllCheck.setClickable(false);
            }
        } else {
            // Same three cases as above, with LegacyRootShellHelper as the backend.
            if (isServiceEnabled()) {
                AppFirewallUtils.enableAppBlackList();
                AppFirewallUtils.restoreAllowedUids(this, false);

                LegacyRootShellHelper.setEnabledState(this, true);
                tipText.setText(R.string.application_tip_on);
                wifiAllCheck.setClickable(true);
                mobileAllCheck.setClickable(true);
            } else if(LegacyRootShellHelper.checkEnabledState(this, true)) {
                postEnableDelayed();

                LegacyRootShellHelper.setEnabledState(this, true);
                tipText.setText(R.string.application_tip_on);
                wifiAllCheck.setClickable(true);
                mobileAllCheck.setClickable(true);
            } else {
                enableSwitch.setChecked(false);
                tipText.setText(R.string.application_tip_off);
                wifiAllCheck.setClickable(false);
                mobileAllCheck.setClickable(false);
            }
        }
    }

    /**
     * Turns the firewall off, using the same device and sysfs cases as enableFirewall. With sysfs
     * tuning the blacklist is disabled directly; otherwise a successful backend check schedules
     * rule clearing 100 ms later. In every case the tip shows off and the select-all boxes are
     * locked, even when the check fails and the switch is reset.
     */
    final void disableFirewall() {
        if (DeviceCheck.isNx601Device()) {
            if (isServiceEnabled()) {
                AppFirewallUtils.disableAppBlackList();

                FirewallBackend.setEnabledState(this, false);
                tipText.setText(R.string.application_tip_off);
                wifiAllCheck.setClickable(false);
                mobileAllCheck.setClickable(false);
            } else {
                if (FirewallBackend.checkEnabledState(this, false)) {
                    postDisableDelayed();

                    FirewallBackend.setEnabledState(this, false);
                } else {
                    enableSwitch.setChecked(false);
                }
                tipText.setText(R.string.application_tip_off);
                wifiAllCheck.setClickable(false);
                mobileAllCheck.setClickable(false);
            }
        } else {
            if (isServiceEnabled()) {
                AppFirewallUtils.disableAppBlackList();

                LegacyRootShellHelper.setEnabledState(this, false);
                tipText.setText(R.string.application_tip_off);
                wifiAllCheck.setClickable(false);
                mobileAllCheck.setClickable(false);
            } else {
                if (LegacyRootShellHelper.checkEnabledState(this, false)) {
                    postDisableDelayed();

                    LegacyRootShellHelper.setEnabledState(this, false);
                } else {
                    enableSwitch.setChecked(false);
                }
                tipText.setText(R.string.application_tip_off);
                wifiAllCheck.setClickable(false);
                mobileAllCheck.setClickable(false);
            }
        }
    }

    /**
     * With no cached apps, it shows an indeterminate progress dialog and starts MessageSendThread,
     * whose ProgressDismissHandler receives that dialog. With a cache, the list is shown straight
     * away.
     */
    final void loadApps() {
        Resources resources = getResources();
        if (AppTrafficCache.getInstance().getCachedApps() == null) {
            ProgressDialog progressDialog = ProgressDialog.show(
                    this, resources
                            .getString(R.string.working), resources
                            .getString(R.string.reading_apps), true);
            ProgressDismissHandler handler = new ProgressDismissHandler(this,
                    progressDialog);
            (new MessageSendThread(this, handler)).start();
        } else {
            showAppList();
        }
    }

    /**
     * Builds a new NetCtrlListAdapter over the apps from AppTrafficCache, passing this activity,
     * which implements the check-box listener, and binds it to the list.
     */
    final void showAppList() {
        AppNetInfo[] apps = 
                AppTrafficCache.getInstance().loadApps(this);

        adapter = new NetCtrlListAdapter(this, R.layout.firewall_listitem, R.id.app_text, apps, this);
        listView.setAdapter(adapter);
    }

    /**
     * True exactly when RootManager.getSecuRootService returns a non-null value.
     */
    public static boolean hasActiveNetwork() {
        if (RootManager.getSecuRootService() != null) {
            return true;
        }

        return false;
    }

    /**
     * Posts message 0 to a new ApplyRulesHandler after 100 ms instead of applying rules during
     * this call.
     */
    public void postEnableDelayed() {
        new ApplyRulesHandler(this).sendEmptyMessageDelayed(0, 100);
    }

    public void postDisableDelayed() {
        new ClearRulesHandler(this).sendEmptyMessageDelayed(0, 100);
    }

    /**
     * Only changes the flag on the row's AppNetInfo; a button with no tag, or with any other id,
     * is ignored.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppNetInfo tag = (AppNetInfo) buttonView.getTag();
        if (tag != null) {
            switch (buttonView.getId()) {
                case R.id.itemcheck_3g:
                    tag.mobileAllowed = isChecked;
                    break;
                case R.id.itemcheck_wifi:
                    tag.wifiAllowed = isChecked;
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firewall_activity);
        listView = (ListView) findViewById(R.id.listview_firewall);

        enableSwitch = (PMSwitch) findViewById(R.id.firewall_checkbtn);
        tipText = (TextView) findViewById(R.id.firewall_tip);
        wifiAllCheck = (CheckBox)findViewById(R.id.allcheck_wifi);
        mobileAllCheck = (CheckBox)findViewById(R.id.allcheck_3g);
        mHandler = new Handler();
        refreshRunnable = new ModeSwitchRunnable(this);
        enableSwitch.setOnCheckedChangeListener(new ModeCheckedChangeListener(this));
        wifiAllCheck.setOnClickListener(new WifiScanClickListener(this));
        mobileAllCheck.setOnClickListener(new MobileScanClickListener(this));

        ActionBar bar = (ActionBar) findViewById(R.id.actionbar);
        bar.setTitle(R.string.firewall_title);

        int wifiChoose = 0;
        int mobileChoose = 0;
        wifiChoose = SharedPrefUtil.getInt(this,"wifi_all_choose_value", 0);
        mobileChoose = SharedPrefUtil.getInt(this,"data_all_choose_value", 0);

        // Only a stored value of 1 checks a box; the default of 0 leaves it unchecked.
        if (wifiChoose == 1) {
            wifiAllCheck.setChecked(true);
        }

        if (mobileChoose == 1) {
            mobileAllCheck.setChecked(true);
        }

        // Locked until the enabled state read below shows that the firewall is on.
        wifiAllCheck.setClickable(false);
        mobileAllCheck.setClickable(false);

        boolean isEnabled;
        // Nx601 devices keep the enabled state in FirewallBackend and others in
        // LegacyRootShellHelper, the same split enableFirewall and disableFirewall use.
        if (DeviceCheck.isNx601Device()) {
            isEnabled = FirewallBackend.isEnabled(this);
        } else {
            isEnabled = LegacyRootShellHelper.isEnabled(this);
        }

        if (isEnabled) {
            enableSwitch.setChecked(true);
            tipText.setText(R.string.application_tip_on);
            wifiAllCheck.setClickable(true);
            mobileAllCheck.setClickable(true);
        }

        PowerManageApp.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so that the next visit reloads the app list behind the progress dialog.
        AppTrafficCache.getInstance().clearCache();
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.a.a.l.an(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.a.a.l.ao(this);

        // Runs on every resume, so the list is rebuilt from the cache each time the screen
        // returns.
        loadApps();
    }
}
