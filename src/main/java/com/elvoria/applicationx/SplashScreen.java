package com.elvoria.applicationx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elvoria.applicationx.utils.CheckConnection;

/**
 * The launcher: shows the splash and goes on to LoginActivity when the network is up. Otherwise
 * CheckConnection's dialog is left to the user.
 */
public class SplashScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // When offline, the activity stays open under CheckConnection's dialog, whose retry
        // restarts SplashScreen (see StartTest).
        if (new CheckConnection(this).isConnected()) {
            startActivity(new Intent(this, LoginActivity.class));
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            // Finished so that Back from the login screen does not return to the splash.
            finish();
        }
    }
}
