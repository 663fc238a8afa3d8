/*
 * Shows a warning screen without a title bar, with OK and cancel buttons and a notice checkbox,
 * each wired to its own listener that receives this activity.
 */
package com.dradaria.powermanage.maininfo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;

import com.dradaria.powermanage.R;

public class TrafficWarningActivity extends Activity
{
  Context mContext;
  boolean noticeChecked = false;
  private Button okButton;
  private Button cancelButton;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.mContext = this;
    // requestWindowFeature must come before setContentView, or Android throws an
    // AndroidRuntimeException.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.maininfo_activity_traffic_warning);
    this.cancelButton = ((Button)findViewById(R.id.traffic_warning_dialog_cancel));
    this.okButton = ((Button)findViewById(R.id.traffic_warning_dialog_ok));

    CheckBox mCheckBox=(CheckBox)findViewById(R.id.notice_cb);
    this.okButton.setOnClickListener(new TrafficNoticeClickListener(this));
    this.cancelButton.setOnClickListener(new TrafficCloseClickListener(this));
    mCheckBox.setOnCheckedChangeListener(new TrafficCheckListener(this));
  }
}
