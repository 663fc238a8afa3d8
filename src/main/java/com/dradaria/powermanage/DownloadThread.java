/*
 * Downloads the APK at DownNewVersionActivity.apkUrl into a download folder on external storage,
 * and does nothing when that storage is not mounted. After every read it stores the percent done
 * in activity.progress and posts a message with obj 1 to the activity's handler. When a read
 * returns zero or less it posts obj 0 and stops, and the loop also ends once activity.stopped is
 * true. A malformed URL or any I/O failure is printed and ends the thread.
 */
package com.dradaria.powermanage;

import android.os.Environment;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadThread extends Thread {
    final DownNewVersionActivity activity;

    public DownloadThread(DownNewVersionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        try {
            final URL downloadUrl;
            if (Environment.getExternalStorageState().equals(
                    android.os.Environment.MEDIA_MOUNTED)) {
                // Example: an external storage root of /storage/emulated/0 gives
                // /storage/emulated/0/download.
                activity.downloadDir = new StringBuilder(String.valueOf(Environment
                        .getExternalStorageDirectory()))
                        .append("/")
                        .toString()
                        + "download";
                downloadUrl = new URL(DownNewVersionActivity.apkUrl);
                final HttpURLConnection conn = (HttpURLConnection) downloadUrl
                        .openConnection();
                // Each blocking read may wait at most 5000 ms before failing with an IOException,
                // which the catch below prints.
                conn.setReadTimeout(5000);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Charser",
                        "GBK,utf-8;q=0.7,*;q=0.3");
                final int contentLength = conn.getContentLength();
                final InputStream is = conn.getInputStream();
                final File dirFile = new File(activity.downloadDir);
                if (!dirFile.exists()) {
                    // mkdir creates only the last folder level, so the storage root must already
                    // exist.
                    dirFile.mkdir();
                }
                final File apkFile = new File(activity.downloadDir,
                        "NubiaPowerManage.apk");
                // An existing file of the same name is overwritten from the start.
                final FileOutputStream fos = new FileOutputStream(apkFile);
                final byte[] buffer = new byte[4096];
                int total = 0;
                do {
                    int len = is.read(buffer);
                    total += len;
                    // The float division keeps the fraction: with contentLength 2,000,000 and
                    // total 500,000 this gives 0.25 * 100 = 25, where integer division would give
                    // 0.
                    activity.progress = (int) (total / (float) contentLength * 100);
                    Message msgA = new Message();
                    msgA.obj = 1;
                    activity.handler.sendMessage(msgA);
                    // A read of zero or less marks the end of the download.
                    if (len <= 0) {
                        final Message msgB = new Message();
                        msgB.obj = 0;
                        activity.handler.sendMessage(msgB);
                        break;
                    }
                    fos.write(buffer, 0, len);
                } while (!activity.stopped);
                fos.close();
                is.close();
            }
        } catch (final MalformedURLException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }
}
