/*
 * Builds a VersionInfo from the JSON text of the version document. It requires all four keys and
 * returns null for empty text or any JSON error.
 */
package com.dradaria.powermanage.update;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionInfoParser extends StreamParser {
    @Override
    protected Object parseText(String text) {
        VersionInfo vi = null;
        // An empty or null body gives null without parsing.
        if (!TextUtils.isEmpty(text)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(text);
                // A missing key, or a verCode that cannot be read as an int, throws here. The
                // object is then never built and null is returned.
                String appName = jsonObject.getString("appname");
                String apkName = jsonObject.getString("apkname");
                String verName = jsonObject.getString("verName");
                int verCode = jsonObject.getInt("verCode");
                Log.e("Updater", "@verCode is = " + verCode);
                Log.e("Updater", "@verName is = " + verName);
                Log.e("Updater", "@apkName is = " + apkName);
                Log.e("Updater", "@appName is = " + appName);
                // Created only after all four values are read, so the result is either complete or
                // null.
                vi = new VersionInfo();
                vi.setApkName(apkName);
                vi.setAppName(appName);
                vi.setVerCode(verCode);
                vi.setVerName(verName);
            } catch (JSONException e) {
                Log.e("Updater", e.getMessage(), e);
                e.printStackTrace();
            }
        }
        return vi;
    }
}
