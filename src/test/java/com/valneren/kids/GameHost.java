/*
 * Runs the whole app once under Robolectric and mostly prints what each step produced instead of
 * asserting it. play starts the game's activity, then runs four stages in a fixed order:
 * installation and module start-up, push registration and one delivered message, the account
 * calls, and the kids calls. Most BafkAPI calls return an int that goes to ShadowBafkAPI.await
 * with the callback's name, so each step waits for its answer before the next begins. The account
 * stage ends by logging out, so the kids stage signs a new parent in instead of reusing an earlier
 * account.
 */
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
        // The activity must exist before the stages run, because push and account reach the app
        // through BibleJunior.gActivity.
        BibleJunior activity = AppHost.start();
        System.out.println("Started " + activity.getClass().getSimpleName());
        start();
        push();
        account();
        kids();
    }

    /** What the start did. */
    private void start() throws Exception {
        // The installation service comes from the Kotlin service registry, so the Java class is
        // turned into a KClass for the lookup.
        landatro.red.installation.IInstallationService installations = (landatro.red.installation.IInstallationService)
                red.service.ServiceRegistry.INSTANCE.getService(kotlin.jvm.JvmClassMappingKt.getKotlinClass(landatro.red.installation.IInstallationService.class), null);
        // Waits up to 20 s, running the main looper, and fails with "timed out" if the
        // installation id never appears.
        AppHost.await(() -> installations.getInstallationId() != null);
        System.out.println("Installation id: " + installations.getInstallationId());
        for (String name : new String[]{"core", "analytics", "analytics-dataman", "blue", "geoip", "installation", "login", "versification", "bafk"}) {
            // getDeclaredField finds only a field declared on the module's own class, so a module
            // whose initialized field sits on a superclass ends the run with NoSuchFieldException.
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
        // If the expiry preference is unset, the default 0 prints as the epoch date.
        System.out.println("Registered with the messaging stand-in: " + com.google.android.gcm.GCMRegistrar.getRegistrationId(context)
                + ", again after " + new java.util.Date(KidsBibleApp.getPreferences().getLong("messaging_api_registration_expires", 0)));
        // Builds the intent a push message arrives with, so GCMIntentService handles it as it
        // would a real delivery.
        android.content.Intent message = new android.content.Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("title", "Story time").putExtra("message", "A new story is waiting");
        // Hands the intent straight to the service, without a broadcast going through a receiver.
        org.robolectric.Robolectric.buildIntentService(GCMIntentService.class, message).create().handleIntent();
        android.app.NotificationManager manager = (android.app.NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // For each posted notification, prints its title and text, and the activity that its
        // content intent would open.
        for (android.app.Notification notification : org.robolectric.Shadows.shadowOf(manager).getAllNotifications()) {
            System.out.println("Notification: " + notification.extras.getString(android.app.Notification.EXTRA_TITLE) + " / "
                    + notification.extras.getString(android.app.Notification.EXTRA_TEXT) + ", opens "
                    + org.robolectric.Shadows.shadowOf(notification.contentIntent).getSavedIntent().getComponent().getShortClassName());
        }
    }

    /** The account calls. */
    private void account() throws Exception {
        ShadowBafkAPI.await("onCreateAccount", BafkAPI.createAccount("ann@example.com", "secret1", "Ann", "Lee", true, "en", true, true, true));
        ShadowBafkAPI.await("onCheckConfirmation", BafkAPI.checkConfirmation());
        BafkAPI.resendConfirmation("ann@example.com");
        BafkAPI.forgotPassword("ann@example.com");
        // The wrong password still brings an onLogin callback; its content is not checked.
        ShadowBafkAPI.await("onLogin", BafkAPI.login("ann@example.com", "wrong"));
        // The user being updated is identified by the id the game's fragment currently reports.
        landatro.red.security.SimpleUser ann = BafkAPI.createSimpleUser(null, "ann@example.com", "en", null, "Anna", "Lee", null, null, null, null, null, BibleJunior.gActivity.mFragment.getCurrentUserId(), "ann@example.com");
        ShadowBafkAPI.await("onUpdateUser", BafkAPI.updateUser(ann));
        EmptyFragment fragment = BibleJunior.gActivity.mFragment;
        fragment.updateUserLanguage("fr");
        System.out.println("getLoginMethod " + fragment.getLoginMethod() + ", getCurrentUserId " + fragment.getCurrentUserId()
                + ", getInternetConnectionStatus " + fragment.getInternetConnectionStatus());
        BafkAPI.getAvailableUsers();
        java.util.Hashtable<String, String> strings = new java.util.Hashtable<>();
        strings.put("delete_account_text", "Delete");
        strings.put("delete_account_description", "Delete your account?");
        strings.put("cancel_text", "Cancel");
        // Each pass opens a new delete dialog and clicks one of its buttons, neutral first and
        // then negative, so both answers reach onDeleteAccount.
        for (int button : new int[]{android.app.AlertDialog.BUTTON_NEUTRAL, android.app.AlertDialog.BUTTON_NEGATIVE}) {
            int index = BafkAPI.deleteAccount(strings);
            ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
            ShadowBafkAPI.await("onDeleteAccount", index);
        }
        // Registers the Facebook app id, activity and init provider, which loginWithFacebook needs
        // before it can start the login screen.
        FacebookLoginTest.facebookOnDevice();
        int facebook = BafkAPI.loginWithFacebook("en", true);
        FacebookLoginTest.facebookAnswers("fb-token", "fb-user");
        ShadowBafkAPI.await("onLogin", facebook);
        BafkAPI.logout();
    }

    /** The kids calls. */
    private void kids() throws Exception {
        ShadowBafkAPI.await("onGetGeoIP", BafkAPI.getGeoIP());
        // A parent signs up, follows the confirmation mail, and signs in.
        ShadowBafkAPI.await("onCreateAccount", BafkAPI.createAccount("parent@example.com", "secret1", "Pat", "Lee", true, "en", true, true, true));
        // Posts the token from the confirmation mail, asserting a 200, so that the following login
        // can succeed.
        AppHost.confirm("parent@example.com");
        ShadowBafkAPI.await("onLogin", BafkAPI.login("parent@example.com", "secret1"));
        landatro.red.bafk.model.Kid kid = (landatro.red.bafk.model.Kid) ShadowBafkAPI.await("onAddKid", BafkAPI.addKid(KidsTest.newKid("Sam"))).arg(0);
        int id = (int) kid.getId();
        ShadowBafkAPI.await("onGetKids", BafkAPI.getKids(1, 25));
        ShadowBafkAPI.await("onUpdateKid", BafkAPI.updateKid(id, BafkAPI.createKidUpdate("Samuel", 7, 1)));
        ShadowBafkAPI.await("onAnswerQuestion", BafkAPI.answerQuestion(id, "noah"));
        ShadowBafkAPI.await("onUpdateStory", BafkAPI.updateStory(id, "creation", BafkAPI.createStoryAction("read")));
        ShadowBafkAPI.await("onEarnAchievement", BafkAPI.earnAchievement(id, "reader", BafkAPI.createAchievementUpdate(2)));
        ShadowBafkAPI.await("onUpdateChallenge", BafkAPI.updateChallenge(id, "week1", BafkAPI.createChallengeUpdate("creation")));
        ShadowBafkAPI.await("onCollectCollectible", BafkAPI.collectCollectible(id, "animals", BafkAPI.createStoryCollectible("creation", "lamb")));
        // A question answered while offline is replayed by the sync, which then writes the kid's data.
        org.cocos2dx.lib.Cocos2dxLocalStorage.setItem("offline_requests", "{\"answerQuestion_1\": {\"kidId\": " + id + ", \"questionId\": \"noah\"}}");
        ShadowBafkAPI.await("onSyncKids", BafkAPI.syncKids());
        // Prints what the sync stored for the kid under the key "<id>_data".
        System.out.println(id + "_data = " + org.cocos2dx.lib.Cocos2dxLocalStorage.getItem(id + "_data"));
        ShadowBafkAPI.await("onDeleteKid", BafkAPI.deleteKid(id));
        ShadowBafkAPI.await("onGetKids", BafkAPI.getKids(1, 25));
    }
}
