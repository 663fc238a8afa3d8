/*
 * Watches the SMS provider and forwards the next matching message to a handler. Each change
 * queries rows of type 1 or 2 whose _id exceeds the static lastSmsId. It wraps the first row with
 * protocol 0 and a body starting with a resource prefix into a MessageItem, sends it and stops.
 * lastSmsId moves up past the rows it has looked at.
 */
package com.dradaria.powermanage.netmanage.autocheck;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dradaria.powermanage.R;

public class SmsObserver extends ContentObserver {
    private ContentResolver resolver;
    private Handler mHandler;
    private Context mContext;
    /**
     * Static, so every observer in the process shares one mark. Starting at 0, the first change
     * scans every row.
     */
    private static int lastSmsId = 0;

    /**
     * onChange reads columns by position, so this order must match indexes 0 to 3 and 7.
     */
    private static final String[] SMS_PROJECTION = new String[] {
            SmsContract._ID, "type", "address", "body", "date",
            "thread_id", "read", "protocol" };

    public SmsObserver(ContentResolver resolver, Handler handler, Context context) {
        // Passing the handler makes onChange run on that handler's thread.
        super(handler);
        this.resolver = resolver;
        mHandler = handler;
        mContext = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        Log.i("jsb", "onChange : " + selfChange + "; " + lastSmsId + "; _id > %s and (type = 1 or type = 2)");
        super.onChange(selfChange);

        boolean isFound = false;

        int maxNum = 10;
        int counter = 0;
        Cursor c = resolver.query(SmsContract.CONTENT_URI, SMS_PROJECTION,
                String.format("_id > %s and (type = 1 or type = 2)", lastSmsId), null, null);

        // The isFound check sits after the row reads, so the break comes on the row after a match.
        while (c.moveToNext()) {
            int id = c.getInt(0);
            int type = c.getInt(1);
            String phone = c.getString(2);
            String body = c.getString(3);
            int protocol = c.getInt(7);

            // A match ends the scan; lastSmsId then holds the matched row's id.
            if (isFound) {
                break;
            }
            if (protocol == 0
                    && body != null
                    && body.startsWith(mContext.getString(R.string.traffic_autocheck_startwith))) {
                MessageItem item = new MessageItem();
                item.setId(id);
                item.setType(type);
                item.setPhone(phone);
                item.setBody(body);
                item.setProtocol(protocol);
                Message msg = new Message();
                msg.obj = item;
                mHandler.sendMessage(msg);
                lastSmsId = id;
                isFound = true;
            } else if (id > lastSmsId){
                lastSmsId = id;
            }

            // The check runs before counter grows, so at most 12 rows are looked at per change:
            // the twelfth row sees counter 11 and breaks. Later rows wait for the next change.
            if (counter > maxNum) {
                break;
            }

            counter++;
        }
        c.close();
    }
}
