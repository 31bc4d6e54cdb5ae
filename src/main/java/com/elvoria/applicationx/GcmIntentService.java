/*
 * Receives Firebase push messages, turns each into a system notification that opens MainActivity,
 * and registers refreshed tokens with the backend. For each message, onMessageReceived takes the
 * text and an optional "type", ensures the notification channel exists, and hands both to
 * sendNotification. On API 26+, sound, light and vibration come from the channel. On older
 * versions, sendNotification vibrates and plays the default sound itself, depending on the ringer
 * mode. When MainActivity reports itself visible, a local broadcast carrying the same text and
 * type is sent as well. Token refreshes are posted synchronously, and the endpoint from the reply
 * is saved in the "gcminfo" preferences.
 */
package com.elvoria.applicationx;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elvoria.applicationx.utils.RestClient;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmIntentService extends FirebaseMessagingService {
    NotificationCompat.Builder builder;
    /**
     * Set in onMessageReceived when a message carries a notification part, and read in
     * sendNotification.
     */
    boolean isNotification = false;
    private NotificationManager mNotificationManager;
    /**
     * Holds the endpoint from the last successful registration reply; the same value is persisted
     * under "endparn".
     */
    public String endptr;
    private static final String TAG = "PUSHDEBUG";
    long[] vibration = new long[]{1000, 1000, 1000, 1000};
    private static final String ACTION_PUSH_RECEIVED = "com.elvoria.applicationx.action.pushReceived";
    /**
     * Receivers register with this filter through LocalBroadcastManager to get the push extras
     * "title", "message" and "notification_type".
     */
    public static final IntentFilter BROADCAST_INTENT_FILTER = new IntentFilter(ACTION_PUSH_RECEIVED);
    /**
     * Every notify call uses this one ID, so each new push replaces the notification shown before
     * it.
     */
    public static final int NOTIFICATION_ID = 1;
    private String type="0";
    private static int HIGH_PRIORITY = NotificationCompat.PRIORITY_HIGH;
    private static int HIGH_IMPORTANCE = NotificationManager.IMPORTANCE_HIGH;

    // notification channel info

String id = "my_channel_01";
    String channel_name = "Fal Perisi";
    String description = "Hediyeler ve önemli duyurular";

    @Override
    public void onMessageReceived(RemoteMessage message) {

        if (message.getNotification() != null) {
            isNotification = true;
        }
        Log.e(TAG, "IS VISIBLE 1");
        if (message.getData() != null) {
            for (String key : message.getData().keySet()) {
                Log.d(TAG, "GCMKey: " + key + " Value: " + message.getData().get(key));
            }
        }

        // The data payload's "default" entry, or else the notification part's body, becomes both the
        // notification text and the broadcast title and message.
        String mesajFalPerisi = message.getData().get("default");
        if (mesajFalPerisi == null && message.getNotification() != null) {
            mesajFalPerisi = message.getNotification().getBody();
        }
        String from = message.getFrom();

        // "type" is optional. If it is absent, the exception is logged and type stays "0".
        type = "0";
        try {
            // If the data map has no "type" entry, get returns null and toString throws a
            // NullPointerException, which the generic catch below handles. For example, data
            // {"type":"3"} gives "3", while no entry leaves "0".
            type = message.getData().get("type").toString();
        }catch (ClassCastException e)

        {
            Log.e(TAG, "Type error: "+ e.getMessage()+" - "+e.getLocalizedMessage());
        }catch (Exception e)

            {
                Log.e(TAG, "Type error: "+ e.getMessage()+" - "+e.getLocalizedMessage());
            }
        Log.e(TAG, "Ticket-idtype: "+type);
            Log.d(TAG, "From: " + from);

            Log.d(TAG, "Message: " + mesajFalPerisi);

            // The channel must exist before posting on API 26+. Its sound and vibration only take
            // effect when the id is first created; later calls with the same id do not change
            // them.
            createNotificationChannel();

            sendNotification(mesajFalPerisi, type);


    }

    @Override
    public void onNewToken(String registrationId) {
        // The new token is sent to the backend, which answers the endpoint stored for pushes.
        Log.d(TAG, "Refreshed token");
        sendRegistrationIdToBackend(registrationId);
    }

    private void sendRegistrationIdToBackend(String registrationId) {

        // The user id comes from the "uinfo" preferences and is sent as 0 when none is stored.
        SharedPreferences preferences = this.getSharedPreferences("uinfo", Context.MODE_PRIVATE);
        RequestParams params = new RequestParams();
        params.put("tip","1");
        params.put("token",registrationId);
        params.put("uid",preferences.getInt("uid",0));


        // SyncHttpClient blocks the calling thread until the reply arrives, and the handler
        // callbacks run on that same thread.
        SyncHttpClient client =new SyncHttpClient();

        client.post(RestClient.API + "/gcmapi.php",params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {

                String  endpointarn,earn;
                Log.e("PUSHDEBUG", "onSuccess "+res );
                try {
                    // The reply must look like {"data":{"endpoint_arn":...,"earn":...}}. If either
                    // key is missing, getString throws before anything is stored, so the previous
                    // endpoint is kept.
                    JSONObject obj = new JSONObject(res).getJSONObject("data");

                     endpointarn= obj.getString("endpoint_arn");
                    earn=obj.getString("earn");
                    Log.e("PUSHDEBUG", "EndpointArn "+endpointarn+ " ----- "+ earn);



                    endptr=endpointarn;


                    SharedPreferences sp;
                    SharedPreferences.Editor Ed;
                    sp = getSharedPreferences("gcminfo", Context.MODE_PRIVATE);
                    Ed = sp.edit();
                    Ed.putString("endparn", endpointarn);
                    // commit writes synchronously, so the endpoint is on disk before the handler
                    // returns.
                    Ed.commit();

                }
                catch(JSONException e){
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                // called when the request fails (e.g. HTTP status "4XX")
            }
        });

    }
    //This method is only generating push notification
    private void sendNotification(String message, String type) {

        // The type extra lets MainActivity tell which kind of push opened it.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                 intent.putExtra("type",type);

        // The request code is a random value from 0 to 99. With FLAG_UPDATE_CURRENT, an existing
        // PendingIntent with the same code has its extras replaced by this type.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), (int) (Math.random() * 100)
                , intent
                , PendingIntent.FLAG_UPDATE_CURRENT);


        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // On API 26+, alerting comes from the channel. Below that, sound and vibration are started
        // by hand after posting, in the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.e(TAG,"FIRST NOTIFI");

            Notification.Builder notificationBuilder = new Notification.Builder(this, id)
                    .setColor(getResources().getColor(R.color.purple))
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle("Fal Kutusu")
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);


            // Both branches post the notification. The visible case also broadcasts first, so an
            // open screen can react in place.
            if(MainActivity.isActivityVisible()) {
                Log.e(TAG,"IS VISIBLE");

                // let the visible activity know about the push as well
                Intent broadcastIntent = new Intent(ACTION_PUSH_RECEIVED);
                // The message text fills both the title and the message extras.
                broadcastIntent.putExtra("title", message);
                broadcastIntent.putExtra("message", message);
                broadcastIntent.putExtra("notification_type", type);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);


                if (!isNotification || MainActivity.isActivityVisible()) {
                    mNotificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
                }

            }else {

                    mNotificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());

            }

        } else {


            // BigTextStyle lets long messages expand instead of being cut to one line.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle("Fal Kutusu")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setContentText(message);

            notificationBuilder.setAutoCancel(true);

            notificationBuilder.setContentIntent(pendingIntent);

            mNotificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
            Log.e(TAG,"GCM NOT ALINDI OLU\uFFFDUYOR");
            // Silent mode does nothing, vibrate mode only vibrates, and normal mode vibrates and
            // plays the default notification sound.
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // The first entry is a 0 ms delay, then the values alternate on and off in
            // milliseconds; the -1 passed to vibrate plays it once without repeating.
            long[] pattern = {0, 100, 1000, 300, 200, 100, 500, 200, 100};
            switch (audioManager.getRingerMode()) {
                case AudioManager.RINGER_MODE_SILENT:
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    //Vibrate the phone
                    v.vibrate(pattern, -1);
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    //Vibrate the phone
                    v.vibrate(pattern, -1);

                    //Play message sound
                    try {
                        // getRingtone can return null, and the catch then absorbs the
                        // NullPointerException from play.
                        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION );
                        Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                        r.play();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
    //app channel creating



    private void createNotificationChannel() {

        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String ringtoneUri= "android.resource://"+getPackageName()+"/"+ R.raw.b;
            Uri soundUri=Uri.parse(ringtoneUri);


            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();

            NotificationChannel notificationChannel = new NotificationChannel(id, channel_name, HIGH_IMPORTANCE);

            notificationChannel.setDescription(description);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setSound(soundUri,audioAttributes);
            notificationChannel.enableVibration(true);
            // Alternating off and on durations in milliseconds, starting with an off period.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            // Also refreshes the shared field that sendNotification later reassigns.
            mNotificationManager = getSystemService(NotificationManager.class);

            mNotificationManager.createNotificationChannel(notificationChannel);



        }}
}
