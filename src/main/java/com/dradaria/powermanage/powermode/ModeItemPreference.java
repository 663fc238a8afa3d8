/*
 * Draws one stored power mode as a row in the mode list and handles taps on its row, edit and
 * delete areas. A row tap opens a detail dialog for the current mode, or a comparison dialog for
 * any other. The edit area loads that mode's saved profile and starts ModeEditActivity in modify
 * mode. The delete area asks for confirmation, and the confirm listener calls back into
 * deleteMode. deleteMode removes the mode, rebuilds PowerModeActivity's shared static list and
 * shifts every id above the deleted one down by one, keeping the current and saved mode ids in
 * step.
 */
package com.dradaria.powermanage.powermode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dradaria.powermanage.R;
import com.dradaria.powermanage.db.PowerMode;
import com.dradaria.powermanage.db.PowerModeDao;
import com.dradaria.powermanage.root.PowerModeHandler;
import com.dradaria.powermanage.root.SharedPrefUtil;

import java.util.List;

/**
 * @PowerManage ModeItemPreference,show mode item.
 */

public class ModeItemPreference extends Preference implements View.OnClickListener {
	/**
	 * Static, so every instance shares the context passed to the most recently constructed item;
	 * the rows rebuilt in deleteMode reuse it.
	 */
	private static Context mContext = null;

	public ModeItemPreference(Context context) {
		super(context);
		mContext = context;
		setLayoutResource(R.layout.mode_select_listview);
	}

	/**
	 * Starts the detail dialog with the key as "_id"; FLAG_ACTIVITY_NEW_TASK allows the start from
	 * a context that is not an activity.
	 */
	private void openModeDetail() {
		if (!mContext.equals(null)) {
			Intent intent = new Intent(mContext,
					CurrentModeDetailDialog.class);
			intent.putExtra("_id", this.getKey());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}

	/**
	 * Starts the comparison dialog with the key as "_id" and request code 1; the cast requires the
	 * shared context to be an Activity.
	 */
	private void openModeDiffDialog() {
		if (!mContext.equals(null)) {
			Intent intent = new Intent(mContext, ModeDifDialog.class);
			intent.putExtra("_id", this.getKey());
			((Activity) mContext).startActivityForResult(intent, 1);
		}
	}

	private void confirmDelete() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(mContext.getResources().getString(
				R.string.delete_mode));
		builder.setMessage(mContext.getResources().getString(
				R.string.delete_mode_message));
		// The positive button carries the cancel label and the negative button the ok label, so
		// the deleting listener sits on the negative button.
		builder.setPositiveButton(R.string.cancel, new DeleteCancelListener(this));
		builder.setNegativeButton(R.string.ok, new DeleteConfirmListener(this));
		AlertDialog deleteDialog = builder.create();
		deleteDialog.show();
	}
    
	/* delete this mode and renumber the remaining ones */
	final void deleteMode() {
		// Keys are numeric id strings; the deleted id is parsed before the row is removed so later
		// steps can compare other ids against it.
		PowerModeDao powerModeDao = PowerModeDao.from(mContext.getApplicationContext());
		int deleteModeId = Integer.valueOf(this.getKey());
		powerModeDao.deleteById(this.getKey());
		
		// Read before any renumbering, so the shift below compares against the id that was current
		// when the delete began.
		String currentModeId = PowerModeManager.getCurrentModeId();

		/* update mode list */
		PowerModeActivity.modeList.removeAll();		
		// modeList is the static group that PowerModeActivity fills; it is emptied and refilled
		// from rows that still carry the old ids above the deleted one.
		List<PowerMode> modeList = powerModeDao.findAll();
		int modeCount = modeList.size();
		
		for (PowerMode mode : modeList) {
			ModeItemPreference powermodeItemPreference = new ModeItemPreference(mContext);
			String id = mode.getId();
			String title = mode.getTitle();
			String summary = mode.getSummary();
			// Rows are keyed with the id they will have after the shift below: with ids 1 to 6
			// stored and 5 deleted, the row for 6 gets key 5.
			if(deleteModeId < Integer.valueOf(id))
				id = String.valueOf((Integer.valueOf(id)- 1));

			// Ids 1 to 4 are the built-in modes and take their title and summary from string
			// resources instead of the database.
			if (id.equals("1")) {
				title = mContext.getResources().getString(R.string.origin_mode);
				summary = mContext.getResources().getString(R.string.origin_mode_status);
			} else if (id.equals("2")) {
				title = mContext.getResources().getString(R.string.optimum_save_power);
				summary = mContext.getResources().getString(R.string.optimum_mode_status);
			} else if (id.equals("3")) {
				title = mContext.getResources().getString(R.string.limitation_power_mode);
				summary = mContext.getResources().getString(R.string.limitation_mode_status);
			} else if (id.equals("4")) {
				title = mContext.getResources().getString(R.string.alarm_clock_mode);
				summary = mContext.getResources().getString(R.string.alarmclock_mode_status);
			}

			powermodeItemPreference.setKey(id);
			powermodeItemPreference.setTitle(title);

			if (summary != null) {
				powermodeItemPreference.setSummary(summary);
			}
		
			PowerModeActivity.modeList.addPreference(powermodeItemPreference);
		}

		// The add-mode row is always added last.
		NewModePreference newModePreference = new NewModePreference(mContext);
		newModePreference.setKey("new_mode");
		newModePreference.setTitle("new");
		PowerModeActivity.modeList.addPreference(newModePreference);
		
		// if deleteId <= modeCount, move every Id after deleteId down by one
		if(deleteModeId <= modeCount){
			// modeCount is the number of modes left. For each i from the deleted id up to
			// modeCount, changeId gets i+1 and i. Deleting 5 of 6 leaves 5, so the loop runs once,
			// with "6" and "5". When the highest id is deleted, modeCount is below it and no call
			// is made.
			for(int i = deleteModeId;i <= modeCount;i++){
				String modeId = String.valueOf(i);
				powerModeDao.changeId(String.valueOf(i+1), modeId);
				
			}
		}
		
		// if deleteId <CurrentModeId, update currentModeId to --
		if(deleteModeId < Integer.valueOf(currentModeId)){
			// A current id above the deleted one moves down with its row: deleting 5 while 7 is
			// current makes 6 current, in memory and in the saved selection.
			int modeid = ((Integer.valueOf(currentModeId)) - 1);
			PowerModeManager.setCurrentModeId(String.valueOf(modeid));
			PowerModeManager.saveSelectedMode(mContext, String.valueOf(modeid));
		}
		// The saved ids of the timed and low-power switches follow the renumbering.
		String[] savedModeKeys = {"auto_changemode_premode", "timeing_changemode_aftermode", "lowpower_changemode_aftermode"};
		// A saved id equal to the deleted one falls back to "1" and a larger one drops by one, so
		// with 5 deleted a saved "5" becomes "1" and "6" becomes "5"; lower ids and missing keys
		// stay.
		for (String key : savedModeKeys) {
			String savedId = SharedPrefUtil.getString(mContext, key, null);
			if (savedId != null && Integer.valueOf(savedId) >= deleteModeId) {
				SharedPrefUtil.putString(mContext, key, Integer.valueOf(savedId) == deleteModeId ? "1" : String.valueOf(Integer.valueOf(savedId) - 1));
			}
		}
		
		/* notify that the mode count changed */
		Intent intent = new Intent("com.android.powermode.changemodenum");
		// Same change-of-count broadcast the edit screen sends after a successful save.
		mContext.sendBroadcast(intent);
	}
	
