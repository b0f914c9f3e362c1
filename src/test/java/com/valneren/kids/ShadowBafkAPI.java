/*
 * Replaces BafkAPI's native callback methods under Robolectric, so each call is appended to a
 * shared list and printed instead of going further. Every @Implementation method funnels into
 * record, which wraps the name and arguments in a Callback. A test starts a request through
 * BafkAPI, which returns a request index, then passes the callback name and that index to await.
 * await scans the list while it idles the main looper, so queued work can deliver the callback.
 * The list is static and this class never clears it, so callbacks from earlier requests in the
 * same JVM stay visible.
 */
package com.valneren.kids;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import landatro.red.bafk.model.CollectedCollectibleItem;
import landatro.red.bafk.model.Kid;
import landatro.red.bafk.model.KidAchievement;
import landatro.red.bafk.model.KidChallenge;
import landatro.red.bafk.model.KidQuestion;
import landatro.red.bafk.model.KidStory;
import landatro.red.bafk.model.Kids;
import landatro.red.geoip.model.GeoIP;
import landatro.red.security.User;

/**
 * The game's side of BafkAPI: receives each native callback, keeps it and prints it.
 */
@Implements(BafkAPI.class)
public class ShadowBafkAPI {
    /** One native callback: its name and arguments; index is the request index, or -1. */
    public static class Callback {
        public final String name;
        /**
         * The arguments are kept in the native method's order. For every callback except
         * didUpdateKids, the last argument is the boxed request index.
         */
        public final Object[] args;

        Callback(String name, Object[] args) {
            this.name = name;
            this.args = args;
        }

        public Object arg(int i) {
            return args[i];
        }

        /**
         * The last argument counts as the index only when it is an Integer. Example:
         * onDeleteKid(0, null, 7) gives 7, and didUpdateKids, which has no arguments, gives -1.
         */
        public int index() {
            Object last = args.length == 0 ? null : args[args.length - 1];
            return last instanceof Integer ? (Integer) last : -1;
        }

        @Override
        public String toString() {
            return name + Arrays.toString(args);
        }
    }

    /**
     * A CopyOnWriteArrayList lets await iterate over a snapshot while other threads add callbacks,
     * without a ConcurrentModificationException.
     */
    public static final List<Callback> callbacks = new CopyOnWriteArrayList<>();

    private static void record(String name, Object... args) {
        Callback callback = new Callback(name, args);
        callbacks.add(callback);
        System.out.println("BafkAPI." + callback);
    }

    /** Waits up to 20 s for the callback of that name for that request index. */
    public static Callback await(String name, int index) throws InterruptedException {
        // 2000 rounds with a 10 ms sleep each come to about 20 s, plus the time spent idling the
        // looper.
        for (int i = 0; i < 2000; i++) {
            for (Callback callback : callbacks) {
                // A negative index matches the first callback with that name whatever its index,
                // which didUpdateKids needs because it carries no index. The list is never
                // cleared, so that first match can belong to an earlier request.
                if (callback.name.equals(name) && (index < 0 || callback.index() == index)) {
                    return callback;
                }
            }
            // Runs the pending main-looper tasks, so callbacks posted to the main thread get
            // delivered while this thread waits.
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // The failure message lists every recorded callback, showing what arrived instead.
        throw new AssertionError("No " + name + " for request " + index + "; got " + callbacks);
    }

    @Implementation protected static void didUpdateKids() { record("didUpdateKids"); }
    @Implementation protected static void onLogin(User user, int errorCode, String errorMessage, int index) { record("onLogin", user, errorCode, errorMessage, index); }
    @Implementation protected static void onCreateAccount(User user, int errorCode, String errorMessage, int index) { record("onCreateAccount", user, errorCode, errorMessage, index); }
    @Implementation protected static void onCheckConfirmation(User user, int errorCode, String errorMessage, int index) { record("onCheckConfirmation", user, errorCode, errorMessage, index); }
    @Implementation protected static void onGetAvailableUsers(ArrayList<User> users, int errorCode, String errorMessage, int index) { record("onGetAvailableUsers", users, errorCode, errorMessage, index); }
    @Implementation protected static void onSyncKids(boolean result, int index) { record("onSyncKids", result, index); }
    @Implementation protected static void onGetKids(Kids kids, int errorCode, String errorMessage, int index) { record("onGetKids", kids, errorCode, errorMessage, index); }
    @Implementation protected static void onUpdateKid(Kid kid, int errorCode, String errorMessage, int index) { record("onUpdateKid", kid, errorCode, errorMessage, index); }
    @Implementation protected static void onAddKid(Kid kid, int errorCode, String errorMessage, int index) { record("onAddKid", kid, errorCode, errorMessage, index); }
    @Implementation protected static void onDeleteKid(int errorCode, String errorMessage, int index) { record("onDeleteKid", errorCode, errorMessage, index); }
    @Implementation protected static void onAnswerQuestion(KidQuestion question, int errorCode, String errorMessage, int index) { record("onAnswerQuestion", question, errorCode, errorMessage, index); }
    @Implementation protected static void onUpdateStory(KidStory story, int errorCode, String errorMessage, int index) { record("onUpdateStory", story, errorCode, errorMessage, index); }
    @Implementation protected static void onEarnAchievement(KidAchievement achievement, int errorCode, String errorMessage, int index) { record("onEarnAchievement", achievement, errorCode, errorMessage, index); }
    @Implementation protected static void onUpdateChallenge(KidChallenge challenge, int errorCode, String errorMessage, int index) { record("onUpdateChallenge", challenge, errorCode, errorMessage, index); }
    @Implementation protected static void onCollectCollectible(CollectedCollectibleItem item, int errorCode, String errorMessage, int index) { record("onCollectCollectible", item, errorCode, errorMessage, index); }
    @Implementation protected static void onGetGeoIP(GeoIP geoip, int errorCode, String errorMessage, int index) { record("onGetGeoIP", geoip, errorCode, errorMessage, index); }
    @Implementation protected static void onUpdateUser(User user, int errorCode, String errorMessage, int index) { record("onUpdateUser", user, errorCode, errorMessage, index); }
    @Implementation protected static void onDeleteAccount(boolean result, int errorCode, String errorMessage, int index) { record("onDeleteAccount", result, errorCode, errorMessage, index); }
}
