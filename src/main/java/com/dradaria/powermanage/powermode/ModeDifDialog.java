/*
 * Asks the user to confirm a switch to the mode named by the "_id" extra. onCreate builds the list
 * once, using PowerModeDao.compareModes to show how the current mode from PowerModeManager differs
 * from the target. When nothing differs it shows a text view instead. OK applies the target
 * through setAutoChangeMode and returns RESULT_OK; cancel returns RESULT_CANCELED, and each
 * finishes the activity.
 */
package com.dradaria.powermanage.powermode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.stats.agent.ActivityStatsReporter;
import com.dradaria.powermanage.PowerManageApp;
import com.dradaria.powermanage.R;
import com.dradaria.powermanage.db.PowerModeDao;
import com.dradaria.powermanage.widget.ActionBar;

import java.util.List;

public class ModeDifDialog extends Activity implements View.OnClickListener {

    private PowerModeDao modeManager = null;
    private TextView mTextView = null;
    private ListView diffListView = null;
    /**
     * Replaced by the "_id" extra in onCreate before initList compares modes.
     */
    private String modeId = "1";
    private List diffItems = null;
    /**
     * Set to this activity in onCreate and passed to setAutoChangeMode on OK.
     */
    private Context mContext;

    private void initTitle() {
        ActionBar bar = (ActionBar)findViewById(R.id.modedifference_title);
        bar.setTitle(getResources().getString(R.string.new_mode_will));
        bar.setTitleColor(getResources().getColor(R.color.text_red));
    }

    private void initList() {
        mTextView = (TextView)findViewById(R.id.modecontentsame);
        diffListView = (ListView)findViewById(R.id.modediflistView);
        String currentModeId = PowerModeManager.getCurrentModeId();
        modeManager = PowerModeDao.getInstance(getApplicationContext());
        diffItems = modeManager.compareModes(this, currentModeId, modeId);
        // An empty comparison hides the list and shows the same-content text; otherwise the
        // reverse.
        if (diffItems.size() == 0) {
            diffListView.setVisibility(View.GONE);
            mTextView.setVisibility(View.VISIBLE);
        } else {
            // Rows come from each map's "item_title" and "dif_info" keys.
            SimpleAdapter adapter = new SimpleAdapter(
                    this,
                    diffItems,
                    R.layout.mode_difference_list_view,
                    new String[] {
                            "item_title", "dif_info"
                    },
                    new int[] {
                            R.id.difference_setting_item_name, R.id.old_to_new_mode_detail
                    });

            diffListView.setAdapter(adapter);
            diffListView.setVisibility(View.VISIBLE);
            mTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        int id = v.getId();

        if (R.id.button_Ok1 == id) {
            // The mode is applied before the result is set, so the caller gets RESULT_OK only
            // after the switch call returns.
            PowerModeManager.setAutoChangeMode(mContext, modeId);
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        } else if (R.id.button_cancel1 == id) {
            setResult(Activity.RESULT_CANCELED, new Intent());
            finish();
        }
    }

    private void initButtons() {
        findViewById(R.id.button_cancel1).setOnClickListener(this);
        findViewById(R.id.button_Ok1).setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
        setContentView(R.layout.mode_difference_layout);
        // Read before initList, which compares against it.
        modeId = getIntent().getStringExtra("_id");

        initTitle();
        initList();
        initButtons();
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
        ActivityStatsReporter.pageStart(this);
    }

}
