package com.valneren.kids;

import static org.junit.Assert.assertEquals;

import com.androidquery.callback.AjaxCallback;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import landatro.red.api.AbstractApi;
import standin.server.Mail;
import standin.server.StandInServer;
import standin.server.StandInSocketFactory;
import standin.server.StandInUrlResolver;
import standin.server.UsersKt;

/**
 * The app's host in tests: the stand-in server, with the app pointed at it (call server() from
 * @BeforeClass, before Robolectric creates KidsBibleApp from the manifest), and the game's
 * activity, started the way Android starts it.
 */
final class AppHost {
    private static StandInServer server;

    private AppHost() {
    }

    /**
     * Lazy and synchronized: the first caller starts the server, and every test class after it
     * gets the same one.
     */
    static synchronized StandInServer server() {
        if (server == null) {
            server = new StandInServer().start();
            AbstractApi.Companion.setUrlResolver(new StandInUrlResolver(server));
            AjaxCallback.setSSF(new StandInSocketFactory(server));
        }
        return server;
    }

    static BibleJunior start() {
        return launch().get();
    }

    /** As start(), keeping the controller that moves the activity through its later states. */
    static ActivityController<BibleJunior> launch() {
        // setup() takes the activity through create, start and resume, as a launch does.
        return Robolectric.buildActivity(BibleJunior.class).setup();
    }

    /**
     * Runs the main looper until done says so, for at most 20 s.
     */
    static void await(Callable<Boolean> done) throws Exception {
        if (!runFor(20000, done)) throw new AssertionError("timed out");
    }

    /**
     * Runs the main looper for up to millis, or until done says so; true when it did.
     */
    static boolean runFor(long millis, Callable<Boolean> done) throws Exception {
        // Wall-clock time, not looper time, so background threads get real time to work.
        long end = System.currentTimeMillis() + millis;
        while (!done.call()) {
            // done is checked before the deadline, so a condition that is already true passes even
            // when millis is 0.
            if (System.currentTimeMillis() > end) return false;
            // Idling runs what was posted to the main looper; the sleep gives background threads
            // time between checks.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return true;
    }

    /** The last mail of that kind that the users stand-in sent to email. */
    static Mail mail(String email, String kind) {
        Mail found = null;
        for (Mail mail : UsersKt.getUsersData(server()).getMail()) {
            // Later matches overwrite earlier ones, so the last mail wins. found stays null when
            // none matches, and confirm then fails on getToken.
            if (mail.getTo().equals(email) && mail.getKind().equals(kind)) found = mail;
        }
        return found;
    }

    /** The user follows the link of the confirmation mail. */
    static void confirm(String email) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server().getUrl() + "/users/3.1/confirm.json").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            // The token goes as a form field, URL-encoded.
            out.write(("token=" + URLEncoder.encode(mail(email, "confirmation").getToken(), "UTF-8")).getBytes("UTF-8"));
        }
        assertEquals(200, connection.getResponseCode());
    }

}
