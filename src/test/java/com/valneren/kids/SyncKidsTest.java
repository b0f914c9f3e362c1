/*
 * Runs BafkAPI.syncKids after signing in and adding kids through the KidsTest helpers. It checks
 * three things. First, the JSON each kid's progress becomes under the Cocos2dx local-storage key
 * kidId_data. Second, that each call gets exactly one onSyncKids answer. Third, that the
 * offline_requests queue in local storage is replayed against the server first. Answers come back
 * through ShadowBafkAPI, matched by the request index each BafkAPI call returns. posts reads the
 * shared StandInServer's recorded calls to show which progress requests reached the server and in
 * what order. A failed replay leaves the queue stored and writes no kid data.
 */
package com.valneren.kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.cocos2dx.lib.Cocos2dxLocalStorage;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import landatro.red.bafk.model.Kid;
import landatro.red.bafk.model.KidAchievement;
import landatro.red.bafk.model.KidChallenge;
import landatro.red.bafk.model.KidQuestion;
import standin.server.StandInServer;

/** syncKids replays the offline requests, then writes each kid's progress to local storage. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBafkAPI.class)
public class SyncKidsTest {
    static StandInServer server;

    @BeforeClass
    public static void pointAtStandIn() {
        server = AppHost.server();
    }

    /**
     * Signs in with the given email so the kid belongs to that parent, then waits for onAddKid and
     * returns its first argument.
     */
    static Kid addKid(String email) throws Exception {
        KidsTest.signIn(email);
        return (Kid) KidsTest.answer("onAddKid", BafkAPI.addKid(KidsTest.newKid("Sam")));
    }

    static JsonObject data(Kid kid) {
        String data = Cocos2dxLocalStorage.getItem(kid.getId() + "_data");
        // Returns null when the sync has not written that kid; otherwise it returns the stored
        // string parsed as one JSON object.
        return data == null ? null : JsonParser.parseString(data).getAsJsonObject();
    }

    /** The paths of the requests on that kid's progress that the server got, in order. */
    static List<String> posts(Kid kid) {
        // The trailing slash stops kid 1's prefix from also matching kid 12's paths.
        String prefix = "/bafk/4.0/kids/" + kid.getId() + "/";
        // Only POSTs count, so reads of the kid are left out. The prefix is cut off, so paths read
        // like questions/noah.
        return server.getCalls().stream().map(c -> c.getFirst())
                .filter(c -> c.getMethod().equals("POST") && c.getPath().startsWith(prefix))
                .map(c -> c.getPath().substring(prefix.length())).collect(Collectors.toList());
    }

    @Test
    public void syncWritesEachKidsProgress() throws Exception {
        Kid kid = addKid("sync@example.com");
        int index = BafkAPI.syncKids();
        // arg(0) is the sync's boolean result.
        assertEquals(true, ShadowBafkAPI.await("onSyncKids", index).arg(0));
        // didUpdateKids carries no index, so -1 matches the first one recorded.
        ShadowBafkAPI.await("didUpdateKids", -1);
        // Achievements, collectible sets and challenges at the top by their ids; questions, reads
        // and downloads by category as {"c": count}; each story's collectibles beside them.
        assertEquals(JsonParser.parseString("{"
                + "\"reader\": {\"levels_complete\": 1, \"count\": 1},"
                + "\"cat_answer\": {\"noah\": {\"c\": 1}},"
                + "\"cat_read\": {\"creation\": {\"c\": 3}},"
                + "\"cat_download\": {\"creation\": {\"c\": 1}},"
                + "\"creation_items_collected\": 2,"
                + "\"animals\": {\"lamb\": 2},"
                + "\"week1\": {\"id\": \"week1\", \"reqs_complete\": [], \"state\": \"started\"}}"), data(kid));
    }

    @Test
    public void syncAnswersOnceForAllKids() throws Exception {
        // A parent with no kids yet: the sync answers true once.
        KidsTest.signIn("nokids@example.com");
        // The index is kept so the final loop can check that this first sync also answered exactly
        // once.
        int index = BafkAPI.syncKids();
        assertEquals(true, ShadowBafkAPI.await("onSyncKids", index).arg(0));

        // With two kids the one answer comes after both are written.
        KidsTest.signIn("two@example.com");
        Kid ruth = (Kid) KidsTest.answer("onAddKid", BafkAPI.addKid(KidsTest.newKid("Ruth")));
        Kid boaz = (Kid) KidsTest.answer("onAddKid", BafkAPI.addKid(KidsTest.newKid("Boaz")));
        int both = BafkAPI.syncKids();
        // The answer is awaited by index only. The two data checks after it confirm that both kids
        // were already written when it came.
        assertEquals(true, ShadowBafkAPI.await("onSyncKids", both).arg(0));
        assertNotNull(data(ruth));
        assertNotNull(data(boaz));
        // Each sync index must appear exactly once among all recorded onSyncKids callbacks; an
        // answer per kid would show up twice for the second sync.
        for (int i : new int[] {index, both}) {
            assertEquals(1, ShadowBafkAPI.callbacks.stream()
                    .filter(c -> c.name.equals("onSyncKids") && c.index() == i).count());
        }
    }

    @Test
    public void syncGathersEveryPage() throws Exception {
        KidsTest.signIn("pages@example.com");
        List<KidQuestion> questions = new ArrayList<>();
        List<KidAchievement> achievements = new ArrayList<>();
        List<KidChallenge> challenges = new ArrayList<>();
        // The sync has to gather these counts across pages: 30 questions, 26 achievements and 51
        // challenges. Any page it dropped would lower a count below.
        for (int i = 0; i < 51; i++) {
            if (i < 30) questions.add(BafkAPI.createKidQuestion("q" + i, 1));
            if (i < 26) achievements.add(BafkAPI.createKidAchievement("a" + i, 1, 1));
            challenges.add(BafkAPI.createKidChallenge("ch" + i, new ArrayList<>(), "started"));
        }
        Kid kid = (Kid) KidsTest.answer("onAddKid", BafkAPI.addKid(BafkAPI.createNewKid("Many", 8, 0,
                questions, achievements, new ArrayList<>(), challenges, new ArrayList<>())));
        assertEquals(true, ShadowBafkAPI.await("onSyncKids", BafkAPI.syncKids()).arg(0));
        JsonObject data = data(kid);
        assertEquals(30, data.getAsJsonObject("cat_answer").size());
        // Achievements and challenges sit at the top level keyed by their ids, so they are counted
        // by key pattern. Questions sit under cat_answer, one key each here.
        assertEquals(26, data.keySet().stream().filter(k -> k.matches("a[0-9]+")).count());
        assertEquals(51, data.keySet().stream().filter(k -> k.matches("ch[0-9]+")).count());
    }

    @Test
    public void offlineRequestsReplayedInOrderThenRemoved() throws Exception {
        Kid kid = addKid("offline@example.com");
        long id = kid.getId();
        // Each key carries a request type and a sequence number. The replay follows the stored
        // order, as the posts check below requires.
        Cocos2dxLocalStorage.setItem("offline_requests", "{"
                + "\"updateStory_1\": {\"kidId\": " + id + ", \"storyId\": \"creation\", \"storyAction\": {\"action\": \"read\"}},"
                + "\"answerQuestion_2\": {\"kidId\": " + id + ", \"questionId\": \"noah\"},"
                + "\"playSong_3\": {\"kidId\": " + id + ", \"song\": \"psalm\"},"
                + "\"earnAchievement_4\": {\"kidId\": " + id + ", \"achievementId\": \"reader\", \"achievementUpdate\": {\"levelsComplete\": 2}},"
                + "\"collectCollectible_5\": {\"kidId\": " + id + ", \"collectibleSetId\": \"animals\", \"storyCollectible\": {\"storyId\": \"creation\", \"item\": \"lamb\"}},"
                + "\"updateChallenge_6\": {\"kidId\": " + id + ", \"challengeId\": \"week1\", \"storyId\": \"creation\"}}");
        // syncKids replays the queue first, and only then writes the kid's progress, so the data
        // below includes the replayed requests.
        assertEquals(true, ShadowBafkAPI.await("onSyncKids", BafkAPI.syncKids()).arg(0));
        // The unknown playSong is skipped; the rest reach the server in their stored order.
        assertEquals(Arrays.asList("stories/creation", "questions/noah", "achievements/reader",
                "collectible-set/animals/collectibles", "challenges/week1"), posts(kid));
        // The queue key is removed once every entry has been sent successfully.
        assertNull(Cocos2dxLocalStorage.getItem("offline_requests"));
        JsonObject data = data(kid);
        // Each replayed request moves a count up from the first test's values. Read goes from 3 to
        // 4, the answer from 1 to 2, lamb from 2 to 3, and levels_complete becomes the sent 2.
        assertEquals(4, data.getAsJsonObject("cat_read").getAsJsonObject("creation").get("c").getAsInt());
        assertEquals(2, data.getAsJsonObject("cat_answer").getAsJsonObject("noah").get("c").getAsInt());
        assertEquals(2, data.getAsJsonObject("reader").get("levels_complete").getAsInt());
        assertEquals(3, data.getAsJsonObject("animals").get("lamb").getAsInt());
        assertEquals("creation", data.getAsJsonObject("week1").getAsJsonArray("reqs_complete").get(0).getAsString());
    }

    @Test
    public void offlineRequestsKeptWhenOneFails() throws Exception {
        Kid kid = addKid("kept@example.com");
        long id = kid.getId();
        // The server refuses the second request: the first was sent, all stay stored, no kid synced.
        String refused = "{\"answerQuestion_1\": {\"kidId\": " + id + ", \"questionId\": \"noah\"},"
                + "\"updateStory_2\": {\"kidId\": " + id + ", \"storyId\": \"creation\", \"storyAction\": {\"action\": \"fly\"}}}";
        Cocos2dxLocalStorage.setItem("offline_requests", refused);
        // The result is false because the replay stopped at the refused updateStory.
        assertEquals(false, ShadowBafkAPI.await("onSyncKids", BafkAPI.syncKids()).arg(0));
        // Both requests reached the server: answerQuestion succeeded, and updateStory was sent
        // before it was refused.
        assertEquals(Arrays.asList("questions/noah", "stories/creation"), posts(kid));
        // The whole queue stays unchanged, including the entry that already succeeded, so the next
        // sync sends it again.
        assertEquals(refused, Cocos2dxLocalStorage.getItem("offline_requests"));
        // A failed replay writes no kid data.
        assertNull(data(kid));

        // An entry without its kid id stops the replay the same way.
        String bad = "{\"earnAchievement_1\": {\"achievementId\": \"reader\", \"achievementUpdate\": {\"levelsComplete\": 2}}}";
        Cocos2dxLocalStorage.setItem("offline_requests", bad);
        assertEquals(false, ShadowBafkAPI.await("onSyncKids", BafkAPI.syncKids()).arg(0));
        // No new request reaches this kid's paths; the entry without a kidId stops the replay
        // before anything is sent.
        assertEquals(2, posts(kid).size());
        assertEquals(bad, Cocos2dxLocalStorage.getItem("offline_requests"));
    }
}
