/*
 * Handles the delete dialog button that removes the mode: it tells the mode item it was built with
 * to delete its mode and renumber the rest.
 */
package com.dradaria.powermanage.powermode;

import android.content.DialogInterface;

class DeleteConfirmListener  implements DialogInterface.OnClickListener{
	private final ModeItemPreference modeItem;
     DeleteConfirmListener(ModeItemPreference item){
     modeItem = item; 
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	modeItem.deleteMode();
    }
      };
