/*
 * Cancel button of the mode edit screen: it returns RESULT_CANCELED with an intent aimed at
 * PowerModeActivity and closes the screen without saving anything.
 */
package com.dradaria.powermanage.powermode;

import android.content.Intent;
import android.view.View;

class ModeEditCancelListener  implements View.OnClickListener{
    private final ModeEditActivity editActivity;
     ModeEditCancelListener(ModeEditActivity activity){
         editActivity = activity;
    }
         @Override
            public void onClick(View v) {
                editActivity.setResult(android.app.Activity.RESULT_CANCELED, new Intent(editActivity, PowerModeActivity.class));
                editActivity.finish(); 
            }
	}
