package com.valneren.kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookInitProvider;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Date;

import landatro.red.security.User;
import standin.server.StandInServer;

/**
 * BafkAPI.loginWithFacebook drives the served Facebook SDK; the test plays the Facebook login
 * screen (FacebookActivity), answering its request with an access token; the rest runs through the
 * app: the token goes to the users stand-in, an unknown one (users.token.invalid) gets an account
 * through createThirdParty, and onLogin gives the user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBafkAPI.class)
public class FacebookLoginTest {
    private static StandInServer server;

    @BeforeClass
    public static void pointAtStandIn() {
        server = AppHost.server();
    }

    /**
     * What the app's merged manifest gives on Android: the Facebook app id, FacebookActivity and
     * the SDK's init provider (the app's manifest names no Facebook app id: the test gives one).
     */
    static void facebookOnDevice() {
        Application app = RuntimeEnvironment.getApplication();
        // Set before the init provider runs.
        FacebookSdk.setApplicationId("1234567890");
        FacebookSdk.setClientToken("client-token");
        ActivityInfo facebookActivity = new ActivityInfo();
        facebookActivity.name = "com.facebook.FacebookActivity";
        facebookActivity.packageName = app.getPackageName();
        // Registers FacebookActivity with the package manager, as the merged manifest would.
        shadowOf(app.getPackageManager()).addOrUpdateActivity(facebookActivity);
        Robolectric.setupContentProvider(FacebookInitProvider.class);
    }

    /** The Facebook login screen answering the request that the app started, with token for userId. */
    static void facebookAnswers(String token, String userId) throws Exception {
        ShadowActivity activity = shadowOf(BibleJunior.gActivity);
        // The SDK starts FacebookActivity after loginWithFacebook returns, so wait for it.
        AppHost.await(() -> activity.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = activity.getNextStartedActivityForResult();
        assertEquals(new ComponentName(RuntimeEnvironment.getApplication(), "com.facebook.FacebookActivity"), started.intent.getComponent());
        Bundle requestBundle = started.intent.getBundleExtra(LoginFragment.REQUEST_KEY);
        // The request is an SDK Parcelable; the class loader has to be set before getParcelable.
        requestBundle.setClassLoader(LoginClient.Request.class.getClassLoader());
        LoginClient.Request request = requestBundle.getParcelable(LoginFragment.EXTRA_REQUEST);
        // Expires an hour (3600000 ms) after now.
        AccessToken accessToken = new AccessToken(token, FacebookSdk.getApplicationId(), userId, Arrays.asList("email", "public_profile"),
                null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, new Date(System.currentTimeMillis() + 3600000), new Date(), null);
        Intent answer = new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, accessToken));
        // Delivered as if FacebookActivity finished with RESULT_OK.
        activity.receiveResult(started.intent, Activity.RESULT_OK, answer);
    }

    @Test
    public void unknownTokenCreatesAccountThenSameTokenLogsIn() throws Exception {
        facebookOnDevice();
        AppHost.start();

        int first = BafkAPI.loginWithFacebook("en", true);
        facebookAnswers("fb-token-1", "fb-user-1");
        User created = (User) ShadowBafkAPI.await("onLogin", first).arg(0);
        assertNotNull(created);
        // The users stand-in refused the unknown token as users does, and the account was created.
        assertEquals(403, (int) server.getCalls().stream().filter(c -> c.getFirst().getPath().endsWith("/authenticate.json")).findFirst().get().getSecond());
        assertEquals(1, countCalls("/create.json"));

        int second = BafkAPI.loginWithFacebook("en", true);
        facebookAnswers("fb-token-1", "fb-user-1");
        User again = (User) ShadowBafkAPI.await("onLogin", second).arg(0);
        assertEquals(created.getId(), again.getId());
        // Still one create: the second login found the account by the same token.
        assertEquals(1, countCalls("/create.json"));
    }

    private static long countCalls(String pathEnd) {
        return server.getCalls().stream().filter(c -> c.getFirst().getPath().endsWith(pathEnd)).count();
    }
}
