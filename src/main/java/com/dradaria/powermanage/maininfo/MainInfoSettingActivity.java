/*
 * Settings screen built from a preference XML, where each switch updates a Config static field,
 * writes its state to shared preferences, and may start or stop a service or set a system
 * property, while plain entries open other screens or dialogs. onCreate loads the preferences and
 * binds listeners; onResume calls restoreSwitchStates each time, which reloads every switch from
 * preferences and recomputes the low-power, timing and version summaries, so values changed in
 * sub-screens show on return. onPreferenceChange dispatches on the preference key to per-switch
 * handling, and onPreferenceClick dispatches on the key to an activity launch, a dialog or an
 * update check. The low-power and timing switches carry both listeners: a click opens their
 * configuration screen and a change enables or disables the feature, switching back to the stored
 * previous mode when disabling while the feature's target mode is active.
 */
package com.dradaria.powermanage.maininfo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.SwitchPreference;
import android.text.format.DateFormat;

import com.talmetec.agent.ActivityStatsReporter;
import com.dradaria.powermanage.PowerManageApp;
import com.dradaria.powermanage.R;
import com.dradaria.powermanage.ap.APManageActivity;
import com.dradaria.powermanage.ap.TempMonitorActivity;
import com.dradaria.powermanage.ap.freq.ControllerFactory;
import com.dradaria.powermanage.powermode.PowerModeActivity;
import com.dradaria.powermanage.powermode.PowerModeManager;
import com.dradaria.powermanage.update.UpdateChecker;
import com.dradaria.powermanage.root.BillingDates;
import com.dradaria.powermanage.root.Config;
import com.dradaria.powermanage.root.SharedPrefUtil;
import com.dradaria.powermanage.root.SystemPropertyHelper;
import com.dradaria.powermanage.widget.ActionBar;
import com.dradaria.powermanage.widget.PowerModeSwitchPreference;

