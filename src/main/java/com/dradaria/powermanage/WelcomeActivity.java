/*
 * Shows a splash image, then chooses between the first-run guide and the main screen. init reads
 * the first-run flag and on later runs only posts code 1000. On the first run it stores the
 * default traffic quota of 30, saves the white-listed apps into the WhiteAppList table and posts
 * code 1001. WelcomeHandler turns those codes into goToMain or goToGuide one second later, and
 * both close this activity.
 */
package com.dradaria.powermanage;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.talmetec.agent.ActivityStatsReporter;
import com.dradaria.powermanage.appmanage.PowerAppInfo;
import com.dradaria.powermanage.appmanage.WhiteAppDbHelper;
import com.dradaria.powermanage.root.SharedPrefUtil;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends Activity {
    private final int splashDelay;
    boolean firstRun;
    private Handler mHandler;
    private WhiteAppDbHelper dbHelper;

    public WelcomeActivity() {
        super();
        splashDelay = 1000;
        firstRun = false;
        mHandler = new WelcomeHandler(this);
    }

    /**
     * Wraps one installed application into a PowerAppInfo holding its icon, package name and
     * display label, all read through the PackageManager.
     */
    private PowerAppInfo buildAppInfo(ApplicationInfo packageinfo) {
        PackageManager pm = this.getPackageManager();
        PowerAppInfo appInfo = new PowerAppInfo();
        Drawable icon = packageinfo.loadIcon(pm);
        appInfo.setIcon(icon);
        appInfo.setPackageName(packageinfo.packageName);
        CharSequence appname = pm.getApplicationLabel(packageinfo);
        appInfo.setName(appname.toString());
        return appInfo;
    }

    final void goToMain() {
        Intent intent = new Intent(WelcomeActivity.this,
                MainTabActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Returns true when any service the package declares is protected by the BIND_INPUT_METHOD
     * permission, which marks an input method. A package that cannot be found, or any other
     * failure, is printed and counts as false.
     */
    private boolean hasInputMethodService(String pkg) {
        PackageManager pm = this.getPackageManager();
        boolean has = false;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(pkg, PackageManager.GET_SERVICES);
            ServiceInfo[] services = packageInfo.services;
            if (services != null) {
                for (int i = 0; i < services.length; i++) {
                    ServiceInfo srv = services[i];
                    String prem = srv.permission;
                    if (prem != null && prem.equals(android.Manifest.permission.BIND_INPUT_METHOD)) {
                        has = true;
                        break;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return has;
    }

    final void goToGuide() {
        Intent intent = new Intent(WelcomeActivity.this,
                GuideActivity.class);
        startActivity(intent);
        finish();
    }

    // Non-system input methods and the launcher package are put on the white list.
    private List collectWhiteApps() {
        PackageManager pManager = this.getPackageManager();
        List<ApplicationInfo> pkgInfo = pManager.getInstalledApplications(0);
        List outList = new ArrayList<PowerAppInfo>();
        outList.clear();
        int pkgLen = pkgInfo.size();
        int i = 0;
        while (i < pkgLen) {
            ApplicationInfo packageinfo = pkgInfo.get(i);
            // FLAG_SYSTEM is a single bit, so the masked value is 0 for apps that are not system
            // apps, and only those go on.
            if ((packageinfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                if (hasInputMethodService(packageinfo.packageName)) {
                    outList.add(this.buildAppInfo(packageinfo));
                } else if (packageinfo.packageName.startsWith("com.miui.mihome2")) {
                    outList.add(this.buildAppInfo(packageinfo));
                }
            }
            ++i;
        }
        return outList;
    }

    private void init() {
        this.firstRun = SharedPrefUtil.getBoolean(getApplicationContext(), "nubiapower_first_pref", true);
        int i = 0;
        if (!this.firstRun) {
            mHandler.sendEmptyMessageDelayed(1000, 1000);
        } else {
            // Written only on the first run, so a quota changed later is not reset on each launch.
            SharedPrefUtil.putFloat(getApplicationContext(), "MsgTrafficQotaValue", 30f);
            // Opens or creates code.db; the handle is used for the inserts below and released by
            // dbHelper.close.
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            List appList = this.collectWhiteApps();
            if (appList != null) {
                while (i < appList.size()) {
                    // A run left before the guide's button repeats this: listed apps stay once.
                    if (this.dbHelper.isInWhiteList(((PowerAppInfo) appList.get(i)).getPackageName())) {
                        ++i;
                        continue;
                    }
                    ContentValues values = new ContentValues();
                    // Each row gets pkgname and name; the id null column hack only matters for an
                    // empty values set, which never occurs here.
                    values.put("pkgname", ((PowerAppInfo) appList.get(i)).getPackageName());
                    values.put("name", ((PowerAppInfo) appList.get(i)).getName());
                    db.insert("WhiteAppList", "id", values);
                    ++i;
                }
            }
            this.dbHelper.close();
            // Scheduled only after every insert has run, so the list is stored before the guide
            // appears.
            mHandler.sendEmptyMessageDelayed(1001, 1000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView welcomeImage = new ImageView(this);
        welcomeImage.setImageResource(R.drawable.ic_welcome);
        setContentView(welcomeImage);
        // Built before init, which both reads through it and closes it.
        this.dbHelper = new WhiteAppDbHelper(this, "code.db", null, 1);
        init();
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
    }
}
