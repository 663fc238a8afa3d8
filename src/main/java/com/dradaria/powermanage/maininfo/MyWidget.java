/*
 * Home screen widget provider: each update builds a RemoteViews from my_widget_layout showing the
 * current power mode's title, starts the package's UpdateService, and wires the clear button to
 * open WidgetCleanActivity and the available-memory text to send a LOGO_CLICK broadcast. It then
 * pushes the views to every widget id given. onReceive sees every broadcast first, then passes it
 * to the base class, which calls onUpdate or onDeleted.
 */
package com.dradaria.powermanage.maininfo;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.dradaria.powermanage.R;
import com.dradaria.powermanage.WidgetCleanActivity;
import com.dradaria.powermanage.powermode.PowerModeManager;

public class MyWidget extends AppWidgetProvider {

    /**
     * These fields only hold values built during one onUpdate call.
     */
    private Intent clickIntent;

    private PendingIntent clickPendingIntent;

    private RemoteViews views;

    static String TAG = "MyWidget2";

    private void setClickListeners(Context context,
            AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.e(TAG, "sendClickEvent");
        Intent i = new Intent(context,  WidgetCleanActivity.class);
        PendingIntent optPending = PendingIntent.getActivity(context, 0, i, 0);

        //清理按钮点击打开清理界面
        views.setOnClickPendingIntent(R.id.widget_clear, optPending);

        // Uses the same action string that handleClick checks for in onReceive.
        clickIntent = new Intent(
                "com.dradaria.powermanage.maininfo.LOGO_CLICK");

        clickPendingIntent = PendingIntent
                .getBroadcast(context, 0, clickIntent, 0);

        //可用内存点击发送LOGO_CLICK广播
        views.setOnClickPendingIntent(R.id.widget_txt_avaliable,
                 clickPendingIntent);


        // 更新widget
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }

    private void handleClick(Context context, Intent intent) {
        Log.e(TAG, "dealClickEvent");
        String action = intent.getAction();
        if (action.equals("com.dradaria.powermanage.maininfo.LOGO_CLICK")) {
        }
    }

    private void buildViews(Context context) {
        views = new RemoteViews(context.getPackageName(),
                R.layout.my_widget_layout);

        String current_powerMode = PowerModeManager.getCurrentModeId();
         
        context.getResources().getString(R.string.power_mode_off_title);

        String modeName = PowerModeManager.getModeTitle(context, 
                current_powerMode);
         
        views.setTextViewText(R.id.widget_txt_mode, modeName);
        

    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        Log.e(TAG, "onDeleted()");
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(TAG, "onReceive()");
        // Runs for every broadcast this provider gets, before the base class dispatches update and
        // delete events.
        handleClick(context, intent);
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
        Log.e(TAG, "onUpdate()");
        // Views are built first because setClickListeners reads them. The service intent is given
        // this package so it is explicit, which Android requires for startService.
        buildViews(context);
        // 启动服务
        context.startService(new Intent(
                "com.dradaria.powermanage.maininfo.UpdateService").setPackage(context.getPackageName()));
        // 设置按钮的监听
        setClickListeners(context, appWidgetManager, appWidgetIds);
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

}
