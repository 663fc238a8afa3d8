/*
 * Positive button handler for the update dialog: it closes the dialog and opens the download
 * screen.
 */
package com.dradaria.powermanage.update;

import android.content.DialogInterface;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final UpdateChecker checker;

    UpdateConfirmListener(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        checker.openDownloadPage();
    }
}
