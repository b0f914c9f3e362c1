package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the GCM client library's service (Google's push service is not rebuilt): it hands
 * each message intent that it is started with to onMessage.
 */
public abstract class GCMBaseIntentService extends IntentService {
    public static final String ACTION_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";

    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService");
    }

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    protected void onDeletedMessages(Context context, int total) {
    }

    protected boolean onRecoverableError(Context context, String errorId) {
        return true;
    }

    /**
     * The library also dispatches registration and error intents; here they're dropped.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && ACTION_MESSAGE.equals(intent.getAction())) {
            onMessage(getApplicationContext(), intent);
        }
    }
}
