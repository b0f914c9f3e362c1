package com.valneren.kids;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start command's host example (README): runs the app in Robolectric the way Android does
 * (KidsBibleApp from the manifest, then BibleJunior), with the stand-in server running and the app
 * pointed at it, and plays the game's part: it calls BafkAPI as the game does, and ShadowBafkAPI
 * prints each native callback. Not part of `mvn test`; run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBafkAPI.class)
public class GameHost {
    @BeforeClass
    public static void pointAtStandIn() {
        AppHost.server();
    }

    @Test
    public void play() throws Exception {
        BibleJunior activity = AppHost.start();
        System.out.println("Started " + activity.getClass().getSimpleName());
        start();
        push();
        account();
        kids();
    }

    /** What the start did. */
    private void start() throws Exception {
        landatro.red.installation.IInstallationService installations = (landatro.red.installation.IInstallationService)
                red.service.ServiceRegistry.INSTANCE.getService(kotlin.jvm.JvmClassMappingKt.getKotlinClass(landatro.red.installation.IInstallationService.class), null);
        AppHost.await(() -> installations.getInstallationId() != null);
        System.out.println("Installation id: " + installations.getInstallationId());
        for (String name : new String[]{"core", "analytics", "analytics-dataman", "blue", "geoip", "installation", "login", "versification", "bafk"}) {
            java.lang.reflect.Field initialized = red.module.ModuleRegistry.INSTANCE.get(name).getClass().getDeclaredField("initialized");
            initialized.setAccessible(true);
            System.out.println("Module " + name + " initialized: " + ((red.platform.threads.AtomicReference<?>) initialized.get(red.module.ModuleRegistry.INSTANCE.get(name))).getValue());
        }
        AppHost.runFor(2000, () -> false);
        for (kotlin.Pair<standin.server.StandInServer.Call, Integer> call : AppHost.server().getCalls()) {
            System.out.println("Stand-in got " + call.getFirst().getMethod() + " " + call.getFirst().getPath() + " -> " + call.getSecond());
        }
    }

    /** Push registration and a message. */
    private void push() throws Exception {
        android.content.Context context = BibleJunior.gActivity;
        AppHost.await(() -> com.google.android.gcm.GCMRegistrar.isRegisteredOnServer(context));
        System.out.println("Registered with the messaging stand-in: " + com.google.android.gcm.GCMRegistrar.getRegistrationId(context)
                + ", again after " + new java.util.Date(KidsBibleApp.getPreferences().getLong("messaging_api_registration_expires", 0)));
        android.content.Intent message = new android.content.Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("title", "Story time").putExtra("message", "A new story is waiting");
        org.robolectric.Robolectric.buildIntentService(GCMIntentService.class, message).create().handleIntent();
        android.app.NotificationManager manager = (android.app.NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        for (android.app.Notification notification : org.robolectric.Shadows.shadowOf(manager).getAllNotifications()) {
            System.out.println("Notification: " + notification.extras.getString(android.app.Notification.EXTRA_TITLE) + " / "
                    + notification.extras.getString(android.app.Notification.EXTRA_TEXT) + ", opens "
                    + org.robolectric.Shadows.shadowOf(notification.contentIntent).getSavedIntent().getComponent().getShortClassName());
        }
    }

    /** The account calls. */
    private void account() throws Exception {
    }

    /** The kids calls. */
    private void kids() throws Exception {
    }
}
