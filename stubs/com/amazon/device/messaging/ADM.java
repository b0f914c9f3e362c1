package com.amazon.device.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import java.util.UUID;

/**
 * Stand-in for Amazon Device Messaging (the push service is not rebuilt): a registration hands
 * back a new id at once, kept in the app's preferences, and is delivered to the handler that the
 * app's ADMMessageReceiver names.
 */
public class ADM {
    private static final String PREFERENCES = "com.amazon.device.messaging";
    private static final String PROPERTY_REG_ID = "regId";

    private final Context context;

    public ADM(Context context) {
        this.context = context;
    }

    public String getRegistrationId() {
        return preferences().getString(PROPERTY_REG_ID, null);
    }

    /**
     * Here onRegistered runs on the caller's thread before this returns; Amazon's ADM delivers the
     * registration later, through the app's handler.
     */
    public void startRegister() {
        String registrationId = "adm-" + UUID.randomUUID();
        preferences().edit().putString(PROPERTY_REG_ID, registrationId).commit();
        handler(context).onRegistered(registrationId);
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * The app's ADMMessageReceiver from its manifest, null when it declares none.
     */
    public static ADMMessageReceiver receiver(Context context) {
        try {
            ActivityInfo[] receivers = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
            if (receivers != null) {
                for (ActivityInfo info : receivers) {
                    Class<?> type = Class.forName(info.name);
                    if (ADMMessageReceiver.class.isAssignableFrom(type)) {
                        return (ADMMessageReceiver) type.getDeclaredConstructor().newInstance();
                    }
                }
            }
            return null;
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
            return null;
        }
    }

    private static ADMMessageHandlerBase handler(Context context) {
        try {
            return receiver(context).handlerClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