	/**
	 * Wires the row each time the list asks for its view. Child views are looked up by
	 * android.R.attr constants used as ids, and only a LinearLayout row area gets listeners and
	 * icon states.
	 */
	public View getView(View convertView, ViewGroup parent) {
		View row = super.getView(convertView, parent);
		View rowArea = null;
		View editIcon = null;
		View deleteIcon = null;
		rowArea = row.findViewById(android.R.attr.theme);
		editIcon = row.findViewById(android.R.attr.name);
		deleteIcon = row.findViewById(android.R.attr.icon);

		if (rowArea != null && rowArea instanceof LinearLayout) {
			rowArea.setOnClickListener(this);
			ImageView selectedImgView = (ImageView) rowArea
					.findViewById(android.R.attr.label);
			ImageView editImgView = (ImageView) rowArea
					.findViewById(android.R.attr.name);
			ImageView deleteImgView = (ImageView) rowArea
					.findViewById(android.R.attr.icon);

			// The radio image is on for the row whose key matches the saved selection, and drawing
			// that row also makes its key the in-memory current id unless the key is "0".
			if (this.getKey().equals(PowerModeManager.getSelectedMode(mContext))) {
				selectedImgView.setImageResource(R.drawable.btn_radio_on);
				if(getKey() != null && !getKey().equals("0"))
					PowerModeManager.setCurrentModeId(this.getKey());
			} else {
				selectedImgView.setImageResource(R.drawable.btn_radio_off);
			}

			// Key 1 shows neither edit nor delete, keys 2 to 4 show edit only, and other keys show
			// both, with the disabled delete image when the row is the current mode.
			if (this.getKey().equals("1")) {
				editImgView.setVisibility(View.GONE);
				deleteImgView.setVisibility(View.GONE);
			} else if (this.getKey().equals("2")||
			           this.getKey().equals("3")||
			           this.getKey().equals("4")) {
				editImgView.setVisibility(View.VISIBLE);
				deleteImgView.setVisibility(View.GONE);
				editIcon.setOnClickListener(this);
				
			}else {
				editImgView.setVisibility(View.VISIBLE);
				deleteImgView.setVisibility(View.VISIBLE);
				
				if(PowerModeManager.getCurrentModeId().equals(this.getKey())){
					deleteImgView.setImageResource(R.drawable.usemode_delete_disable);
				}
				else
				{
					deleteImgView.setImageResource(R.drawable.usemode_delete_enable);
				}
				
				editIcon.setOnClickListener(this);
				deleteIcon.setOnClickListener(this);
			}
		}
		return row;
	}

	@Override
	public void onClick(View clickedView) {
		if (clickedView != null) {
			// A delete tap opens the confirmation only when this row is not the current mode.
			if (android.R.attr.icon == clickedView.getId()) {
				if(!PowerModeManager.getCurrentModeId().equals(getKey()))
					confirmDelete();
			} else if (android.R.attr.name == clickedView.getId()) {
			    // An edit tap records this mode as the last one, loads its saved profile, then
			    // starts ModeEditActivity with "modify" and request code 0.
			    if(getKey() != null && !getKey().equals("0"))
			    PowerModeManager.setLastModeId(this.getKey());
			    
			    /* load selected state */
			    PowerModeHandler.loadSavedProfile(mContext,this.getKey());
			    
			    /* edit preference */
				Intent intent = new Intent(mContext, ModeEditActivity.class);
				intent.putExtra("modifyoradd", "modify");

				((PreferenceActivity) mContext).startActivityForResult(intent,
						0);
			} else if (android.R.attr.theme == clickedView.getId()) {
				// A row tap shows details for the current mode and the comparison dialog for any
				// other.
				if (PowerModeManager.getCurrentModeId().equals(getKey())) {
					openModeDetail();
				} else {
					openModeDiffDialog();
				}
			}
		}
	}
}
