/*
 * Checks for an active network connection and, when there is none, shows a dialog with three
 * choices: open the wireless settings, close the current activity, or restart from the splash
 * screen. The constructor caches the system ConnectivityManager. isConnected reads that manager,
 * and when it returns false it also raises the dialog.
 */
package com.elvoria.applicationx.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.elvoria.applicationx.SplashScreen;

public class CheckConnection {

    /**
     * Must be an Activity: the button handlers and the isFinishing check cast it, so any other
     * Context type fails with ClassCastException once the dialog is built.
     */
    Context mContext;
    ConnectivityManager connectivityManager;

    public CheckConnection(Context context) {
        this.mContext = context;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Returns true only when an active network exists and reports itself connected;
     * getActiveNetworkInfo returns null when there is no default network, which counts as
     * disconnected. Every false result shows a new dialog, so two failed calls in a row stack two
     * dialogs.
     */
    public boolean isConnected() {
        boolean connected = false;
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected()) {
            connected = true;
        } else {
            showConnectionFailedDialog();
        }
        return connected;
    }

    private void showConnectionFailedDialog() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(mContext)
                .setTitle("Uygulama Kapatılıyor")
                .setMessage("Sunucudan yanıt alınamıyor veya internet bağlantınız yok. Lütfen daha sonra tekrar deneyiniz.");
        alert.setPositiveButton("İnternet Ayarları", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system wireless settings over this activity, which stays alive so the
                // user can come back to it.
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                mContext.startActivity(intent);
                dialog.dismiss();

            }
        });
        alert.setNegativeButton("Kapat", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((Activity)mContext).finish();

            }
        });
        alert.setNeutralButton("Yeniden Dene", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Starts the splash screen anew and finishes this activity, so startup runs again
                // from the beginning.
                Intent intent = new Intent(mContext, SplashScreen.class);
                mContext.startActivity(intent);
                ((Activity)mContext).finish();

            }
        });
        AlertDialog dialog = alert.create();
        // Skips showing when the activity is already finishing, since the dialog would be attached
        // to a window that is going away.
        if (!((Activity)mContext).isFinishing()) {
            dialog.show();
        }
    }

}
