/*
 * Shows battery details for one app, reading the package name, percent, label and time counters
 * from the starting intent's extras. On each resume it fills the header, rebuilds the detail list
 * and wires the settings and close buttons. buildDetailList adds a row for each nonzero time
 * counter, plus a size row taken from the length of the app's public APK file, and hands the rows
 * to DetailListAdapter. The close button is disabled for a missing or protected package; otherwise
 * PackageUtils.isSystemApp picks its state. updateCloseButton applies the same two styles on
 * demand.
 */
package com.dradaria.powermanage.appmanage;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradaria.powermanage.PowerManageApp;
import com.dradaria.powermanage.R;
import com.dradaria.powermanage.maininfo.BackgroundAppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DetailAppActivity extends Activity
{
    private PackageManager packageManager;
    
    private double percent;
    String packageName;
    private String appName;
    private long cpuTime;
    private long cpuFgTime;
    private long cpuWakelockTime;
    private long sensorTime;
    private int memorySize;
    boolean DEBUG = false;
    String TAG = "detail app activity";

    /**
     * Rows appear in the order CPU, CPU foreground, wakelock, size, sensor. Zero counters are
     * skipped, so the size row may be the only entry.
     */
    private void buildDetailList(Context context)
    {
		ImageView imageView = (ImageView) findViewById(R.id.app_imageView);
		List detailInfoList = new ArrayList();
		if(cpuTime != 0)
		{
			UsageDetailItem cpuInfo = new UsageDetailItem();
			cpuInfo.setText(getResources().getString(R.string.appmanage_text_cpu));
			cpuInfo.setTime(cpuTime);
			cpuInfo.setIsTime(true);
			detailInfoList.add(cpuInfo);
		}

		if(cpuFgTime != 0)
		{
			UsageDetailItem cpuFgInfo = new UsageDetailItem();
			cpuFgInfo.setText(getResources().getString(R.string.appmanage_text_cpufg));
			cpuFgInfo.setTime(cpuFgTime);
			cpuFgInfo.setIsTime(true);
			detailInfoList.add(cpuFgInfo);
		}

		if(cpuWakelockTime != 0)
		{
			UsageDetailItem cpuWakelockInfo = new UsageDetailItem();
			cpuWakelockInfo.setText(getResources().getString(R.string.appmanage_text_cpuwakelock));
			cpuWakelockInfo.setTime(cpuWakelockTime);
			cpuWakelockInfo.setIsTime(true);
			detailInfoList.add(cpuWakelockInfo);
		}

		// Uses packageManager, which onResume sets before calling this method.
		try
		{
			UsageDetailItem memoryInfo = new UsageDetailItem();
			// With no package name, the size row still appears with size 0. With a package name,
			// the app icon is also shown.
			if(packageName != null)
			{
   			    ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0); 
   			    Drawable drawable = null; 
   			    drawable = packageManager.getApplicationIcon(info);
   			    imageView.setImageDrawable(drawable);
   			    String sourceDir = info.publicSourceDir;
   			    if (sourceDir == null) {
   			        // No APK path: the size row is left out.
   			        memoryInfo = null;
   			    } else {
   			    File file = new File(sourceDir);
   			    // The APK length in bytes is cast to int, so lengths beyond Integer.MAX_VALUE do
   			    // not fit.
   			    memorySize = (int)file.length();
   			    memoryInfo.setSize(memorySize);
   			    }
			}
			else
			{
			    memoryInfo.setSize(0);
			}
			
			if (memoryInfo != null) {
			memoryInfo.setText(getResources().getString(R.string.appmanage_text_memory));
			memoryInfo.setIsTime(false);
			detailInfoList.add(memoryInfo);
			}
		}
		catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

		if(sensorTime != 0)
		{
			UsageDetailItem sensorInfo = new UsageDetailItem();
			sensorInfo.setText(getResources().getString(R.string.appmanage_text_chuanganqi));
			sensorInfo.setTime(sensorTime);
			sensorInfo.setIsTime(true);
			detailInfoList.add(sensorInfo);
		}
		DetailListAdapter listAdapter = new DetailListAdapter(detailInfoList, context);
		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(listAdapter);
	}
	
	/**
	 * When true, disables the button and shows the already-closed label with the disabled
	 * background. When false, re-enables it with the normal label and background. invalidate
	 * requests a redraw.
	 */
	final void updateCloseButton(boolean already_close) {
	    Button btn = (Button) findViewById(R.id.btn_close_app);
	    btn.setEnabled(!already_close);
	    if (already_close) {
	        btn.setText(R.string.already_close_app);
            btn.setBackgroundResource(R.drawable.btn_disable);
        } else {
            btn.setText(R.string.close_app);
            btn.setBackgroundResource(R.drawable.btn_normal);
        }
	    btn.invalidate();
	}
				 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.appmanage_activity_detail_app);
        PowerManageApp.getInstance().addActivity(this);
	}
	
	@Override
    protected void onPause() {
        super.onPause();
        com.a.a.l.an(this);
    }
	
	/**
	 * Extras are read here rather than in onCreate, so every resume re-reads them and rebuilds the
	 * screen.
	 */
	@Override
    protected void onResume(){
	    super.onResume();
	    com.a.a.l.ao(this);
	    packageManager = getPackageManager();
	    Bundle extras = getIntent().getExtras(); 
		packageName = extras.getString("pkgName");	
        percent = extras.getDouble("percent"); 
        appName = extras.getString("appName");
        // Bundle.getLong returns 0 for an absent key, and a 0 counter leaves its row out of the
        // list.
        cpuTime = extras.getLong("cpu"); 
        cpuFgTime = extras.getLong("cpuFg");
        cpuWakelockTime = extras.getLong("cpuWakelock");
        sensorTime = extras.getLong("sensor");
        TextView appName_textview = (TextView)findViewById(R.id.app_textView);
        TextView percent_textview = (TextView)findViewById(R.id.percent_textView);
        appName_textview.setText(appName);
        // The percent is appended through String.valueOf, so 12.5 shows as the prefix string
        // followed by "12.5%".
        percent_textview.setText(getResources().getString(R.string.appmanage_app_power_text) +
        		String.valueOf(percent) + "%");

        buildDetailList(getBaseContext());
        
        Button mOpenAppSetting = (Button)findViewById(R.id.btn_detail_app);
        mOpenAppSetting.setOnClickListener(new OpenAppSettingsClickListener(this));
        
        final Button mForceStopApp = (Button)findViewById(R.id.btn_close_app);
        
        // Computed before the null check below, but its result is only used in the last branch.
        boolean already_close = PackageUtils.isSystemApp(packageManager, packageName);
        
        
        // Checks run in order: missing package, then protected package, then the system-app
        // result.
        if (packageName == null) {
            mForceStopApp.setEnabled(false);
            mForceStopApp.setText(R.string.disable_close_app);
            mForceStopApp.setBackgroundResource(R.drawable.btn_disable);
        } else if (BackgroundAppUtils.isProtectedPackage(packageName)) {
            mForceStopApp.setEnabled(false);
            mForceStopApp.setText(R.string.disable_close_app);
            mForceStopApp.setBackgroundResource(R.drawable.btn_disable);  
        } else {
            if (already_close) {
                mForceStopApp.setEnabled(false);
                mForceStopApp.setText(R.string.already_close_app);
                mForceStopApp.setBackgroundResource(R.drawable.btn_disable);
            } else {
                mForceStopApp.setEnabled(true);
                mForceStopApp.setText(R.string.close_app);
                mForceStopApp.setBackgroundResource(R.drawable.btn_normal);
            }
        }
        mForceStopApp.setOnClickListener(new ForceStopClickListener(this));
        
	}
}
