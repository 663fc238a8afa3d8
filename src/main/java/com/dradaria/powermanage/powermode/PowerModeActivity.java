/*
 * Shows the power modes as a list of preference rows. onCreate loads the preference layout, keeps
 * the activity in a static context and registers for the mode-change broadcast. onResume and
 * onRestart rebuild the list from the database, so changes made in child screens appear on return.
 * The group it fills is published as the static modeList, which ModeItemPreference.deleteMode also
 * rebuilds.
 */
package com.dradaria.powermanage.powermode;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;

import com.talmetec.agent.ActivityStatsReporter;
import com.dradaria.powermanage.PowerManageApp;
import com.dradaria.powermanage.R;
import com.dradaria.powermanage.db.PowerMode;
import com.dradaria.powermanage.db.PowerModeDao;
import com.dradaria.powermanage.widget.ActionBar;

import java.util.List;

/**
 * @PowerManage PowerModeActivity,show modes.
 */

public class PowerModeActivity extends PreferenceActivity  {

	/**
	 * Static; set in onCreate and used by refreshModeList and by the rows it creates, which cast
	 * it to PreferenceActivity.
	 */
	private static Context mContext;
	private PowerModeDao modeManager = null;
    /**
     * Registered in onCreate for the mode-change broadcast and unregistered in onDestroy.
     */
    private BroadcastReceiver modeChangeReceiver = new ModeChangeReceiver(this);
    private void initActionBar() {
        ActionBar actionBar = (ActionBar) findViewById(R.id.powermode_actionbar);
        actionBar.setTitle(R.string.battery_mode);
    }

	/**
	 * Assigned in refreshModeList, so it stays null until the first refresh has run.
	 */
	public static PreferenceGroup modeList;
	ContentResolver contentResolver = null;
	
	/**
	 * Empties the group and adds one ModeItemPreference per stored mode, keyed by its id. Built-in
	 * ids 1 to 4 are titled from resources, and a null summary leaves the row without one. The
	 * add-mode row goes last. Does nothing while mContext is null.
	 */
	final void refreshModeList() {
		if(mContext != null){
		modeList = (PreferenceGroup) ((PreferenceActivity) mContext).findPreference("modesetting_list");
		modeList.removeAll();
		modeManager = PowerModeDao.from(getApplicationContext());
		List<PowerMode> modes = modeManager.findAll();

		for (PowerMode mode : modes) {
			ModeItemPreference modeItemPreference = new ModeItemPreference(mContext);
			String id = mode.getId();
			String title = mode.getTitle();
			String summary = mode.getSummary();
			if (id.equals("1")) {
				title = getResources().getString(R.string.origin_mode);
				summary = getResources().getString(R.string.origin_mode_status);
			} else if (id.equals("2")) {
				title = getResources().getString(R.string.optimum_save_power);
				summary = getResources().getString(R.string.optimum_mode_status);
			} else if (id.equals("3")) {
				title = getResources().getString(R.string.limitation_power_mode);
				summary = getResources().getString(R.string.limitation_mode_status);
			} else if (id.equals("4")) {
				title = getResources().getString(R.string.alarm_clock_mode);
				summary = getResources().getString(R.string.alarmclock_mode_status);
			}
			modeItemPreference.setKey(id);
			modeItemPreference.setTitle(title);
			if (summary != null) {
				modeItemPreference.setSummary(summary);
			}
			modeList.addPreference(modeItemPreference);	
		}

		NewModePreference newModePreference = new NewModePreference(mContext);
		newModePreference.setKey("new_mode");
		newModePreference.setTitle("new");
		modeList.addPreference(newModePreference);
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		mContext = PowerModeActivity.this;
        contentResolver = this.getContentResolver();
		addPreferencesFromResource(R.layout.power_mode);
        setContentView(R.layout.powermode_select_layout);
        
        initActionBar();
        
		IntentFilter intentFilter = new IntentFilter();
		
		intentFilter.addAction("com.android.powermode.changemode");
		registerReceiver(modeChangeReceiver, intentFilter);
		
		PowerManageApp.getInstance().addActivity(this);
    }
   

    public  void  onDestroy() 
    { 
        super.onDestroy(); 
        unregisterReceiver(modeChangeReceiver);
    }
    
	@Override
	protected void onPause() {
		super.onPause();
		ActivityStatsReporter.onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		refreshModeList();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ActivityStatsReporter.onResume(this);
		// Rebuilding here picks up modes added, edited or renumbered while another screen was in
		// front.
		refreshModeList();
	}

}
