/*
 * Lets the user choose a start time, an end time and a target power mode for timed mode switching.
 * The chosen times live in the static calendars Config.nightStart for the start and
 * Config.morningStart for the end, seeded in onCreate from saved preference strings. The time
 * picker dialog, id 1, reports through onTimeSet to onTimeChanged, where the startTimeSet and
 * endTimeSet flags decide which calendar and button change. Spinner position p stands for mode id
 * p + 1 and is kept in the static selectedMode; save and cancel go to their own click listeners.
 */
package com.dradaria.powermanage.maininfo;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.talmetec.agent.ActivityStatsReporter;
import com.dradaria.powermanage.PowerManageApp;
import com.dradaria.powermanage.R;
import com.dradaria.powermanage.powermode.PowerModeManager;
import com.dradaria.powermanage.root.BillingDates;
import com.dradaria.powermanage.root.Config;
import com.dradaria.powermanage.root.SharedPrefUtil;
import com.dradaria.powermanage.widget.ActionBar;

import java.util.ArrayList;
import java.util.Calendar;

public class TimingChangeModeActivity extends Activity
  implements TimePickerDialog.OnTimeSetListener, AdapterView.OnItemSelectedListener
{
  private static Button cancelButton = null;
  static Calendar endTime = null;
  static boolean endTimeSet = false;
  private static Button endTimeButton;
  /**
   * Static like the buttons so the static setters can reach them; all point at the most recently
   * created instance after onCreate.
   */
  static Context mContext;
  Spinner modeSpinner;
  private static Button saveButton = null;
  static String selectedMode = "2";
  static Calendar startTime = null;
  static boolean startTimeSet;
  private static Button startTimeButton = null;

  private void initCalendarLimits()
  {
    Calendar limit = Calendar.getInstance();
    limit.set(Calendar.YEAR, 1970);
    limit.set(Calendar.MONTH, 0);
    limit.set(Calendar.DAY_OF_MONTH, 1);
    limit.set(Calendar.HOUR_OF_DAY, 8);
    limit.set(Calendar.MINUTE, 59);
    limit.set(Calendar.SECOND, 59);
    limit.getTimeInMillis();
    limit.set(Calendar.YEAR, 2038);
    limit.set(Calendar.MONTH, 0);
    limit.set(Calendar.DAY_OF_MONTH, 18);
    limit.set(Calendar.HOUR_OF_DAY, 11);
    limit.set(Calendar.MINUTE, 59);
    limit.set(Calendar.SECOND, 59);
    limit.getTimeInMillis();
  }

  private void initModeSpinner()
  {
    this.modeSpinner = ((Spinner)findViewById(R.id.select_mode_spinner));
    ArrayList modeTitles = new ArrayList();
    // Titles are loaded for ids 1 through getModeCount, so spinner position p holds mode id p + 1.
    for (int i = 1; i <= PowerModeManager.getModeCount(mContext); i++)
      modeTitles.add(PowerModeManager.getModeTitle(mContext, String.valueOf(i)));
    ArrayAdapter adapter = new ArrayAdapter(mContext, R.layout.auto_change_powermode_spinner, (String[])modeTitles.toArray(new String[0]));
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    this.modeSpinner.setAdapter(adapter);
    selectedMode = SharedPrefUtil.getString(mContext, "timeing_changemode_aftermode", "2");
    // The default id "2" selects position 1; a non-numeric saved value throws
    // NumberFormatException.
    this.modeSpinner.setSelection(-1 + Integer.valueOf(selectedMode).intValue(), true);
    this.modeSpinner.setOnItemSelectedListener(this);
  }

  /**
   * The start takes priority: with both flags set only the start time changes, and with neither
   * set the picked time is dropped.
   */
  static void onTimeChanged(int hourOfDay, int minute)
  {
    if (true == startTimeSet)
      setStartTime(hourOfDay, minute);
    else if (true == endTimeSet)
      setEndTime(hourOfDay, minute);
  }

  /**
   * Builds today's date at the chosen hour and minute with seconds and milliseconds zeroed, stores
   * it as Config.morningStart and shows it on the end button in the device's time format.
   */
  static void setEndTime(int hourOfDay, int minute)
  {
    Config.morningStart = Calendar.getInstance();
    Config.morningStart.set(Calendar.HOUR_OF_DAY, hourOfDay);
    Config.morningStart.set(Calendar.MINUTE, minute);
    Config.morningStart.set(Calendar.SECOND, 0);
    Config.morningStart.set(Calendar.MILLISECOND, 0);
    endTimeButton.setText(DateFormat.getTimeFormat(mContext).format(Config.morningStart.getTime()));
  }

  /**
   * Same as setEndTime, but fills Config.nightStart and the start button.
   */
  static void setStartTime(int hourOfDay, int minute)
  {
    Config.nightStart = Calendar.getInstance();
    Config.nightStart.set(Calendar.HOUR_OF_DAY, hourOfDay);
    Config.nightStart.set(Calendar.MINUTE, minute);
    Config.nightStart.set(Calendar.SECOND, 0);
    Config.nightStart.set(Calendar.MILLISECOND, 0);
    startTimeButton.setText(DateFormat.getTimeFormat(mContext).format(Config.nightStart.getTime()));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    mContext = this;
    setContentView(R.layout.timing_change_mode_layout);
    ((ActionBar)findViewById(R.id.timing_change_mode)).setTitle(R.string.timing_change_powermode1);
    initModeSpinner();
    initCalendarLimits();
    startTimeButton = (Button)findViewById(R.id.start_time);
    // A saved start time ("0" when none is saved) replaces Config.nightStart; the button shows
    // Config.nightStart when there is one and otherwise keeps its layout text.
    String savedStart = SharedPrefUtil.getString(mContext, "timing_changemode_starttime_value", "0");
    if (!savedStart.equals("0"))
      Config.nightStart = BillingDates.parseCalendar(savedStart);
    if (Config.nightStart != null)
      startTimeButton.setText(DateFormat.getTimeFormat(mContext).format(Config.nightStart.getTime()));
    startTimeButton.setOnClickListener(new StartTimePickListener(this));
    endTimeButton = (Button)findViewById(R.id.end_time);
    // The end time follows the same rule as the start time, through Config.morningStart.
    String savedEnd = SharedPrefUtil.getString(mContext, "timing_changemode_endtime_value", "0");
    if (!savedEnd.equals("0"))
      Config.morningStart = BillingDates.parseCalendar(savedEnd);
    if (Config.morningStart != null)
      endTimeButton.setText(DateFormat.getTimeFormat(mContext).format(Config.morningStart.getTime()));
    endTimeButton.setOnClickListener(new EndTimePickListener(this));
    saveButton = (Button)findViewById(R.id.button_save);
    saveButton.setOnClickListener(new TimingModeSaveListener(this));
    cancelButton = (Button)findViewById(R.id.button_cancel);
    cancelButton.setOnClickListener(new TimeSettingsRestoreListener(this));
    PowerManageApp.getInstance().addActivity(this);
  }

  @Override
  public Dialog onCreateDialog(int id)
  {
    Dialog dialog = null;
    // Only dialog id 1 exists; any other id returns null. The picker opens at the current time and
    // follows the system 12/24-hour setting.
    if (1 == id)
    {
      Calendar now = Calendar.getInstance();
      dialog = new TimePickerDialog(this, this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), DateFormat.is24HourFormat(this));
    }
    return dialog;
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
  {
    // Reverses the spinner mapping, so position 0 becomes mode "1".
    if (parent == this.modeSpinner)
      selectedMode = String.valueOf(position + 1);
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent)
  {
  }

  @Override
  public void onPause()
  {
    super.onPause();
    ActivityStatsReporter.onPause(this);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    ActivityStatsReporter.onResume(this);
    // Assigned by reference; setStartTime and setEndTime put new Calendar objects into Config, so
    // these fields keep the older ones until the next onResume.
    if (Config.nightStart != null)
      startTime = Config.nightStart;
    if (Config.morningStart != null)
      endTime = Config.morningStart;
  }

  @Override
  public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute)
  {
    // All picks go through the one shared flag check in onTimeChanged.
    onTimeChanged(hourOfDay, minute);
  }
}
