/*
 * Screen where the user picks a battery percentage on a 0–100 seek bar and a power mode in a
 * spinner, both preloaded from the low-power change-mode preferences. onCreate must set mContext
 * first, then build the seek bar, the spinner and the save/cancel buttons in that order, because
 * the init methods read preferences through mContext. User input is copied into the static fields
 * powerValue and selectedMode: the spinner position plus one becomes the mode id, and the seek bar
 * value is copied only when a drag ends. The save and cancel listeners are built with this
 * activity.
 */
package com.dradaria.powermanage.maininfo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.talmetec.agent.ActivityStatsReporter;
import com.dradaria.powermanage.PowerManageApp;
import com.dradaria.powermanage.R;
import com.dradaria.powermanage.powermode.PowerModeManager;
import com.dradaria.powermanage.root.SharedPrefUtil;
import com.dradaria.powermanage.widget.ActionBar;

import java.util.ArrayList;
import java.util.List;

public class LPChangeModeActivity extends Activity implements AdapterView.OnItemSelectedListener,
                                                              SeekBar.OnSeekBarChangeListener {
    /**
     * Static context set in onCreate; initPowerSeekBar and initModeSpinner read preferences and
     * build the adapter through it, so it must be assigned before they run.
     */
    private static Context mContext = null;
    private static Button saveButton = null, cancelButton = null;
    private SeekBar powerSeekBar;
    private TextView remainPowerText;
    /**
     * Percentage threshold, defaulting to 20; overwritten from preferences on create and from the
     * seek bar when a drag ends.
     */
    static int powerValue = 20;

    Spinner modeSpinner = null;
    /**
     * One-based mode id held as a string, so spinner position 0 corresponds to "1".
     */
    static String selectedMode = "3";

    private void bindButtons() {
        saveButton = (Button) findViewById(R.id.lowpower_button_save);
        saveButton.setOnClickListener(new ConfirmClickListener(this));
        cancelButton = (Button) findViewById(R.id.lowpower_button_cancel);
        cancelButton.setOnClickListener(new CancelClickListener(this));
    }

    private void initPowerSeekBar() {
        // Falls back to 20 when the preference has never been stored.
        powerValue = SharedPrefUtil.getInt(mContext, "lowpower_changemode_power_value", 20);
        this.powerSeekBar = ((SeekBar) findViewById(R.id.power_set_seekbar));
        // A maximum of 100 makes the progress value read directly as a percentage.
        this.powerSeekBar.setMax(100);
        this.powerSeekBar.setProgress(powerValue);
        this.powerSeekBar.setOnSeekBarChangeListener(this);
        this.remainPowerText = ((TextView) findViewById(R.id.show_remain_power_value));
        this.remainPowerText.setText(getString(R.string.set_lowpower_value,
                String.valueOf(powerValue)));
    }

    private void initModeSpinner() {
        modeSpinner = (Spinner) findViewById(R.id.set_mode_spinner);
        List<String> modeTitleList = new ArrayList<String>();
        String modeIdString, modeTitleString;
        // Mode ids run from 1 to getModeCount, so list index i-1 holds the title of mode i;
        // onItemSelected and setSelection rely on this offset of one.
        for (int i = 1; i <= PowerModeManager.getModeCount(mContext); i++) {
            modeIdString = String.valueOf(i);
            modeTitleString = PowerModeManager.getModeTitle(mContext, modeIdString);
            modeTitleList.add(modeTitleString);
        }
        ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(mContext, R.layout.auto_change_powermode_spinner,
                modeTitleList.toArray(new String[]{}));
        // 设置下拉列表的式样
        modeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 将adapter添加到modeSpinner中
        modeSpinner.setAdapter(modeAdapter);

        selectedMode = SharedPrefUtil.getString(mContext, "lowpower_changemode_aftermode",
                "3");
        // The stored id is turned into a zero-based position, e.g. the default "3" selects
        // position 2; a non-numeric stored value would make Integer.valueOf throw.
        modeSpinner.setSelection(Integer.valueOf(selectedMode) - 1, true);
        // The listener is attached after the stored selection is restored.
        modeSpinner.setOnItemSelectedListener(this);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.low_power_change_mode_layout);
        ((ActionBar) findViewById(R.id.low_power_change_mode))
                .setTitle(R.string.low_power_auto_saving1);

        initPowerSeekBar();
        initModeSpinner();
        bindButtons();
        PowerManageApp.getInstance().addActivity(this);
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Only the mode spinner updates selectedMode, e.g. position 1 becomes "2".
        if (parent == modeSpinner)
            selectedMode = String.valueOf(pos + 1);
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }

    public void onPause() {
        super.onPause();
        ActivityStatsReporter.onPause(this);
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The label is refreshed on every progress change, while powerValue itself is only updated
        // in onStopTrackingTouch.
        String m_progreValue = String.valueOf(this.powerSeekBar.getProgress());
        this.remainPowerText.setText(getString(R.string.set_lowpower_value,
                m_progreValue));
    }

    protected void onResume() {
        super.onResume();
        ActivityStatsReporter.onResume(this);
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only the final position of a drag is copied into powerValue.
        powerValue = powerSeekBar.getProgress();
    }
}
