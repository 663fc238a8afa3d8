/*
 * Edits the name and settings of a power mode, either to add it or to change it. onCreate reads
 * the "modifyoradd" extra and fills the name field with a free default name for "add" or the
 * stored title for "modify". It then calls initPreferences, which loads each saved setting from
 * PowerModeSettings into both its preference widget and a static field. onPreferenceChange copies
 * every later change into those statics. saveNewMode and saveModifiedMode build a PowerMode from
 * the name field and the statics, then insert it or update the row with modeId.
 */
package com.dradaria.powermanage.powermode;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;

import com.stats.agent.ActivityStatsReporter;
import com.dradaria.powermanage.PowerManageApp;
import com.dradaria.powermanage.R;
import com.dradaria.powermanage.db.PowerMode;
import com.dradaria.powermanage.db.PowerModeDao;
import com.dradaria.powermanage.root.PowerModeSettings;
import com.dradaria.powermanage.root.ToastUtil;
import com.dradaria.powermanage.widget.ActionBar;
import com.dradaria.powermanage.widget.PowerModeSwitchPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity to add a new mode or edit an existing one.
 */
public class ModeEditActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener  {

    private ListPreference brightnessPref;
    private ListPreference overtimePref;

    private Button okButton;
    private Button cancelButton;

    private PowerModeDao modeManager = null;

    /**
     * Static and set in onCreate. The save methods use it for toasts and the DAO.
     */
    static Context mContext = null;
    /**
     * Set only in the "modify" flow, from PowerModeManager.getLastModeId. saveModifiedMode updates
     * the row with this id.
     */
    String modeId = null;// id for editing
    private String originalName = null; // original name for the mode to be edited.
    /**
     * Holds the current mode id from PowerModeManager.getCurrentModeId, set only for "modify".
     */
    String originalTitle = null;

    /**
     * These statics hold the mode being edited and are shared by every instance. initPreferences
     * overwrites them from saved settings on each creation, so the values written here matter only
     * before that.
     */
    private static int brightness = 137;
    private static long overtimeMillis = 30000;
    private static boolean wifiEnabled = false;
    private static boolean dataNetworksEnabled = false;
    private static boolean ringToneEnabled = true;
    private static boolean vibrateEnabled = false;
    private static boolean bluetoothEnabled = false;
    private static boolean syncEnabled = false;
    private static boolean touchFeedbackEnabled = false;
    private static boolean autoRotateEnabled = false;
    private static boolean breathLightAlertEnabled = true;
    private static boolean breathLightLowPowerEnabled = false;

    /**
     * Apply any administrative restrictions needed to the overtime screen off max value allowed.
     */
    private void applyMaxTimeLimit(ListPreference lp) {
        // getMaximumTimeToLock(null) gives the strictest limit set by any active admin, or 0 when
        // none is set. A 0 skips the trimming.
        DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(
                Context.DEVICE_POLICY_SERVICE);
        long maxTimeout = 0;
        if (dpm != null) {
            maxTimeout = dpm.getMaximumTimeToLock(null);
        }
        if (maxTimeout != 0) {
            // Lock timer outside admin constraints, so trim away excess entries
            CharSequence[] entries = lp.getEntries();
            CharSequence[] values = lp.getEntryValues();
            ArrayList<CharSequence> revisedEntries = new ArrayList<CharSequence>();
            ArrayList<CharSequence> revisedValues = new ArrayList<CharSequence>();
            // Keeps each entry whose value fits the limit: values 15000, 30000, 60000 and 600000
            // with a 60000 limit keep the first three. Every value must parse as a long.
            for (int i = 0; i < values.length; i++) {
                long timeout = Long.parseLong(values[i].toString());
                if (timeout <= maxTimeout) {
                    revisedEntries.add(entries[i]);
                    revisedValues.add(values[i]);
                }
            }
            // The entries are replaced only when something was dropped.
            if (revisedEntries.size() != entries.length || revisedValues.size() != values.length) {
                lp.setEntries(
                        revisedEntries.toArray(new CharSequence[revisedEntries.size()]));
                lp.setEntryValues(
                        revisedValues.toArray(new CharSequence[revisedValues.size()]));
                // The current value must parse as an int.
                final int userPreference = Integer.parseInt(lp.getValue());
                if (userPreference <= maxTimeout) {
                    lp.setValue(String.valueOf(userPreference));
                }
            }
            // With no entry fitting, the preference is disabled.
            lp.setEnabled(revisedEntries.size() > 0);
        }
    }
    /**
     * Updates the summary of brightness preference according to current value.
     */
    private void updateBrightnessSummary(int value) {
        // Appends a percent sign unless the entry is the automatic label, so an entry "50" shows
        // "50%".
        brightnessPref.setSummary(PowerModeSettings.getBrightnessEntry(this, value)
                + (PowerModeSettings.getBrightnessEntry(this, value).equals(
                        getResources().getString(R.string.automatic)) ?
                        "" : "%"));
    }

