/*
 * Lists the CPU time-in-state data that the controller returns, one row per map, with each map's
 * CPU_FREQ and CPU_RATE values shown in the cpu_freq and cpu_rate views. The list is read once in
 * onCreate and never refreshed. The exit button closes the screen through FinishClickListener.
 */
package com.dradaria.powermanage.ap;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.SimpleAdapter;

import com.dradaria.powermanage.PowerManageApp;
import com.dradaria.powermanage.R;
import com.dradaria.powermanage.ap.freq.ControllerFactory;

import java.util.List;
import java.util.Map;

public class CpuUseageActivity extends ListActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cpu_useage_status);
		Button button = (Button) findViewById(R.id.button_exit);
		button.setOnClickListener(new FinishClickListener(this));
		List<Map<String, Object>> list = ControllerFactory.getController()
				.getCpuTimeInState();
		// The key array and the view-id array pair up by position, so their order must match.
		setListAdapter(new SimpleAdapter(this, list, R.layout.cpu_useage_item,
				new String[] { "CPU_FREQ", "CPU_RATE" }, new int[] {
						R.id.cpu_freq, R.id.cpu_rate }));
		PowerManageApp.getInstance().addActivity(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		com.a.a.l.an(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.a.a.l.ao(this);
	}
}
