/*
 * Keeps an ongoing status-bar notification that shows battery charge, temperature, the current
 * power mode and an estimated time. onStart builds a custom RemoteViews layout, posts it under id
 * 233 through showNotification and then registers one receiver for battery and mode-change
 * broadcasts. updateNotification rebuilds the layout from the values passed to it, picks a level
 * icon with updateIcon and re-posts under the same id. onDestroy unregisters the receiver, cancels
 * id 233 and clears the static running flag, so it relies on onStart having run first.
 */
package com.dradaria.powermanage.maininfo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.dradaria.powermanage.MainTabActivity;
import com.dradaria.powermanage.R;
import com.dradaria.powermanage.powermode.PowerModeManager;

public class StatusBarService extends Service
{
  /**
   * Assigned in showNotification and again in updateNotification; onDestroy cancels through it, so
   * it stays null until onStart has posted the notification.
   */
  private NotificationManager notificationManager = null;
  /**
   * Created once in showNotification; updateNotification and updateIcon change this same object
   * and post it again.
   */
  private Notification notification = null;
  /**
   * Null until onStart; updateNotification treats null as not started yet and replaces the view on
   * each update.
   */
  private RemoteViews contentView = null;
  /**
   * Made by the field initializer, so the instance registered in onStart is the same one
   * unregistered in onDestroy.
   */
  private BroadcastReceiver batteryReceiver = new StatusBarBatteryReceiver(this);
  String temperatureFormat = "%1$d &#176;C";
  int lastTemperature;
  int lastLevel;
  /**
   * Static, so other code can see whether the service is up without binding; set after
   * registration in onStart and cleared in onDestroy.
   */
  public static boolean running = false;

  private void showNotification()
  {
    long when = System.currentTimeMillis();
    // The small icon starts as the launcher notify image; updateIcon later swaps it for a
    // per-level image.
    this.notification = new Notification(R.drawable.ic_launcher_notify, "", when);
    Context context = getApplicationContext();
    Intent intent = new Intent("android.intent.action.MAIN");
    intent.addCategory("android.intent.category.LAUNCHER");
    intent.setClass(context, MainTabActivity.class);
    // NEW_TASK is needed because the start comes from a notification rather than an activity; with
    // the launcher action and category, a tap behaves like opening the app from the launcher.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
    this.notification.setLatestEventInfo(context, "My notification", "HelloWorld", pendingIntent);
    // Ongoing plus no-clear keeps the entry out of clear-all, so only the cancel in onDestroy
    // removes it.
    this.notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
    // Setting the custom view after setLatestEventInfo makes the RemoteViews layout, not the
    // standard title and text, what the notification shows.
    this.notification.contentView = this.contentView;
    this.notificationManager = ((NotificationManager)getSystemService("notification"));
    // Id 233 is shared with updateNotification and onDestroy; posting again with the same id
    // replaces the entry instead of adding a second one.
    this.notificationManager.notify(233, this.notification);
  }

  private void registerReceivers()
  {
    IntentFilter filter = new IntentFilter();
    // One filter for both actions, so a single receiver handles battery changes and the power-mode
    // change broadcast.
    filter.addAction("android.intent.action.BATTERY_CHANGED");
    filter.addAction("com.android.powermode.changemode");
    registerReceiver(this.batteryReceiver, filter);
  }

  /**
   * Splits a non-negative value in tenths into whole and tenth parts: 253 gives 25 and 3, so
   * "25.3".
   */
  final String formatTenths(int tenths)
  {
    int i = tenths / 10;
    return Integer.toString(i) + "." + (tenths - i * 10);
  }

  private String getModeName(String modeId)
  {
    return PowerModeManager.getModeTitle(getApplicationContext(), modeId);
  }

