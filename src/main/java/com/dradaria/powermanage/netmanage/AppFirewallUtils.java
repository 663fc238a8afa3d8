/*
 * Wraps FirewallBackend calls that add or remove a uid on a named interface's blacklist, switch
 * the blacklist on and off, and ask whether an interface is blocked, and keeps per-app uid lists
 * in the DroidWallPrefs preferences. saveAllowedUids reads the app list from AppTrafficCache and
 * writes two pipe-separated strings, one of wifi-allowed uids and one of mobile-allowed uids.
 * restoreAllowedUids reads those two keys back and passes every parsed uid to addAppToBlackList,
 * so the preferences file is the only state the save and restore paths share. Every method is
 * static, and in each of them the device check picks between branches that make the same backend
 * call.
 */
package com.dradaria.powermanage.netmanage;

import android.content.Context;
import android.content.SharedPreferences;

import com.dradaria.powermanage.root.DeviceCheck;

import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

//防火墙工具类，
public final class AppFirewallUtils {

    //应用是否在黑名单
    public static boolean isAppBlocked(String iface) {
        // The false start value is always replaced by whatever FirewallBackend.isBlocked reports
        // for the given interface name.
        boolean result = false;
        result = FirewallBackend.isBlocked(iface);
        return result;
    }
    //将应用信息保存在配置文件
    public static void saveAllowedUids(Context mContext) {
        // Saves the current list of allowed apps
        SharedPreferences prefs = (DeviceCheck.isNx601Device()) ? mContext.getSharedPreferences(
                "DroidWallPrefs", Context.MODE_PRIVATE) : mContext.getSharedPreferences("DroidWallPrefs",
                Context.MODE_PRIVATE);
        // Each loaded app is looked at once, and it can land in both lists, in one or in neither,
        // according to its two flags.
        final AppNetInfo[] allApps = AppTrafficCache.getInstance().loadApps(mContext);
        StringBuilder newuidsWifi = new StringBuilder();
        StringBuilder newuids3g = new StringBuilder();
        for (int i = 0; i < allApps.length; i++) {
            if (allApps[i].wifiAllowed) {
                // A separator goes only before the second and later uids, so the string never
                // starts or ends with '|'. Example: uid 10001 (wifi only) and uid 10002 (wifi and
                // mobile) give AllowedUidsWifi "10001|10002" and AllowedUids3G "10002".
                if (newuidsWifi.length() != 0)
                    newuidsWifi.append('|');
                newuidsWifi.append(allApps[i].uid);
            }
            if (allApps[i].mobileAllowed) {
                if (newuids3g.length() != 0)
                    newuids3g.append('|');
                newuids3g.append(allApps[i].uid);
            }
        }
        // When no app allows an interface, an empty string is stored for it, which
        // restoreAllowedUids reads back as an empty list.
        SharedPreferences.Editor edit = prefs.edit();
        if (DeviceCheck.isNx601Device()) {
            edit.putString("AllowedUidsWifi", newuidsWifi.toString());
            edit.putString("AllowedUids3G", newuids3g.toString());
        } else {
            edit.putString("AllowedUidsWifi", newuidsWifi.toString());
            edit.putString("AllowedUids3G", newuids3g.toString());
        }
        // commit writes synchronously before returning, so a restore that runs right after this
        // call reads the new lists.
        edit.commit();
    }
    //从黑名单移除应用
    public static boolean removeAppFromBlackList(String iface, int uid) {
        // The true start value is overwritten, so the method returns FirewallBackend.removeUid's
        // answer for this uid and interface.
        boolean result = true;
        // Both paths report the firewall's result.
        if (DeviceCheck.isNx601Device()) {
            result = FirewallBackend.removeUid(uid, iface);
        } else {
            result = FirewallBackend.removeUid(uid, iface);
        }
        return result;
    }

