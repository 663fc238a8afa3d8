package com.dradaria.powermanage.ap;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradaria.powermanage.PowerManageApp;
import com.dradaria.powermanage.R;
import com.dradaria.powermanage.ap.freq.ControllerFactory;
import com.dradaria.powermanage.ap.freq.FreqController;

import java.util.List;

/**
 * Shows temperatures for four CPU cores, the GPU, several other sensors and the battery, and picks
 * one of three icons for each value that has an icon. onResume calls enableCore(-1), starts the
 * TempHandler loop that calls refreshTemps every REFRESH_INTERVAL ms, and registers
 * BatteryTempReceiver. onPause undoes all three, so these calls must stay paired. The battery text
 * is filled only by receiver messages, never by refreshTemps.
 */
public class TempMonitorActivity extends Activity {

	private TextView cpu1Temp;
	private TextView cpu2Temp;
	private TextView cpu3Temp;
	private TextView cpu4Temp;
	private TextView gpuTemp;
	private TextView lpassTemp;
	private TextView p1080Temp;
	private TextView wlanTemp;
	/**
	 * These two readings have no icon and are shown divided by 1000.
	 */
	private TextView control1Temp;
	private TextView control2Temp;

	private ImageView cpu1Icon;
	private ImageView cpu2Icon;
	private ImageView cpu3Icon;
	private ImageView cpu4Icon;
	private ImageView gpuIcon;
	private ImageView lpassIcon;
	private ImageView p1080Icon;
	private ImageView wlanIcon;

	private BatteryTempReceiver batteryReceiver;

	private Handler handler;

	/**
	 * Package-private because TempHandler writes the battery text into it.
	 */
	TextView batteryTemp;

	private FreqController model = null;

	/**
	 * The temperature picks the image: a reading of 50 gives level 1 and so the mid drawable. A
	 * level outside 0 to 2 leaves the image unchanged, which levelOf never returns.
	 */
	private void setTempWithIcon(TextView textView, int temp,
			ImageView imageView, int low, int mid, int high) {

		textView.setText(getString(R.string.temp_format, temp));
		switch (levelOf(temp)) {
		case 0:
			imageView.setImageResource(low);
			break;
		case 1:
			imageView.setImageResource(mid);
			break;
		case 2:
			imageView.setImageResource(high);
			break;
		}
	}

	private void initViews() {
		cpu1Temp = (TextView) findViewById(R.id.temp_cpu1);
		cpu2Temp = (TextView) findViewById(R.id.temp_cpu2);
		cpu3Temp = (TextView) findViewById(R.id.temp_cpu3);
		cpu4Temp = (TextView) findViewById(R.id.temp_cpu4);
		gpuTemp = (TextView) findViewById(R.id.temp_gpu);
		lpassTemp = (TextView) findViewById(R.id.temp_lpass);
		p1080Temp = (TextView) findViewById(R.id.temp_p1080);
		wlanTemp = (TextView) findViewById(R.id.temp_wlan);

		cpu1Icon = (ImageView) findViewById(R.id.img_cpu1);
		cpu2Icon = (ImageView) findViewById(R.id.img_cpu2);
		cpu3Icon = (ImageView) findViewById(R.id.img_cpu3);
		cpu4Icon = (ImageView) findViewById(R.id.img_cpu4);
		gpuIcon = (ImageView) findViewById(R.id.img_gpu);
		lpassIcon = (ImageView) findViewById(R.id.img_lpass);
		p1080Icon = (ImageView) findViewById(R.id.img_p1080);
		wlanIcon = (ImageView) findViewById(R.id.img_wlan);

		batteryTemp = (TextView) findViewById(R.id.temp_battery);
		control1Temp = (TextView) findViewById(R.id.temp_control1);
		control2Temp = (TextView) findViewById(R.id.temp_control2);
	}

	private int levelOf(int temp) {
		// Readings of 45 or below give 0, 46 to 55 give 1, and anything above 55 gives 2.
		return temp <= 45 ? 0 : (45 < temp && temp <= 55 ? 1 : 2);
	}