  /**
   * Maps a charge level to image index 100 minus level: 100 gives status_img_000, 45 gives
   * status_img_055, 0 gives status_img_100. A level outside 0..100 hits default and leaves the
   * icon as it was.
   */
  private void updateIcon(int level)
  {
    switch (level)
    {
    default:
      return;
    case 100:
      this.notification.icon = R.drawable.status_img_000;
      return;
    case 99:
      this.notification.icon = R.drawable.status_img_001;
      return;
    case 98:
      this.notification.icon = R.drawable.status_img_002;
      return;
    case 97:
      this.notification.icon = R.drawable.status_img_003;
      return;
    case 96:
      this.notification.icon = R.drawable.status_img_004;
      return;
    case 95:
      this.notification.icon = R.drawable.status_img_005;
      return;
    case 94:
      this.notification.icon = R.drawable.status_img_006;
      return;
    case 93:
      this.notification.icon = R.drawable.status_img_007;
      return;
    case 92:
      this.notification.icon = R.drawable.status_img_008;
      return;
    case 91:
      this.notification.icon = R.drawable.status_img_009;
      return;
    case 90:
      this.notification.icon = R.drawable.status_img_010;
      return;
    case 89:
      this.notification.icon = R.drawable.status_img_011;
      return;
    case 88:
      this.notification.icon = R.drawable.status_img_012;
      return;
    case 87:
      this.notification.icon = R.drawable.status_img_013;
      return;
    case 86:
      this.notification.icon = R.drawable.status_img_014;
      return;
    case 85:
      this.notification.icon = R.drawable.status_img_015;
      return;
    case 84:
      this.notification.icon = R.drawable.status_img_016;
      return;
    case 83:
      this.notification.icon = R.drawable.status_img_017;
      return;
    case 82:
      this.notification.icon = R.drawable.status_img_018;
      return;
    case 81:
      this.notification.icon = R.drawable.status_img_019;
      return;
    case 80:
      this.notification.icon = R.drawable.status_img_020;
      return;
    case 79:
      this.notification.icon = R.drawable.status_img_021;
      return;
    case 78:
      this.notification.icon = R.drawable.status_img_022;
      return;
    case 77:
      this.notification.icon = R.drawable.status_img_023;
      return;
    case 76:
      this.notification.icon = R.drawable.status_img_024;
      return;
    case 75:
      this.notification.icon = R.drawable.status_img_025;
      return;
    case 74:
      this.notification.icon = R.drawable.status_img_026;
      return;
    case 73:
      this.notification.icon = R.drawable.status_img_027;
      return;
    case 72:
      this.notification.icon = R.drawable.status_img_028;
      return;
    case 71:
      this.notification.icon = R.drawable.status_img_029;
      return;
    case 70:
      this.notification.icon = R.drawable.status_img_030;
      return;
    case 69:
      this.notification.icon = R.drawable.status_img_031;
      return;
    case 68:
      this.notification.icon = R.drawable.status_img_032;
      return;
    case 67:
      this.notification.icon = R.drawable.status_img_033;
      return;
    case 66:
      this.notification.icon = R.drawable.status_img_034;
      return;
    case 65:
      this.notification.icon = R.drawable.status_img_035;
      return;
    case 64:
      this.notification.icon = R.drawable.status_img_036;
      return;
    case 63:
      this.notification.icon = R.drawable.status_img_037;
      return;
    case 62:
      this.notification.icon = R.drawable.status_img_038;
      return;
    case 61:
      this.notification.icon = R.drawable.status_img_039;
      return;
    case 60:
      this.notification.icon = R.drawable.status_img_040;
      return;
    case 59:
      this.notification.icon = R.drawable.status_img_041;
      return;
    case 58:
      this.notification.icon = R.drawable.status_img_042;
      return;
    case 57:
      this.notification.icon = R.drawable.status_img_043;
      return;
    case 56:
      this.notification.icon = R.drawable.status_img_044;
      return;
    case 55:
      this.notification.icon = R.drawable.status_img_045;
      return;
    case 54:
      this.notification.icon = R.drawable.status_img_046;
      return;
    case 53:
      this.notification.icon = R.drawable.status_img_047;
      return;
    case 52:
      this.notification.icon = R.drawable.status_img_048;
      return;
    case 51:
      this.notification.icon = R.drawable.status_img_049;
      return;
    case 50:
      this.notification.icon = R.drawable.status_img_050;
      return;
    case 49:
      this.notification.icon = R.drawable.status_img_051;
      return;
    case 48:
      this.notification.icon = R.drawable.status_img_052;
      return;
    case 47:
      this.notification.icon = R.drawable.status_img_053;
      return;
    case 46:
      this.notification.icon = R.drawable.status_img_054;
      return;
    case 45:
      this.notification.icon = R.drawable.status_img_055;
      return;
    case 44:
      this.notification.icon = R.drawable.status_img_056;
      return;
    case 43:
      this.notification.icon = R.drawable.status_img_057;
      return;
    case 42:
      this.notification.icon = R.drawable.status_img_058;
      return;
    case 41:
      this.notification.icon = R.drawable.status_img_059;
      return;
    case 40:
      this.notification.icon = R.drawable.status_img_060;
      return;
    case 39:
      this.notification.icon = R.drawable.status_img_061;
      return;
    case 38:
      this.notification.icon = R.drawable.status_img_062;
      return;
    case 37:
      this.notification.icon = R.drawable.status_img_063;
      return;
    case 36:
      this.notification.icon = R.drawable.status_img_064;
      return;
    case 35:
      this.notification.icon = R.drawable.status_img_065;
      return;
    case 34:
      this.notification.icon = R.drawable.status_img_066;
      return;
    case 33:
      this.notification.icon = R.drawable.status_img_067;
      return;
    case 32:
      this.notification.icon = R.drawable.status_img_068;
      return;
    case 31:
      this.notification.icon = R.drawable.status_img_069;
      return;
    case 30:
      this.notification.icon = R.drawable.status_img_070;
      return;
    case 29:
      this.notification.icon = R.drawable.status_img_071;
      return;
    case 28:
      this.notification.icon = R.drawable.status_img_072;
      return;
    case 27:
      this.notification.icon = R.drawable.status_img_073;
      return;
    case 26:
      this.notification.icon = R.drawable.status_img_074;
      return;
    case 25:
      this.notification.icon = R.drawable.status_img_075;
      return;
    case 24:
      this.notification.icon = R.drawable.status_img_076;
      return;
    case 23:
      this.notification.icon = R.drawable.status_img_077;
      return;
    case 22:
      this.notification.icon = R.drawable.status_img_078;
      return;
    case 21:
      this.notification.icon = R.drawable.status_img_079;
      return;
    case 20:
      this.notification.icon = R.drawable.status_img_080;
      return;
    case 19:
      this.notification.icon = R.drawable.status_img_081;
      return;
    case 18:
      this.notification.icon = R.drawable.status_img_082;
      return;
    case 17:
      this.notification.icon = R.drawable.status_img_083;
      return;
    case 16:
      this.notification.icon = R.drawable.status_img_084;
      return;
    case 15:
      this.notification.icon = R.drawable.status_img_085;
      return;
    case 14:
      this.notification.icon = R.drawable.status_img_086;
      return;
    case 13:
      this.notification.icon = R.drawable.status_img_087;
      return;
    case 12:
      this.notification.icon = R.drawable.status_img_088;
      return;
    case 11:
      this.notification.icon = R.drawable.status_img_089;
      return;
    case 10:
      this.notification.icon = R.drawable.status_img_090;
      return;
    case 9:
      this.notification.icon = R.drawable.status_img_091;
      return;
    case 8:
      this.notification.icon = R.drawable.status_img_092;
      return;
    case 7:
      this.notification.icon = R.drawable.status_img_093;
      return;
    case 6:
      this.notification.icon = R.drawable.status_img_094;
      return;
    case 5:
      this.notification.icon = R.drawable.status_img_095;
      return;
    case 4:
      this.notification.icon = R.drawable.status_img_096;
      return;
    case 3:
      this.notification.icon = R.drawable.status_img_097;
      return;
    case 2:
      this.notification.icon = R.drawable.status_img_098;
      return;
    case 1:
      this.notification.icon = R.drawable.status_img_099;
      return;
    // Level 0 falls out of the switch to the assignment below.
    case 0:
    }
    this.notification.icon = R.drawable.status_img_100;
  }

