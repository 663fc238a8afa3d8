/*
 * Shows a progress dialog that the back key cannot dismiss as soon as the activity is created, and
 * starts a DownloadThread that saves the update APK under external storage. The thread writes
 * downloadDir and progress into this activity and posts messages to handler, a DownloadHandler
 * built with this activity. It keeps reading until stopped becomes true or the stream ends.
 * openInstaller later hands the saved file to the system package installer.
 */
package com.dradaria.powermanage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.talmetec.agent.ActivityStatsReporter;

import java.io.File;

public class DownNewVersionActivity extends Activity {
    public static String apkUrl;
    /**
     * Null until DownloadThread runs on mounted external storage; the thread and openInstaller
     * both join it with the same fixed file name.
     */
    String downloadDir;
    Handler handler;
    int progress;
    ProgressBar progressBar;
    /**
     * Read by DownloadThread after each chunk is written; setting it true ends the download loop.
     */
    boolean stopped;
    private Dialog dialog;

    public DownNewVersionActivity() {
        super();
        stopped = false;
        handler = new DownloadHandler(this);
    }

    static {
        apkUrl = "https://platform.server.example/app/apk/beanApp/PowerManage/PowerManage.apk";
    }

    private void startDownload() {
        new DownloadThread(this).start();
    }

    final void openInstaller() {
        File filepath = new File(downloadDir,
                "NubiaPowerManage.apk");
        if (filepath.exists()) {
            final Intent intent = new Intent("android.intent.action.VIEW");
            System.out.println("filepath=" + filepath.toString() +
                    "  " + filepath.getPath());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri
                            .parse(new StringBuilder("file://")
                                    .append(filepath.toString())
                                    .toString()),
                    "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }

    protected void showDownloadDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.update_version_doing);
        builder.setCancelable(false);
        final View v = LayoutInflater.from(this).inflate(R.layout.downloaddialog, null);
        progressBar = (ProgressBar) v.findViewById(R.id.updateProgress);
        progressBar.setProgress(0);
        builder.setView(v);
        builder.setNegativeButton(R.string.cancel, new CancelDownloadListener(this));
        this.dialog = builder.create();
        this.dialog.show();
        // Started last, so the dialog and progressBar already exist before the thread posts its
        // first message.
        startDownload();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.downloaddialog);
        showDownloadDialog();
        stopped = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityStatsReporter.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityStatsReporter.onResume(this);
    }
}
