/*
 * Drives the account calls through BafkAPI and checks their answers, which come back as callbacks
 * that ShadowBafkAPI records by name and call index. Each test first calls AppHost.start, signs up
 * an account under its own email, and then confirms it, logs in or changes it, reading the
 * server's recorded calls and mails to see what was sent. The tests also check the token content
 * provider, the settings body, the delete dialog's buttons and how a failed unsubscribe is
 * retried.
 */
package com.valneren.kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;
import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicInteger;

import landatro.red.api.AbstractApi;
import landatro.red.api.ApiUrlResolver;
import landatro.red.api.ApiUrlResolverImpl;
import landatro.red.security.User;
import red.platform.http.URL;
import red.platform.http.URLKt;
import standin.server.StandInServer;
import standin.server.UsersKt;

/**
 * The account calls through BafkAPI as the game calls it, against the users,
 * auth and bafk settings stand-ins; each test signs up an account of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBafkAPI.class)
public class AccountTest {
    /**
     * Shared by every test in the class; its recorded calls let the tests count the requests that
     * reached each path.
     */
    private static StandInServer server;

    @BeforeClass
    public static void pointAtStandIn() {
        server = AppHost.server();
    }

    @Before
    public void start() {
        // Runs before each test, so each one starts from a freshly started app.
        AppHost.start();
    }

    /** The game's createAccount; answers onCreateAccount with the new user. */
    private static User signUp(String email) throws Exception {
        // The returned index identifies this call, so the matching onCreateAccount callback can be
        // told apart from others.
        int index = BafkAPI.createAccount(email, "secret1", "Ann", "Lee", true, "en", true, true, true);
        ShadowBafkAPI.Callback created = ShadowBafkAPI.await("onCreateAccount", index);
        // Argument 1 is the result code: 0 on success, whereas the refusals below report 100 or
        // 403 with a null user.
        assertEquals(0, created.arg(1));
        return (User) created.arg(0);
    }

    private static ShadowBafkAPI.Callback login(String email, String password) throws Exception {
        return ShadowBafkAPI.await("onLogin", BafkAPI.login(email, password));
    }

    private static long calls(String pathEnd) {
        // Each recorded call is a pair whose first element is the request; only its path's ending
        // is compared.
        return server.getCalls().stream().filter(c -> c.getFirst().getPath().endsWith(pathEnd)).count();
    }

    @Test
    public void createAccountKeepsEachValueUnderItsName() throws Exception {
        User user = signUp("create@example.com");
        assertEquals("Ann", user.getFirstName());
        assertEquals("Lee", user.getLastName());
        assertEquals("create@example.com", user.getEmail());
        assertEquals("en", user.getLanguageTag());
        // The password is the account's: once confirmed, it logs in with it.
        AppHost.confirm("create@example.com");
        // Logging in with the sign-up password yields the same user id, which shows the password
        // was kept.
        assertEquals(user.getId(), ((User) login("create@example.com", "secret1").arg(0)).getId());
    }

    @Test
    public void checkConfirmationReportsMissingUntilConfirmed() throws Exception {
        User user = signUp("confirm@example.com");
        // Before confirmation, the answer is a null user with code 100 and a message instead of an
        // error key.
        ShadowBafkAPI.Callback missing = ShadowBafkAPI.await("onCheckConfirmation", BafkAPI.checkConfirmation());
        assertNull(missing.arg(0));
        assertEquals(100, missing.arg(1));
        assertEquals("Missing confirmation", missing.arg(2));

        // A second confirmation mail, whose link confirms.
        String first = AppHost.mail("confirm@example.com", "confirmation").getToken();
        BafkAPI.resendConfirmation("confirm@example.com");
        // Waits until the latest confirmation mail carries a new token, which proves that a second
        // mail was sent.
        AppHost.await(() -> !AppHost.mail("confirm@example.com", "confirmation").getToken().equals(first));
        AppHost.confirm("confirm@example.com");
        ShadowBafkAPI.Callback confirmed = ShadowBafkAPI.await("onCheckConfirmation", BafkAPI.checkConfirmation());
        assertEquals(user.getId(), ((User) confirmed.arg(0)).getId());
        assertEquals(0, confirmed.arg(1));
    }

    @Test
    public void refusedLoginReportsCodeAndFirstErrorKey() throws Exception {
        signUp("refused@example.com");
        // An unconfirmed account is refused with 403 and the not_verified key, even though the
        // password is right.
        ShadowBafkAPI.Callback unconfirmed = login("refused@example.com", "secret1");
        assertNull(unconfirmed.arg(0));
        assertEquals(403, unconfirmed.arg(1));
        assertEquals("users.user.not_verified", unconfirmed.arg(2));

        AppHost.confirm("refused@example.com");
        // Once confirmed, a wrong password is still 403, but with the password.invalid key
        // instead.
        ShadowBafkAPI.Callback wrong = login("refused@example.com", "wrong-password");
        assertNull(wrong.arg(0));
        assertEquals(403, wrong.arg(1));
        assertEquals("users.password.invalid", wrong.arg(2));
    }

    @Test
    public void loginUnsubscribesOptedOutUserOnceAndSharesIt() throws Exception {
        signUp("login@example.com");
        AppHost.confirm("login@example.com");
        // Marks the account as opted out on the server, which should make the next login send an
        // unsubscribe.
        UsersKt.getUsersData(server).optOut("login@example.com", "2024-01-02T03:04:05Z");
        User user = (User) login("login@example.com", "secret1").arg(0);
        assertEquals("login@example.com", user.getEmail());
        // The opted-out user is unsubscribed on login, and only once.
        AppHost.await(() -> calls("/settings:unsubscribe_all") == 1);
        login("login@example.com", "secret1");
        // For 1000 ms the count must never go above one, so the second login sends no further
        // unsubscribe.
        assertTrue(!AppHost.runFor(1000, () -> calls("/settings:unsubscribe_all") > 1));

        // The provider lists the signed-in user, answers the type of its users URI and hands
        // out its token parameters.
        Uri available = Uri.parse("content://com.valneren.kids.tokens/users/available");
        String uuid;
        // Column 0 holds the uuid, column 1 the user id and column 2 the email of the signed-in
        // user.
        try (Cursor users = RuntimeEnvironment.getApplication().getContentResolver().query(available, null, null, null, null)) {
            assertTrue(users.moveToNext());
            assertEquals(user.getId(), users.getInt(1));
            assertEquals("login@example.com", users.getString(2));
            uuid = users.getString(0);
        }
        assertEquals("users", RuntimeEnvironment.getApplication().getContentResolver().getType(available));
        Uri parameters = Uri.parse("content://com.valneren.kids.tokens/users/parameters");
        // The uuid read above is passed as the selection argument; column 0 must hold the token
        // blob.
        try (Cursor tokens = RuntimeEnvironment.getApplication().getContentResolver().query(parameters, null, null, new String[]{uuid}, null)) {
            assertTrue(tokens.moveToNext());
            assertNotNull(tokens.getBlob(0));
        }
    }

    @Test
    public void failedUnsubscribeIsSentAtNextLogin() throws Exception {
        signUp("retry@example.com");
        AppHost.confirm("retry@example.com");
        UsersKt.getUsersData(server).optOut("retry@example.com", "2024-01-02T03:04:05Z");
        // The first unsubscribe goes to a closed port and fails.
        ApiUrlResolver standIn = AbstractApi.Companion.getUrlResolver();
        int port;
        // Binding to port 0 gets a free port; closing it at once leaves that port with nothing
        // listening.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        AtomicInteger tries = new AtomicInteger();
        // Only the unsubscribe URL is redirected to the closed port and counted; every other URL
        // goes to the usual resolver.
        AbstractApi.Companion.setUrlResolver(new ApiUrlResolverImpl() {
            @Override
            public URL resolveURL(String url) {
                if (!url.endsWith("/settings:unsubscribe_all")) return standIn.resolveURL(url);
                tries.incrementAndGet();
                return URLKt.newURL("http://127.0.0.1:" + port + "/bafk");
            }
        });
        try {
            login("retry@example.com", "secret1");
            AppHost.await(() -> tries.get() > 0);
            // Lets a further second pass, so that the failed attempt has finished before the
            // resolver is restored.
            AppHost.runFor(1000, () -> false);
        } finally {
            // Restored in finally, so later logins and tests reach the real server even if the
            // block throws.
            AbstractApi.Companion.setUrlResolver(standIn);
        }
        // The next login sends it.
        login("retry@example.com", "secret1");
        // The failed attempt never reached the server, so a count of one means the retry at this
        // login got through.
        AppHost.await(() -> calls("/settings:unsubscribe_all") == 1);
    }

    @Test
    public void updateUserAndDirectCalls() throws Exception {
        User user = signUp("update@example.com");
        EmptyFragment fragment = BibleJunior.gActivity.mFragment;
        assertEquals(Integer.valueOf(user.getId()), fragment.getCurrentUserId());
        assertEquals("Email", fragment.getLoginMethod());
        // The fragment reports the signed-in user's id, login method and connection type.
        assertEquals("Cellular", fragment.getInternetConnectionStatus()); // Robolectric's network: mobile

        // The same user with a changed first name and language; the id and username tie it to the
        // existing account.
        User changed = BafkAPI.createSimpleUser(null, "update@example.com", "es", null, "Anna", "Lee", null, null, null, null, null, user.getId(), user.getUsername());
        ShadowBafkAPI.Callback updated = ShadowBafkAPI.await("onUpdateUser", BafkAPI.updateUser(changed));
        assertEquals("Anna", ((User) updated.arg(0)).getFirstName());
        assertEquals("es", ((User) updated.arg(0)).getLanguageTag());

        // The bafk settings take the language, the notifications stay as they were.
        fragment.updateUserLanguage("fr");
        // Waits for a second call to a path ending in /settings; the unsubscribe path does not
        // match, as it ends in unsubscribe_all.
        AppHost.await(() -> calls("/settings") == 2);
        String settings = server.getCalls().stream().map(c -> c.getFirst())
                .filter(c -> c.getMethod().equals("PUT") && c.getPath().endsWith("/settings"))
                .map(c -> new String(c.getBody(), java.nio.charset.StandardCharsets.UTF_8)).findFirst().get();
        // The PUT body must carry the new language and keep newsletter_email true; on failure the
        // body itself is shown.
        assertTrue(settings, settings.contains("\"language\":\"fr\"") && settings.contains("\"newsletter_email\":true"));
    }

    @Test
    public void deleteAccountDialog() throws Exception {
        signUp("delete@example.com");
        AppHost.confirm("delete@example.com");
        Hashtable<String, String> strings = new Hashtable<>();
        strings.put("delete_account_text", "Delete");
        strings.put("delete_account_description", "Delete your account?");
        strings.put("cancel_text", "Cancel");

        // Shows a dialog titled and worded from the table; the returned index matches its
        // onDeleteAccount callback.
        int cancelled = BafkAPI.deleteAccount(strings);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Delete", shadowOf(dialog).getTitle().toString());
        assertEquals("Delete your account?", shadowOf(dialog).getMessage().toString());
        // The neutral button cancels, so onDeleteAccount answers false and the account stays.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertEquals(false, ShadowBafkAPI.await("onDeleteAccount", cancelled).arg(0));

        int deleted = BafkAPI.deleteAccount(strings);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The negative button deletes: the answer is true, the current user is cleared, and
        // logging in now fails with username.invalid.
        assertEquals(true, ShadowBafkAPI.await("onDeleteAccount", deleted).arg(0));
        assertNull(BibleJunior.gActivity.mFragment.getCurrentUserId());
        assertEquals("users.username.invalid", login("delete@example.com", "secret1").arg(2));
    }

    @Test
    public void logoutForgotPasswordAndAvailableUsers() throws Exception {
        signUp("logout@example.com");
        // The reset mail arrives on the server's side, so the test waits for it instead of for a
        // callback.
        BafkAPI.forgotPassword("logout@example.com");
        AppHost.await(() -> AppHost.mail("logout@example.com", "password") != null);

        BafkAPI.logout();
        // Logout clears the current user asynchronously, so the test waits for the id to become
        // null.
        AppHost.await(() -> BibleJunior.gActivity.mFragment.getCurrentUserId() == null);

        // Answered before getAvailableUsers returns.
        int size = ShadowBafkAPI.callbacks.size();
        int index = BafkAPI.getAvailableUsers();
        // The callback sits at the position recorded before the call, which shows it was answered
        // before getAvailableUsers returned.
        ShadowBafkAPI.Callback users = ShadowBafkAPI.callbacks.get(size);
        assertEquals("onGetAvailableUsers", users.name);
        assertEquals(index, users.index());
        // After logout, no user remains available.
        assertTrue(((java.util.List<?>) users.arg(0)).isEmpty());
    }
}
