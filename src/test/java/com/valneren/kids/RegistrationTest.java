/*
 * Checks messaging registration against the StandInServer that AppHost.server returns. Starting
 * the app registers its GCM id, and the server keeps that id with its type and tags.
 * MessagesApi.register sends nothing while the stored expiry lies ahead. A registration that gets
 * through stores a new expiry derived from the server's answer. The registration helper reads back
 * what the server holds through its view.json endpoint. The register helper wraps
 * MessagesApi.register so a test can poll whether its callback ran.
 */
package com.valneren.kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.android.gcm.GCMRegistrar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

import standin.server.MessagingKt;
import standin.server.StandInServer;

/**
 * The start registers with GCM (ADM is not on this device) and the registration reaches the
 * messaging stand-in and its expiry is kept; a registration is not sent again while the expiry
 * holds; the expiry comes from the X-LandaTro-Cache-Expires header.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    private static StandInServer server;

    @BeforeClass
    public static void pointAtStandIn() {
        server = AppHost.server();
    }

    /**
     * The registration that the stand-in keeps for id, null when it has none.
     */
    private JSONObject registration(String id) throws Exception {
        // openStream reports an HTTP 404 as FileNotFoundException, and that case means the server
        // holds no registration; other error statuses still throw.
        try (InputStream in = new URL(server.getUrl() + "/messaging/3.1/view.json?id=" + id).openStream()) {
            // The registration sits under response.data, and getJSONObject throws rather than
            // returning null if either key is missing.
            return new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("response").getJSONObject("data");
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /**
     * MessagesApi.register with a callback; the callback's status once it ran, else null.
     */
    private AtomicReference<AjaxStatus> register(String id) {
        // The reference starts null and only the callback sets it, so callers can tell whether
        // MessagesApi answered at all.
        AtomicReference<AjaxStatus> answer = new AtomicReference<>();
        MessagesApi.register(KidsBibleApp.getAppContext(), id, MessagesApi.TYPE_GCM, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                answer.set(status);
            }
        });
        return answer;
    }

    @Test
    public void startRegistersWithServer() throws Exception {
        Context context = AppHost.start();
        // Registration finishes asynchronously after start, so the test waits for it before
        // reading the registration back.
        AppHost.await(() -> GCMRegistrar.isRegisteredOnServer(context));

        JSONObject registration = registration(GCMRegistrar.getRegistrationId(context));
        assertEquals(MessagesApi.TYPE_GCM, registration.getString("type"));
        JSONArray tags = registration.getJSONArray("tags");
        // The tags are read by position, so their order is fixed: language first, then OS SDK
        // level, then app version.
        assertEquals("language_tag_" + KidsBibleApp.getLocaleString(), tags.getString(0));
        assertEquals("os_version_" + Build.VERSION.SDK_INT, tags.getString(1));
        assertEquals("app_version_1.0", tags.getString(2));
        // Once registration has succeeded the stored expiry lies ahead, so the app reports that no
        // new registration is needed.
        assertFalse(BibleJunior.shouldRegisterMessagingAPI());
    }

    @Test
    public void noSecondRegistrationWhileExpiryHolds() throws Exception {
        // An expiry one minute ahead should turn the next register call into a no-op.
        BibleJunior.setMessagingApiRegistrationExpires(System.currentTimeMillis() + 60000);

        AtomicReference<AjaxStatus> answer = register("gcm-second");

        // The callback must not run within one second, and the server must then hold nothing for
        // the id.
        assertFalse(AppHost.runFor(1000, () -> answer.get() != null));
        assertEquals(null, registration("gcm-second"));
    }

    @Test
    public void expiryTakenFromHeader() throws Exception {
        long before = System.currentTimeMillis();
        AtomicReference<AjaxStatus> answer = register("gcm-header");
        AppHost.await(() -> answer.get() != null);
        long after = System.currentTimeMillis();

        // before and after bracket the moment the preference was written. Example: with a lifetime
        // of 3600 s and a call that took between t and t+200 ms, the stored value lies within
        // t+3,600,000 to t+3,600,200.
        long expires = KidsBibleApp.getPreferences().getLong("messaging_api_registration_expires", 0);
        long valid = MessagingKt.MESSAGING_REGISTRATION_EXPIRES * 1000L;
        assertTrue(expires >= before + valid && expires <= after + valid);
        assertTrue(registration("gcm-header") != null);
    }
}
