/*
 * Background thread that fetches the version document over HTTP GET, parses it and stores the
 * result on the checker. It then always posts message code 2 to the checker's handler, so the
 * result is handled on the handler's thread.
 */
package com.dradaria.powermanage.update;

import android.os.Message;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VersionFetchThread extends
        Thread {
    final UpdateChecker checker;

    public VersionFetchThread(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void run() {
        super.run();
        try {
            URL url = new URL(
                    "http://updates.example/app/apk/beanApp/ZPowerManage/ver.info");
            // Only a read timeout of 5000 ms is set on this connection.
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // 设置超时间为5秒
            conn.setReadTimeout(5000);
            // 设置请求方式
            conn.setRequestMethod("GET");
            // 设置请求属性
            conn.setRequestProperty("Charser", "GBK,utf-8;q=0.7,*;q=0.3");
            // 获取相应的状态码
            int code = conn.getResponseCode();
            // 如果请求成功
            if (code == 200) {
                // 获得输入流
                InputStream is = conn.getInputStream();
                // 解析版本数据
                ResponseParser parser = new VersionInfoParser();
                // Written on this thread and read by the handler after the message below is
                // posted. A response other than 200, or a failed parse, leaves the previous value,
                // which is null on the first check.
                checker.versionInfo = (VersionInfo) parser.parse(is);
                // 关流
                is.close();
                Log.e("UpdateCheck", "getapkinfo");
            }
        } catch (Exception e) {
            Log.e("Updater", e.getMessage(), e);
            e.printStackTrace();
        }
        // 发送此状态码给handler更新界面
        Message msg = new Message();
        // Code 2 is the case CheckHandler handles. It is sent even after an exception, so the
        // handler always runs once per fetch.
        msg.obj = 2;
        checker.handler.sendMessage(msg);
    }


}
