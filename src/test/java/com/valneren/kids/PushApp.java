package com.valneren.kids;

import android.app.Application;
import android.content.Context;

import com.androidquery.callback.AjaxCallback;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import standin.server.StandInServer;
import standin.server.StandInSocketFactory;

/**
 * The push tests' start, until KidsBibleApp can be the tests' application: KidsBibleApp's context,
 * preferences and version name as its onCreate sets them, and AQuery's https requests sent to the
 * stand-in server.
 */
final class PushApp {
    private PushApp() {
    }

    static void start(StandInServer server) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        set("mContext", app.getApplicationContext());
        set("mPreferences", app.getSharedPreferences("com.valneren.kids", Context.MODE_PRIVATE));
        set("mVersionName", "1.0");
        AjaxCallback.setSSF(new StandInSocketFactory(server.start()));
    }

    /**
     * Runs the main looper (where AQuery answers) until done says so, for at most 10 s.
     */
    static void await(Callable<Boolean> done) throws Exception {
        if (!runFor(10000, done)) throw new AssertionError("timed out");
    }

    /**
     * Runs the main looper for up to millis, or until done says so; true when it did.
     */
    static boolean runFor(long millis, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) return false;
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return true;
    }

    private static void set(String name, Object value) throws Exception {
        Field field = KidsBibleApp.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
