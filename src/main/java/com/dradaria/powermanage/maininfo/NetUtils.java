/*
 * Network helpers: checking for an active connection, opening the wireless settings screen, and
 * sending user feedback as a form POST. sendFeedback collects app and device details and passes
 * them to postForm, which uses a client from createHttpClient. It then scans the XML reply for a
 * code element and returns that element's text.
 */
package com.dradaria.powermanage.maininfo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NetUtils{
	/**
	 * Returns false for a null context or when there is no active network. Otherwise it returns
	 * whether the active network is available.
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (context != null) {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
			if (activeNetInfo != null) {
				boolean result = activeNetInfo.isAvailable();
				return result;
			}
		}
		return false;
	}
	
	/**
	 * Starts the system wireless settings activity by explicit component. FLAG_ACTIVITY_NEW_TASK
	 * allows the call from a context that is not an activity, such as a service.
	 */
	static void openWirelessSettings(Context context) {
        Intent launcher = new Intent();
        launcher.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launcher.setComponent(new ComponentName("com.android.settings",
                "com.android.settings.Settings$WirelessSettingsActivity"));
        launcher.setAction(Intent.ACTION_MAIN);
        context.startActivity(launcher);
    }
    /**
     * 发送用户反馈意见
     */
    public static String sendFeedback(Context context, String content, String email) {
        String feedback_url = "http://feedback.example/appFeedback/receiveAppFeedback.action";
        // code is returned unchanged when there is no reply, no code element, or a parse error.
        // versionName and packageName keep these defaults if the package lookup fails.
        String code = "";
        String versionName  = "0";
        String packageName = "com.dradaria.powermanage";
        // A failure in the package lookup is only logged, and the feedback is still sent with the
        // default values.
        try{
        	PackageManager packageManager =  context.getPackageManager();
        	packageName = context.getPackageName();
        	PackageInfo packageInfo =packageManager.getPackageInfo(packageName,0);
        	versionName = packageInfo.versionName;
        }catch(Exception e){
        	e.printStackTrace();
        }
        String model = Build.MODEL;
        String sdk = String.valueOf(Build.VERSION.SDK_INT);
        String version = Build.VERSION.RELEASE;
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("package_name", packageName));
        nameValuePairs.add(new BasicNameValuePair("content", content));
        nameValuePairs.add(new BasicNameValuePair("email", email));
        nameValuePairs.add(new BasicNameValuePair("model",model));
        nameValuePairs.add(new BasicNameValuePair("system_version",sdk));
        nameValuePairs.add(new BasicNameValuePair("release_version",version));
        nameValuePairs.add(new BasicNameValuePair("app_version",versionName));
        String result = null;
        // postForm returns null for non-200 replies, empty bodies or any request error, and in
        // that case the reply is not parsed at all.
        result = postForm(feedback_url, nameValuePairs);
        XmlPullParser xmlPullParser = Xml.newPullParser();
        if (result != null) {
            try {
                xmlPullParser.setInput(new StringReader(result.trim()));
                // Skips to the root element so the loop below scans only the nodes inside it.
                xmlPullParser.nextTag(); // advance to the root tag
                int eventType = 1;
                while (xmlPullParser.next() != XmlPullParser.END_DOCUMENT) {
                    eventType = xmlPullParser.getEventType();
                    // Finds a code element anywhere in the document. If it appears more than once,
                    // the last text read wins.
                    if ((eventType == XmlPullParser.START_TAG) && xmlPullParser.getName().equals("code")) {
                        xmlPullParser.require(XmlPullParser.START_TAG, null, "code");
                        xmlPullParser.next();
                        // An empty code element has no TEXT event, so code is left as it was and
                        // the parser is already on the end tag that require checks.
                        if (xmlPullParser.getEventType() == XmlPullParser.TEXT) {
                            code = xmlPullParser.getText();
                            xmlPullParser.next();
                        }
                        xmlPullParser.require(XmlPullParser.END_TAG, null, "code");
                    }
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return code;
    }
    /**
     * Sends the pairs as a UTF-8 URL-encoded form body. It returns the reply body as a string only
     * for HTTP 200 with a body, and null in every other case.
     */
    private static String postForm(String url,ArrayList<NameValuePair> values) {
        String data = null;
        UrlEncodedFormEntity entity;
        try {
            entity = new UrlEncodedFormEntity(values, HTTP.UTF_8);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required on Java platforms, so this exception is not expected in
            // practice. It is rethrown unchecked rather than declared.
            throw new IllegalStateException(e);
        }
        HttpPost post = new HttpPost(url);
        post.addHeader("type", "json");
        post.addHeader("Content-Type",
                "application/x-www-form-urlencoded; text.html; charset=utf-8");
        post.addHeader("User-Agent", "Mozilla/4.0");
        post.setEntity(entity);
        try {
            try {
                HttpClient httpClient = createHttpClient();
                HttpResponse response = httpClient.execute(post);
                int status = response.getStatusLine().getStatusCode();
                if (status == HttpStatus.SC_OK) {
                    if (response.getEntity() != null) {
                        data = EntityUtils.toString(response.getEntity());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable th) {
            throw th;
        }
        return data;
    }

    /**
     * Each call builds a new client with a 30-second limit for connecting, for socket reads and
     * for obtaining a pooled connection.
     */
    private static HttpClient createHttpClient() {
        HttpClient httpClient = new DefaultHttpClient();
        HttpParams httpParams = httpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 30 * 1000);
        HttpConnectionParams.setSoTimeout(httpParams, 30 * 1000);
        ConnManagerParams.setTimeout(httpParams, 30 * 1000);
        return httpClient;
    }
}
