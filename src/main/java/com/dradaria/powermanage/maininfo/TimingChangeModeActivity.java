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
import java.util.Date;

/**
 * Lets the user pick a night start, a morning start and a target mode. The times are kept in
 * Config.nightStart and Config.morningStart and shown on the buttons in the locale's time format.
 */
public class TimingChangeModeActivity extends Activity
  implements TimePickerDialog.OnTimeSetListener, AdapterView.OnItemSelectedListener
{
  private static Button cancelButton = null;
  static Calendar endTime = null;
  static boolean endTimeSet = false;
  private static Button endTimeButton;
  static Context mContext;
  Spinner modeSpinner;
  private static Button saveButton = null;
  /**
   * A one-based mode id string. Spinner position p corresponds to id p + 1.
   */
  static String selectedMode = "2";
  static Calendar startTime = null;
  static boolean startTimeSet;
  private static Button startTimeButton = null;

  private void initCalendarLimits()
  {
    Calendar localCalendar1 = Calendar.getInstance();
    localCalendar1.set(1, 1970);
    localCalendar1.set(2, 0);
    localCalendar1.set(5, 1);
    localCalendar1.set(11, 8);
    localCalendar1.set(12, 59);
    localCalendar1.set(13, 59);
    localCalendar1.getTimeInMillis();
    localCalendar1.set(1, 2038);
    localCalendar1.set(2, 0);
    localCalendar1.set(5, 18);
    localCalendar1.set(11, 11);
    localCalendar1.set(12, 59);
    localCalendar1.set(13, 59);
    localCalendar1.getTimeInMillis();
  }

  private void initModeSpinner()
  {
    this.modeSpinner = ((Spinner)findViewById(R.id.select_mode_spinner));
    ArrayList localArrayList = new ArrayList();
    // Mode ids run from 1 to getModeCount, so list index p holds mode id p + 1.
    for (int i = 1; i <= PowerModeManager.getModeCount(mContext); i++)
      localArrayList.add(PowerModeManager.getModeTitle(mContext, String.valueOf(i)));
    ArrayAdapter localArrayAdapter = new ArrayAdapter(mContext, R.layout.auto_change_powermode_spinner, (String[])localArrayList.toArray(new String[0]));
    localArrayAdapter.setDropDownViewResource(17367049);
    this.modeSpinner.setAdapter(localArrayAdapter);
    selectedMode = SharedPrefUtil.getString(mContext, "timeing_changemode_aftermode", "2");
    // Converts the saved id back to a position. The default "2" selects position 1. A non-numeric
    // saved value throws NumberFormatException.
    this.modeSpinner.setSelection(-1 + Integer.valueOf(selectedMode).intValue(), true);
    this.modeSpinner.setOnItemSelectedListener(this);
  }

  /**
   * The start time takes precedence when both flags are set. When neither flag is set, the picked
   * time is dropped.
   */
  static void onTimeChanged(int paramInt1, int paramInt2)
  {
    if (true == startTimeSet)
      setStartTime(paramInt1, paramInt2);
    else if (true == endTimeSet)
      setEndTime(paramInt1, paramInt2);
  }

  /**
   * Keeps today's date and sets the hour, minute, second and millisecond. For example, (7, 30)
   * gives today at 07:30:00.000. endTimeButton and mContext must already be set.
   */
  static void setEndTime(int paramInt1, int paramInt2)
  {
    Config.morningStart = Calendar.getInstance();
    Config.morningStart.set(11, paramInt1);
    Config.morningStart.set(12, paramInt2);
    Config.morningStart.set(13, 0);
    Config.morningStart.set(14, 0);
    Button localButton = endTimeButton;
    Context localContext = mContext;
    java.text.DateFormat localDateFormat = DateFormat.getTimeFormat(localContext);
    Calendar localCalendar = Config.morningStart;
    Date localDate = localCalendar.getTime();
    String str = localDateFormat.format(localDate);
    localButton.setText(str);
  }

  /**
   * Same as setEndTime but for Config.nightStart and startTimeButton. For example, (22, 0) gives
   * today at 22:00:00.000.
   */
  static void setStartTime(int paramInt1, int paramInt2)
  {
    Config.nightStart = Calendar.getInstance();
    Config.nightStart.set(11, paramInt1);
    Config.nightStart.set(12, paramInt2);
    Config.nightStart.set(13, 0);
    Config.nightStart.set(14, 0);
    Button localButton = startTimeButton;
    Context localContext = mContext;
    java.text.DateFormat localDateFormat = DateFormat.getTimeFormat(localContext);
    Calendar localCalendar = Config.nightStart;
    Date localDate = localCalendar.getTime();
    String str = localDateFormat.format(localDate);
    localButton.setText(str);
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // This must be set before initModeSpinner and the time setters, which all read mContext.
    mContext = this;
    setContentView(R.layout.timing_change_mode_layout);
    ((ActionBar)findViewById(R.id.timing_change_mode)).setTitle(R.string.timing_change_powermode1);
    initModeSpinner();
    initCalendarLimits();
    startTimeButton = (Button)findViewById(R.id.start_time);
    // A saved start time ("0" when none is saved) replaces Config.nightStart; the button shows
    // Config.nightStart when there is one and otherwise keeps its layout text.
    Context localContext6 = mContext;
    String str6 = SharedPrefUtil.getString(localContext6, "timing_changemode_starttime_value", "0");
    if (!str6.equals("0"))
      Config.nightStart = BillingDates.parseCalendar(str6);
    if (Config.nightStart != null)
    {
      Button localButton6 = startTimeButton;
      Context localContext7 = mContext;
      java.text.DateFormat localDateFormat6 = DateFormat.getTimeFormat(localContext7);
      Calendar localCalendar6 = Config.nightStart;
      Date localDate6 = localCalendar6.getTime();
      String str7 = localDateFormat6.format(localDate6);
      localButton6.setText(str7);
    }
    startTimeButton.setOnClickListener(new StartTimePickListener(this));
    endTimeButton = (Button)findViewById(R.id.end_time);
    Context localContext4 = mContext;
    String str4 = SharedPrefUtil.getString(localContext4, "timing_changemode_endtime_value", "0");
    if (!str4.equals("0"))
      Config.morningStart = BillingDates.parseCalendar(str4);
    if (Config.morningStart != null)
    {
      Button localButton4 = endTimeButton;
      Context localContext5 = mContext;
      java.text.DateFormat localDateFormat4 = DateFormat.getTimeFormat(localContext5);
      Calendar localCalendar4 = Config.morningStart;
      Date localDate4 = localCalendar4.getTime();
      String str5 = localDateFormat4.format(localDate4);
      localButton4.setText(str5);
    }
    endTimeButton.setOnClickListener(new EndTimePickListener(this));
    saveButton = (Button)findViewById(R.id.button_save);
    saveButton.setOnClickListener(new TimingModeSaveListener(this));
    cancelButton = (Button)findViewById(R.id.button_cancel);
    cancelButton.setOnClickListener(new TimeSettingsRestoreListener(this));
    PowerManageApp.getInstance().addActivity(this);
  }

  /**
   * Only id 1 builds a dialog, preset to the current time and following the system 12/24-hour
   * setting. Other ids return null. Which field receives the picked time is decided in
   * onTimeChanged.
   */
  @Override
  public Dialog onCreateDialog(int paramInt)
  {
    Dialog localObject1 = null;
    if (1 == paramInt)
    {
      Calendar localCalendar = Calendar.getInstance();
      TimePickerDialog localTimePickerDialog = new TimePickerDialog(this, this, localCalendar.get(11), localCalendar.get(12), DateFormat.is24HourFormat(this));
      localObject1 = localTimePickerDialog;
    }
    return localObject1;
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
  }

  @Override
  public void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Position p becomes mode id p + 1, matching the mapping in initModeSpinner.
    if (paramAdapterView == this.modeSpinner)
      selectedMode = String.valueOf(paramInt + 1);
  }

  @Override
  public void onNothingSelected(AdapterView<?> paramAdapterView)
  {
  }

  @Override
  public void onPause()
  {
    super.onPause();
    ActivityStatsReporter.reportPause(this);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    ActivityStatsReporter.reportResume(this);
    // A null Config value leaves the earlier static value in place.
    if (Config.nightStart != null)
      startTime = Config.nightStart;
    if (Config.morningStart != null)
      endTime = Config.morningStart;
  }

  @Override
  public void onTimeSet(TimePicker paramTimePicker, int paramInt1, int paramInt2)
  {
    onTimeChanged(paramInt1, paramInt2);
  }
}
