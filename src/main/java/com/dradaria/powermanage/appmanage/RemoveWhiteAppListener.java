/*
 * Removes one app from the white list when its button is clicked. It deletes each WhiteAppList row
 * with that package name, then removes the entry at the stored position from the adapter's list
 * and refreshes the view.
 */
package com.dradaria.powermanage.appmanage;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

class RemoveWhiteAppListener implements View.OnClickListener {

	final WhiteListAdapter adapter;
	final PowerAppInfo app;
	final int position;

	RemoveWhiteAppListener(WhiteListAdapter whitelistadapter,
			PowerAppInfo powerappinfo, int i) {
		adapter = whitelistadapter;
		app = powerappinfo;
		position = i;

	}

	@Override
	public void onClick(View v) {
		// 将该应用程序从数据库中删除
		SQLiteDatabase db = adapter.dbHelper.getWritableDatabase();
		adapter.title = "pkgname='" + app.getPackageName() + "'";
		// The package name is passed as a bound argument, so quotes or other characters in it are
		// not read as SQL.
		db.delete("WhiteAppList", "pkgname=?",
				new String[] { String.valueOf(app.getPackageName()) });

		// 将该应用程序从ListView中删除 保持数据的同步
		if (position < adapter.apps.size()) {
			// The position is fixed when the listener is created; the size check avoids an
			// IndexOutOfBoundsException when the list has shrunk since.
			adapter.apps.remove(position);
			adapter.notifyDataSetChanged();
		}

	}
}
