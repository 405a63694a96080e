/*
 * Handles the Cancel button of MainActivity's update offer: closes that activity's loading dialog,
 * then the offer dialog itself.
 */
package com.quaralio.allcricketinfo;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    CancelListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {
        activity.progressDialog.dismiss();
        dialog.cancel();
    }
}
