/*
 * Gives the SMS content provider URI, with the _ID column name inherited from BaseColumns.
 */
package com.dradaria.powermanage.netmanage.autocheck;

import android.net.Uri;
import android.provider.BaseColumns;

public interface SmsContract extends BaseColumns {
    Uri CONTENT_URI = Uri.parse("content://sms");
}
