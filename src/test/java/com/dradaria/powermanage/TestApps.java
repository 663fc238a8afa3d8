/*
 * Builds PackageInfo records for fake user apps and installs them on Robolectric's shadow package
 * manager, tying a uid to the package when one is given.
 */
package com.dradaria.powermanage;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

/** User apps installed on the host device for the tests and the start run. */
public final class TestApps {
    /** An app with the INTERNET permission granted. */
    public static PackageInfo app(String packageName, String label, int uid) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.uid = uid;
        info.applicationInfo.nonLocalizedLabel = label;
        // Parallel arrays: the INTERNET permission at index 0 is flagged granted.
        info.requestedPermissions = new String[] {"android.permission.INTERNET"};
        info.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        return info;
    }

    public static PackageInfo install(Context context, PackageInfo info) {
        shadowOf(context.getPackageManager()).installPackage(info);
        // Uid 0 is skipped, so only apps given a real uid are found by uid lookups.
        if (info.applicationInfo.uid != 0) {
            shadowOf(context.getPackageManager()).setPackagesForUid(info.applicationInfo.uid, info.packageName);
        }
        return info;
    }
}
