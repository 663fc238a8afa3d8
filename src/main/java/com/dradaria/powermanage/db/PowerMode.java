/*
 * Holds one power mode as the plain values stored in a power_mode row: title, summary, brightness,
 * the screen timeout as text, and one int per device setting. The boolean constructor turns on/off
 * choices into the ints that PowerModeDao writes and later maps back to open or close text. The
 * no-argument constructor and the setters let PowerModeDao fill an instance column by column from
 * a cursor. The id stays null until setId is called, since the database assigns it on insert.
 */
package com.dradaria.powermanage.db;

public class PowerMode {
    /**
     * Row id as text; neither constructor sets it, so it is null until PowerModeDao copies _id
     * from a cursor.
     */
    private String id;
    private String title;
    private String summary;
    private int brightness;
    /**
     * Screen timeout kept as text because the overtimeextinguish column is text; the boolean
     * constructor fills it with String.valueOf(time), so 30000 becomes "30000".
     */
    private String overtimeExtinguish;
    private int wifiState;
    private int networkState;
    private int ringtoneState;
    private int vibrateState;
    private int bluetoothState;
    private int synchronization;
    private int touchFeedback;
    private int screenAutoRotate;
    private int breathLightAlert;
    private int breathLightLowPowerAlert;

    /**
     * Leaves every int at 0 and every String null; PowerModeDao fills it through the setters, and
     * findById returns it unchanged when no row matches.
     */
    public PowerMode() {
    }

    /**
     * Stores true as 1 and false as 0; PowerModeDao.onOffText shows 0 as close and any other value
     * as open.
     */
    private int boolToState(boolean addValue) {
        if (!addValue) {
            return 0;
        }
        return 1;
    }

    /**
     * Wifi uses its own pair: true gives 3 and false gives 1. PowerModeDao.wifiStateText shows 3
     * or 2 as open and anything else as close.
     */
    private int wifiStateOf(boolean addValue) {
        if (addValue) {
            return 3;
        }
        return 1;
    }

    /**
     * True gives 2 and false gives 0; only 2 reads as open in PowerModeDao.ringtoneStateText.
     */
    private int ringtoneStateOf(boolean addValue) {
        if (addValue) {
            return 2;
        }
        return 0;
    }

    /**
     * True gives 12 and false gives 10; PowerModeDao.bluetoothStateText treats 12 or 11 as open.
     */
    private int bluetoothStateOf(boolean addValue) {
        if (addValue) {
            return 12;
        }
        return 10;
    }

    /**
     * Routes wifi, ringtone and bluetooth through their own mappings and the rest through
     * boolToState; id is left null, and PowerModeDao.insert does not write it in any case.
     */
    public PowerMode(String title, String summary,
                     int brightness, long time, boolean wifiOn, boolean networkOn, boolean ringtoneOn, boolean vibrateOn,
                     boolean bluetoothOn, boolean syncOn, boolean touchFeedbackOn, boolean autoRotateOn,
                     boolean breathLightAlertOn, boolean breathLightLowPowerAlertOn) {
        this.title = title;
        this.summary = summary;
        this.brightness = brightness;
        overtimeExtinguish = String.valueOf(time);
        wifiState = wifiStateOf(wifiOn);
        networkState = boolToState(networkOn);
        ringtoneState = ringtoneStateOf(ringtoneOn);
        vibrateState = boolToState(vibrateOn);
        bluetoothState = bluetoothStateOf(bluetoothOn);
        synchronization = boolToState(syncOn);
        touchFeedback = boolToState(touchFeedbackOn);
        screenAutoRotate = boolToState(autoRotateOn);
        breathLightAlert = boolToState(breathLightAlertOn);
        breathLightLowPowerAlert = boolToState(breathLightLowPowerAlertOn);
    }


    public void setOvertimeExtinguish(String overtimeExtinguish) {
        this.overtimeExtinguish = overtimeExtinguish;
    }

    public void setNetworkState(int networkState) {
        this.networkState = networkState;
    }

    public void setRingtoneState(int ringtoneState) {
        this.ringtoneState = ringtoneState;
    }

    public void setVibrateState(int vibrateState) {
        this.vibrateState = vibrateState;
    }

    public void setSynchronization(int synchronization) {
        this.synchronization = synchronization;
    }

    public void setTouchFeedback(int touchFeedback) {
        this.touchFeedback = touchFeedback;
    }

    public void setScreenAutoRotate(int screenAutoRotate) {
        this.screenAutoRotate = screenAutoRotate;
    }

    public void setBreathLightAlert(int breathLightAlert) {
        this.breathLightAlert = breathLightAlert;
    }

    public void setBreathLightLowPowerAlert(int breathLightLowPowerAlert) {
        this.breathLightLowPowerAlert = breathLightLowPowerAlert;
    }

    public void setBluetoothState(int bluetoothState) {
        this.bluetoothState = bluetoothState;
    }

    public void setWifiState(int wifiState) {
        this.wifiState = wifiState;
    }

    public String getSummary() {
        return summary;
    }

    public String getOvertimeExtinguish() {
        return overtimeExtinguish;
    }

    public int getNetworkState() {
        return networkState;
    }

    public int getRingtoneState() {
        return ringtoneState;
    }

    public int getVibrateState() {
        return vibrateState;
    }

    public int getSynchronization() {
        return synchronization;
    }

    public int getTouchFeedback() {
        return touchFeedback;
    }

    public int getScreenAutoRotate() {
        return screenAutoRotate;
    }

    public int getBreathLightAlert() {
        return breathLightAlert;
    }

    public int getBreathLightLowPowerAlert() {
        return breathLightLowPowerAlert;
    }

    public int getBluetoothState() {
        return bluetoothState;
    }

    public int getBrightness() {
        return brightness;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getWifiState() {
        return wifiState;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
