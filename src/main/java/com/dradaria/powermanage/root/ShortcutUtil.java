/*
 * Builds an intent that opens ShortcutActivity and wraps it, with a name and an icon, in the
 * legacy launcher install broadcast.
 */
package com.dradaria.powermanage.root;

import android.content.Context;
import android.content.Intent;

import com.dradaria.powermanage.R;
import com.dradaria.powermanage.ShortcutActivity;

/**
 * Puts the one-tap clean shortcut on the launcher.
 */
public class ShortcutUtil {
	public static void addShortcut(Context context) {
		Intent launch = new Intent(context, ShortcutActivity.class);
		launch.setAction(Intent.ACTION_MAIN);
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.shortcut_name));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, R.drawable.ic_shortcut));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		// Asks the launcher not to add a second icon when the shortcut already exists.
		shortcut.putExtra("duplicate", false);
		// Fire-and-forget: nothing reports whether a launcher took the shortcut.
		context.sendBroadcast(shortcut);
	}
}
