package com.elvoria.applicationx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import backend.Backend;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start example (not a test: it asserts nothing and `mvn test` does not run it). It starts the
 * backend replacement (stubs/server) and the app at its launcher as Android would, follows each
 * activity that the app starts, registers a user on the login screen, prints which screen shows and
 * saves a screenshot of each under target/.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend.startForApp();
        StartTest.signPackage();
        // An explicit component, as the launcher sends it.
        Intent next = new Intent().setClassName("com.elvoria.applicationx", SplashScreen.class.getName());
        // The loop ends at the first screen that starts no other activity.
        for (int screen = 1; next != null; screen++) {
            // The intent is passed along so its extras reach the activity, as on a device.
            Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            System.out.println("Screen " + screen + ": " + activity.getClass().getSimpleName());
            View view = activity.getWindow().getDecorView();
            // Under NATIVE graphics, draw produces real pixels; the decor view has its size after
            // the layout that setup runs.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen" + screen + "-" + activity.getClass().getSimpleName() + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            next = shadowOf(activity).getNextStartedActivity();
            // Login starts nothing unless a token is stored, so in that case the form is filled
            // in.
            if (activity instanceof LoginActivity && next == null) {
                // The login screen: register a user at the backend replacement through the form, as a person would.
                activity.findViewById(R.id.buttonTypeRegister).performClick();
                // Taken off the queue so it is not followed as the next screen.
                shadowOf(activity).getNextStartedActivity(); // the Google account picker: this host has no account
                ((EditText) activity.findViewById(R.id.fieldName)).setText("Deneme Kullanıcı");
                ((EditText) activity.findViewById(R.id.fieldEmail)).setText("deneme@mail.example");
                ((EditText) activity.findViewById(R.id.fieldPassword)).setText("deneme1");
                activity.findViewById(R.id.buttonLogin).performClick();
                // peek leaves the intent in place for the get below.
                StartTest.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
                next = shadowOf(activity).getNextStartedActivity();
            }
        }
    }
}
