/*
 * Checks whether a newer build is published and then guides the user to it. checkUpdate starts a
 * background fetch if a network is up. That fetch stores the parsed server version here and posts
 * a message to the handler, which compares the versions and shows a dialog whose confirm button
 * opens the download screen. promptMode decides whether "no network" and "up to date" are shown as
 * toasts.
 */
package com.dradaria.powermanage.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.dradaria.powermanage.DownNewVersionActivity;
import com.dradaria.powermanage.R;
import com.dradaria.powermanage.root.NetStateUtil;
import com.dradaria.powermanage.root.ToastUtil;

public class UpdateChecker {

    /**
     * Used for package lookup, dialogs, toasts and starting the download screen. It must be able
     * to host an AlertDialog, such as an Activity.
     */
    Context context;
    // 服务器版本实例
    VersionInfo versionInfo = null;
    /**
     * The value 1 shows toasts for "no network" and "no update"; other values keep those outcomes
     * silent.
     */
    int promptMode = 0;

    /**
     * The handler field is set during construction and binds to the current thread's looper, so
     * the checker must be created on a looper thread, such as the main thread.
     */
    public UpdateChecker(Context context, int promptMode) {
        this.context = context;
        this.promptMode = promptMode;
    }

    // Handler更新界面
    Handler handler = new CheckHandler(this);


    private int getLocalVersionCode(Context ctx) {
        int iLocalVerCode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi;
            // Looks up the installed version by a fixed package name. If the lookup fails, the
            // local code stays 0.
            pi = pm.getPackageInfo("com.dradaria.powermanage", 0);
            iLocalVerCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return iLocalVerCode;
    }

    final void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.update_version_title);
        builder.setMessage(R.string.update_version_message);
        builder.setPositiveButton(R.string.update_version_yes, new UpdateConfirmListener(this));
        builder.setNegativeButton(R.string.update_version_no, new DismissListener(this));
        builder.create().show();
    }

    /**
     * Returns true only when a server version was fetched and its code is strictly greater. For
     * example, local 5 with server 6 gives true, and 5 with 5 gives false.
     */
    final boolean hasNewVersion() {
        int lCode = getLocalVersionCode(context);
        int sCode = 0;
        if (versionInfo != null) {
            // 服务器版本号
            sCode = versionInfo.getVerCode();
            Log.e("UpdateCheck", "get servercode=" + sCode);
            if (sCode > lCode) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each call starts a new thread with no guard against a fetch already in progress.
     */
    public void checkUpdate() {
        if (NetStateUtil.isNetConnected(context)) {
            VersionFetchThread thread = new VersionFetchThread(this);
            thread.start();
        } else {
            if (promptMode == 1) {
                ToastUtil.showToast(context, context.getString(R.string.update_version_nonet));
            }
        }
    }



    protected void openDownloadPage() {
        Intent intent = new Intent(context, DownNewVersionActivity.class);
        context.startActivity(intent);
    }
}
