/*
 * Extends HomeActivity to show messages from GcmIntentService broadcasts as long toasts while the
 * activity is resumed. A static flag tells other code whether it is in the foreground. onResume
 * sets the flag and registers the receiver with the local broadcast manager, and onPause undoes
 * both, so the receiver is only registered between those two calls.
 */
package com.elvoria.applicationx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The home screen that login and a tapped notification open. While it is resumed it shows the
 * messages that GcmIntentService broadcasts.
 */
public class MainActivity extends HomeActivity {

    /**
     * Static, so every instance shares it and it can be read without an instance. It holds the
     * result of the latest resume or pause of any instance.
     */
    private static boolean activityVisible = false;

    private final BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(MainActivity.this, intent.getStringExtra("message"), Toast.LENGTH_LONG).show();
        }
    };

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityVisible = true;
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver, GcmIntentService.BROADCAST_INTENT_FILTER);
    }

    @Override
    protected void onPause() {
        activityVisible = false;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
        super.onPause();
    }
}
