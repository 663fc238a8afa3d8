/*
 * Runs a small overlay window that shows network status and received traffic. onCreate inflates
 * the view and builds the window parameters. onStart sets isShowing, adds the view to
 * WindowManager and schedules updateRunnable after one second. refresh samples the total received
 * bytes, subtracts the previous sample and sends the difference with the network type to the
 * handler as message 1. setPosition moves the window, and onDestroy stops updates and removes the
 * view.
 */
package com.dradaria.powermanage.maininfo;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradaria.powermanage.R;

public class FloatingService extends Service {
	private View view;
	/**
	 * Tracks whether view is attached to windowManager. updateOrAddView and removeView check it so
	 * that addView and removeView each run once per attachment.
	 */
	private boolean viewAdded = false;
	private WindowManager windowManager;
	WindowManager.LayoutParams layoutParams;
	Handler handler;
	int updateInterval = 3;
	/**
	 * Top of the visible display frame, cached on the first setPosition call. Zero means not yet
	 * measured, so a frame whose top really is 0 is measured again on every call.
	 */
	private int viewOffsetY;
	TextView netTipView;
	ImageView netStatusIcon;
	private Context appContext;
	private String TAG = "floating service";
	private boolean DEBUG = false;
	/**
	 * Previous getTotalRxBytes sample; zero marks that no sample has been taken yet.
	 */
	private long lastRxBytes = 0;
	/**
	 * Static flag, true from onStart until onDestroy, which can be read without a service
	 * instance.
	 */
	public static boolean isShowing = false;
	
    private void updateOrAddView() {
        if (viewAdded) {
            windowManager.updateViewLayout(view, layoutParams);
       
         } else {
            windowManager.addView(view, layoutParams);
           viewAdded = true;
        }
    }
    
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	 @Override
	 public void onCreate() {
		 super.onCreate();
		 appContext = getApplicationContext();
		   view = LayoutInflater.from(this).inflate(R.layout.floating, null);
		   netTipView = (TextView) view.findViewById(R.id.float_window_net_tip);
		   netStatusIcon = (ImageView) view.findViewById(R.id.float_window_icon_status_net);
		   windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
           // TYPE_SYSTEM_ERROR places the window above other apps, and FLAG_NOT_FOCUSABLE leaves
           // key input to the window behind it. With LEFT|TOP gravity, x and y are offsets from
           // the top-left corner.
           layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_SYSTEM_ERROR, LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
           layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
           view.setOnTouchListener(new FloatingDragListener(this));
           handler = new FloatingSpeedHandler(this);
	 }
	 
	 @Override
	 public void onDestroy() {
		 super.onDestroy();
		 isShowing = false;
		 // removeCallbacks drops pending updateRunnable posts; messages that refresh has already
		 // sent are not removed by it.
		 handler.removeCallbacks(updateRunnable);
		 removeView();
	 }
	 
	 @Override
	 public void onStart(Intent intent, int startId) {
	        super.onStart(intent, startId);
	        isShowing = true;
	        handler.postDelayed(updateRunnable, 1000);
	        updateOrAddView();
	  }
	 
       Runnable updateRunnable = new FloatingRefreshRunnable(this);

       public void removeView() {
        if (viewAdded) {
            windowManager.removeView(view);
            viewAdded = false;
          }
        }
       
       /**
        * Returns 0 when there is no active network, 1 for Wi-Fi and 2 for any other type, such as
        * mobile.
        */
       private int getNetworkType(){
   		ConnectivityManager connectivityManager = (ConnectivityManager) appContext
   				.getSystemService(Context.CONNECTIVITY_SERVICE);
   		NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();
   		int netType = 0;
   		if (mNetworkInfo != null) {
   			if(DEBUG){
   				Log.d(TAG,"activity net type:" + mNetworkInfo.getType());
   			}
   			if(mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI){
   				netType = 1;
   			}else{
   				netType = 2;
   			}
   			
   		}
   		return netType;
   	}
	 
	
	final void refresh() {
		int netType = getNetworkType();
		if(DEBUG){
			Log.d(TAG,"net type:" + netType);
		}
		   long current = TrafficStats.getTotalRxBytes();
		      long bytes; 
		      // The first sample only stores the counter and reports 0, because there is no
		      // earlier value to subtract. After that, samples of 10,500,000 then 10,800,000 bytes
		      // send 300,000.
		      if (lastRxBytes == 0) {
		          bytes = 0;
		          lastRxBytes = current;
		      } else {
		          bytes = current - lastRxBytes;
		          lastRxBytes = current;
		      }
		      // arg1 is an int, so a difference of Integer.MAX_VALUE or more is sent as 0 rather
		      // than being cut down by the cast.
		      long trafficData = bytes < Integer.MAX_VALUE ? bytes : 0;
		      if(DEBUG){
		    	  Log.d(TAG,"traffic data:" + trafficData);
		      }
		      Message msg = handler.obtainMessage();
		      msg.what = 1;
		      msg.arg1 = (int) trafficData;
		      msg.arg2 = netType;
		      handler.sendMessage(msg);
		  }
	
	/**
	 * x is used as given, while y is shifted up by the display frame's top. For example, a y of
	 * 300 with a frame top of 50 sets layoutParams.y to 250.
	 */
	public void setPosition(int x,int y){
		 if (viewOffsetY == 0) {
	          View rootView = view.getRootView();
	          Rect rect = new Rect();
	          rootView.getWindowVisibleDisplayFrame(rect);
	          viewOffsetY = rect.top;
	        }
		 layoutParams.x = x - 0;
         layoutParams.y = y - viewOffsetY;
         updateOrAddView();
	}

}