  /**
   * Gives a number for the current mode: ids 2, 3 and 4 give 38, 44 and 50, ids 5 to 8 give 36
   * down to 33, any other id keeps 32. The id is parsed as an integer, so a non-numeric id throws
   * NumberFormatException.
   */
  public int getModeIconLevel()
  {
    int i = 32;
    switch (Integer.valueOf(PowerModeManager.getCurrentModeId()).intValue())
    {
    case 2:
      i = 38;
      break;
    case 3:
      i = 44;
      break;
    case 4:
      i = 50;
      break;
    case 5:
      i = 36;
      break;
    case 6:
      i = 35;
      break;
    case 7:
      i = 34;
      break;
    case 8:
      i = 33;
      break;
    default:
      break;
    }
    return i;
  }

  @Override
  public IBinder onBind(Intent intent)
  {
    // Started-only service: returning null means no client can bind.
    return null;
  }

  @Override
  public void onDestroy()
  {
    // Must be the receiver registered in onStart; unregisterReceiver throws
    // IllegalArgumentException for one that is not registered.
    unregisterReceiver(this.batteryReceiver);
    System.out.println("destroy Statusbar service");
    this.notificationManager.cancel(233);
    running = false;
    super.onDestroy();
  }

  @Override
  public void onStart(Intent intent, int startId)
  {
    super.onStart(intent, startId);
    // The first view carries only the icon, title and mode text; percentage, temperature and time
    // arrive with updateNotification.
    this.contentView = new RemoteViews(getPackageName(), R.layout.status_notify);
    this.contentView.setImageViewResource(R.id.nt_charge, R.drawable.ic_launcher);
    Context context = getApplicationContext();
    String modeId = PowerModeManager.getCurrentModeId();
    context.getResources().getString(R.string.power_mode_off_title);
    String modeTitle = PowerModeManager.getModeTitle(context, modeId);
    // The format string takes the mode title as its only argument.
    this.contentView.setTextViewText(R.id.notify_current_mode, String.format(context.getResources().getString(R.string.maininfo_currentmode), new Object[] { modeTitle }));
    this.contentView.setTextViewText(R.id.notify_title, getResources().getString(R.string.battery_time));
    // The notification exists before the sticky battery broadcast reaches the receiver.
    showNotification();
    registerReceivers();
    // Set only after the notification is posted and the receiver registered.
    running = true;
    System.out.println("begin Statusbar service");
  }