    /**
     * Updates the summary of overtime screen off preference according to current value.
     */
    private void updateOvertimeSummary(long millis) {
        overtimePref.setSummary(PowerModeSettings.getScreenOvertimeEntry(this, millis));
    }

    /**
     * Returns the first of usedefine+"1" to usedefine+"8" not already used as a mode title, e.g.
     * with 1 and 2 taken it returns the name ending in 3. A mode is added only while fewer than
     * eight exist, so one of the eight names is always free.
     */
    private String getDefaultModeName() {
        String name = getResources().getString(R.string.usedefine);
        List nameList = new ArrayList();
        for (int i = 0; i < 8; i++) {
            String defaultModeName = name + String.valueOf(i + 1);
            nameList.add(defaultModeName);
        }

        modeManager = PowerModeDao.getInstance(this.getApplicationContext());
        // Titles are compared exactly, so a stored title that differs in case or spacing leaves
        // its default name free.
        List list = modeManager.findAll();// get exact title from database
        for (int i = 0; i < list.size(); i++) {
            PowerMode mode = (PowerMode) list.get(i);
            if (nameList.contains(mode.getTitle())) {
                nameList.remove(mode.getTitle());
            }
        }

        String firstName = (String) nameList.get(0);
        return firstName;
     }

    /**
     * Saves the new added mode into the database.
     */
    final boolean saveNewMode() {
        EditText title = (EditText) findViewById(R.id.mode_name);
        String tStr = title.getText().toString();
        // Only the empty string is refused, with a toast and false. A name made of spaces is
        // stored as typed.
        if (tStr.equals("")) {
            ToastUtil.showToast(mContext, this.getString(R.string.no_mode_name));
            return false;
        } else {
            // Every setting comes from the statics, so the row holds what initPreferences loaded
            // plus each change onPreferenceChange recorded. The second argument is passed as null.
            PowerMode newMode = new PowerMode(tStr, null,
                    brightness, overtimeMillis,
                    wifiEnabled, dataNetworksEnabled, ringToneEnabled, vibrateEnabled,
                    bluetoothEnabled, syncEnabled, touchFeedbackEnabled, autoRotateEnabled,
                    breathLightAlertEnabled, breathLightLowPowerEnabled);
            PowerModeDao.getInstance(mContext.getApplicationContext()).insert(newMode);
            return true;
        }
    }

    /**
     * Saves the edited mode after modification into the database.
     */
    final boolean saveModifiedMode() {
        EditText title = (EditText) findViewById(R.id.mode_name);
        String tStr = title.getText().toString();
        if (tStr.equals("")) {
            ToastUtil.showToast(mContext, this.getString(R.string.no_mode_name));
            return false;
        } else {
            PowerMode mode = new PowerMode(tStr, null,
                    brightness, overtimeMillis, wifiEnabled,
                    dataNetworksEnabled, ringToneEnabled, vibrateEnabled,
                    bluetoothEnabled, syncEnabled, touchFeedbackEnabled,
                    autoRotateEnabled, breathLightAlertEnabled, breathLightLowPowerEnabled);
            // The row is matched by modeId, which onCreate sets only for "modify".
            PowerModeDao.getInstance(mContext.getApplicationContext()).update(mode, modeId);
            return true;
        }
    }

