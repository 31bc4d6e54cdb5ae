/*
 * Robolectric tests of the launch path. With an active network, SplashScreen goes on to
 * LoginActivity. Offline, it shows a dialog whose buttons open the wireless settings or restart
 * the splash. The class also holds two helpers the other tests share: signPackage gives the
 * installed package a signature, and idleUntil runs the main looper until a condition holds.
 */
package com.elvoria.applicationx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** A device always has a signature for the installed app; LoginActivity reads it. */
    static void signPackage() {
        Context context = RuntimeEnvironment.getApplication();
        // The mutable package info is what the package manager returns later, so LoginActivity's
        // signature lookup sees the array set here.
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        info.signatures = new Signature[] {new Signature("0102")};
    }

    /** Runs the main looper, where the app's HTTP answers arrive, until done holds (at most 10 s). */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms give the 10 s limit. The loop ends without failing, so callers must
        // check the outcome themselves.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            // Sleeping gives the HTTP threads time to answer before the looper runs what they
            // posted.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Before
    public void setUp() {
        signPackage();
    }

    @Test
    public void connectedSplashGoesOnToLogin() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Builds LoginActivity from the very intent the splash started, so the handoff must start
        // without errors.
        Robolectric.buildActivity(LoginActivity.class, next).setup();
    }

    @Test
    public void offlineSplashShowsTheDialog() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network is the offline case that makes the splash show its dialog and
        // start nothing.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        // The positive button must open the wireless settings.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
        // The neutral button must start a new SplashScreen and finish this one, as a retry.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SplashScreen.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