  /**
   * If contentView is still null, onStart has not run yet and the notification does not exist, so
   * there is nothing to update. scale must not be zero, because it is the divisor in every
   * percentage below.
   */
  public void updateNotification(int level, int scale, int iconLevel, String modeId, String temperature)
  {
    if (this.contentView == null)
      return;
    String modeName = getModeName(modeId);
    // A new view each time: every set call adds an action to the view, so a kept one would grow
    // with each update. When the mode name is null, the layout's mode text shows.
    this.contentView = new RemoteViews(getPackageName(), R.layout.status_notify);
    this.contentView.setImageViewResource(R.id.nt_charge, R.drawable.ic_launcher);
    this.contentView.setTextViewText(R.id.notify_title, getResources().getString(R.string.battery_time));
    if (modeName != null)
      this.contentView.setTextViewText(R.id.notify_current_mode, String.format(getResources().getString(R.string.maininfo_currentmode), new Object[] { modeName }));
    // Integer division truncates: level 3 of scale 4 gives "75%", level 1 of scale 3 gives "33%".
    this.contentView.setTextViewText(R.id.notify_per, String.valueOf(level * 100 / scale) + "%");
    this.contentView.setTextViewText(R.id.notify_per2, temperature);
    // remaining time from the charge percentage, split into hours and minutes
    int hours = level * 100 / scale * iconLevel / 100;
    // Evaluated left to right, so iconLevel acts as the hours shown at full charge. Example with
    // level 45, scale 100, iconLevel 38: 45 * 38 = 1710, hours 1710 / 100 = 17, remainder 10
    // becomes 10 * 60 / 100 = 6 minutes.
    int minutes = level * 100 / scale * iconLevel % 100 * 60 / 100;
    this.contentView.setTextViewText(R.id.notify_time_value, String.valueOf(hours) + getResources().getString(R.string.maininfo_hour) + String.valueOf(minutes) + getResources().getString(R.string.maininfo_minute));
    this.notification.contentView = this.contentView;
    // Gets the raw level, not the percentage, so icon and text agree only when scale is 100.
    updateIcon(level);
    this.notificationManager = ((NotificationManager)getSystemService("notification"));
    this.notificationManager.notify(233, this.notification);
  }
}
