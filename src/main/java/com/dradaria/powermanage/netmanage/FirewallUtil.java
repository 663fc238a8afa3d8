/*
 * Runs shell scripts on a ScriptRunner thread with a bounded wait and shows errors in dialogs.
 * runScriptWithTimeout always writes the script into firewall.sh in the app's private bin
 * directory. It waits for the runner and returns the runner's exit code. refreshIptables runs a
 * given script path this way and keeps that run's output in the static lastOutput.
 */
package com.dradaria.powermanage.netmanage;

import android.app.AlertDialog;
import android.content.Context;

import java.io.File;

public final class FirewallUtil {
	private static StringBuilder lastOutput = null;

	public static int runScript(Context context, String script,
			StringBuilder res) {
		// default timeout 40s
		return runScriptWithTimeout(context, script, res, 40000l, true);
	}

	public static int runScriptWithTimeout(Context context, String script,
			StringBuilder res, long timeout, boolean appendSuOrSh) {
		File file = new File(context.getDir("bin", 0), "firewall.sh");
		ScriptRunner runner = new ScriptRunner(file, script, res, appendSuOrSh);
		runner.start();
		try {
			// A timeout of zero or less waits with no limit; runScript passes 40000 ms.
			if (timeout > 0) {
				runner.join(timeout);
			} else {
				runner.join();
			}
			if (runner.isAlive()) {
				// Timed-out, so stop the process
				// Wait 150ms
				runner.interrupt();
				runner.join(150);
				runner.destroy();
				// wait 50 more ms
				runner.join(50);
			}
		} catch (InterruptedException ex) {
		}
		// exitCode is read whatever the outcome, so a runner that never set it returns its initial
		// -1.
		return runner.exitCode;
	}

	public static void showMessage(Context context, CharSequence message) {
		if (context != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setNeutralButton(android.R.string.ok, null);
			builder.setMessage(message);
			builder.show();
		}
	}

	public static boolean refreshIptables(Context context, String iptfilepath,
			boolean errorAlert) {
		if (context != null) {
			boolean ok = false;
			try {
				StringBuilder receive = new StringBuilder();
				lastOutput = new StringBuilder();
				// The script text is just the path passed in, so the shell runs the file at that
				// path; success means an exit code of 0.
				if (FirewallUtil.runScript(context, receive.append(iptfilepath)
						.toString(), lastOutput) == 0) {
					ok = true;
				}
			} catch (Exception e) {
				if (errorAlert) {
					showMessage(context, "error refreshing iptables: " + e);
				}
			}
			return ok;
		}
		return false;
	}
}
