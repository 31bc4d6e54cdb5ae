/*
 * Robolectric tests of GcmIntentService, fed RemoteMessages directly in the way Firebase delivers
 * them. While MainActivity is paused, a data message must create the channel and post a
 * notification that opens MainActivity. Once the activity is resumed, the message must reach its
 * receiver as a toast. A notification-only message must show its body. A new token must be sent to
 * the backend, with the returned endpoint stored in the gcminfo preferences.
 */
package com.elvoria.applicationx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import backend.Backend;

import com.elvoria.applicationx.utils.RestClient;
import com.google.firebase.messaging.RemoteMessage;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * JUnit creates a new instance for each test method, so every test gets a fresh service and
     * notification manager.
     */
    private final GcmIntentService service = Robolectric.buildService(GcmIntentService.class).create().get();
    private final NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    private final ShadowNotificationManager notifications = shadowOf(manager);

    private void push(String text) {
        // A data message: the text goes under the key default, and type 3 must be copied into the
        // intent that opens MainActivity.
        service.onMessageReceived(new RemoteMessage.Builder("to").addData("default", text).addData("type", "3").build());
        // Idling the main looper delivers the local broadcast and any work the service posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void messagePostsNotificationThatOpensMain() {
        // pause() leaves MainActivity not visible and with no registered receiver, so the message
        // must go to a notification and show no toast.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().pause();
        push("Falınız hazır");

        assertNotNull(manager.getNotificationChannel("my_channel_01"));
        Notification notification = notifications.getNotification(GcmIntentService.NOTIFICATION_ID);
        assertEquals("Falınız hazır", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("3", opens.getStringExtra("type"));
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        main.resume();
        push("Yeni bir hediyeniz var");
        assertEquals("Yeni bir hediyeniz var", ShadowToast.getTextOfLatestToast());
        // Only one notification: if the second push posts one at all, it replaces the first under
        // the same id.
        assertEquals(1, notifications.size());
    }

    @Test
    public void notificationOnlyPushShowsItsBody() {
        // The gcm.n. keys build the message's notification part, and the service must show that
        // part's body as the notification text.
        service.onMessageReceived(new RemoteMessage.Builder("to").addData("gcm.n.e", "1").addData("gcm.n.body", "Falınız hazır").build());
        assertEquals("Falınız hazır", notifications.getNotification(GcmIntentService.NOTIFICATION_ID).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void newTokenStoresTheBackendsEndpoint() throws Exception {
        Backend.startForApp();
        // The uid the service sends along with the token is read from the uinfo preferences.
        service.getSharedPreferences("uinfo", 0).edit().putInt("uid", 7).commit();
        service.onNewToken("token-a");
        String endpoint = service.getSharedPreferences("gcminfo", 0).getString("endparn", null);

        // Posts the same uid and token again. Backend keeps one endpoint per token, so its answer
        // must contain the endpoint the service stored.
        HttpURLConnection again = (HttpURLConnection) new URL(RestClient.API + "/gcmapi.php").openConnection();
        again.setDoOutput(true);
        again.getOutputStream().write("tip=1&uid=7&token=token-a".getBytes(StandardCharsets.UTF_8));
        assertTrue(new String(again.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"endpoint_arn\":\"" + endpoint + "\""));
    }
}
