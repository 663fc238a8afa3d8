/*
 * Shows installed applications so that entries can be added to a whitelist kept in a database. On
 * creation it queries the package manager, sorts the apps by display label, keeps those that pass
 * the current filter and wraps each one in a PowerAppInfo for the adapter. Each time the activity
 * resumes, the adapter's whitelist is reloaded from the database helper. The helper is opened in
 * onCreate and closed in onDestroy.
 */
package com.dradaria.powermanage.appmanage;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ListView;

import com.dradaria.powermanage.PowerManageApp;
import com.dradaria.powermanage.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddWhiteListActivity extends Activity
{
    private List appList;
    
    private PackageManager packageManager;

	private AddWhiteListAdapter whiteListAdapter;

	private Context context;

	private WhiteAppDbHelper dbHelper;
	
	// 0: all apps, 1: system apps, 2: user apps
	private int filter = 2;
	
	/**
	 * Builds the row model for one installed app. The icon and label are resolved through
	 * packageManager, so that field must be set before this is called, as loadAppsByFilter does.
	 */
	private PowerAppInfo toAppInfo(ApplicationInfo appInfo) {
	    PowerAppInfo item = new PowerAppInfo();
	    item.setIcon(appInfo.loadIcon(packageManager));
	    item.setPackageName(appInfo.packageName);
	    item.setName(packageManager.getApplicationLabel(appInfo).toString());
	    return item;
	}
	
    /**
     * Returns the apps sorted by label. Filter 0 keeps all apps, 1 keeps only apps with
     * FLAG_SYSTEM, and 2 keeps only non-system apps other than this app's own package. Any other
     * value yields null.
     */
    private List loadAppsByFilter(int filter) {
        packageManager = getPackageManager();

        List<ApplicationInfo> apps = packageManager.getInstalledApplications(0);

        Collections.sort(apps,
                new ApplicationInfo.DisplayNameComparator(packageManager));

        List<PowerAppInfo> appsList = new ArrayList<PowerAppInfo>();
        
        // Relies on context, which onCreate assigns before calling this method.
        final String pkgName = context.getPackageName();
        
        switch (filter) {
        case 0:
            appsList.clear();
            for (ApplicationInfo appInfo : apps)
                appsList.add(toAppInfo(appInfo));
            break;
        case 1:
            appsList.clear();
            for (ApplicationInfo appInfo : apps) {
                if ( (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ) {
                    appsList.add(toAppInfo(appInfo));
                }
            }
            break;
        case 2:
            appsList.clear();
            for (ApplicationInfo appInfo : apps) {
                if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0 || appInfo.packageName.equals(pkgName))
                    continue;
                
                appsList.add(toAppInfo(appInfo));
            }
            break;
        default:
            appsList = null;
            break;
        }

        return appsList;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appmanage_activity_add_whitelist);
		context = this;
		ListView listView = (ListView) findViewById(R.id.whitelist_app_listview);
        listView.setDivider(getResources().getDrawable(R.drawable.split));
		// Runs before dbHelper and the adapter exist. Loading depends on the context assigned just
		// above.
		appList = loadAppsByFilter(filter);
		dbHelper = new WhiteAppDbHelper(context, "code.db", null, 1);
		
		whiteListAdapter = new AddWhiteListAdapter(appList, context,dbHelper);
        listView.setAdapter(whiteListAdapter);
        PowerManageApp.getInstance().addActivity(this);
    }
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        dbHelper.close();
    }
	
	@Override
    public void onPause() {
        super.onPause();
        com.a.a.l.an(this);
    }
	
	@Override
    public void onResume(){
        super.onResume();
        com.a.a.l.ao(this);
        // Runs on every resume, after onCreate has built the adapter, so the adapter always holds
        // the stored whitelist as it is now.
        List dbWhiteAppList = dbHelper.loadWhiteApps();
        whiteListAdapter.whiteList = dbWhiteAppList;
    }

}
