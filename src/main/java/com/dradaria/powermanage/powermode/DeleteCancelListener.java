/*
 * Handles the delete dialog button that keeps the mode; its onClick does nothing, so the dialog
 * just closes.
 */
package com.dradaria.powermanage.powermode;

import android.content.DialogInterface;

class DeleteCancelListener  implements DialogInterface.OnClickListener{
    private final ModeItemPreference modeItem;
	DeleteCancelListener(ModeItemPreference item){
	    modeItem = item;
	}
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
