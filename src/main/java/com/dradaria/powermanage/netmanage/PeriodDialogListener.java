/*
 * Handles the choice between daily and monthly display in a dialog. The chosen item is saved under
 * "TrafficShowValue" and the show-type button text is updated. Each of the three fragments is told
 * the mode, and a handler message with the same value is sent.
 */
package com.dradaria.powermanage.netmanage;

import android.content.DialogInterface;

import com.dradaria.powermanage.R;
import com.dradaria.powermanage.root.SharedPrefUtil;

/**
 * 用于处理展示 按日 或 按月的会话框选中监听事件
 */
class PeriodDialogListener implements DialogInterface.OnClickListener {

    final NetTrafficDetailActivity activity;
    private int index;
   /**
    * @param index
    *        默认为0:按日展示,;为1:按月展示
    */
   public PeriodDialogListener(NetTrafficDetailActivity act, int index) {
       this.activity = act;
       this.index = index;
   }
   public void onClick(DialogInterface dialog, int which) {
       //1、not select,click 'CANCEL' or click 'BACK' to exit the dialog
       if (which < 0) {
           if (which == DialogInterface.BUTTON_NEGATIVE) {
               dialog.dismiss();
           }
           return;
       }

       //2、select displaying by periods
       index = which;

       //保存选择结果
       SharedPrefUtil.putInt(activity, "TrafficShowValue", index);

       // Item 0 is the daily mode and 1 the monthly; a higher item is still saved but changes
       // nothing else before the dialog closes.
       if (which == 0) {
           activity.showTypeButton.setText(R.string.btn_today);
           activity.postToTodayFragment(activity.todayFragment, 0);
           activity.postToMonthFragment(activity.monthFragment, 0);
           activity.postToMonthFragment(activity.monthDetailFragment, 0);
           activity.sendHandlerMessage(0);
       } else if (which == 1) {
           activity.showTypeButton.setText(R.string.btn_month);
           activity.postToTodayFragment(activity.todayFragment, 1);
           activity.postToMonthFragment(activity.monthFragment, 1);
           activity.postToMonthFragment(activity.monthDetailFragment, 1);
           activity.sendHandlerMessage(1);
       }

       //3、exit the dialog
       dialog.dismiss();
       return ;
   }
}
