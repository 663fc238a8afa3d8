/*
 * Builds and tears down the app's iptables chain and tracks which uids are blocked.
 * enableBlackList hooks the chain into OUTPUT. addUid and removeUid append or delete one REJECT
 * rule per interface pattern, and applyRules rebuilds everything from the saved lists.
 * disableBlackList unhooks the chain and flushes it. The in-memory blocked set mirrors the rules
 * added since the last rebuild and is guarded by the class lock. The enabled flag lives only in
 * preferences.
 */
package com.dradaria.powermanage.netmanage;

import android.content.Context;
import android.content.SharedPreferences;

import com.dradaria.powermanage.root.RootManager;

import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * The app firewall: iptables rules that reject the traffic of chosen uids on the Wi-Fi or the
 * mobile interfaces, run as root through RootManager. The blocked uids are the saved lists
 * "AllowedUidsWifi" and "AllowedUids3G" of DroidWallPrefs, where the enabled state is kept too.
 */
public class FirewallBackend {
	static final String PREFS = "DroidWallPrefs";
	static final String CHAIN = "powermanage";
	/**
	 * The + suffix is the iptables wildcard, so wlan+ matches wlan0, wlan1 and so on.
	 */
	private static final String[] WIFI_INTERFACES = { "wlan+", "eth+", "tiwlan+" };
	private static final String[] MOBILE_INTERFACES = { "rmnet+", "pdp+", "ppp+", "uwbr+", "wimax+", "vsnet+", "ccmni+" };
	/**
	 * Entries are "IFACE:uid", for example "WIFI:10057". isBlocked matches them by prefix.
	 */
	private static final Set<String> blocked = new HashSet<String>();

	public static boolean hasRootAccess(Context context) {
		return RootManager.getRootService() != null;
	}

	/**
	 * Every command goes through RootManager.isAppAllowed, and its boolean is taken as the
	 * command's success.
	 */
	private static boolean run(String command) {
		return RootManager.isAppAllowed(command);
	}

	/**
	 * Any label other than "WIFI", including "3G" or null, selects the mobile interfaces.
	 */
	private static String[] interfaces(String iface) {
		return "WIFI".equals(iface) ? WIFI_INTERFACES : MOBILE_INTERFACES;
	}

	private static boolean rules(String action, int uid, String iface) {
		boolean ok = true;
		for (String itf : interfaces(iface)) {
			// &= keeps going after a failure, so every pattern is tried and a single failure makes
			// the result false. Example: the three Wi-Fi patterns give three commands.
			ok &= run("iptables " + action + " " + CHAIN + " -o " + itf + " -m owner --uid-owner " + uid + " -j REJECT");
		}
		return ok;
	}

	/** Blocks uid's traffic on "WIFI" or "3G". */
	public static synchronized boolean addUid(int uid, String iface) {
		// The set changes before, and regardless of, the iptables result.
		blocked.add(iface + ":" + uid);
		return rules("-A", uid, iface);
	}

	public static synchronized boolean removeUid(int uid, String iface) {
		blocked.remove(iface + ":" + uid);
		return rules("-D", uid, iface);
	}

	/** True when some uid is blocked on "WIFI" or "3G". */
	public static synchronized boolean isBlocked(String iface) {
		for (String entry : blocked) {
			if (entry.startsWith(iface + ":")) {
				return true;
			}
		}
		return false;
	}

	/** Creates the app's chain and puts it in front of the output rules. */
	public static boolean enableBlackList() {
		// The results of -N and -D are ignored, since those fail when the chain exists or the jump
		// is absent. Deleting the jump before inserting it keeps OUTPUT from holding two jumps
		// after repeated calls.
		run("iptables -N " + CHAIN);
		run("iptables -D OUTPUT -j " + CHAIN);
		return run("iptables -I OUTPUT -j " + CHAIN);
	}

	public static synchronized boolean disableBlackList() {
		blocked.clear();
		// Unhooks the chain before flushing it; the chain itself stays defined for the next
		// enableBlackList.
		run("iptables -D OUTPUT -j " + CHAIN);
		return run("iptables -F " + CHAIN);
	}

	public static boolean clearRules() {
		return disableBlackList();
	}

	/**
	 * Both arguments are ignored.
	 */
	public static boolean clearRules(Context context, boolean showErrors) {
		return clearRules();
	}

	/** Rebuilds the rules from the saved uid lists. */
	public static synchronized boolean applyRules(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		boolean ok = enableBlackList();
		// Flushing after hooking the chain starts the rebuild from an empty chain, so repeated
		// applyRules calls do not stack duplicate rules.
		ok &= run("iptables -F " + CHAIN);
		blocked.clear();
		// Saved lists are "|"-separated uids, for example "10057|10061". An empty string yields no
		// rules.
		for (String uid : uids(prefs.getString("AllowedUidsWifi", ""))) {
			ok &= addUid(Integer.parseInt(uid), "WIFI");
		}
		for (String uid : uids(prefs.getString("AllowedUids3G", ""))) {
			ok &= addUid(Integer.parseInt(uid), "3G");
		}
		return ok;
	}

	private static Set<String> uids(String saved) {
		Set<String> uids = new HashSet<String>();
		StringTokenizer tok = new StringTokenizer(saved, "|");
		while (tok.hasMoreTokens()) {
			String uid = tok.nextToken();
			// Non-digit tokens are dropped and the Set collapses duplicates. A digit string too
			// large for an int would still throw in parseInt.
			if (uid.matches("[0-9]+")) {
				uids.add(uid);
			}
		}
		return uids;
	}

	/** True when the firewall can be switched on or off: the root service is there. */
	public static boolean checkEnabledState(Context context, boolean enabled) {
		// The enabled argument does not affect the result.
		return hasRootAccess(context);
	}

	public static void setEnabledState(Context context, boolean enabled) {
		// commit writes synchronously, and its result is dropped.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("Enabled", enabled).commit();
	}

	public static void setEnabled(Context context, boolean enabled) {
		setEnabledState(context, enabled);
	}

	public static boolean isEnabled(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("Enabled", false);
	}

	public static boolean isFirewallEnabled(Context context) {
		return isEnabled(context);
	}
}