    private void initPreferences() {
        // Each list preference is pointed at the saved value's index, and its static is set to the
        // same saved value, so widget, static and summary agree at the start.
        this.brightnessPref = (ListPreference) findPreference("brightness");
        brightnessPref.setLayoutResource(R.layout.mode_edit_preference_layout);
        brightnessPref.setValueIndex(PowerModeSettings.getBrightnessIndex(this,
                PowerModeSettings.getSavedBrightness()));
        brightness = PowerModeSettings.getSavedBrightness();
        this.brightnessPref.setOnPreferenceChangeListener(this);
        updateBrightnessSummary(brightness);

        this.overtimePref = (ListPreference) findPreference("overtimeextinguish");
        overtimePref.setLayoutResource(R.layout.mode_edit_preference_layout);
        overtimePref
                .setValueIndex(PowerModeSettings.getScreenOvertimeIndex(this,
                        PowerModeSettings.getSavedScreenOffTimeoutMillis()));
        overtimeMillis = PowerModeSettings.getSavedScreenOffTimeoutMillis();
        this.overtimePref.setOnPreferenceChangeListener(this);
        // Trimming comes after the value is set, so applyMaxTimeLimit compares against the loaded
        // value.
        applyMaxTimeLimit(overtimePref);
        // The summary shows the saved timeout even when trimming left it outside the list.
        updateOvertimeSummary(PowerModeSettings.getSavedScreenOffTimeoutMillis());

        PowerModeSwitchPreference wifiPref = (PowerModeSwitchPreference) findPreference("wifi");
        wifiPref.setOnPreferenceChangeListener(this);
        // Non-persistent switches keep nothing in shared preferences. Their state lives only in
        // the statics.
        wifiPref.setPersistent(false);
        wifiEnabled = PowerModeSettings.isSavedWifiOn();
        wifiPref.setChecked(wifiEnabled);

        PowerModeSwitchPreference dataPref = (PowerModeSwitchPreference) findPreference("data_networks");
        dataPref.setOnPreferenceChangeListener(this);
        dataPref.setPersistent(false);
        dataNetworksEnabled = PowerModeSettings.isSavedMobileDataOn();
        dataPref.setChecked(dataNetworksEnabled);

        PowerModeSwitchPreference ringPref = (PowerModeSwitchPreference) findPreference("ring_tone");
        ringPref.setOnPreferenceChangeListener(this);
        ringPref.setPersistent(false);
        ringToneEnabled = PowerModeSettings.isSavedRingerNormal();
        ringPref.setChecked(ringToneEnabled);

        PowerModeSwitchPreference vibPref = (PowerModeSwitchPreference) findPreference("vibrate");
        vibPref.setOnPreferenceChangeListener(this);
        vibPref.setPersistent(false);
        vibrateEnabled = PowerModeSettings.isSavedVibrateWhenRinging();
        vibPref.setChecked(vibrateEnabled);

        PowerModeSwitchPreference bluPref = (PowerModeSwitchPreference) findPreference("bluetooth");
        bluPref.setOnPreferenceChangeListener(this);
        bluPref.setPersistent(false);
        bluetoothEnabled = PowerModeSettings.isSavedBluetoothOn();
        bluPref.setChecked(bluetoothEnabled);

        PowerModeSwitchPreference syncPref = (PowerModeSwitchPreference) findPreference("synchronization");
        syncPref.setOnPreferenceChangeListener(this);
        syncPref.setPersistent(false);
        syncEnabled = PowerModeSettings.isSavedMasterSyncOn();
        syncPref.setChecked(syncEnabled);

        PowerModeSwitchPreference touchPref = (PowerModeSwitchPreference) findPreference("touch_feedback");
        touchPref.setOnPreferenceChangeListener(this);
        touchPref.setPersistent(false);
        touchFeedbackEnabled = PowerModeSettings.isSavedHapticFeedback();
        touchPref.setChecked(touchFeedbackEnabled);

        PowerModeSwitchPreference rotPref = (PowerModeSwitchPreference) findPreference("screenautorotat");
        rotPref.setOnPreferenceChangeListener(this);
        rotPref.setPersistent(false);
        autoRotateEnabled = PowerModeSettings.isSavedAutoRotation();
        rotPref.setChecked(autoRotateEnabled);

        PowerModeSwitchPreference blAlertPref = (PowerModeSwitchPreference) findPreference("breathlightalert");
        blAlertPref.setOnPreferenceChangeListener(this);
        blAlertPref.setPersistent(false);
        breathLightAlertEnabled = PowerModeSettings.isSavedLedEventMiss();
        blAlertPref.setChecked(breathLightAlertEnabled);

        PowerModeSwitchPreference blPowerPref = (PowerModeSwitchPreference) findPreference("breathlightlowpower");
        blPowerPref.setOnPreferenceChangeListener(this);
        blPowerPref.setPersistent(false);
        breathLightLowPowerEnabled = PowerModeSettings.isSavedLedBatteryLow();
        blPowerPref.setChecked(breathLightLowPowerEnabled);

        // With readAgain false, default values from the resource are written only if defaults were
        // never applied before.
        PreferenceManager.setDefaultValues(
                this, R.layout.mode_select_newmode_preference, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        Intent intent = getIntent();
        // The flag must be present; "add" and "modify" are the values acted on below.
        String flag = intent.getStringExtra("modifyoradd");
        // PreferenceActivity shows the preferences in the layout's ListView with id
        // android.R.id.list, so the layout set next must have one.
        addPreferencesFromResource(R.layout.mode_select_newmode_preference);
        setContentView(R.layout.mode_select_newmode_layout);

        ActionBar acBar = (ActionBar)findViewById(R.id.modeedit_actionbar);
        acBar.setTitle(R.string.mode_edit);

        if (flag.equals("modify")) {
            // modeId and originalName come from PowerModeManager's last mode, not from the intent.
            modeId = PowerModeManager.getLastModeId();
            originalName = PowerModeManager.getModeTitle(mContext, modeId);
            originalTitle = PowerModeManager.getCurrentModeId();
        }

        okButton = (Button) findViewById(R.id.btn_ok);
        // The OK listener gets the flag, which tells it whether to add or modify.
        okButton.setOnClickListener(new ModeEditActionListener(this, flag));
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new ModeEditCancelListener(this));
        EditText title = (EditText) findViewById(R.id.mode_name);
        if (flag.equals("add")) {
            // A new mode starts with the first free default name.
            title.setText(this.getDefaultModeName());
        } else if (flag.equals("modify")) {
            title.setText(originalName);
        }

        // The preferences start from the saved set: the device's settings for a new mode, the
        // stored mode's, loaded by its edit icon, for an edit.
        initPreferences();
        //加入退出列表
    	PowerManageApp.getInstance().addActivity(this);
    }

