/*
 * Stores, reads and compares power modes in the power_mode table of the database opened by
 * PowerModeDbHelper, and turns stored setting values into display rows. One shared instance, made
 * by getInstance or from, holds a writable database for its whole life; close releases it and
 * clears the instance so the next getInstance opens a new one. The read methods map columns by
 * position, so they depend on the column order in PowerModeDbHelper's create statement, _id at 0
 * through breathlightlowpoweralert at 14. compareModes and buildDetails pass values through the
 * same text helpers and return lists of string maps for display.
 */
package com.dradaria.powermanage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dradaria.powermanage.R;
import com.dradaria.powermanage.root.PowerModeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * setting powermodes via database
 */
public class PowerModeDao {
    /**
     * Both are opened once in the constructor and set to null by close.
     */
    private PowerModeDbHelper dbHelper = null;
    private SQLiteDatabase database = null;
    /**
     * Context given to the first getInstance call; compareModes and buildDetails take their own
     * Context parameter instead.
     */
    Context mContext = null;
    /**
     * Shared instance; close sets it back to null.
     */
    private static PowerModeDao instance = null;

    private PowerModeDao(Context mContext) {
        this.mContext = mContext;
        dbHelper = new PowerModeDbHelper(mContext);
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Creates the instance only on the first call, so any context passed later is ignored until
     * close clears the instance.
     */
    public static PowerModeDao getInstance(Context context) {
        if (null == instance) {
            instance = new PowerModeDao(context);
        }
        return instance;
    }

    /**
     * Same as getInstance.
     */
    public static PowerModeDao from(Context context) {
        return getInstance(context);
    }

    /**
     * Stores pm under the given id, replacing the mode stored there.
     */
    public void insert(PowerMode pm, String id) {
        // Removing the target row first frees that id, so the rename below does not land on an
        // existing row.
        deleteById(id);
        // The new row gets an id chosen by SQLite, one above the largest present.
        insert(pm);
        // Right after the insert, the largest _id is the row just added. Example: with rows 1 to 4
        // and id "2", row 2 is deleted, the new row becomes 5, max is 5, and changeId moves 5 to
        // 2. With id "4", row 4 is deleted, the new row takes 4 again and changeId leaves it as
        // is.
        Cursor cursor = database.rawQuery("select max(_id) from power_mode", null);
        cursor.moveToFirst();
        changeId(cursor.getString(0), id);
        cursor.close();
    }

    /**
     * 0 reads as close and every other value as open; used for the settings PowerMode stores
     * through boolToState.
     */
    private static String onOffText(Context mContext, int i) {
        if (i == 0)
            return mContext.getResources().getString(R.string.close);
        return mContext.getResources().getString(R.string.open);
    }

    /**
     * 3 and 2 read as open; anything else, including the 1 that PowerMode stores for off, reads as
     * close.
     */
    private static String wifiStateText(Context mContext, int i) {
        if (i == 3 || i == 2) {
            return mContext.getResources().getString(R.string.open);
        }
        return mContext.getResources().getString(R.string.close);
    }

    /**
     * Only 2 reads as open.
     */
    private static String ringtoneStateText(Context mContext, int i) {
        if (i == 2) {
            return mContext.getResources().getString(R.string.open);
        }
        return mContext.getResources().getString(R.string.close);
    }

    /**
     * 12 and 11 read as open; anything else, including 10, reads as close.
     */
    private static String bluetoothStateText(Context mContext, int i) {
        if (i == 12 || i == 11) {
            return mContext.getResources().getString(R.string.open);
        }
        return mContext.getResources().getString(R.string.close);
    }

    public void deleteById(String id) {
        // Deleting an id that is not present changes nothing.
        database.delete("power_mode", "_id=?", new String[]{id});
    }

    /**
     * Returns a PowerMode in every case. When no row has this id, the object comes straight from
     * the no-argument constructor, with a null id and all ints 0, so callers should check getId
     * rather than null.
     */
    public PowerMode findById(String id) {
        PowerMode pm = new PowerMode();
        // A null column list returns all columns in table order, which the index-based getters
        // below depend on.
        Cursor cursor = database.query("power_mode", null, "_id=?", new String[]{id},
                null, null, null);
        if (cursor.moveToFirst()) {
            pm.setId(cursor.getString(0));
            pm.setTitle(cursor.getString(1));
            pm.setSummary(cursor.getString(2));
            pm.setBrightness(cursor.getInt(3));
            pm.setOvertimeExtinguish(cursor.getString(4));
            pm.setWifiState(cursor.getInt(5));
            pm.setNetworkState(cursor.getInt(6));
            pm.setRingtoneState(cursor.getInt(7));
            pm.setVibrateState(cursor.getInt(8));
            pm.setBluetoothState(cursor.getInt(9));
            pm.setSynchronization(cursor.getInt(10));
            pm.setTouchFeedback(cursor.getInt(11));
            pm.setScreenAutoRotate(cursor.getInt(12));
            pm.setBreathLightAlert(cursor.getInt(13));
            pm.setBreathLightLowPowerAlert(cursor.getInt(14));
        }
        cursor.close();
        return pm;
    }

    public void insert(PowerMode pm) {
        ContentValues values = new ContentValues();
        values.clear();
        // _id is left out so SQLite assigns the next id; insert(pm, id) is the way to choose it.
        values.put("title", pm.getTitle());
        values.put("summary", pm.getSummary());
        values.put("brightness", pm.getBrightness());
        values.put("overtimeextinguish", pm.getOvertimeExtinguish());
        values.put("wifi", pm.getWifiState());
        values.put("network", pm.getNetworkState());
        values.put("ringtone", pm.getRingtoneState());
        values.put("vibrate", pm.getVibrateState());
        values.put("bluetooth", pm.getBluetoothState());
        values.put("synchronization", pm.getSynchronization());
        values.put("touchfeedback", pm.getTouchFeedback());
        values.put("screenautorotate", pm.getScreenAutoRotate());
        values.put("breathlightalert", pm.getBreathLightAlert());
        values.put("breathlightlowpoweralert", pm.getBreathLightLowPowerAlert());
        // The "_id" argument only matters for an empty value set, which cannot occur here.
        database.insert("power_mode", "_id", values);
    }

    /**
     * Rewrites every column except _id of the row with this id; nothing changes if no row matches.
     */
    public void update(PowerMode pm, String id) {
        ContentValues values = new ContentValues();
        values.put("title", pm.getTitle());
        values.put("summary", pm.getSummary());
        values.put("brightness", pm.getBrightness());
        values.put("overtimeextinguish", pm.getOvertimeExtinguish());
        values.put("wifi", pm.getWifiState());
        values.put("network", pm.getNetworkState());
        values.put("ringtone", pm.getRingtoneState());
        values.put("vibrate", pm.getVibrateState());
        values.put("bluetooth", pm.getBluetoothState());
        values.put("synchronization", pm.getSynchronization());
        values.put("touchfeedback", pm.getTouchFeedback());
        values.put("screenautorotate", pm.getScreenAutoRotate());
        values.put("breathlightalert", pm.getBreathLightAlert());
        values.put("breathlightlowpoweralert", pm.getBreathLightLowPowerAlert());
        database.update("power_mode", values, "_id=?", new String[]{id});
    }

    /**
     * Returns one map per setting whose display text differs between the two modes. Each map has
     * item_title and dif_info, and dif_info is built from oldtonew_mode_detail with the old and
     * new text. Values are compared after conversion to text, so wifi 2 against 3 both read as
     * open and produce no entry.
     */
    public List compareModes(Context mContext, String oldId, String newId) {
        List data = new ArrayList();
        Cursor cursorOld = database.query("power_mode", null, "_id=?",
                new String[]{oldId}, null, null, null);
        Cursor cursorNew = database.query("power_mode", null, "_id=?",
                new String[]{newId}, null, null, null);
        // Each query matches at most one row, so the loop runs at most once. If either id is
        // missing, its cursor is after last and an empty list is returned.
        cursorOld.moveToFirst();
        cursorNew.moveToFirst();
        String str = null;
        String name = null;
        while (!cursorOld.isAfterLast() && !cursorNew.isAfterLast()) {
            // compare Brightness
            Map comBri = new HashMap();
            // Both display texts must be non-null, since equals is called on the old one.
            str = PowerModeManager.getBrightnessEntry(mContext, cursorOld.getInt(3));
            name = PowerModeManager.getBrightnessEntry(mContext, cursorNew.getInt(3));

            if (!str.equals(name)) {
                comBri.put("item_title", mContext.getResources().getString(
                        R.string.brightness1));
                comBri.put("dif_info", String.format(
                        mContext.getResources().getString(
                                R.string.oldtonew_mode_detail), str, name));
                data.add(comBri);
            }

            // compare OvertimeExtinguish
            Map comOvertime = new HashMap();
            // Read with getLong here, whereas buildDetails parses the column text with
            // Long.parseLong.
            str = PowerModeManager.getScreenOvertimeEntry(mContext, cursorOld.getLong(4));
            name = PowerModeManager.getScreenOvertimeEntry(mContext, cursorNew.getLong(4));
            if (!str.equals(name)) {
                comOvertime
                        .put("item_title", mContext.getResources().getString(
                                R.string.overtimeextinguish1));
                comOvertime.put("dif_info", String.format(
                        mContext.getResources().getString(
                                R.string.oldtonew_mode_detail), str, name));
                data.add(comOvertime);
            }

            // compare WifiState
            Map comWifi = new HashMap();
            str = wifiStateText(mContext, cursorOld.getInt(5));
            name = wifiStateText(mContext, cursorNew.getInt(5));
            if (!str.equals(name)) {
                comWifi.put("item_title", mContext.getResources().getString(
                        R.string.wifi1));
                comWifi.put("dif_info", String.format(mContext.getResources().getString(
                                R.string.oldtonew_mode_detail), str, name));
                data.add(comWifi);
            }

            // compare NetworkState
            Map comNet = new HashMap();
            str = onOffText(mContext, cursorOld.getInt(6));
            name = onOffText(mContext, cursorNew.getInt(6));
            if (!str.equals(name)) {
                comNet.put("item_title", mContext.getResources().getString(
                        R.string.data_networks1));
                comNet.put("dif_info", String.format(
                        mContext.getResources().getString(
                                R.string.oldtonew_mode_detail), str, name));
                data.add(comNet);
            }

            // compare RingtoneState
            Map comRing = new HashMap();
            str = ringtoneStateText(mContext, cursorOld.getInt(7));
            name = ringtoneStateText(mContext, cursorNew.getInt(7));
            if (!str.equals(name)) {
                comRing.put("item_title", mContext.getResources().getString(
                        R.string.ring_tone1));
                comRing.put("dif_info", String.format(
                        mContext.getResources().getString(
                                R.string.oldtonew_mode_detail), str, name));
                data.add(comRing);
            }

            // compare VibrateState
            Map comVib = new HashMap();
            str = onOffText(mContext, cursorOld.getInt(8));
            name = onOffText(mContext, cursorNew.getInt(8));
            if (!str.equals(name)) {
                comVib.put("item_title", mContext.getResources().getString(
                        R.string.vibrate1));
                comVib.put("dif_info", String.format(
                        mContext.getResources().getString(
                                R.string.oldtonew_mode_detail), str, name));
                data.add(comVib);
            }

            // compare BluetoothState
            Map comBlue = new HashMap();
            str = bluetoothStateText(mContext, cursorOld.getInt(9));
            name = bluetoothStateText(mContext, cursorNew.getInt(9));
            if (!str.equals(name)) {
                comBlue.put("item_title", mContext.getResources().getString(
                        R.string.bluetooth1));
                comBlue.put("dif_info", String.format(
                        mContext.getResources().getString(
                                R.string.oldtonew_mode_detail), str, name));
                data.add(comBlue);
            }

            // compare Synchronization
            Map comSync = new HashMap();
            str = onOffText(mContext, cursorOld.getInt(10));
            name = onOffText(mContext, cursorNew.getInt(10));
            if (!str.equals(name)) {
                comSync.put("item_title", mContext.getResources().getString(
                        R.string.synchronization1));
                comSync.put("dif_info", String.format(
                        mContext.getResources().getString(
                                R.string.oldtonew_mode_detail), str, name));
                data.add(comSync);
            }

            // compare TouchFeedBack
            Map comTouchFeed = new HashMap();
            str = onOffText(mContext, cursorOld.getInt(11));
            name = onOffText(mContext, cursorNew.getInt(11));
            if (!str.equals(name)) {
                comTouchFeed.put("item_title", mContext.getResources().getString(
                        R.string.touch_feedback1));
                comTouchFeed.put("dif_info", String.format(
                        mContext.getResources().getString(
                                R.string.oldtonew_mode_detail), str, name));
                data.add(comTouchFeed);
            }

            // compare ScreenAutoRotate
            Map comScrollAuto = new HashMap();
            str = onOffText(mContext, cursorOld.getInt(12));
            name = onOffText(mContext, cursorNew.getInt(12));
            if (!str.equals(name)) {
                comScrollAuto.put("item_title", mContext.getResources().getString(
                        R.string.screenautorotat1));
                comScrollAuto.put("dif_info", String.format(
                        mContext.getResources().getString(
                                R.string.oldtonew_mode_detail), str, name));
                data.add(comScrollAuto);
            }

            // compare BreathLightAlert
            Map comBreatheAlert = new HashMap();
            str = onOffText(mContext, cursorOld.getInt(13));
            name = onOffText(mContext, cursorNew.getInt(13));
            if (!str.equals(name)) {
                comBreatheAlert.put("item_title", mContext.getResources().getString(
                        R.string.breathlightalert1));
                comBreatheAlert.put("dif_info",
                        String.format(mContext.getResources().getString(
                                R.string.oldtonew_mode_detail), str, name));
                data.add(comBreatheAlert);
            }

            // compare BreathLightLowPowerAlert
            Map comBreatheLowPowerAlert = new HashMap();
            str = onOffText(mContext, cursorOld.getInt(14));
            name = onOffText(mContext, cursorNew.getInt(14));
            if (!str.equals(name)) {
                comBreatheLowPowerAlert.put("item_title", mContext.getResources().getString(
                        R.string.breathlightlowpower1));
                comBreatheLowPowerAlert.put("dif_info",
                        String.format(mContext.getResources().getString(
                                R.string.oldtonew_mode_detail), str, name));
                data.add(comBreatheLowPowerAlert);
            }

            // compare the EX module
            if (oldId.equals("4") || newId.equals("4")) {
                Map comEX = new HashMap();
                comEX.put("item_title", mContext.getResources().getString(R.string.communicationmodule));
                if (oldId.equals("4")) {
                    str = mContext.getResources().getString(R.string.capital_off);
                    name = mContext.getResources().getString(R.string.capital_on);
                } else if (newId.equals("4")) {
                    str = mContext.getResources().getString(R.string.capital_on);
                    name = mContext.getResources().getString(R.string.capital_off);
                }
                comEX.put("dif_info", String.format(
                        mContext.getResources().getString(R.string.oldtonew_mode_detail),
                        str, name));
                data.add(comEX);
            }
            // Advancing both cursors past their single row ends the loop.
            cursorOld.moveToNext();
            cursorNew.moveToNext();
        }// while end
        cursorOld.close();
        cursorNew.close();
        return data;
    }

    /*
	 * Changes the id of the mode stored under the old id to the new id.
	 */
    public void changeId(String oldId, String newId) {
        // Used by insert(pm, id) to rename the row just added; the update matches nothing if oldId
        // is absent.
        ContentValues values = new ContentValues();
        values.put("_id", newId);
        database.update("power_mode", values, "_id=?", new String[]{oldId});
    }

    /**
     * After this call, the database field of this object is null, so the object must not be used
     * again. getInstance builds a fresh one because instance is cleared.
     */
    public void close() {
        if (database != null) {
            database.close();
            database = null;
        }
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
        instance = null;
    }

    /**
     * Builds one PowerMode per row. With no ORDER BY, the list follows whatever order SQLite
     * returns. An empty table gives an empty list because the cursor is already after last.
     */
    public List findAll() {
        List list = new ArrayList();
        Cursor cursor = database.query("power_mode", null, null, null, null,
                null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            PowerMode powerMode = new PowerMode();
            powerMode.setId(cursor.getString(0));
            powerMode.setTitle(cursor.getString(1));
            powerMode.setSummary(cursor.getString(2));
            powerMode.setBrightness(cursor.getInt(3));
            powerMode.setOvertimeExtinguish(cursor.getString(4));
            powerMode.setWifiState(cursor.getInt(5));
            powerMode.setNetworkState(cursor.getInt(6));
            powerMode.setRingtoneState(cursor.getInt(7));
            powerMode.setVibrateState(cursor.getInt(8));
            powerMode.setBluetoothState(cursor.getInt(9));
            powerMode.setSynchronization(cursor.getInt(10));
            powerMode.setTouchFeedback(cursor.getInt(11));
            powerMode.setScreenAutoRotate(cursor.getInt(12));
            powerMode.setBreathLightAlert(cursor.getInt(13));
            powerMode.setBreathLightLowPowerAlert(cursor.getInt(14));
            list.add(powerMode);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Counts by fetching every row and using only the cursor's row count.
     */
    public int count() {
        Cursor cursor = database.query("power_mode", null, null, null, null,
                null, null);
        int auto = cursor.getCount();
        cursor.close();
        return auto;
    }

    // show the power mode details
    public List buildDetails(Context mContext, String id) {
        // Returns display rows for one mode as maps with title and info keys, not the item_title
        // and dif_info keys used by compareModes. There are eleven settings in fixed order, plus a
        // communication module row that reads close when id is "4". An unknown id gives an empty
        // list.
        List list = new ArrayList();
        Cursor cursor = database.query("power_mode", null, "_id=?", new String[]{id},
                null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // brightness
            Map bright = new HashMap();
            bright.put("title", mContext.getResources().getString(
                    R.string.brightness1));
            bright.put("info", PowerModeManager.getBrightnessEntry(mContext, cursor.getInt(3)));
            list.add(bright);

            // overtime extinguish
            Map overTimeExtinguish = new HashMap();
            overTimeExtinguish.put("title", mContext.getResources().getString(
                    R.string.overtimeextinguish1));
            // Long.parseLong needs the stored text to be a plain integer or it throws
            // NumberFormatException; the seeded presets store numbers such as 30000.
            overTimeExtinguish.put("info",
                    PowerModeManager.getScreenOvertimeEntry(mContext, Long.parseLong(cursor.getString(4))));
            list.add(overTimeExtinguish);

            // wifi
            Map wifiState = new HashMap();
            wifiState.put("title", mContext.getResources().getString(
                    R.string.wifi1));
            wifiState.put("info", wifiStateText(mContext, cursor.getInt(5)));
            list.add(wifiState);

            // data networks
            Map mobileDataState = new HashMap();
            mobileDataState.put("title", mContext.getResources().getString(
                    R.string.data_networks1));
            mobileDataState.put("info", onOffText(mContext, cursor.getInt(6)));
            list.add(mobileDataState);

            // RING TONE
            Map ringerMode = new HashMap();
            ringerMode.put("title", mContext.getResources().getString(
                    R.string.ring_tone1));
            ringerMode.put("info", ringtoneStateText(mContext, cursor.getInt(7)));
            list.add(ringerMode);

            // vibrate
            Map vibrateMode = new HashMap();
            vibrateMode.put("title", mContext.getResources().getString(
                    R.string.vibrate1));
            vibrateMode.put("info", onOffText(mContext, cursor.getInt(8)));
            list.add(vibrateMode);

            // bluetooth
            Map bluetoothState = new HashMap();
            bluetoothState.put("title", mContext.getResources().getString(
                    R.string.bluetooth1));
            bluetoothState.put("info", bluetoothStateText(mContext, cursor.getInt(9)));
            list.add(bluetoothState);

            // synchronization
            Map synchronization = new HashMap();
            synchronization.put("title", mContext.getResources().getString(
                    R.string.synchronization1));
            synchronization.put("info", onOffText(mContext, cursor.getInt(10)));
            list.add(synchronization);

            // touch feedback
            Map touchFeedback = new HashMap();
            touchFeedback.put("title", mContext.getResources().getString(
                    R.string.touch_feedback1));
            touchFeedback.put("info", onOffText(mContext, cursor.getInt(11)));
            list.add(touchFeedback);

            // screen auto rotate
            Map screenAutoRotate = new HashMap();
            screenAutoRotate.put("title", mContext.getResources().getString(
                    R.string.screenautorotat1));
            screenAutoRotate.put("info", onOffText(mContext, cursor.getInt(12)));
            list.add(screenAutoRotate);

            // breath light alert
            Map alertLight = new HashMap();
            alertLight.put("title", mContext.getResources().getString(
                    R.string.breathlightalert1));
            alertLight.put("info", onOffText(mContext, cursor.getInt(13)));
            list.add(alertLight);

            // breath light low power alert
            Map lowPowerLight = new HashMap();
            lowPowerLight.put("title", mContext.getResources().getString(
                    R.string.breathlightlowpower1));
            lowPowerLight.put("info", onOffText(mContext, cursor.getInt(14)));
            list.add(lowPowerLight);

            // EX module
            if (id.equals("4")) {
                Map exitModle = new HashMap();
                exitModle.put("title", mContext.getResources().getString(R.string.communicationmodule));
                exitModle.put("info", mContext.getResources().getString(R.string.close));
                list.add(exitModle);
            }
            cursor.moveToNext();
        }

        cursor.close();
        return list;
    }
}
