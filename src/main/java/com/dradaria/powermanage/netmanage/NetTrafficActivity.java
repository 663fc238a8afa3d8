/*
 * Main screen for mobile data use. onCreate opens a session on the system netstats service and
 * builds a template for all mobile traffic of the current subscriber. Each onResume sums that
 * traffic, stores the total, and shows it against the quota as text and as a percentage on the
 * circular progress. The three buttons are wired to OpenNetCtlListener, OpenDetailListener and
 * OpenSettingsListener, and onDestroy closes the stats session.
 */
package com.dradaria.powermanage.netmanage;

import android.app.Activity;
import android.net.INetworkStatsService;
import android.net.INetworkStatsSession;
import android.net.NetworkTemplate;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradaria.powermanage.PowerManageApp;
import com.dradaria.powermanage.R;
import com.dradaria.powermanage.netmanage.stats.ByteFormatter;
import com.dradaria.powermanage.netmanage.stats.TrafficStatsLoader;
import com.dradaria.powermanage.root.BillingDates;
import com.dradaria.powermanage.root.SharedPrefUtil;
import com.dradaria.powermanage.widget.ActionBar;
import com.dradaria.powermanage.widget.CircleProgress;

import java.util.Date;

public class NetTrafficActivity extends Activity {
    private RelativeLayout netCtlButton = null;
    private RelativeLayout settingsButton = null;
    private RelativeLayout detailButton = null;

    private CircleProgress progress;

    private TextView totalText = null;
    private TextView quotaText = null;

    /**
     * Bytes used in the current period, held as a float and set by updateTrafficTotal.
     */
    private float totalBytes = 0;

    private String TAG = "net traffic activity";
    private boolean DEBUG = true;

    private INetworkStatsService statsService;
    private INetworkStatsSession statsSession;
    private NetworkTemplate template;

    /**
     * Reads device-wide usage for the template from a start time to now, then formats it and the
     * quota and sets the progress percent. A RemoteException from the session is rethrown
     * unchecked.
     */
    private void updateTrafficTotal() {
        long from = BillingDates.getLastCheckTime(this);
        String startTime;
        // With no last check time stored, counting starts at the billing day start, parsed through
        // BillingDates.
        if (from == 0) {
            startTime = BillingDates.getBillingDayStart(this);
            Date date = new Date();
            long current = System.currentTimeMillis();
            Date fromDate = BillingDates.parseDate(startTime);
            long end = current;
            try {
                totalBytes = statsSession.getDeviceSummaryForNetwork(template,
                        fromDate.getTime(), end).getTotalBytes();
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        } else {
            // After a check, usage since that time is added to msg_check_value megabytes of 1000 *
            // 1000 bytes, where an unset value counts as 1. For example, 20,000,000 bytes plus a
            // value of 5 gives 25,000,000.
            long current = System.currentTimeMillis();
            try {
                totalBytes = statsSession.getDeviceSummaryForNetwork(template, from,
                        current).getTotalBytes();
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
            float check_value = SharedPrefUtil.getFloat(this,
                    "msg_check_value", 1);
            totalBytes = totalBytes + check_value * 1000 * 1000;
        }

        String totalDisplay;

        // Zero is shown as 0M rather than being passed to the formatter.
        if (totalBytes == 0) {
            totalDisplay = "0M";
        } else {
            if (DEBUG)
                Log.d(TAG, "net traffic total value:" + totalBytes);
            totalDisplay = ByteFormatter.formatFloatBytesShort(totalBytes);
            if (DEBUG)
                Log.d(TAG, "net traffic total display:" + totalDisplay);
        }

        // The total is stored as text under gprs_value.
        SharedPrefUtil.putString(this, "gprs_value", String.valueOf(totalBytes));

        // The quota preference is also in megabytes of 1000 * 1000 bytes and defaults to 1, so an
        // unset quota is 1,000,000 bytes.
        float quotaBytes = SharedPrefUtil.getFloat(this, "MsgTrafficQotaValue", 1)
                * 1000 * 1000;
        String quotaDisplay;

        if (quotaBytes == 0) {
            quotaDisplay = "0M";
        } else {
            quotaDisplay = ByteFormatter.formatFloatBytesShort(quotaBytes);
        }

        // No usage gives 0 percent, and a zero quota with some usage gives 100. Otherwise the
        // ratio is truncated: 25,000,000 of 100,000,000 bytes gives 25, and usage above the quota
        // gives more than 100.
        int percent;
        if (totalBytes == 0) {
            percent = 0;
            progress.setPercent(percent);
        } else if (quotaBytes == 0) {
            percent = 100;
            progress.setPercent(percent);
        } else {
            percent = (int) ((totalBytes * 100) / quotaBytes);
            progress.setPercent(percent);
        }
        totalText.setText(totalDisplay);
        quotaText.setText("/" + quotaDisplay);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traffic_main);

        netCtlButton = (RelativeLayout) findViewById(R.id.btn_netctl);
        detailButton = (RelativeLayout) findViewById(R.id.btn_traffic_detail);
        totalText = (TextView) findViewById(R.id.txt_traffictotal);
        quotaText = (TextView) findViewById(R.id.txt_traffictotal1);
        settingsButton = (RelativeLayout) findViewById(R.id.btn_traffic_settings);
        progress = (CircleProgress) findViewById(R.id.pb);

        netCtlButton.setOnClickListener(new OpenNetCtlListener(this));
        detailButton.setOnClickListener(new OpenDetailListener(this));
        settingsButton.setOnClickListener(new OpenSettingsListener(this));

        ActionBar bar = (ActionBar) findViewById(R.id.traffic_main_actionbar);
        bar.setTitle(R.string.traffic_main_title);

        PowerManageApp.getInstance().addActivity(this);

        // The session is opened once here and used on every resume; failing to open it ends
        // onCreate with an unchecked exception.
        statsService = INetworkStatsService.Stub.asInterface(ServiceManager
                .getService("netstats"));
        try {
            statsSession = statsService.openSession();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
        // Template covers all mobile traffic for the subscriber id from getSubscriberId.
        template = NetworkTemplate.buildTemplateMobileAll(TrafficStatsLoader
                .getSubscriberId(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A RemoteException on close is ignored.
        try {
            statsSession.close();
        } catch (RemoteException e) {
        }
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
        updateTrafficTotal();
    }
}
