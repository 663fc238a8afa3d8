/*
 * Removes a received traffic-report SMS and turns its figures into stored traffic values.
 * handleMessage first deletes the row from the SMS provider, then passes the body to parseSms.
 * parseSms splits the body on commas and tests each piece against resource strings for the unit,
 * the quota tags, and the used and remaining labels. The quota goes to "MsgTrafficQotaValue" and
 * used traffic to "msg_check_value", each either read directly or derived from the other two
 * figures. A check time and the toast follow only when no figure fails to parse.
 */
package com.dradaria.powermanage.netmanage.autocheck;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.dradaria.powermanage.R;
import com.dradaria.powermanage.root.SharedPrefUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handles messages whose obj is a MessageItem: deletes that SMS, reads traffic figures from its
 * body into shared preferences, then shows a success toast. The found flags and values are fields,
 * cleared at the start of each message.
 */
public class AutoCheckCallback extends Handler {
    private Context mContext;
    private String usedValue = null;
    private String remainValue = null;
    private boolean usedFound = false;
    private boolean quotaFound = false;
    /**
     * Digits-and-dots text of the quota piece, kept so that a later remaining piece can derive
     * used traffic from it.
     */
    private String quota;

    public AutoCheckCallback(Context context) {
        mContext = context;
    }

    /**
     * Every piece goes through all three checks, so a piece holding the unit with both a tag and
     * the used label sets two values. The resets below make each SMS start with nothing found.
     */
    private void parseSms(String body) {
        Log.i("SMSHandler", "parseMMs: ");
        usedValue = null;
        remainValue = null;
        usedFound = false;
        quotaFound = false;
        quota = null;
        String[] msgs = body.split(",");
        for (int i = 0; i < msgs.length; i++) {
            if ((msgs[i].contains(mContext.getString(R.string.traffic_autocheck_unit)) && msgs[i]
                    .contains(mContext.getString(R.string.traffic_autocheck_tag)))
                    || (msgs[i].contains(mContext.getString(R.string.traffic_autocheck_unit)) && msgs[i]
                            .contains(mContext.getString(R.string.traffic_autocheck_2tag)))) {
                // The class matches every character that is neither a digit nor a dot, so
                // replaceAll keeps only those: "abc 12.5xy" gives "12.5". Two numbers in one piece
                // merge, so "1.5 of 2.0" gives "1.52.0". A piece with no digits gives "". Both of
                // those make parseFloat throw NumberFormatException.
                Pattern p = Pattern.compile("[[^0-9]&&[^.]]");
                Matcher m = p.matcher(msgs[i]);
                quota = m.replaceAll("").trim();
                SharedPrefUtil.putFloat(mContext,
                        "MsgTrafficQotaValue", Float.parseFloat(quota));
                quotaFound = true;
            }
            if (msgs[i].contains(mContext.getString(R.string.traffic_autocheck_usevalue))
                    && msgs[i].contains(mContext.getString(R.string.traffic_autocheck_unit))) {
                Pattern p = Pattern.compile("[[^0-9]&&[^.]]");
                Matcher m = p.matcher(msgs[i]);
                usedValue = m.replaceAll("").trim();
                float usevalue = Float.parseFloat(usedValue);
                SharedPrefUtil.putFloat(mContext,
                        "msg_check_value", usevalue);
                usedFound = true;
            }
            if (msgs[i].contains(mContext.getString(R.string.traffic_autocheck_remainvalue))
                    && msgs[i].contains(mContext.getString(R.string.traffic_autocheck_unit))) {
                Pattern p = Pattern.compile("[[^0-9]&&[^.]]");
                Matcher m = p.matcher(msgs[i]);
                remainValue = m.replaceAll("").trim();
                // Used traffic is derived only when no used piece came earlier and a quota piece
                // did: quota 500 and remaining 120.5 store 379.5. A quota piece that comes after
                // the remaining piece derives nothing here.
                if (!usedFound && quota != null) {
                    float quo = Float.parseFloat(quota);
                    float remain = Float.parseFloat(remainValue);
                    SharedPrefUtil.putFloat(mContext,
                            "msg_check_value", quo - remain);
                }
            }
            // No quota line: derive the quota from used plus remaining traffic
            if (!quotaFound && usedValue != null && remainValue != null) {
                // Checked after every piece, so once both figures are known it stores their sum,
                // and stores it again on each later piece: used 30 plus remaining 70 stores 100.
                float qu = Float.parseFloat(remainValue)
                        + Float.parseFloat(usedValue);
                SharedPrefUtil.putFloat(mContext,
                        "MsgTrafficQotaValue", qu);

            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        Log.i("SMSHandler", "handleMessage: " + msg);
        // The cast needs obj to be a MessageItem. The SMS is deleted before parsing, so it is gone
        // even when parsing fails.
        MessageItem item = (MessageItem) msg.obj;

        // 删除短信
        Uri uri = ContentUris.withAppendedId(SmsContract.CONTENT_URI,
                item.getId());
        mContext.getContentResolver().delete(uri, null, null);

        // 解析短信
        try {
            // Values stored for pieces before a failing one stay in preferences.
            parseSms(item.getBody());
        } catch (NumberFormatException e) {
            // A figure that is no number, such as "1.2.3", ends the handling without the success
            // toast.
            return;
        }
        // The time is stored as a string of epoch milliseconds.
        SharedPrefUtil.putString(mContext, "check_time_value", String.valueOf(System.currentTimeMillis()));
        Toast.makeText(
                mContext,
                mContext.getString(R.string.traffic_autocheck_success),
                Toast.LENGTH_SHORT).show();
    }
}
