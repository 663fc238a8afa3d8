/*
 * Shows per-app battery drain in a list and offers a per-app menu for force-stopping, showing
 * details and whitelisting. On resume an AppListLoader task is started. buildAppList lazily pulls
 * a BatteryUsageStats snapshot from the batterystats service. computePerUidPower splits its UIDs
 * into app, radio and shell groups. buildAppList then turns each app-group entry into a
 * PowerAppInfo with package, label, icon, times and a rounded share of total drain. showAppMenu
 * reads the static selectedApp and opens the code.db whitelist helper that isInWhiteList and
 * saveToWhiteList depend on, then enables dialog buttons by protection, system status and
 * whitelist membership.
 */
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
import android.os.AsyncTask;
import android.os.BatteryConsumer;
import android.os.BatteryUsageStats;
import android.os.BatteryUsageStatsQuery;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.UidBatteryConsumer;
import android.support.v4.app.Fragment;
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
import com.android.internal.os.PowerProfile;
import com.dradaria.powermanage.R;
import com.dradaria.powermanage.maininfo.BackgroundAppUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class BatteryUsageFragment extends Fragment implements Runnable {
	private PowerProfile powerProfile;
	/**
	 * Sippers for ordinary app UIDs, rebuilt on each buildAppList call; this is the only group
	 * turned into list entries.
	 */
	private final List appSippers = new ArrayList();
	private final List radioSippers = new ArrayList();
	private final List shellSippers = new ArrayList();
	/**
	 * Sum and peak of power over UIDs other than 0, 1010, 1012, 1013 and 2000. buildAppList resets
	 * both to 0 before recomputing, so the initial maxPower of 1 lasts only until the first
	 * rebuild.
	 */
	private double totalPower;
	private double maxPower = 1;
	/**
	 * Cached usage snapshot, assigned only while it is still null, so every later percentage comes
	 * from the first successful load.
	 */
	private BatteryUsageStats batteryStats;
	private IBatteryStats batteryStatsService;

	ListView listView;
	ViewSwitcher switcher;
	/**
	 * Handed to every BatterySipper created here and used as the lock for the notify at the end of
	 * buildAppList.
	 */
	private ArrayList sippers = new ArrayList();
	private Thread iconLoaderThread;
	List list;

	Context mContext;
	BatteryDepletionAdapter adapter;
	
	/**
	 * Static and assigned only in showAppMenu, so isInWhiteList and saveToWhiteList must not run
	 * before the first showAppMenu call.
	 */
	private static SQLiteOpenHelper dbHelper;
	final int dbVersion = 1;
	
	/**
	 * Static selection read by showAppMenu, isInWhiteList and saveToWhiteList; it must be set
	 * before any of them runs.
	 */
	public static PowerAppInfo selectedApp;
	
	Handler mHandler = new UiHandler(this);

	AppListLoader loadTask;

    /**
     * Binds the batterystats service if needed and keeps the first result of a DEFAULT query. A
     * RemoteException is swallowed, leaving batteryStats null, so buildAppList returns an empty
     * list.
     */
    private void loadBatteryStats() {
        try {
            if (batteryStatsService == null) {
                batteryStatsService = IBatteryStats.Stub.asInterface(
                        ServiceManager.getService("batterystats"));
            }
            if (batteryStatsService != null) {
                batteryStats = batteryStatsService.getBatteryUsageStats(
                        Collections.singletonList(BatteryUsageStatsQuery.DEFAULT)).get(0);
            }
        } catch (RemoteException e) {
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// The service is bound eagerly here; loadBatteryStats looks it up again only if this
		// lookup gave null.
		batteryStatsService = IBatteryStats.Stub.asInterface(ServiceManager.getService("batterystats"));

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

	@Override
	public void onResume() {
		super.onResume();
		switcher.setDisplayedChild(1);
		if (loadTask == null) {
			loadTask = new AppListLoader(this);
		}
		// An AsyncTask can execute only once, so a finished task is replaced. A pending task is
		// then started, and a running one is left alone.
		if (loadTask.getStatus() == AsyncTask.Status.FINISHED) {
			loadTask = new AppListLoader(this);
		}
		if (loadTask.getStatus() != AsyncTask.Status.RUNNING) {
			loadTask.execute(new Void[0]);
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		adapter = null;
	}

	final void showAppMenu(View view, final int position) {
		
		// Opens the same code.db database that WhiteListAdapter uses. This assignment is what
		// makes the static dbHelper usable by isInWhiteList and saveToWhiteList.
		dbHelper=new WhiteAppDbHelper(getActivity(),"code.db",null,dbVersion);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(
		        new ContextThemeWrapper(getActivity(), R.style.dialog));
		
		PackageManager pm=getActivity().getPackageManager();
		boolean isSystem = false;
		String packageName=selectedApp.getPackageName();
		isSystem = com.dradaria.powermanage.appmanage.PackageUtils.isSystemApp(pm, packageName); 
		// Protected packages get a close button that ends up disabled because isSystem is forced
		// true, and system apps likewise get a disabled button. Only the remaining apps get a
		// working force-stop action.
		if(BackgroundAppUtils.isProtectedPackage(packageName)){

		    builder.setPositiveButton(R.string.disable_close_app,
                new DialogDismissListener(this));
		    isSystem = true;
        }else{
            if (isSystem) {
                builder.setPositiveButton(R.string.already_close_app,
                        new DialogNeutralListener(this));
            } else {
                builder.setPositiveButton(R.string.close_app,
                        new ForceStopDialogListener(this, position));
            }
        }
		final boolean force = isSystem;
		builder.setNeutralButton(R.string.app_detail, new ShowDetailClickListener(this,
				position));
		// Protected packages and packages already in WhiteAppList get a negative button that is
		// disabled after show; other packages get the add-to-whitelist action.
		boolean isSelected=isInWhiteList();
		if(BackgroundAppUtils.isProtectedPackage(packageName)){
            builder.setNegativeButton(R.string.already_add_white_namelist,
                    new DialogCloseListener(this));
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
		// Pins the dialog to the top of the screen, 40 pixels below the tapped row's top edge; a
		// row at screen y 300 puts the dialog at y 340.
		int[] xy = { -1, -1 };
		view.getLocationOnScreen(xy);
		Window win = dialog.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		win.setGravity(Gravity.TOP);
		params.y = xy[1] + 40;
		win.setAttributes(params);
		dialog.show();
		// The buttons are looked up only after show(), since AlertDialog creates them when it is
		// shown.
		if (force) {
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
		}
		if(putToWhiteList){
			 dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(false);
		}
	}

    /**
     * Takes each UID's power and CPU, foreground, wakelock, GNSS and Wi-Fi times from the battery
     * usage snapshot. Only UIDs with non-zero power become BatterySippers.
     */
    private void computePerUidPower(int BatteryStatsType){
        for (UidBatteryConsumer u : batteryStats.getUidBatteryConsumers()) {
            double power = u.getConsumedPower();
            String packageDrain = u.getPackageWithHighestDrain();
            long cpuTime = u.getUsageDurationMillis(BatteryConsumer.POWER_COMPONENT_CPU);
            long cpuFgTime = u.getTimeInStateMs(UidBatteryConsumer.STATE_FOREGROUND);
            long wakelockTime = u.getUsageDurationMillis(BatteryConsumer.POWER_COMPONENT_WAKELOCK);
            long gpsTime = u.getUsageDurationMillis(BatteryConsumer.POWER_COMPONENT_GNSS);
            long wifiRunTime = u.getUsageDurationMillis(BatteryConsumer.POWER_COMPONENT_WIFI);
            // Report the larger of foreground time and total cpu time
            long reportedCpuTime = cpuFgTime > cpuTime ? cpuFgTime : cpuTime;

           // A zero-power UID creates no sipper but still goes through the totals below, where it
           // adds nothing.
           if (power != 0) 
           {
       	     final BatterySipper app = new BatterySipper(mContext, sippers, mHandler, packageDrain,
        		     BatterySipper.DrainType.APP, 0, u, new double[] {power});
       			app.cpuTime = reportedCpuTime;
       			app.sensorTime = gpsTime;
       			app.wifiTime=wifiRunTime;
       			app.cpuFgTime = cpuFgTime;
       			app.wakelockTime = wakelockTime;
       			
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
			// The totals cover the same UIDs as appSippers. For example, UID 10050 at 3.0 and UID
			// 1010 at 2.0, starting from 0, leave totalPower and maxPower both at 3.0.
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
     * Inserts a row with selectedApp's package name, label and percent. It makes no check for an
     * existing row; showAppMenu disables the add button for packages that isInWhiteList already
     * finds.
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
	 * Scans every WhiteAppList row for selectedApp's package name. It returns false if the table
	 * has no pkgname column or has no rows, since an empty cursor reports isAfterLast right after
	 * moveToFirst.
	 */
	public boolean isInWhiteList(){
		boolean isInWhiteList = false;
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		Cursor cursor=db.query("WhiteAppList", null, null, null, null, null, null);
		if(cursor !=null){
			int colIndex = cursor.getColumnIndex("pkgname");
			if(colIndex == -1){
				cursor.close();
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
			cursor.close();
		}
		return isInWhiteList;
	}
    
    /**
     * Returns an empty list if no stats can be loaded. Once loaded, batteryStats is kept, so later calls
     * recompute from the same snapshot.
     */
    public List buildAppList(int BatteryStatsType) {
    	List list = new ArrayList();
    	if(batteryStats == null){
    		
    		loadBatteryStats();
    	}
		if(batteryStats ==null)
		{
			return list;
		}
		else
		{
			// Resetting first keeps repeated calls on the same cached snapshot from doubling the
			// totals or the sipper lists.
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
				PackageManager pm = getActivity().getPackageManager();
				// Drops entries under 0.05 percent. With totalPower 500, a value of 0.2 gives 0.04
				// and is skipped, while 1.0 gives 0.2 and is kept.
				double percent = (sipper.getValue() / totalPower) * 100;
				if(percent+0.05<0.1){//with no load 
					continue;
				}
	            sipper.percent=percent;
	            try {
	            	
	            	String[] packages = pm.getPackagesForUid(
	            			sipper.uid.getUid());
		            // A UID with no packages adds nothing to the list.
		            if(packages != null && packages.length != 0){
		            	// bothNull ends up true exactly when packages[0] is null, because the i =
		            	// 0 pass already checks it; such a UID is skipped.
		            	boolean bothNull = false;
		            	boolean phoneProcess = false;
		                for(int i = 0;i < packages.length; i++){
		                	if(packages[i] != null){
		                		if(packages[i].startsWith("com.android.phone")){
		                			phoneProcess = true;
		                		}
		                	}else{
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
		                // UID 1000 is shown as the android package, and UID 1001 as
		                // com.android.phone when one of its packages starts with that name. Any
		                // other UID uses its first package.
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
		                app.setName(pm.getApplicationLabel(applicationInfo).toString());
		                app.setCpuTime(sipper.cpuTime);
		                app.setCpuFgTime(sipper.cpuFgTime);
		                // The displayed sensor time is GNSS time plus Wi-Fi time.
		                app.setSensorTime(sipper.sensorTime + sipper.wifiTime);
		                
		                app.setByteReceived(sipper.byteReceived);
		                app.setByteSent(sipper.byteSent);
		                
		                app.setCpuWakelockTime(sipper.wakelockTime);
		                
		                // Rounds half up to one decimal, working on the exact binary value of the
		                // double; for example, 12.36 becomes 12.4.
		                BigDecimal bigDecimal = new BigDecimal(sipper.percent); 
		                double percentDouble = bigDecimal.setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue();
		                app.setPercent(percentDouble);
		                
		                app.setLocked(PackageUtils.isSystemApp(pm, applicationInfo.packageName));
		                list.add(app);
		            }
	            } catch (PackageManager.NameNotFoundException e) {
					// A package that cannot be resolved skips only this sipper, and the loop goes
					// on with the next one.
					e.printStackTrace();
				}	
			}
			// notify requires holding the sippers monitor, so the check and the signal sit inside
			// the synchronized block. The loader thread is started once, at minimum priority, the
			// first time the list is non-empty.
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