    //用之前保存的配置文件且在黑名单恢复应用
    public static boolean restoreAllowedUids(Context mContext, boolean onlyForeground){
        // This stays false only when no context is given; with a context the method returns true
        // whatever addAppToBlackList reports.
        boolean uidsChanged = false;
        if(mContext != null){
            // The empty defaults mean that a missing key yields an empty list and no backend calls
            // for that interface.
            String AllowedUidsWifi = "";
            String AllowedUids3G = "";
            if (DeviceCheck.isNx601Device()) {
                SharedPreferences prefs = mContext.getSharedPreferences("DroidWallPrefs", Context.MODE_PRIVATE);
                AllowedUidsWifi = prefs.getString("AllowedUidsWifi", "");
                AllowedUids3G = prefs.getString("AllowedUids3G", "");
            } else {
                SharedPreferences prefs = mContext.getSharedPreferences("DroidWallPrefs", Context.MODE_PRIVATE);
                AllowedUidsWifi = prefs.getString("AllowedUidsWifi", "");
                AllowedUids3G = prefs.getString("AllowedUids3G", "");
            }
            final List<Integer> uidsWifi = new LinkedList<Integer>();
            if (AllowedUidsWifi.length() > 0) {
                // StringTokenizer drops empty tokens between repeated '|' separators, and a token
                // that is not an int is skipped silently, so "10001||abc|10002" yields [10001,
                // 10002].
                final StringTokenizer tok = new StringTokenizer(AllowedUidsWifi, "|");
                while (tok.hasMoreTokens()) {
                    final String uid = tok.nextToken();
                    if (!uid.equals("")) {
                        try {
                            final int uidint = Integer.parseInt(uid);
                            uidsWifi.add(uidint);
                        } catch (Exception ex) {
                        }
                    }
                }
            }
            final List<Integer> uids3g = new LinkedList<Integer>();
            if (AllowedUids3G.length() > 0) {
                // The mobile-data key is parsed the same way as the wifi one.
                final StringTokenizer tok = new StringTokenizer(AllowedUids3G, "|");
                while (tok.hasMoreTokens()) {
                    final String uid = tok.nextToken();
                    if (!uid.equals("")) {
                        try {
                            final int uidint = Integer.parseInt(uid);
                            uids3g.add(uidint);
                        } catch (Exception ex) {
                        }
                    }
                }
            }
            // Mobile uids go to the "3G" interface first and wifi uids to "WIFI" after them, each
            // through addAppToBlackList, and each call's result is dropped.
            for (int a = 0; a < uids3g.size(); a++) {
                addAppToBlackList("3G", uids3g.get(a));
            }
            for (int a = 0; a < uidsWifi.size(); a++) {
                addAppToBlackList("WIFI", uidsWifi.get(a));
            }
            uidsChanged = true;
        }
        return uidsChanged;
    }

    //添加应用到黑名单
    public static boolean addAppToBlackList(String iface, int uid){
        // The true start value is overwritten by FirewallBackend.addUid's answer for adding this
        // uid on this interface.
        boolean resultString = true;
        // Both paths return the firewall's result.
        if (DeviceCheck.isNx601Device()) {
            resultString = FirewallBackend.addUid(uid, iface);
        } else {
            resultString = FirewallBackend.addUid(uid, iface);
        }
        return resultString;
    }

    //防火墙禁网使能
    public static boolean enableAppBlackList() {
        // The true start value never survives, because FirewallBackend.enableBlackList's result
        // replaces it on both branches.
        boolean success = true;
        // Both paths return the firewall's result.
        if (DeviceCheck.isNx601Device()) {
            success = FirewallBackend.enableBlackList();
        } else {
            success = FirewallBackend.enableBlackList();
        }
        return success;
    }

    //防火墙禁网去使能
    public static boolean disableAppBlackList(){
        boolean resultString = true;
        // Both paths return the firewall's result.
        if (DeviceCheck.isNx601Device()) {
            resultString = FirewallBackend.disableBlackList();
        } else {
            resultString = FirewallBackend.disableBlackList();
        }
        return resultString;
    }
}
