package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the GCM client library's registrar (Google's push service is not rebuilt): a
 * registration hands back a new id at once, kept in the app's preferences, and is delivered to the
 * app's GCMIntentService as the library does.
 */
public final class GCMRegistrar {
    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";
    private static final String PROPERTY_ON_SERVER = "onServer";

    private GCMRegistrar() {
    }

    /**
     * Empty here; the library throws UnsupportedOperationException where GCM is unsupported.
     */
    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    public static String getRegistrationId(Context context) {
        return preferences(context).getString(PROPERTY_REG_ID, "");
    }

    /**
     * Ignores senderIds and calls onRegistered at once on an unstarted instance; the library asks
     * Google's service and delivers later through the started GCMIntentService.
     */
    public static void register(Context context, String... senderIds) {
        String registrationId = "gcm-" + UUID.randomUUID();
        preferences(context).edit().putString(PROPERTY_REG_ID, registrationId).commit();
        service(context).onRegistered(context, registrationId);
    }

    public static void unregister(Context context) {
        String registrationId = getRegistrationId(context);
        preferences(context).edit().remove(PROPERTY_REG_ID).commit();
        service(context).onUnregistered(context, registrationId);
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        preferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
    }

    public static boolean isRegisteredOnServer(Context context) {
        return preferences(context).getBoolean(PROPERTY_ON_SERVER, false);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static GCMBaseIntentService service(Context context) {
        try {
            return (GCMBaseIntentService) Class.forName(context.getPackageName() + ".GCMIntentService")
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No GCMIntentService in " + context.getPackageName(), e);
        }
    }
}
