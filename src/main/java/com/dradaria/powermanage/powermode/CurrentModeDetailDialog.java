/*
 * Shows the settings of one power mode as a list with a cancel button. Each onResume reads the
 * mode id from the "_id" extra. It titles the bar with a fixed string for ids 1 to 4, or with the
 * stored title for other ids. It then rebuilds the list from PowerModeDao.buildDetails, so the
 * view follows changes made while the activity was hidden.
 */
package com.dradaria.powermanage.powermode;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.stats.agent.ActivityStatsReporter;
import com.dradaria.powermanage.PowerManageApp;
import com.dradaria.powermanage.R;
import com.dradaria.powermanage.db.PowerModeDao;
import com.dradaria.powermanage.widget.ActionBar;

import java.util.List;

public class CurrentModeDetailDialog extends Activity implements View.OnClickListener {

    private PowerModeDao modeManager = null;
    private ListView modeListView = null;
    /**
     * Overwritten from the intent on each resume. The "_id" extra must be present, since equals is
     * called on it.
     */
    private String modeId = "1";
    private List modeItems = null;

    private void initTitle() {
        modeId = this.getIntent().getStringExtra("_id");
        ActionBar bar = (ActionBar)findViewById(R.id.modedetail_title);
        if (modeId.equals("1")) {
            bar.setTitle(getResources().getString(R.string.origin_mode));
        } else if (modeId.equals("2")) {
            bar.setTitle(getResources().getString(R.string.optimum_save_power));
        } else if (modeId.equals("3")) {
            bar.setTitle(getResources().getString(R.string.limitation_power_mode));
        } else if (modeId.equals("4")) {
            bar.setTitle(getResources().getString(R.string.alarm_clock_mode));
        } else {
            // Ids other than 1 to 4 take their title from the stored mode found by id.
            bar.setTitle(PowerModeDao.getInstance(getApplicationContext()).findById(modeId).getTitle());
        }
        bar.setTitleColor(getResources().getColor(R.color.text_red));
    }

    private void initList() {
        modeListView = (ListView)findViewById(R.id.modelistView);
        // Needs modeManager, which onResume sets before calling this.
        modeItems = modeManager.buildDetails(this, modeId);
        // Each map in the list fills the two row views from its "title" and "info" keys.
        SimpleAdapter adapter = new SimpleAdapter(
                this,
                modeItems,
                R.layout.mode_detail_list_view,
                new String[] {
                    "title", "info"
                },
                new int[] {
                    R.id.set_detail_name, R.id.set_detail
                });

        modeListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        int id = v.getId();

        if (R.id.button_cancel == id) {
            finish();
        }
    }

    private void initButtons() {
        findViewById(R.id.button_cancel).setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mode_detail_layout);
        //加入退出列表
    	PowerManageApp.getInstance().addActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityStatsReporter.pageEnd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched here, ahead of initTitle and initList, so both see a ready DAO.
        modeManager = PowerModeDao.getInstance(getApplicationContext());

        initTitle();
        initList();
        initButtons();
        ActivityStatsReporter.pageStart(this);
    }

}