    /**
     * Pairs with pageStart in onResume for page statistics.
     */
    @Override
    public void onPause() {
        super.onPause();
        ActivityStatsReporter.pageEnd(this);
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue) {
        if (pref.getKey().equals("brightness")) {
            // Brightness entry values must be integer strings, or parseInt throws: "137" sets 137.
            brightness = Integer.parseInt(((String) newValue).toString());
            updateBrightnessSummary(brightness);
        } else if (pref.getKey().equals("overtimeextinguish")) {
            // Timeout values are milliseconds held as strings, so "60000" is one minute.
            overtimeMillis = Long.parseLong(((String) newValue).toString());
            updateOvertimeSummary(overtimeMillis);
        } else if (pref.getKey().equals("wifi")) {
            wifiEnabled = (Boolean)newValue;
        } else if (pref.getKey().equals("data_networks")) {
            dataNetworksEnabled = (Boolean)newValue;
        } else if (pref.getKey().equals("ring_tone")) {
            ringToneEnabled = (Boolean)newValue;
        } else if (pref.getKey().equals("vibrate")) {
            vibrateEnabled = (Boolean)newValue;
        } else if (pref.getKey().equals("bluetooth")) {
            bluetoothEnabled = (Boolean)newValue;
        } else if (pref.getKey().equals("synchronization")) {
            syncEnabled = (Boolean)newValue;
        } else if (pref.getKey().equals("touch_feedback")) {
            touchFeedbackEnabled = (Boolean)newValue;
        } else if (pref.getKey().equals("screenautorotat")) {
            autoRotateEnabled = (Boolean)newValue;
        } else if (pref.getKey().equals("breathlightalert")) {
            breathLightAlertEnabled = (Boolean)newValue;
        } else if (pref.getKey().equals("breathlightlowpower")) {
            breathLightLowPowerEnabled = (Boolean)newValue;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityStatsReporter.pageStart(this);
    }
}