	private void setupActionBar() {
		TextView textView = (TextView) findViewById(R.id.actionbar_text);
		textView.setText(R.string.temp_monitor);
	}

	final void refreshTemps() {
		// The controller must return at least four CPU readings, or the get(3) call below throws
		// IndexOutOfBoundsException.
		List<Integer> cpuTemps = model.getCpuTemps();
		int gpu = model.getGpuTemp();
		int lpass = model.getSensorTempA();
		int wlan = model.getSensorTempB();
		int p1080 = model.getSensorTempC();
		int control1 = model.getSensorTempD();
		int control2 = model.getSensorTempE();

		setTempWithIcon(cpu1Temp, cpuTemps.get(0).intValue(), cpu1Icon,
				R.drawable.cpu1_normal, R.drawable.cpu1_medium,
				R.drawable.cpu1_high);
		setTempWithIcon(cpu2Temp, cpuTemps.get(1).intValue(), cpu2Icon,
				R.drawable.cpu2_normal, R.drawable.cpu2_medium,
				R.drawable.cpu2_high);
		setTempWithIcon(cpu3Temp, cpuTemps.get(2).intValue(), cpu3Icon,
				R.drawable.cpu3_normal, R.drawable.cpu3_medium,
				R.drawable.cpu3_high);
		setTempWithIcon(cpu4Temp, cpuTemps.get(3).intValue(), cpu4Icon,
				R.drawable.cpu4_normal, R.drawable.cpu4_medium,
				R.drawable.cpu4_high);
		setTempWithIcon(gpuTemp, gpu, gpuIcon, R.drawable.gpu_normal,
				R.drawable.gpu_medium, R.drawable.gpu_high);
		setTempWithIcon(lpassTemp, lpass, lpassIcon, R.drawable.lpass_normal,
				R.drawable.lpass_medium, R.drawable.lpass_high);
		setTempWithIcon(p1080Temp, p1080, p1080Icon, R.drawable.p1080_normal,
				R.drawable.p1080_medium, R.drawable.p1080_high);
		setTempWithIcon(wlanTemp, wlan, wlanIcon, R.drawable.wlan_normal,
				R.drawable.wlan_medium, R.drawable.wlan_high);
		// Integer division truncates, so a reading of 42999 is shown as 42.
		control1Temp.setText(getString(R.string.temp_format, control1 / 1000));
		control2Temp.setText(getString(R.string.temp_format, control2 / 1000));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tempeature_monitor);
		setupActionBar();
		initViews();
		handler = new TempHandler(this);
		model = ControllerFactory.getController();
		// The receiver posts to this handler, so its messages arrive as case 100 in TempHandler.
		batteryReceiver = new BatteryTempReceiver(handler);
		PowerManageApp.getInstance().addActivity(this);
	}

	@Override
	protected void onPause() {
		// The receiver is registered only in onResume, and onPause always follows onResume, so it
		// is registered at this point.
		unregisterReceiver(batteryReceiver);
		if (handler != null)
			handler.removeMessages(MSG_TEMP_REFRESH);
		// Balances the enableCore(-1) call in onResume.
		model.disableCore(-1);
		super.onPause();
		com.a.a.l.an(this);
	}

	static final int MSG_TEMP_REFRESH = 10;
	static final long REFRESH_INTERVAL = 2000;

	@Override
	protected void onResume() {
		model.enableCore(-1);
		// Queued rather than run now, so the first refresh happens after onResume returns.
		handler.sendEmptyMessage(MSG_TEMP_REFRESH);
		super.onResume();
		com.a.a.l.ao(this);
		// register broadcast
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		// Battery-changed is a sticky broadcast, so registering delivers the current reading at
		// once. Because lastTemp keeps its value across pauses, an unchanged reading posts no
		// message.
		registerReceiver(batteryReceiver, filter);
	}

}
