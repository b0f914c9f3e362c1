/*
 * Signs a new, confirmed account in, then checks GeoIP, including a service that can't be reached,
 * and one kid's whole course: add with preset progress, list, update, one call for each kind of
 * progress, delete, and calls against the deleted kid. Each BafkAPI call returns an index, and
 * answer waits for the named callback with that index and returns its first argument. The progress
 * counts asserted build on what newKid seeds: noah goes from 1 to 2, creation's reads from 3 to 4,
 * lamb from 2 to 3.
 */
package com.valneren.kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import landatro.red.api.AbstractApi;
import landatro.red.api.ApiUrlResolver;
import landatro.red.api.ApiUrlResolverImpl;
import landatro.red.bafk.model.CollectedCollectibleItem;
import landatro.red.bafk.model.Kid;
import landatro.red.bafk.model.KidAchievement;
import landatro.red.bafk.model.KidChallenge;
import landatro.red.bafk.model.KidQuestion;
import landatro.red.bafk.model.KidStory;
import landatro.red.bafk.model.Kids;
import landatro.red.bafk.model.NewKid;
import landatro.red.geoip.model.GeoIP;
import landatro.red.security.User;
import red.platform.http.URL;
import red.platform.http.URLKt;
import standin.server.StandInServer;

/** GeoIP, and a signed-in user's kids and their progress, from BafkAPI to its callbacks. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBafkAPI.class)
public class KidsTest {
    static StandInServer server;

    @BeforeClass
    public static void pointAtStandIn() {
        server = AppHost.server();
    }

    /** Starts the app and signs a new account in as the game does; the user it got. */
    static User signIn(String email) throws Exception {
        // The activity must be running before any BafkAPI call.
        AppHost.start();
        int created = BafkAPI.createAccount(email, "secret1", "Ann", "Lee", true, "en", true, true, true);
        ShadowBafkAPI.await("onCreateAccount", created);
        // Confirming first matters: the login that follows is asserted to give a user.
        AppHost.confirm(email);
        User user = (User) ShadowBafkAPI.await("onLogin", BafkAPI.login(email, "secret1")).arg(0);
        assertNotNull("signed in", user);
        return user;
    }

    /**
     * A kid who brings one of each kind of progress: question noah answered once, achievement
     * reader (level 1, once), set animals with lamb twice, challenge week1 started, and story
     * creation read 3 times, downloaded, with 2 collectibles.
     */
    static NewKid newKid(String name) {
        // The legacy story's found map gives lamb a count of 2, matching the collectible item in
        // set animals.
        HashMap<String, Integer> found = new HashMap<>();
        found.put("lamb", 2);
        return BafkAPI.createNewKid(name, 6, 1,
                Collections.singletonList(BafkAPI.createKidQuestion("noah", 1)),
                Collections.singletonList(BafkAPI.createKidAchievement("reader", 1, 1)),
                Collections.singletonList(BafkAPI.createKidCollectible("animals",
                        Collections.singletonList(BafkAPI.createCollectibleItem("lamb", 2)))),
                Collections.singletonList(BafkAPI.createKidChallenge("week1", new ArrayList<>(), "started")),
                Collections.singletonList(BafkAPI.createKidLegacyStory("creation", 3, true, found)));
    }

    /**
     * Failed requests answer with a null first argument, which the delete checks below rely on.
     */
    static Object answer(String callback, int index) throws Exception {
        return ShadowBafkAPI.await(callback, index).arg(0);
    }

    @Test
    public void geoIpKidsAndProgress() throws Exception {
        signIn("ann@example.com");
        GeoIP geoIP = (GeoIP) answer("onGetGeoIP", BafkAPI.getGeoIP());
        assertEquals("US", geoIP.getCountryCode());
        // A geoIP service that can't be reached answers onGetGeoIP, with no place and a code
        ApiUrlResolver standIn = AbstractApi.Companion.getUrlResolver();
        int port;
        // Binds a free port and closes it at once, so that by the next request nothing is
        // listening there and the connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        AbstractApi.Companion.setUrlResolver(new ApiUrlResolverImpl() {
            @Override
            public URL resolveURL(String url) {
                return URLKt.newURL("http://127.0.0.1:" + port + "/geoip");
            }
        });
        try {
            ShadowBafkAPI.Callback unreachable = ShadowBafkAPI.await("onGetGeoIP", BafkAPI.getGeoIP());
            assertNull(unreachable.arg(0));
            // The second callback argument carries a non-zero code when the service can't be
            // reached.
            assertNotEquals(0, unreachable.arg(1));
        } finally {
            AbstractApi.Companion.setUrlResolver(standIn);
        }

        // A kid with the progress it brings along
        Kid kid = (Kid) answer("onAddKid", BafkAPI.addKid(newKid("Sam")));
        assertEquals("Sam", kid.getName());
        int id = (int) kid.getId();

        Kids kids = (Kids) answer("onGetKids", BafkAPI.getKids(1, 25));
        // Compares the whole Kid object as addKid answered it, so the listed kid must match that
        // answer in every field.
        assertEquals(Collections.singletonList(kid), kids.getKids());

        // Update
        Kid updated = (Kid) answer("onUpdateKid", BafkAPI.updateKid(id, BafkAPI.createKidUpdate("Samuel", 7, 1)));
        assertEquals("Samuel", updated.getName());
        assertEquals(7, updated.getAge());

        // Each progress call answers with the kid's new state
        assertEquals(2, ((KidQuestion) answer("onAnswerQuestion", BafkAPI.answerQuestion(id, "noah"))).getCount());
        KidStory story = (KidStory) answer("onUpdateStory", BafkAPI.updateStory(id, "creation", BafkAPI.createStoryAction("read")));
        // creation was seeded with 3 reads, so one read action gives 4.
        assertEquals(4, story.getReadCount());
        KidAchievement achievement = (KidAchievement) answer("onEarnAchievement", BafkAPI.earnAchievement(id, "reader", BafkAPI.createAchievementUpdate(2)));
        // reader was seeded at level 1 with count 1; after the update both count and levels
        // complete are expected to be 2.
        assertEquals(2, achievement.getCount());
        assertEquals(2, achievement.getLevelsComplete());
        KidChallenge challenge = (KidChallenge) answer("onUpdateChallenge", BafkAPI.updateChallenge(id, "week1", BafkAPI.createChallengeUpdate("creation")));
        // week1 was seeded with no requirements complete, so after this update the list holds only
        // creation.
        assertEquals(Collections.singletonList("creation"), challenge.getReqsComplete());
        CollectedCollectibleItem item = (CollectedCollectibleItem) answer("onCollectCollectible",
                BafkAPI.collectCollectible(id, "animals", BafkAPI.createStoryCollectible("creation", "lamb")));
        assertEquals("lamb", item.getId());
        // lamb was seeded with count 2, so collecting it once more gives 3.
        assertEquals(3, item.getCount());

        // Delete: the kid is no longer listed, and a request for it fails with a null answer
        ShadowBafkAPI.await("onDeleteKid", BafkAPI.deleteKid(id));
        assertEquals(0, ((Kids) answer("onGetKids", BafkAPI.getKids(1, 25))).getKids().size());
        // After the delete, each call naming the kid still fires its callback, with a null answer.
        ShadowBafkAPI.Callback failed = ShadowBafkAPI.await("onAnswerQuestion", BafkAPI.answerQuestion(id, "noah"));
        assertNull(failed.arg(0));
        assertNull(answer("onUpdateKid", BafkAPI.updateKid(id, BafkAPI.createKidUpdate("Sam", 6, 1))));
        assertNull(answer("onUpdateStory", BafkAPI.updateStory(id, "creation", BafkAPI.createStoryAction("read"))));
    }
}
