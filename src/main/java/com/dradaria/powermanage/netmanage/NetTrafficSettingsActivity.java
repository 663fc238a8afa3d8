/*
 * Settings screen for tracking mobile data: billing day, monthly quota, a notice toggle, and a
 * usage check done by message, by call or by an automatic SMS whose reply is watched. Values are
 * kept through SharedPrefUtil under TrafficBillDayValue (a 0-based day index), MsgTrafficQotaValue
 * (the quota, multiplied by a million before byte formatting), gprs_value (the figure shown on the
 * check row, stored as a string) and traffic_notice. refreshSummaries reloads them into the rows
 * on every resume. Each row opens a dialog built here, and its buttons are small listener classes
 * that call back into this activity's package-visible methods and fields, such as dialog,
 * selectedIndex and startAutoCheck.
 */
package com.dradaria.powermanage.netmanage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.method.DigitsKeyListener;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talmetec.agent.ActivityStatsReporter;
import com.dradaria.powermanage.PowerManageApp;
import com.dradaria.powermanage.R;
import com.dradaria.powermanage.netmanage.stats.ByteFormatter;
import com.dradaria.powermanage.netmanage.autocheck.AutoCheckCallback;
import com.dradaria.powermanage.netmanage.autocheck.SmsContract;
import com.dradaria.powermanage.netmanage.autocheck.SmsObserver;
import com.dradaria.powermanage.root.SharedPrefUtil;
import com.dradaria.powermanage.widget.ActionBar;
import com.dradaria.powermanage.widget.WheelArrayAdapter;
import com.dradaria.powermanage.widget.WheelView;

import java.lang.reflect.Method;

