package com.dradaria.powermanage.appmanage;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.BatteryStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.android.internal.app.IBatteryStats;
import com.android.internal.os.BatteryStatsImpl;
import com.dradaria.powermanage.R;
import com.dradaria.powermanage.maininfo.BackgroundAppUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Works out per-UID battery drain from a battery-stats snapshot, turns it into a PowerAppInfo
 * list, and shows the per-app action dialog.
 */
public class BatteryUsageFragment extends Fragment implements Runnable {
	private PowerProfile powerProfile;
	private final List appSippers = new ArrayList();
	private final List radioSippers = new ArrayList();
	private final List shellSippers = new ArrayList();
	private double totalPower;
	private double maxPower = 1;
	private BatteryStatsImpl batteryStats;
	private IBatteryStats batteryStatsService;

	ListView listView;
	ViewSwitcher switcher;
	private ArrayList sippers = new ArrayList();
	private Thread iconLoaderThread;
	List list;

	Context mContext;
	BatteryDepletionAdapter iconTask;
	
	private static SQLiteOpenHelper dbHelper;
	final int dbVersion = 1;
	
	public static PowerAppInfo selectedApp;
	
	Handler mHandler = new UiHandler(this);

	AppListLoader loadTask;

    /**
     * A RemoteException leaves batteryStats as it was (null on the first call), and buildAppList
     * then returns null.
     */
    private void loadBatteryStats() {
        try {
            if (batteryStatsService == null) {
                batteryStatsService = IBatteryStats.Stub.asInterface(
                        ServiceManager.getService("batteryinfo"));
            }
            if (batteryStatsService != null) {
                byte[] data = batteryStatsService.getStatistics();
                Parcel parcel = Parcel.obtain();
                parcel.unmarshall(data, 0, data.length);
                // unmarshall leaves the read position at the end of the data, so it must be
                // rewound before createFromParcel reads it.
                parcel.setDataPosition(0);
                batteryStats = (BatteryStatsImpl) com.android.internal.os.BatteryStatsImpl.CREATOR
                        .createFromParcel(parcel);
                batteryStats.distributeWorkLocked(2);
            }
        } catch (RemoteException e) {
        }
    }
    
    

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = gd();
		batteryStatsService = IBatteryStats.Stub.asInterface(ServiceManager.getService("batteryinfo"));

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			final Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.appmanage_activity_run_app, container, false);
	    ((Button) rootView.findViewById(R.id.refresh_btn)).setOnClickListener(
                new LoadClickListener(this));
		switcher = (ViewSwitcher)rootView.findViewById(R.id.switcher);
		powerProfile = new PowerProfile(rootView.getContext());
		listView = (ListView) rootView.findViewById(R.id.listview);
	    Resources res = getResources();
        Drawable drawable = res.getDrawable(R.drawable.split);
		listView.setDivider(drawable);
        listView.setOnItemClickListener(new AppItemClickListener(this));
        return rootView;
	}

	/**
	 * An AsyncTask runs only once. A finished loader is replaced, a pending one is started, and a
	 * running one is left alone, so loads never overlap.
	 */
	@Override
	public void onResume() {
		super.onResume();
		switcher.setDisplayedChild(1);
		if (loadTask == null) {
			loadTask = new AppListLoader(this);
		}
		if (loadTask.getStatus() == AsyncTask.Status.FINISHED) {
			loadTask = new AppListLoader(this);
		}
		if (loadTask.getStatus() != AsyncTask.Status.RUNNING) {
			loadTask.execute();
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		iconTask = null;
	}

	/**
	 * selectedApp must be set before this is called. This also creates the static dbHelper that
	 * isInWhiteList and saveToWhiteList use.
	 */
	final void showAppMenu(View view, final int position) {
		
		dbHelper=new WhiteAppDbHelper(gd(),"code.db",null,dbVersion);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(
		        new ContextThemeWrapper(gd(), R.style.dialog));
		
		PackageManager pm=gd().getPackageManager();
		boolean isSystem = false;
		String packageName=selectedApp.getPackageName();
		isSystem = com.dradaria.powermanage.appmanage.PackageUtils.isSystemApp(pm, packageName); 
		if(BackgroundAppUtils.isProtectedPackage(packageName)){

		    builder.setPositiveButton(R.string.disable_close_app,
                new DialogDismissListener(this));
		    // Protected packages are treated as system apps here, so the close button gets
		    // disabled below.
		    isSystem = true;
        }else{
            if (isSystem) {
                builder.setPositiveButton(R.string.already_close_app,
                        new DialogNeutralListener(this));
            } else {
                builder.setPositiveButton(R.string.close_app,
                        new ForceStopClickListener2(this, position));
            }
        }
		final boolean force = isSystem;
		builder.setNeutralButton(R.string.app_detail, new ShowDetailClickListener(this,
				position));
		boolean isSelected=isInWhiteList();
		if(BackgroundAppUtils.isProtectedPackage(packageName)){
            builder.setNegativeButton(R.string.already_add_white_namelist,
                    new DialogCloseListener(this));
            // Protected packages also get the white-list button disabled.
            isSelected = true;
        }else{
            if(isSelected){
                builder.setNegativeButton(R.string.already_add_white_namelist, 
                        new NoOpDialogClickListener(this));
            }else{
                builder.setNegativeButton(R.string.add_white_namelist, new RemoveItemClickListener(
                		this, position));
            }
        }
		
		final boolean putToWhiteList=isSelected;
		builder.setOnCancelListener(new RemoveItemCancelListener(this, position));
		final android.app.AlertDialog dialog = builder.create();
		int[] xy = { -1, -1 };
		view.getLocationOnScreen(xy);
		Window win = dialog.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		win.setGravity(Gravity.TOP);
		// With TOP gravity, y is measured from the top of the screen. A tapped view at y=300 puts
		// the dialog at 340.
		params.y = xy[1] + 40;
		win.setAttributes(params);
		dialog.show();
		// AlertDialog creates its buttons in show(), so their enabled state can only be set
		// afterwards.
		if (force) {
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
		}
		if(putToWhiteList){
			 dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(false);
		}
	}

    /**
     * Sums CPU, wakelock, network, Wi-Fi and sensor power for each UID. Only UIDs with non-zero
     * power become BatterySippers.
     */
    private void computePerUidPower(int BatteryStatsType){
    	  SensorManager sensorManager;
        if (gd() != null) {
        	sensorManager = (SensorManager) gd().getSystemService(Context.SENSOR_SERVICE);
        }else
        	sensorManager = null;
        final int speedSteps = powerProfile.getNumSpeedSteps();
        final double[] powerCpuNormal = new double[speedSteps];
        final long[] cpuSpeedStepTimes = new long[speedSteps];
        for (int p = 0; p < speedSteps; p++) {
            powerCpuNormal[p] = powerProfile.getAveragePower("cpu.active", p);
        }
        double mobilePowerPerByte = estimateNetworkCostPerByte(BatteryStatsType);
        
        // elapsedRealtime is in milliseconds; the battery-stats calls take microseconds.
        long uSecTime = SystemClock.elapsedRealtime() * 1000;
        final long since = batteryStats.computeBatteryRealtime(uSecTime, BatteryStatsType);
        
        SparseArray<? extends BatteryStats.Uid> uidStats = batteryStats.getUidStats();
        
        final int NU = uidStats.size();
        for (int iu = 0; iu < NU; iu++) {
            final BatteryStats.Uid u = uidStats.valueAt(iu);
            
            double power = 0;
            double highestDrain = 0;
            String packageDrain = null;
            long cpuTime = 0;
            long cpuFgTime = 0;
            long wakelockTime = 0;
            long gpsTime = 0;
            
            final Map<String, ? extends BatteryStats.Uid.Proc> processStats = u.getProcessStats();
            if(processStats.size()>0){
            	for (Map.Entry<String, ? extends BatteryStats.Uid.Proc> ent : processStats.entrySet()) {
            		BatteryStats.Uid.Proc ps = ent.getValue();
            		final long userTime = ps.getUserTime(BatteryStatsType);
            		final long systemTime = ps.getSystemTime(BatteryStatsType);
            		final long foregroundTime = ps.getForegroundTime(BatteryStatsType);
            		cpuFgTime += foregroundTime;
            		// The process's CPU time is split across speed steps by time share. With step
            		// times 30 and 10, tmpCpuTime 1000 and step powers 100 and 200, this gives
            		// 0.75*1000*100 + 0.25*1000*200 = 125000, which becomes 125 after the /1000
            		// below.
            		final long tmpCpuTime = (userTime + systemTime) * 10;
            		int totalTimeAtSpeeds = 0;
            		// Get the total first
            		for (int step = 0; step < speedSteps; step++) {
            			cpuSpeedStepTimes[step] = ps.getTimeAtCpuSpeedStep(step, BatteryStatsType);
            			totalTimeAtSpeeds += cpuSpeedStepTimes[step];
            		}
            		// Avoids division by zero. All ratios are then 0, so the process adds no CPU
            		// power.
            		if (totalTimeAtSpeeds == 0) 
            		{
    				totalTimeAtSpeeds = 1;
	        		}
            		// Then compute the ratio of time spent at each speed
            		double processPower = 0;
            		for (int step = 0; step < speedSteps; step++) {
            			final double ratio = (double) cpuSpeedStepTimes[step] / totalTimeAtSpeeds;
            			processPower += ratio * tmpCpuTime * powerCpuNormal[step];
            		}
            		cpuTime += tmpCpuTime;
            		power += processPower;
            		
            		// The first process names the UID. A name starting with "*" gives way to the
            		// next process; any other name gives way only to a non-"*" process that
            		// drained more.
            		if (packageDrain == null || packageDrain.startsWith("*")) 
            		{
    				highestDrain = processPower;
    				packageDrain = ent.getKey();
    				} 
            		else if (highestDrain < processPower && !ent.getKey().startsWith("*")) 
            		{
    				highestDrain = processPower;
    				packageDrain = ent.getKey();
    				}
            	}
            }
            // Report the larger of foreground time and total cpu time
            long reportedCpuTime = cpuFgTime > cpuTime ? cpuFgTime : cpuTime;
            power /= 1000;
            
            for (Map.Entry<String, ? extends BatteryStats.Uid.Wakelock> wakelockEntry :
                u.getWakelockStats().entrySet()) {
                // Only partial wake locks are counted
                BatteryStats.Timer timer = wakelockEntry.getValue().getWakeTime(0);
                if (timer != null) {
                    wakelockTime += timer.getTotalTimeLocked(since, BatteryStatsType);
                }
            }
            // Microseconds to milliseconds, matching the /1000 scaling of the other time-based
            // terms.
            wakelockTime /= 1000;
            power += wakelockTime * powerProfile.getAveragePower("cpu.awake") / 1000;
           
          final long tcpBytesReceived = u.getTcpBytesReceived(BatteryStatsType);
          final long tcpBytesSent = u.getTcpBytesSent(BatteryStatsType);
          
          long wifiRunTime=u.getWifiRunningTime(since, BatteryStatsType)/1000;
          power += (tcpBytesReceived + tcpBytesSent) * mobilePowerPerByte;
          power += wifiRunTime * powerProfile.getAveragePower("wifi.on") / 1000;
          
          for (Map.Entry<Integer, ? extends BatteryStats.Uid.Sensor> sensorEntry :
              u.getSensorStats().entrySet()) {
              BatteryStats.Uid.Sensor sensor = sensorEntry.getValue();
              int sensorType = sensor.getHandle();
              BatteryStats.Timer timer = sensor.getSensorTime();
              long sensorTimeMs = timer.getTotalTimeLocked(since, BatteryStatsType) / 1000;
              double sensorPower;
              switch(sensorType)
              {
              // Handle -10000 stands for GPS, which is priced from the power profile. Other
              // sensors use their own rated power, or 0 when there is no SensorManager or no such
              // sensor.
              case -10000: // GPS
            	  sensorPower = powerProfile.getAveragePower("gps.on");
            	  gpsTime=sensorTimeMs;
            	  break;
            	  
              default: {
            	  Sensor sensors = null;
            	  if (sensorManager != null) {
            		  sensors = sensorManager.getDefaultSensor(sensorType);
            	  }
	              sensorPower = sensors != null ? sensors.getPower() : 0;
            	  break;
              }
              }
              power += sensorPower * sensorTimeMs / 1000;
          }
        
           if (power != 0) 
           {
       	     final BatterySipper app = new BatterySipper(mContext, sippers, mHandler, packageDrain,
        		     BatterySipper.DrainType.APP, 0, u, new double[] {power});
       			app.cpuTime = reportedCpuTime;
       			app.gpsTime = gpsTime;
       			app.wifiRunningTime=wifiRunTime;
       			app.cpuFgTime = cpuFgTime;
       			app.wakeLockTime = wakelockTime;
       			app.tcpBytesReceived = tcpBytesReceived;
       			app.tcpBytesSent = tcpBytesSent;
       			
       			// 1010: wifi, 2000: shell, 0: root, 1012/1013: system services
       			if (u.getUid() == 1010) 
       			{
       				radioSippers.add(app);
    			} 
       			else if (u.getUid() == 2000) 
       			{
       				shellSippers.add(app);
       			} 
       			else if(( u.getUid() != 0) && ( u.getUid() != 1012) && ( u.getUid() != 1013))
       			{
       				appSippers.add(app);
       			}
           }
			// Only UIDs outside the excluded set count toward maxPower and totalPower, so
			// percentages are shares of app power only.
			if (u.getUid() != 1010 && u.getUid() != 2000
					&& u.getUid() != 0
 					&& u.getUid() != 1012
 					&& u.getUid() != 1013) 
			{
		        if (power > maxPower) maxPower = power;
		        totalPower += power;
		    }   
        }     
    }

    /**
     * Returns a per-byte cost averaged over mobile and Wi-Fi traffic and weighted by bytes. It
     * returns 0 when there was no traffic.
     */
    private double estimateNetworkCostPerByte(int which) {
        final double MOBILE_POWER = powerProfile.getAveragePower("radio.active")
                / 3600;
        final double WIFI_POWER = powerProfile.getAveragePower("wifi.active")
                / 3600;
        
        final long mobileData = batteryStats.getMobileTcpBytesReceived(which) +
                batteryStats.getMobileTcpBytesSent(which);
        // Wi-Fi bytes are whatever total TCP traffic is not mobile.
        final long wifiData = (batteryStats.getTotalTcpBytesReceived(which) +
                batteryStats.getTotalTcpBytesSent(which)) - mobileData;
    
        
        final long radioDataUptimeMs = batteryStats.getRadioDataUptime() / 1000;
        // Mobile throughput in bits per second. 1,000,000 bytes over 40,000 ms gives 200,000 bps,
        // i.e. 25,000 bytes/s. With no radio uptime, 200 kbps is assumed.
        final long mobileBps = radioDataUptimeMs != 0
                ? mobileData * 8 * 1000 / radioDataUptimeMs
                : 200000 /* assume 200kbps */;
        
        double mobileCostPerByte = MOBILE_POWER / (mobileBps / 8);
        double wifiCostPerByte = WIFI_POWER / (125000 /*125000byte/s (1Mbit/s)*/);
        if (wifiData + mobileData != 0) {
            return (mobileCostPerByte * mobileData + wifiCostPerByte * wifiData)
                    / (mobileData + wifiData);
        } else {
            return 0;
        }
    }
    
    
    /**
     * Uses the dbHelper set in showAppMenu. No duplicate check is done, so repeated calls add
     * repeated rows.
     */
    public void saveToWhiteList() {
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		
		ContentValues values=new ContentValues();
		values.put("pkgname", selectedApp.getPackageName());
		values.put("name", selectedApp.getName());
		values.put("percent", selectedApp.getPercent());
		db.insert("WhiteAppList", "id", values);
	}
	
	/**
	 * Scans every row for selectedApp's package. An empty table or a table without a pkgname
	 * column gives false.
	 */
	public boolean isInWhiteList(){
		boolean isInWhiteList = false;
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		Cursor cursor=db.query("WhiteAppList", null, null, null, null, null, null);
		if(cursor !=null){
			int colIndex = cursor.getColumnIndex("pkgname");
			if(colIndex == -1){
				return isInWhiteList;
			}
			cursor.moveToFirst();
			while(! cursor.isAfterLast()){
				String pkgName = cursor.getString(colIndex);
				if(selectedApp.getPackageName().equals(pkgName)){
					isInWhiteList = true;
				}
				cursor.moveToNext();
			}				
		}
		return isInWhiteList;
	}
    
    /**
     * Returns null if no stats can be loaded. Once loaded, batteryStats is kept, so later calls
     * recompute from the same snapshot.
     */
    public List buildAppList(int BatteryStatsType) {
    	List list = new ArrayList();
    	if(batteryStats == null){
    		
    		loadBatteryStats();
    	}
		if(batteryStats ==null)
		{
			return null;
		}
		else
		{
			// Totals and sipper lists are rebuilt on every call, so they must be cleared first.
			maxPower = 0;
			totalPower = 0;
			appSippers.clear();
			radioSippers.clear();
			shellSippers.clear();
			
			computePerUidPower(BatteryStatsType);
			
			// Sort the app sippers by power
			if (appSippers != null && appSippers.size() > 1) 
			{
				try 
				{
					// A comparator-contract failure is only logged, and the list is used in
					// whatever order it is left.
					Collections.sort(appSippers, new PowerComparator(this));
				}
				catch(IllegalArgumentException ex)
				{
					ex.printStackTrace();
				} 
			}
			
			Iterator iteratoraPh = appSippers.iterator();
			while (iteratoraPh.hasNext()) {
				BatterySipper sipper = (BatterySipper) iteratoraPh
	                    .next();
	            
	            PowerAppInfo app = new PowerAppInfo();
				PackageManager pm = gd().getPackageManager();
				double percent = (sipper.getValue() / totalPower) * 100;
				// Same as percent < 0.05, which would round to 0.0 at one decimal. For example
				// 0.04 is dropped and 0.05 is kept (shown as 0.1).
				if(percent+0.05<0.1){//with no load 
					continue;
				}
	            sipper.percent=percent;
	            try {
	            	
	            	String[] packages = pm.getPackagesForUid(
	            			sipper.uid.getUid());
		            // UIDs with no packages are left out of the list.
		            if(packages != null && packages.length != 0){
		            	boolean bothNull = false;
		            	boolean phoneProcess = false;
		                for(int i = 0;i < packages.length; i++){
		                	if(packages[i] != null){
		                		if(packages[i].startsWith("com.android.phone")){
		                			phoneProcess = true;
		                		}
		                	}else{
		                		// Set only when a null entry is found and the first package is
		                		// also null.
		                		if(packages[0] == null){
		                			//The first package is also null, this is a kind of virtual user
		                			//, just ignore the power consumption of this virtual application
		                			bothNull = true;
		                		}			                		
		                	}
		                }
		                if(bothNull){
		                	continue;
		                }
		                
		                ApplicationInfo applicationInfo ;
		                // UID 1000 is shown as the "android" package. UID 1001 owning a phone
		                // package is shown as com.android.phone.
		                if(sipper.uid.getUid() == 1000){
			                applicationInfo = pm.getApplicationInfo(
			                		"android", 0);
		                }else if(sipper.uid.getUid() == 1001 && phoneProcess){
		                	applicationInfo = pm.getApplicationInfo(
				                		"com.android.phone", 0);
		                }else{
		                	applicationInfo = pm.getApplicationInfo(
			                		packages[0], 0);
		                }

		                app.setPackageName(applicationInfo.packageName);
		                app.setIcon(pm.getApplicationIcon(applicationInfo));
		                app.setName((String) pm.getApplicationLabel(applicationInfo));
		                app.setCpuTime(sipper.cpuTime);
		                app.setSensorTime(sipper.gpsTime + sipper.wifiRunningTime);
		                
		                app.setByteReceived(sipper.tcpBytesReceived);
		                app.setByteSent(sipper.tcpBytesSent);
		                
		                app.setCpuWakelockTime(sipper.wakeLockTime);
		                
		                BigDecimal bigDecimal = new BigDecimal(sipper.percent); 
		                // Half-up rounding to one decimal, e.g. 12.36 becomes 12.4.
		                double percentDouble = bigDecimal.setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue();
		                app.setPercent(percentDouble);
		                
		                app.setLocked(PackageUtils.isSystemApp(pm, applicationInfo.packageName));
		                list.add(app);
		            }
	            } catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}	
			}
			// notify requires holding the sippers monitor. The loader thread is created only while
			// iconLoaderThread is null.
			synchronized (sippers) {
                if (!sippers.isEmpty()) {
                    if (iconLoaderThread == null) {
                        iconLoaderThread = new Thread(this, "BatteryUsage Icon Loader");
                        iconLoaderThread.setPriority(Thread.MIN_PRIORITY);
                        iconLoaderThread.start();
                    }
                    sippers.notify();
                }
            }
		}
		return list;		
    }

	@Override
	public void run() {
		// No-op
	}

}