public class MainInfoSettingActivity extends PreferenceActivity implements
        Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    /**
     * bootSwitch and optimizeSwitch are bound to PowerModeSwitchPreference instances.
     */
    private SwitchPreference statusBarSwitch, floatingSwitch, bootSwitch, optimizeSwitch,
            lowPowerSwitch, quickDormantSwitch, heartSwitch;
    /**
     * Package-private, unlike the other switches, so classes in the same package can reach it.
     */
    SwitchPreference timingSwitch;
    private Preference powerModePref, adjFreqPref, feedbackPref, aboutPref, closePref,
            tempMonitorPref, versionPref, updatePref = null;
    /**
     * Replaced by a new checker on every click of the update entry.
     */
    private UpdateChecker updateChecker;

    /**
     * Returns the package's versionName, keeping "1.0" if the package lookup throws
     * NameNotFoundException.
     */
    private String getAppVersion(Context context) {
        PackageManager pm = context.getPackageManager();
        String version = "1.0";
        try {
            version = pm.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    private void initTitleBar() {
        ActionBar mTitleBar = (ActionBar) findViewById(R.id.function_setting);
        mTitleBar.setTitle(R.string.function_set);
    }

    /**
     * Each key must exist in function_setting_preference, since findPreference returns null for an
     * unknown key and the following listener call would then throw.
     */
    private void bindPreferences() {
        statusBarSwitch = (SwitchPreference) findPreference("statusbardisplay");
        statusBarSwitch.setOnPreferenceChangeListener(this);
        floatingSwitch = (SwitchPreference) findPreference("floatingdisplay");
        floatingSwitch.setOnPreferenceChangeListener(this);
        // The cast fails with ClassCastException if the XML declares this key as a different
        // preference type.
        bootSwitch = (PowerModeSwitchPreference) findPreference("poweronenablement");
        bootSwitch.setOnPreferenceChangeListener(this);
        optimizeSwitch = (PowerModeSwitchPreference) findPreference("terminaloptimize");
        optimizeSwitch.setOnPreferenceChangeListener(this);
        quickDormantSwitch = (SwitchPreference) findPreference("quickdormant");
        quickDormantSwitch.setOnPreferenceChangeListener(this);
        heartSwitch = (SwitchPreference) findPreference("heartset");
        heartSwitch.setOnPreferenceChangeListener(this);
        powerModePref = findPreference("powermodeset");
        powerModePref.setOnPreferenceClickListener(this);
        lowPowerSwitch = (SwitchPreference) findPreference("lowpowerautosaving");
        // Registered for both click and change, so the same entry opens LPChangeModeActivity and
        // toggles the feature.
        lowPowerSwitch.setOnPreferenceClickListener(this);
        lowPowerSwitch.setOnPreferenceChangeListener(this);
        timingSwitch = (SwitchPreference) findPreference("timingchangepowermode");
        timingSwitch.setOnPreferenceClickListener(this);
        timingSwitch.setOnPreferenceChangeListener(this);
        adjFreqPref = findPreference("intellegenceadjfreq");
        adjFreqPref.setOnPreferenceClickListener(this);
        tempMonitorPref = findPreference("temp_monitor");
        tempMonitorPref.setOnPreferenceClickListener(this);
        // CPU control entries are only shown where the controller supports them
        if (!ControllerFactory.getController().isSupported()) {
            // The category and both entries are removed from the screen, but their fields and
            // click listeners remain set.
            getPreferenceScreen().removePreference(findPreference("cpu_control_category"));
            getPreferenceScreen().removePreference(adjFreqPref);
            getPreferenceScreen().removePreference(tempMonitorPref);
        }
        feedbackPref = findPreference("user_feedback");
        feedbackPref.setOnPreferenceClickListener(this);
        versionPref = findPreference("softwareversion");
        aboutPref = findPreference("aboutsoftware");
        aboutPref.setOnPreferenceClickListener(this);
        closePref = findPreference("closesoftware");
        closePref.setOnPreferenceClickListener(this);
        updatePref = findPreference("updateversion");
        updatePref.setOnPreferenceClickListener(this);
    }

    private void restoreSwitchStates() {
        // The switch shows the opposite of the stored auto_boot_value, so a missing key (read as
        // false) displays as checked.
        bootSwitch.setChecked(!SharedPrefUtil.getBoolean(this, "auto_boot_value", false));
        quickDormantSwitch.setChecked(SharedPrefUtil.getBoolean(this, "quickdormant_value", false));
        heartSwitch.setChecked(SharedPrefUtil.getBoolean(this,
                "heart_value", false));
        statusBarSwitch.setChecked(SharedPrefUtil.getBoolean(this,
                "notify_status_value", true));
        optimizeSwitch.setChecked(SharedPrefUtil.getBoolean(this,
                "optimize_status_value", false));
        floatingSwitch.setChecked(SharedPrefUtil.getBoolean(this,
                "floating_value", false));
        updateLowPowerSummary();
        updateTimingSummary();
        updateVersionSummary();
    }

    /**
     * The summary defaults to the closed text and the switch to unchecked; both change only when
     * the enabled flag is true and the stored values pass the check. Example: threshold 15 and
     * mode "2" format the summary with "15" and the title of mode 2.
     */
    private void updateLowPowerSummary() {
        String summaryString = getString(R.string.lowpower_auto_save_close);
        if (SharedPrefUtil.getBoolean(this, "lowpower_changemode_value", false)) {
            int defPower = SharedPrefUtil.getInt(this, "lowpower_changemode_power_value",
                    20);
            String modeId = SharedPrefUtil.getString(this, "lowpower_changemode_aftermode",
                    "3");
            // The mode id read with a non-null default is normally non-null, so in practice this
            // mostly guards against a negative threshold.
            if (defPower >= 0 && modeId != null) {
                String lowermode = PowerModeManager.getModeTitle(this, modeId);
                summaryString = getString(R.string.open_power_lower_percent,
                        String.valueOf(defPower), lowermode);
                lowPowerSwitch.setChecked(true);
            } else {
                lowPowerSwitch.setChecked(false);
            }
        } else {
            lowPowerSwitch.setChecked(false);
        }
        lowPowerSwitch.setSummary(summaryString);
    }

    private void updateTimingSummary() {
        String summaryString = getString(R.string.timing_powermode_disable);
        if (SharedPrefUtil.getBoolean(this, "timing_changemode_value", false)) {
            // "0" is the sentinel default meaning no time has been stored yet.
            String timeInString1 = SharedPrefUtil.getString(this, "timing_changemode_starttime_value", "0");
            String timeInString2 = SharedPrefUtil.getString(this, "timing_changemode_endtime_value", "0");
            String modeId = SharedPrefUtil.getString(this,
                    "timeing_changemode_aftermode", "2");
            if (!timeInString1.equals("0") && !timeInString2.equals("0")) {
                // Parsed times are written to shared static Config fields, so every resume
                // refreshes them as well as the summary.
                Config.nightStart = BillingDates.parseCalendar(timeInString1);
                Config.morningStart = BillingDates.parseCalendar(timeInString2);

                String nightModeString = PowerModeManager.getModeTitle(this, modeId);
                summaryString = getString(
                        R.string.timing_powermode_enable,
                        DateFormat.getTimeFormat(this).format(
                                Config.nightStart.getTime()),
                        DateFormat.getTimeFormat(this).format(
                                Config.morningStart.getTime()), nightModeString);
                timingSwitch.setChecked(true);
            } else {
                timingSwitch.setChecked(false);
            }
        } else {
            timingSwitch.setChecked(false);
        }
        // The summary is set even when the switch ends up unchecked, so it then shows the disabled
        // text.
        timingSwitch.setSummary(summaryString);
    }

    private void updateVersionSummary(){
        String currentVersion = getAppVersion(this);
        String summaryString;
        summaryString = getString(R.string.current_software_version, currentVersion);
        versionPref.setSummary(summaryString);
    }

    /**
     * Shown when timing is enabled without stored start and end times; the single button uses
     * OpenTimingModeDialogListener and a cancel uses TimingDialogCancelListener.
     */
    private void showTimingSetDialog() {
        AlertDialog.Builder Builder = new AlertDialog.Builder(this)
                .setMessage(getString(R.string.please_set_timing))
                .setOnCancelListener(new TimingDialogCancelListener(this))
                .setNegativeButton(getString(R.string.ok), new OpenTimingModeDialogListener(this));
        Builder.create().show();
    }

    private void startStatusBarService() {
        // Calling setPackage limits the action intent to this app's own package, which Android
        // requires for service intents from Android 5.0 onward.
        Intent mService = new Intent("com.dradaria.powermanage.maininfo.StatusBarService").setPackage(getPackageName());
        startService(mService);
    }

    private void stopStatusBarService() {
        Intent mService = new Intent("com.dradaria.powermanage.maininfo.StatusBarService").setPackage(getPackageName());
        stopService(mService);
    }

    private void openAboutPage() {
        Intent i = new Intent(this, AboutActivity.class);
        // Starts the about screen with FLAG_ACTIVITY_NEW_TASK added.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    private void startFloatingService() {
        Intent mService = new Intent("com.dradaria.powermanage.maininfo.FloatingService").setPackage(getPackageName());
        startService(mService);
    }

    private void stopFloatingService() {
        Intent mService = new Intent("com.dradaria.powermanage.maininfo.FloatingService").setPackage(getPackageName());
        stopService(mService);
    }

    private void showExitDialog() {
        // Title and message are read from resources each time the dialog is built.
        final String dialogTitle = getResources().getString(R.string.txt_tip);
        final String dialogContent = getResources().getString(R.string.setting_exit_info);
        String negaBtn = getResources().getString(R.string.cancel);
        String posiBtn = getResources().getString(R.string.ok);

        // The positive slot carries the cancel label with the no-op ExitDialogListener. The
        // negative slot carries the ok label with ExitAppListener.
        final AlertDialog.Builder myBuilder = new AlertDialog.Builder(this)
                .setTitle(dialogTitle)
                .setMessage(dialogContent)
                .setPositiveButton(negaBtn, new ExitDialogListener(this))
                .setNegativeButton(posiBtn, new ExitAppListener(this));
        myBuilder.create().show();
    }

    /**
     * Enabling stores the flag and builds the summary from the stored threshold and mode.
     * Disabling clears the flag and the lowpower_changemode_enable key, and restores the previous
     * mode only if the current mode is the low-power target. Example: target "3", current "3",
     * previous "1" switches to mode 1; a current mode of "2" is left unchanged.
     */
    private void setLowPowerEnabled(boolean value) {
        Config.lowPowerAutoSaving = value;
        lowPowerSwitch.setChecked(Config.lowPowerAutoSaving);
        String summaryString = getString(R.string.lowpower_auto_save_close);
        if (Config.lowPowerAutoSaving) {
            SharedPrefUtil.putBoolean(this, "lowpower_changemode_value", true);
            int defPower = SharedPrefUtil.getInt(this, "lowpower_changemode_power_value",
                    20);
            String modeId = SharedPrefUtil.getString(this, "lowpower_changemode_aftermode",
                    "3");
            if (defPower >= 0 && modeId != null) {
                String lowermode = PowerModeManager.getModeTitle(this, modeId);
                summaryString = getString(R.string.open_power_lower_percent,
                        String.valueOf(defPower), lowermode);
            }
        } else {
            SharedPrefUtil.putBoolean(this, "lowpower_changemode_value", false);
            String modeId = SharedPrefUtil.getString(this, "lowpower_changemode_aftermode",
                    "3");
            String preModeId = SharedPrefUtil.getString(this,
                    "auto_changemode_premode", "1");
            // String comparison of mode ids; getCurrentModeId must not return null here.
            if (PowerModeManager.getCurrentModeId().equals(modeId)) {
                PowerModeManager.switchMode(this, preModeId);
            }
            SharedPrefUtil.putBoolean(this, "lowpower_changemode_enable", false);
        }
        lowPowerSwitch.setSummary(summaryString);
    }

    /**
     * Enabling with both times stored parses them, builds the summary and schedules the mode
     * timers; enabling without them shows the setup dialog, with the flag already stored as true
     * and the summary still showing the disabled text. Disabling clears the flag, restores the
     * previous mode when the timed target mode is current, and cancels the alarms.
     */
    private void setTimingEnabled(boolean value) {
        Config.timingChangeMode = value;
        timingSwitch.setChecked(Config.timingChangeMode);
        String summaryString = getString(R.string.timing_powermode_disable);
        if (Config.timingChangeMode) {
            SharedPrefUtil.putBoolean(this, "timing_changemode_value", true);
            String timeInString1 = SharedPrefUtil.getString(this, "timing_changemode_starttime_value", "0");
            String timeInString2 = SharedPrefUtil.getString(this, "timing_changemode_endtime_value", "0");
            String modeId = SharedPrefUtil.getString(this,
                    "timeing_changemode_aftermode", "2");
            if (timeInString1 != null && timeInString2 != null && !timeInString1.equals("0")
                    && !timeInString2.equals("0")) {
                Config.nightStart = BillingDates.parseCalendar(timeInString1);
                Config.morningStart = BillingDates.parseCalendar(timeInString2);
                String nightModeString = PowerModeManager.getModeTitle(this, modeId);
                summaryString = getString(
                        R.string.timing_powermode_enable,
                        DateFormat.getTimeFormat(this).format(
                                Config.nightStart.getTime()),
                        DateFormat.getTimeFormat(this).format(
                                Config.morningStart.getTime()), nightModeString);

                // Scheduled after Config.nightStart and Config.morningStart have been refreshed
                // from the stored strings.
                PowerModeManager.scheduleModeTimers(this);
            } else {
                showTimingSetDialog();
            }
        } else {
            SharedPrefUtil.putBoolean(this, "timing_changemode_value", false);
            String modeId = SharedPrefUtil.getString(this,
                    "timeing_changemode_aftermode", "2");
            String preModeId = SharedPrefUtil.getString(this,
                    "auto_changemode_premode", "1");
            if (PowerModeManager.getCurrentModeId().equals(modeId)) {
                PowerModeManager.switchMode(this, preModeId);
            }

            // Alarms are cancelled after any mode restore, whether or not timers were scheduled.
            PowerModeManager.cancelTimerAlarms(this);
        }
        timingSwitch.setSummary(summaryString);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with the application object.
        PowerManageApp.getInstance().addActivity(this);
        // Preferences are loaded before setContentView and before bindPreferences, which looks
        // them up by key; initTitleBar needs the content view set in order to find the action bar.
        addPreferencesFromResource(R.xml.function_setting_preference);
        setContentView(R.layout.maininfo_setting_list);

        initTitleBar();
        bindPreferences();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityStatsReporter.onPause(this);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference.getKey().equals("lowpowerautosaving")) {
            setLowPowerEnabled((Boolean) newValue);
        } else if (preference.getKey().equals("timingchangepowermode")) {
            setTimingEnabled((Boolean) newValue);
        } else if (preference.getKey().equals("statusbardisplay")) {
            // Each toggle updates the Config field, the switch, the stored value and the matching
            // service, in that order.
            Config.statusBarDisplay = (Boolean) newValue;
            statusBarSwitch.setChecked(Config.statusBarDisplay);
            if (Config.statusBarDisplay) {
                SharedPrefUtil.putBoolean(this, "notify_status_value", true);
                startStatusBarService();
            } else {
                SharedPrefUtil.putBoolean(this, "notify_status_value", false);
                stopStatusBarService();
            }
        } else if (preference.getKey().equals("floatingdisplay")) {
            Config.floatingDisplay = (Boolean) newValue;
            floatingSwitch.setChecked(Config.floatingDisplay);
            if (Config.floatingDisplay) {
                SharedPrefUtil.putBoolean(this, "floating_value", true);
                startFloatingService();
            } else {
                SharedPrefUtil.putBoolean(this, "floating_value", false);
                stopFloatingService();
            }
        } else if (preference.getKey().equals("poweronenablement")) {
            // Config and the stored value hold the negation of the new switch value, matching the
            // inverted read in restoreSwitchStates.
            Config.autoBootValue = !(Boolean) newValue;
            bootSwitch.setChecked(Config.autoBootValue);
            SharedPrefUtil.putBoolean(this, "auto_boot_value", Config.autoBootValue);
        } else if (preference.getKey().equals("terminaloptimize")) {
            Config.terminalOptimize = (Boolean) newValue;
            optimizeSwitch.setChecked(Config.terminalOptimize);
            SharedPrefUtil.putBoolean(this, "optimize_status_value",
                    Config.terminalOptimize);
        } else if (preference.getKey().equals("quickdormant")) {
            boolean dormantValue = (Boolean) newValue;
            quickDormantSwitch.setChecked(dormantValue);
            SharedPrefUtil.putBoolean(this, "quickdormant_value", dormantValue);
            // Written to the system property as "1" or "0".
            SystemPropertyHelper.set("sys.pmanager.qdormant", (dormantValue ? "1" : "0"));
        } else if (preference.getKey().equals("heartset")) {
            boolean heartValue = (Boolean) newValue;
            heartSwitch.setChecked(heartValue);
            SharedPrefUtil.putBoolean(this, "heart_value", heartValue);
            SystemPropertyHelper.set("sys.pmanager.dqi", (heartValue ? "1" : "0"));
        }
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Stays null for entries handled directly (about, close, update) and for unmatched keys,
        // so only screen entries reach startActivity.
        Intent intent = null;
        if (preference.getKey().equals("powermodeset")) {
            intent = new Intent(this, PowerModeActivity.class);
        } else if (preference.getKey().equals("lowpowerautosaving")) {
            intent = new Intent(this, LPChangeModeActivity.class);
        } else if (preference.getKey().equals("timingchangepowermode")) {
            intent = new Intent(this, TimingChangeModeActivity.class);
        } else if (preference.getKey().equals("intellegenceadjfreq")) {
            intent = new Intent(this, APManageActivity.class);
        } else if (preference.getKey().equals("user_feedback")) {
            intent = new Intent(this, UserFeedbackActivity.class);
        } else if (preference.getKey().equals("aboutsoftware")) {
            openAboutPage();
        } else if (preference.getKey().equals("closesoftware")) {
            showExitDialog();
        } else if (preference.getKey().equals("updateversion")) {
            // The argument 1 is passed to the constructor as it stands.
            updateChecker = new UpdateChecker(this, 1);
            updateChecker.checkUpdate();
        } else if (preference.getKey().equals("temp_monitor")) {
            intent = new Intent(this, TempMonitorActivity.class);
        }
        if (intent != null) {
            startActivity(intent);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityStatsReporter.onResume(this);

        // Runs on every resume, not only on create, so returning from LPChangeModeActivity or
        // TimingChangeModeActivity refreshes the switches and summaries.
        restoreSwitchStates();
    }
}
