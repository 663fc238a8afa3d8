/*
 * Handles the confirm button of the mode edit screen, in an add or a modify flavour chosen at
 * construction. Either way it asks the activity to save. Only when the save succeeds does it
 * broadcast that the mode count changed and close the screen. A failed save leaves the screen
 * open.
 */
package com.dradaria.powermanage.powermode;

import android.content.Intent;
import android.view.View;

/**
 * @PowerManage Click ok:Modify or add modes.
 */

class ModeEditActionListener  implements View.OnClickListener{
    private final String actionType;
    private final ModeEditActivity editActivity;
    ModeEditActionListener(ModeEditActivity activity, String type){
            editActivity = activity;
            actionType = type;
       }
     @Override
         public void onClick(View v) {
                // actionType is compared only to the literals "add" and "modify"; any other value
                // makes the click do nothing.
                if(actionType.equals("add")){
                           if(editActivity.saveNewMode()){
				 Intent intent = new Intent("com.android.powermode.changemodenum");
				 ModeEditActivity.mContext.sendBroadcast(intent);

                              editActivity.finish();
                           }
                }
                else if(actionType.equals("modify")){
                           boolean ret = editActivity.saveModifiedMode();
                            if(ret){
				Intent intent = new Intent("com.android.powermode.changemodenum");
				ModeEditActivity.mContext.sendBroadcast(intent);

                                // When the activity's originalTitle equals its modeId, the mode is
                                // applied through setAutoChangeMode, which also stores it as the
                                // pre-mode, and RESULT_OK goes back to the caller.
                                if(editActivity.originalTitle.equals(editActivity.modeId)) {
                                      PowerModeManager.setAutoChangeMode(ModeEditActivity.mContext,editActivity.modeId);
                                      Intent resultintent = new Intent();
                                      editActivity.setResult(android.app.Activity.RESULT_OK, resultintent);
                                  }
                                editActivity.finish();
                            }
                }
            }
	}
