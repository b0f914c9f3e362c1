package com.amazon.device.messaging;

import android.app.IntentService;
import android.content.Intent;

/**
 * Stand-in for Amazon Device Messaging's handler service (the push service is not rebuilt): it
 * hands each message intent that it is started with to onMessage.
 */
public abstract class ADMMessageHandlerBase extends IntentService {
    public static final String ACTION_MESSAGE = "com.amazon.device.messaging.intent.RECEIVE";

    protected ADMMessageHandlerBase(String className) {
        super(className);
    }

    protected abstract void onMessage(Intent intent);

    protected abstract void onRegistrationError(String error);

    protected abstract void onRegistered(String registrationId);

    protected abstract void onUnregistered(String registrationId);

    /**
     * ADM also dispatches registration intents; dropped here.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && ACTION_MESSAGE.equals(intent.getAction())) {
            onMessage(intent);
        }
    }
}
