package com.elvoria.applicationx.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Shows one progress dialog for the activity while a request runs.
 */
public class ProgressDialogHelper {

    private final Activity activity;
    private ProgressDialog progressDialog;

    public ProgressDialogHelper(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        // Built once and reused, so repeated show calls never stack a second dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Lütfen bekleyiniz...");
            progressDialog.setCancelable(false);
        }
        // Skipped while finishing, since showing a dialog on a closing activity's window can throw
        // BadTokenException.
        if (!activity.isFinishing()) {
            progressDialog.show();
        }
    }

    // Safe when nothing shows: onStop and onDestroy call it too.
    public void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