public class NetTrafficSettingsActivity extends Activity {
    private RelativeLayout billDayLayout;
    private RelativeLayout checkLayout;
    private RelativeLayout quotaLayout;
    Context mContext;
    TextView billDayText;
    TextView quotaText;
    TextView checkText;
    private CheckBox noticeCheckBox;
    /**
     * The check dialog from showCheckDialog, kept so listeners such as AutoCheckConfirmListener
     * can cancel it; null until that dialog is first shown.
     */
    AlertDialog dialog = null;
    /**
     * Static, so it outlives this instance; startAutoCheck unregisters the previous observer
     * before registering a new one, so repeated checks do not stack observers.
     */
    public static ContentObserver mObserver=null;
    /**
     * Zero-based wheel position for the bill-day dialog, moved by its change listener and read
     * when the choice is confirmed; being static, it is shared across instances.
     */
    static int selectedIndex;
    Handler mHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traffics_setting);
        mContext = this;
      
        ActionBar actionBar = (ActionBar) findViewById(R.id.trafficsetting_actionbar);
        actionBar.setTitle(R.string.traffic_check_title);
        checkLayout = (RelativeLayout) findViewById(R.id.traffic_setting_check);
        quotaLayout = (RelativeLayout) findViewById(R.id.traffic_setting_qota);
        checkText = (TextView) findViewById(R.id.traffic_check);
        billDayText = (TextView) findViewById(R.id.traffic_billday);
        quotaText = (TextView) findViewById(R.id.traffic_qota);

        noticeCheckBox = (CheckBox) findViewById(R.id.Notice_checkBox);

        checkLayout.setOnClickListener(new CheckDialogClickListener(this));

        billDayLayout = (RelativeLayout) findViewById(R.id.traffic_setting_billday);
        billDayLayout.setOnClickListener(new BillDayClickListener(this));

        quotaLayout.setOnClickListener(new QuotaClickListener(this));
        noticeCheckBox
                .setOnCheckedChangeListener(new TrafficNoticeCheckListener(this));
        mHandler = new ObserverReleaseHandler(this);
        PowerManageApp.getInstance().addActivity(this);
    }
    /**
     * Zero is shown as the plain string "0" and any other value goes through ByteFormatter; the
     * text colour is then set to the fixed opaque grey ARGB 0xFF919191.
     */
    final void showTrafficValue(float value, TextView text) {
        String result = null;
        if(value == 0) {
            result = "0";
        }else {
            result = ByteFormatter.formatFloatBytes(value);
        }
        text.setText(result);
        text.setTextColor(0xFF919191);
    }
    
    /**
     * Defaults are bill day index 0, quota 1, check value "0" and notice on. Example: a stored
     * bill day of 0 shows as "1" followed by the unit string, and a quota of 1 reaches
     * showTrafficValue as 1,000,000.
     */
    private void refreshSummaries() {
        int billDay = SharedPrefUtil.getInt(this,
                "TrafficBillDayValue", 0);
        float quota = SharedPrefUtil.getFloat(this,
                "MsgTrafficQotaValue", 1);
        String value = SharedPrefUtil.getString(this,
                "gprs_value", "0");
   
        billDayText.setText(Integer.toString(billDay +1)+getString(R.string.txt_billday_unit));
        // Float.parseFloat throws NumberFormatException if gprs_value holds text that is not a
        // number; the default "0" parses to 0 and is shown as "0".
        showTrafficValue(Float.parseFloat(value), checkText);
        showTrafficValue(quota*1000*1000, quotaText);
        boolean trafficNoticeValue = SharedPrefUtil.getBoolean(this,
                "traffic_notice", true);
        if (trafficNoticeValue) {
            noticeCheckBox.setChecked(true);
        } else {
            noticeCheckBox.setChecked(false);
        }
    }

 
    
    
    
    /**
     * Opens a messaging app with the query text already filled in, addressed to the service number
     * chosen from the SIM operator code; the user still has to send it. A null code, or any code
     * not listed, does nothing.
     */
    final void sendCheckSmsToOperator() {
        String opString = null;
        TelephonyManager tm = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        opString = tm.getSimOperator();
        
        if (opString != null) {
            
            if (opString.equals("46000") || opString.equals("46002")
                    || opString.equals("46007")) {
                // China Mobile
                Uri smsToUri = Uri.parse("smsto:" + "10086");
                Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                intent.putExtra("sms_body", "CXLL");

                startActivity(intent);

            } else if (opString.equals("46001")) {
                // China Unicom
                Uri smsToUri = Uri.parse("smsto:" + "10010");
                Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                intent.putExtra("sms_body", "CXLL");

                startActivity(intent);

            } else if (opString.equals("46003")) {
                // China Telecom
                Uri smsToUri = Uri.parse("smsto:" + "10001");
                Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                intent.putExtra("sms_body", "CXLL");

                startActivity(intent);

            }
        }
    }

    /**
     * Sends the query SMS directly, without opening any app, by finding SmsManager.getDefault and
     * sendTextMessage through reflection. If that lookup fails, the stack trace is printed and the
     * send is skipped, but the reply observer below is still registered.
     */
    final void startAutoCheck() {
        // send sms to operator
        String opString = null;

        Class smsManagerClz = null;
        Object smsManagerObj = null;
        Method m = null;

        try {
            smsManagerClz = Class.forName("android.telephony.SmsManager");
            smsManagerObj = smsManagerClz.getDeclaredMethod("getDefault")
                    .invoke(null);         
            m = smsManagerClz.getMethod("sendTextMessage", String.class,
                    String.class, String.class, PendingIntent.class,
                    PendingIntent.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TelephonyManager tm = null;

        tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        opString = tm.getSimOperator();
        // A broadcast PendingIntent wrapping an empty Intent serves as the sent callback; no
        // delivery intent is passed.
        PendingIntent sendIntent = PendingIntent.getBroadcast(this, 0,
                new Intent(), 0);
        // Uses the same operator-code-to-number mapping as sendCheckSmsToOperator; codes that
        // match no branch send nothing.
        if (opString != null) {

            if (opString.equals("46000") || opString.equals("46002")
                    || opString.equals("46007")) {
                // China Mobile
                try {
                    if (m != null && smsManagerObj != null) {
                        m.invoke(smsManagerObj, "10086", null, "CXLL", sendIntent,
                                null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (opString.equals("46001")) {
                // China Unicom
                try {
                    if (m != null && smsManagerObj != null) {
                        m.invoke(smsManagerObj, "10010", null, "CXLL", sendIntent,
                                null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (opString.equals("46003")) {
                // China Telecom
                try {
                    if (m != null && smsManagerObj != null) {
                        m.invoke(smsManagerObj, "10001", null, "CXLL", sendIntent,
                                null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // start receiving operator reply
        
        ContentResolver contentResolver = this.getContentResolver();
        // Reply side: a new SmsObserver, holding an AutoCheckCallback bound to this activity,
        // watches SmsContract.CONTENT_URI and everything under it, because notifyForDescendants is
        // true.
        AutoCheckCallback autoCheckCallback = new AutoCheckCallback(this);
        // Unregistering first means a repeated check replaces the earlier observer instead of
        // adding a second one.
        if(mObserver != null) {
        	contentResolver.unregisterContentObserver(mObserver);
        	mObserver = null;
        }
        mObserver = new SmsObserver(contentResolver,
                autoCheckCallback, this);
        contentResolver.registerContentObserver(SmsContract.CONTENT_URI, true,
                mObserver);
        // DelayedRefreshRunnable runs on a new background thread and receives this activity.
        new Thread(new DelayedRefreshRunnable(this)).start();
        
        // The toast only says the check has begun; it shows even when no SMS went out.
        Toast.makeText(this, getString(R.string.traffic_autocheck_begin), Toast.LENGTH_SHORT).show();
    }

    /**
     * Fills the dialer with the operator's service number using the same code mapping; ACTION_DIAL
     * does not place the call by itself.
     */
    final void dialOperatorService() {

        String  opString =  null;
        TelephonyManager tm = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        opString = tm.getSimOperator();
        if (opString != null) {

            if (opString.equals("46000") || opString.equals("46002")
                    || opString.equals("46007")) {
                // China Mobile
                Uri smsToUri = Uri.parse("tel:" + "10086");
                Intent intent = new Intent(Intent.ACTION_DIAL, smsToUri);
                startActivity(intent);
            } else if (opString.equals("46001")) {
                // China Unicom
                Uri smsToUri = Uri.parse("tel:" + "10010");
                Intent intent = new Intent(Intent.ACTION_DIAL, smsToUri);
                startActivity(intent);

            } else if (opString.equals("46003")) {
                // China Telecom
                Uri smsToUri = Uri.parse("tel:" + "10001");
                Intent intent = new Intent(Intent.ACTION_DIAL, smsToUri);
                startActivity(intent);
            }
        }
    }

    /**
     * Builds the check dialog: three buttons for checking by message, by call and automatically,
     * plus a quota field that accepts unsigned decimals (DigitsKeyListener(false, true)) of at
     * most 6 characters. The result is stored in the dialog field so that later listeners can
     * close it.
     */
    final void showCheckDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.traffic_check, null);
        EditText quotaEd = (EditText) layout
                .findViewById(R.id.traffic_quota_input_edt);

        Button mms = (Button) layout.findViewById(R.id.traffic_check_mms);
        Button tel = (Button) layout.findViewById(R.id.traffic_check_tel);
        Button auto = (Button) layout.findViewById(R.id.traffic_auto_check);
        tel.setOnClickListener(new DialOperatorClickListener(this));
        mms.setOnClickListener(new SmsCheckClickListener(this));
        
        auto.setOnClickListener(new AutoCheckClickListener(this));
        quotaEd.setKeyListener(new DigitsKeyListener(false, true));
        quotaEd.setFilters(new InputFilter[] { new LengthFilter(6) });

        ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.dialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
      
        // The done label sits on the negative button with TrafficQuotaDialogListener, and cancel
        // sits on the positive button; the listeners follow the labels, not the button slots.
        // Because the dialog is not cancelable, Back does not dismiss it.
        builder.setView(layout, 0, 0, 0, 0)
                .setCancelable(false)
               
                .setNegativeButton(R.string.done,
                        new TrafficQuotaDialogListener(this, quotaEd))

                .setPositiveButton(R.string.cancel, new NoopDialogClickListener(this));
        builder.setTitle(R.string.title_traffic_check);
        dialog = builder.create();
        dialog.show();
    }

 
    /**
     * A second confirmation before the automatic SMS is sent: only the done button's
     * AutoCheckConfirmListener starts the check, and it also closes the check dialog behind this
     * one.
     */
    final void showAutoCheckConfirm() {
        ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.dialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
        builder.setCancelable(false)
                .setNegativeButton(R.string.done, new AutoCheckConfirmListener(this))

                .setPositiveButton(R.string.cancel,
                        new SettingsCancelListener(this));
        builder.setMessage(R.string.traffic_auto_confirm);
        builder.create().show();
    }

    /**
     * The wheel shows days 1 to 31 but positions start at 0, so a stored value of 0 means day 1
     * and 30 means day 31.
     */
    final void showBillDayDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.traffic_billday, null);

        String[] days = new String[] { "1", "2", "3", "4", "5", "6", "7", "8",
                "9", "10", "11", "12", "13", "14", "15", "16", "17", "18",
                "19", "20", "21", "22", "23", "24", "25", "26", "27", "28",
                "29", "30", "31" };
        WheelView wheelBtn = (WheelView) layout
                .findViewById(R.id.wheel_billday);
        WheelArrayAdapter wheelAdapter = new WheelArrayAdapter(days);
        wheelBtn.setAdapter(wheelAdapter);
        wheelBtn.setVisibleItems(5);
        int bd = SharedPrefUtil
                .getInt(this, "TrafficBillDayValue", 0);
        wheelBtn.setCurrentItem(bd);
        // Confirming without scrolling keeps the day shown.
        selectedIndex = bd;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout, 0, 0, 0, 0)
                .setCancelable(false)
                .setPositiveButton(R.string.cancel, new SettingsNeutralListener(this))

                .setNegativeButton(R.string.done,
                        new BillDayConfirmListener(this, days));
        // Added after the initial setCurrentItem, so that programmatic positioning never reaches
        // this listener.
        wheelBtn.addChangingListener(new BillDayWheelListener(this));

        builder.setTitle(R.string.title_traffic_billday);
        builder.create().show();

    }

    /**
     * Shows the stored quota through Float.toString, so the default 1 appears as "1.0". The field
     * has the same digit and 6-character limits as the check dialog's field.
     */
    final void showQuotaDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.traffic_qota, null);
        EditText editText = (EditText) layout
                .findViewById(R.id.traffic_quota_value);
        editText.setKeyListener(new DigitsKeyListener(false, true));
        editText.setFilters(new InputFilter[] { new LengthFilter(6) });
        editText.setText(Float.toString(SharedPrefUtil.getFloat(this,
                "MsgTrafficQotaValue", 1)));

        ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.dialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
        // The done button's SettingsQuotaListener receives the edit field and reads the entered
        // value from it.
        builder.setView(layout, 0, 0, 0, 0)
                .setCancelable(false)
                .setNegativeButton(R.string.done, new SettingsQuotaListener(this, editText))

                .setPositiveButton(R.string.cancel,
                        new SettingsDismissListener(this));
        builder.setTitle(R.string.traffic_qota_title);
        builder.create().show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityStatsReporter.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityStatsReporter.onResume(this);
        // Reloads every row on each resume so the screen matches the stored preferences whenever
        // it comes back to the front.
        refreshSummaries();
    }

}
