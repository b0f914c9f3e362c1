/*
 * Handles the GCM push lifecycle and turns incoming push payloads into a status-bar notification.
 * initGcm checks the device and manifest, then either starts a Google registration (answered later
 * in onRegistered) or, when an id is already stored, sends it straight to MessagesApi.register.
 * Both paths pass the shared static callback cb, which decides from the server's JSON reply
 * whether GCMRegistrar marks the device as registered on the server or unregisters it.
 * generateNotification is static, so other push handlers can build the same notification from a
 * Bundle.
 */
package com.valneren.kids;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService {
    @SuppressWarnings("hiding")
    private static final String TAG = "KidsBible";
    /**
     * Judges success by the code field inside the JSON body, not by the HTTP status. For example,
     * a body code of 201 marks the device as registered on the server, while 404, a missing field
     * or a null body unregisters the device from GCM.
     */
    public static AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
        @Override
        public void callback(String url, JSONObject json, AjaxStatus status) {
            boolean success = false;

            // A null body, as after a failed request, leaves success false.
            if (json != null) {
                try {
                    JSONObject response = json.getJSONObject("response");
                    int code = response.getInt("code");

                    if (code >= 200 && code < 300) {
                        success = true;
                    } else {
                        success = false;
                    }
                } catch (JSONException e) {
                }
            }

            if (success) {
                GCMRegistrar.setRegisteredOnServer(KidsBibleApp.getAppContext(), true);
            } else {
                GCMRegistrar.unregister(KidsBibleApp.getAppContext());
            }
        }
    };

    /**
     * Passes the same sender id string that initGcm registers with.
     */
    public GCMIntentService() {
        super("YOUR_GCM_SENDER_ID");
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        Log.i(TAG, "Device registered: regId = " + registrationId);
        Log.i(TAG, "msg: gcm_registered");
        // register with yv server
        MessagesApi.register(context, registrationId, MessagesApi.TYPE_GCM, cb);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.i(TAG, "Device unregistered");
        Log.i(TAG, "msg: unregistered");
        // Only logs in both branches; no server call is made here.
        if (GCMRegistrar.isRegisteredOnServer(context)) {
            Log.i(TAG, "msg: ServerUtilities.unregister(context, registrationId);");
        } else {
            Log.i(TAG, "Ignoring unregister callback");
        }
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        Log.i(TAG, "Received message");
        Bundle extras = intent.getExtras();
        Log.i(TAG, "onMessage: " + extras.toString());
        generateNotification(context, extras);
    }

    @Override
    protected void onDeletedMessages(Context context, int total) {
        Log.i(TAG, "Received deleted messages notification");
        Log.i(TAG, "msg: gcm_deleted");
    }

    @Override
    public void onError(Context context, String errorId) {
        Log.i(TAG, "Received error: " + errorId);
        Log.i(TAG, "msg: gcm_error");
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        Log.i(TAG, "Received recoverable error: " + errorId);
        Log.i(TAG, "msg: gcm_recoverable_error");
        return super.onRecoverableError(context, errorId);
    }

    /**
     * The title defaults to the app name and is replaced when the bundle has a "title" key. The
     * message comes from "message" or, failing that, from a second payload key, and stays null if
     * neither is present.
     */
    public static void generateNotification(Context context, Bundle bundle) {
        String title = context.getString(R.string.app_name);

        if (bundle.containsKey("title")) {
            title = bundle.getString("title");
        }

        String message = bundle.getString("message");
        if (message == null) {
            message = bundle.getString("com.urbanairship.push.ALERT");
        }

        BitmapDrawable largeIcon = (BitmapDrawable) context.getResources().getDrawable(
                R.drawable.ic_launcher);
        Intent notificationIntent = new Intent(context, BibleJunior.class);

        // SINGLE_TOP with CLEAR_TOP brings an existing BibleJunior to the front instead of
        // stacking a new copy.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with no flags makes every notification share one matching PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

        NotificationCompat.Builder notification = new NotificationCompat.Builder(context);
        notification.setSmallIcon(R.drawable.ic_launcher);
        notification.setContentTitle(title);
        notification.setTicker(message);
        notification.setContentText(message);
        notification.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        notification.setOngoing(false);
        // Tapping the notification dismisses it.
        notification.setAutoCancel(true);
        notification.setLargeIcon(largeIcon.getBitmap());
        notification.setContentIntent(contentIntent);

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 means each new push replaces the notification already shown.
        notificationManager.notify(0, notification.build());
    }

    public static void initGcm(Context ctx) {
        final String SENDER_ID = "YOUR_GCM_SENDER_ID";

        // Both checks throw when the device or manifest cannot support GCM, and initGcm does not
        // catch them.
        GCMRegistrar.checkDevice(ctx);
        GCMRegistrar.checkManifest(ctx);
        final String regId = GCMRegistrar.getRegistrationId(ctx);

        // An empty id means nothing is stored, so registration starts asynchronously and the
        // result arrives in onRegistered.
        if (regId.equals("")) {
            GCMRegistrar.register(ctx, SENDER_ID);
        } else { // already registered with Google
            MessagesApi.register(ctx, regId, MessagesApi.TYPE_GCM, cb);
        }
    }
}
