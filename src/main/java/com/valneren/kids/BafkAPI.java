/*
 * Connects native game code to the Java account and kid-profile service held by
 * `BibleJunior.gActivity.mFragment`. Native code calls a static request method, which hands the
 * work to the fragment together with the shared counter `mIndex` and returns that same number.
 * Replies come back through the `__on…` methods, which forward to native callbacks with the index,
 * so native code can pair each reply with its request. `syncKid` flattens one kid's progress into
 * a single JSON record in Cocos2d-x local storage and then signals native code through
 * `didUpdateKids`. The remaining static helpers let native code build the model objects that the
 * requests expect.
 */
package com.valneren.kids;

import android.util.Log;

import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLocalStorage;

import landatro.red.bafk.model.AchievementUpdate;
import landatro.red.bafk.model.ChallengeUpdate;
import landatro.red.bafk.model.CollectedCollectibleItem;
import landatro.red.bafk.model.CollectibleItem;
import landatro.red.bafk.model.Kid;
import landatro.red.bafk.model.KidAchievement;
import landatro.red.bafk.model.KidAchievements;
import landatro.red.bafk.model.KidChallenge;
import landatro.red.bafk.model.KidChallenges;
import landatro.red.bafk.model.KidCollectible;
import landatro.red.bafk.model.KidCollectibles;
import landatro.red.bafk.model.KidLegacyStory;
import landatro.red.bafk.model.KidQuestion;
import landatro.red.bafk.model.KidQuestions;
import landatro.red.bafk.model.KidStories;
import landatro.red.bafk.model.KidStory;
import landatro.red.bafk.model.KidUpdate;
import landatro.red.bafk.model.Kids;
import landatro.red.bafk.model.NewKid;
import landatro.red.bafk.model.StoryAction;
import landatro.red.bafk.model.StoryCollectible;
import landatro.red.geoip.model.GeoIP;
import landatro.red.security.SimpleUser;
import landatro.red.security.User;

/**
 * Holds only static members, so every caller shares one request counter and one route to the
 * fragment through `BibleJunior.gActivity`, which must be set before any request method runs.
 */
public class BafkAPI {
    private static final String TAG = "BafkAPI";
    /**
     * Request counter shared by all request methods. Each one reads the current value, passes it
     * on where the fragment takes it, and returns it through a post-increment, so the returned id
     * matches the one handed over. For example, the first call returns 0 and the next returns 1.
     */
    private static int mIndex = 0;

    public static native void didUpdateKids();
    /**
     * Private; its only caller in this class is `syncKid`, after the new record has been written.
     */
    private static void __didUpdateKids() {
        didUpdateKids();
    }

    public static native void onLogin(User user, int errorCode, String errorMessage, int index);
    /**
     * Turns a failure into the code and message pair that native code expects. When `cause` is not
     * a `RedException`, which includes null since `instanceof` is false for null, the reply
     * carries -1 and an empty message.
     */
    public static void __onLogin(User user, Throwable cause, int index) {
        int errorCode = -1;
        String errorMessage = "";
        if (cause instanceof red.RedException) {
            red.RedException e = (red.RedException)cause;
            // The first error key wins over the exception message
            errorMessage = e.getMessage();
            // Takes whatever key the map's iteration yields first and then stops. When the key map
            // is empty, the exception message set above is kept.
            for (String key : e.getKeys().keySet()) {
                errorMessage = key;
                break;
            }
            // Only reached for a `RedException`, so its own error code replaces the -1 default.
            errorCode = e.getErrorCode();
        }
        onLogin(user, errorCode, errorMessage, index);
    }

    public static native void onCreateAccount(User user, int errorCode, String errorMessage, int index);
    /**
     * Like the other plain `__on…` wrappers in this class, it passes its arguments to the native
     * method of the same name without change, including the index that identifies the request.
     */
    public static void __onCreateAccount(User user, int errorCode, String errorMessage, int index) {
        onCreateAccount(user, errorCode, errorMessage, index);
    }

    public static native void onCheckConfirmation(User user, int errorCode, String errorMessage, int index);
    public static void __onCheckConfirmation(User user, int errorCode, String errorMessage, int index) {
        onCheckConfirmation(user, errorCode, errorMessage, index);
    }

    public static native void onGetAvailableUsers(ArrayList<User> users, int errorCode, String errorMessage, int index);
    /**
     * Private; its only caller here is `getAvailableUsers`, which fills in every argument itself.
     */
    private static void __onGetAvailableUsers(ArrayList<User> users, int errorCode, String errorMessage, int index) {
        onGetAvailableUsers(users, errorCode, errorMessage, index);
    }

    public static native void onSyncKids(boolean result, int index);
    public static void __onSyncKids(boolean result, int index) {
        onSyncKids(result, index);
    }

    public static native void onGetKids(Kids kids, int errorCode, String errorMessage, int index);
    public static void __onGetKids(Kids kids, int errorCode, String errorMessage, int index) {
        onGetKids(kids, errorCode, errorMessage, index);
    }

    public static native void onUpdateKid(Kid kid, int errorCode, String errorMessage, int index);
    public static void __onUpdateKid(Kid kid, int errorCode, String errorMessage, int index) {
        onUpdateKid(kid, errorCode, errorMessage, index);
    }

    public static native void onAddKid(Kid kid, int errorCode, String errorMessage, int index);
    public static void __onAddKid(Kid kid, int errorCode, String errorMessage, int index) {
        onAddKid(kid, errorCode, errorMessage, index);
    }

    public static native void onDeleteKid(int errorCode, String errorMessage, int index);
    public static void __onDeleteKid(int errorCode, String errorMessage, int index) {
        onDeleteKid(errorCode, errorMessage, index);
    }

    public static native void onAnswerQuestion(KidQuestion question, int errorCode, String errorMessage, int index);
    public static void __onAnswerQuestion(KidQuestion question, int errorCode, String errorMessage, int index) {
        onAnswerQuestion(question, errorCode, errorMessage, index);
    }

    public static native void onUpdateStory(KidStory story, int errorCode, String errorMessage, int index);
    public static void __onUpdateStory(KidStory story, int errorCode, String errorMessage, int index) {
        onUpdateStory(story, errorCode, errorMessage, index);
    }

    public static native void onEarnAchievement(KidAchievement achievement, int errorCode, String errorMessage, int index);
    public static void __onEarnAchievement(KidAchievement achievement, int errorCode, String errorMessage, int index) {
        onEarnAchievement(achievement, errorCode, errorMessage, index);
    }

    public static native void onUpdateChallenge(KidChallenge challenge, int errorCode, String errorMessage, int index);
    public static void __onUpdateChallenge(KidChallenge challenge, int errorCode, String errorMessage, int index) {
        onUpdateChallenge(challenge, errorCode, errorMessage, index);
    }

    public static native void onCollectCollectible(CollectedCollectibleItem item, int errorCode, String errorMessage, int index);
    public static void __onCollectCollectible(CollectedCollectibleItem item, int errorCode, String errorMessage, int index) {
        onCollectCollectible(item, errorCode, errorMessage, index);
    }

    public static native void onGetGeoIP(GeoIP geoip, int errorCode, String errorMessage, int index);
    public static void __onGetGeoIP(GeoIP geoip, int errorCode, String errorMessage, int index) {
        onGetGeoIP(geoip, errorCode, errorMessage, index);
    }

    public static native void onUpdateUser(User user, int errorCode, String errorMessage, int index);
    public static void __onUpdateUser(User user, int errorCode, String errorMessage, int index) {
        onUpdateUser(user, errorCode, errorMessage, index);
    }

    public static native void onDeleteAccount(boolean result, int errorCode, String errorMessage, int index);
    public static void __onDeleteAccount(boolean result, int errorCode, String errorMessage, int index) {
        onDeleteAccount(result, errorCode, errorMessage, index);
    }

    /*
     * API Methods
     */

    public static int login(String screenName, String password) {
        // Post-increment ordering matters: the fragment receives the current index, and the caller
        // gets back that same value, not the next one.
        BibleJunior.gActivity.mFragment.login(screenName, password, mIndex);
        return mIndex++;
    }

    public static int loginWithFacebook(String accessToken, boolean subscribe) {
        BibleJunior.gActivity.mFragment.signInWithFacebook(accessToken, subscribe, mIndex);
        return mIndex++;
    }

    public static int createAccount(String email, String userPassword, String firstName, String lastName, boolean allowEmail, String countryCode, boolean acceptTerms, boolean acceptPrivacy, boolean globalCollectionAccept) {
        // Arguments are reordered for the fragment's signature: the names come before the
        // password, `allowEmail` moves into the slot after `acceptTerms`, and fixed `false` and
        // `true` values fill two slots.
        BibleJunior.gActivity.mFragment.createAccount(email, firstName, lastName, userPassword, false, countryCode, acceptTerms, allowEmail, true, mIndex);
        return mIndex++;
    }

    public static int checkConfirmation() {
        BibleJunior.gActivity.mFragment.checkConfirmation(mIndex);
        return mIndex++;
    }

    public static int resendConfirmation(String email) {
        // The index is not passed to the fragment here, yet the counter still advances, so the
        // returned id is not tied to any reply that carries an index.
        BibleJunior.gActivity.mFragment.resendConfirmation(email);
        return mIndex++;
    }

    public static int forgotPassword(String email) {
        // As with `resendConfirmation`, only the email goes to the fragment, and the returned
        // index still uses up one counter value.
        BibleJunior.gActivity.mFragment.forgotPassword(email);
        return mIndex++;
    }

    public static int deleteAccount(Hashtable localizedStrings) {
        // The raw `Hashtable` is handed on as it is; this class does not read or check its
        // entries.
        BibleJunior.gActivity.mFragment.deleteAccount(localizedStrings, mIndex);
        return mIndex++;
    }

    public static int logout() {
        // The fragment gets no index, but the counter still advances.
        BibleJunior.gActivity.mFragment.logout();
        return mIndex++;
    }

    public static int getAvailableUsers() {
        // The native callback runs with index N before this method returns N, so native code sees
        // the reply before it has the request id from this call.
        __onGetAvailableUsers(new ArrayList<User>(), 0, "", mIndex); // reports an empty list right away
        return mIndex++;
    }

    public static int getGeoIP() {
        BibleJunior.gActivity.mFragment.getGeoIP(mIndex);
        return mIndex++;
    }

    public static int updateUser(User user) {
        BibleJunior.gActivity.mFragment.updateUser(user, mIndex);
        return mIndex++;
    }

    public static int syncKids() {
        BibleJunior.gActivity.mFragment.syncKids(mIndex);
        return mIndex++;
    }

    public static int getKids(int page, int perPage) {
        // `page` and `perPage` go to the fragment unchanged; this method applies no range check.
        BibleJunior.gActivity.mFragment.getKids(page, perPage, mIndex);
        return mIndex++;
    }

    public static int updateKid(int kidId, landatro.red.bafk.model.KidUpdate kidUpdate) {
        BibleJunior.gActivity.mFragment.updateKid(kidId, kidUpdate, mIndex);
        return mIndex++;
    }

    public static int addKid(landatro.red.bafk.model.NewKid kidAdd) {
        BibleJunior.gActivity.mFragment.addKid(kidAdd, mIndex);
        return mIndex++;
    }

    public static int deleteKid(int kidId) {
        BibleJunior.gActivity.mFragment.deleteKid(kidId, mIndex);
        return mIndex++;
    }

    public static int answerQuestion(int kidId, String questionId) {
        BibleJunior.gActivity.mFragment.answerQuestion(kidId, questionId, mIndex);
        return mIndex++;
    }

    public static int updateStory(int kidId, String storyId, landatro.red.bafk.model.StoryAction storyUpdate) {
        BibleJunior.gActivity.mFragment.updateStory(kidId, storyId, storyUpdate, mIndex);
        return mIndex++;
    }

    public static int earnAchievement(int kidId, String achievementId, landatro.red.bafk.model.AchievementUpdate achievement) {
        BibleJunior.gActivity.mFragment.earnAchievement(kidId, achievementId, achievement, mIndex);
        return mIndex++;
    }

    public static int updateChallenge(int kidId, String challengeId, landatro.red.bafk.model.ChallengeUpdate challengeUpdate) {
        BibleJunior.gActivity.mFragment.updateChallenge(kidId, challengeId, challengeUpdate, mIndex);
        return mIndex++;
    }

    public static int collectCollectible(int kidId, String setId, landatro.red.bafk.model.StoryCollectible collectible) {
        BibleJunior.gActivity.mFragment.collectCollectible(kidId, setId, collectible, mIndex);
        return mIndex++;
    }

    /*
     * Local storage sync and model constructors
     */

    public static void syncKid(KidData kidData) {
        // The key is built from the kid's numeric id, so kid 42 is stored under `"42_data"`.
        String key = String.format("%d_data", kidData.getKid().getId());
        // One flat map holds achievement, collectible and challenge entries keyed by their own
        // ids, next to the fixed `cat_*` keys and the `<storyId>_items_collected` keys. A later
        // `put` with the same key replaces an earlier one, so a challenge that shares an id with
        // an achievement overwrites it, because challenges are written last.
        Map localStorage = new HashMap();

        // Achievements
        List<KidAchievement> achievements = kidData.getAchievements();
        for (KidAchievement a : achievements) {
            Map achievement = new HashMap();
            // Each achievement becomes an object such as `{"levels_complete":2,"count":5}` under
            // its id.
            achievement.put("levels_complete", a.getLevelsComplete());
            achievement.put("count", a.getCount());
            localStorage.put(a.getId(), achievement);
        }

        // Questions
        Map questionMap = new HashMap();
        // These two maps are filled inside the story loop below, which is why they are created
        // before it.
        Map downloadsMap = new HashMap();
        Map readMap = new HashMap();

        List<KidQuestion> questions = kidData.getQuestions();
        for (KidQuestion q : questions) {
            Map question = new HashMap();
            // Each question category maps to `{"c": count}`.
            question.put("c", q.getCount());
            questionMap.put(q.getId(), question);
        }
        // Added even when there are no questions, so `cat_answer` is then stored as an empty
        // object.
        localStorage.put("cat_answer", questionMap);

        // Stories
        Log.d(TAG, String.format("Get story count: %d", kidData.getStories().size()));
        // A single pass over the stories fills both the read map and the download map and writes
        // each story's collectible count.
        List<KidStory> stories = kidData.getStories();
        for (KidStory s : stories) {
            // Read
            Map read = new HashMap();
            read.put("c", s.getReadCount());
            readMap.put(s.getId(), read);

            // Downloaded
            Map download = new HashMap();
            // The boolean is stored as a number: a downloaded story becomes `{"c":1}`, and any
            // other story becomes `{"c":0}`.
            download.put("c", s.getDownloaded() ? 1 : 0);
            downloadsMap.put(s.getId(), download);

            // Collectibles
            Log.d(TAG, String.format("Story %s: %d", s.getId(), s.getCollectiblesCount()));
            // Stored as a plain number, not an object. For example, story `s1` with 3 collectibles
            // gives `"s1_items_collected": 3`.
            localStorage.put(String.format("%s_items_collected", s.getId()), s.getCollectiblesCount());
        }
        // Written after the loop, so with no stories both `cat_read` and `cat_download` are stored
        // as empty objects.
        localStorage.put("cat_read", readMap);
        localStorage.put("cat_download", downloadsMap);

        // Collectibles
        List<KidCollectible> collectibles = kidData.getCollectibles();
        for (KidCollectible c : collectibles) {
            Map cmap = new HashMap();
            for (CollectibleItem item : c.getItems()) {
                // Maps each item name to its count. If the same item name appears twice in one
                // set, the later count wins.
                cmap.put(item.getItem(), item.getCount());
            }
            localStorage.put(c.getId(), cmap);
        }

        // Challenges
        List<KidChallenge> challenges = kidData.getChallenges();
        for (KidChallenge c : challenges) {
            Map challenge = new HashMap();
            // Unlike achievement entries, a challenge entry repeats its own id inside the object.
            challenge.put("id", c.getId());
            challenge.put("reqs_complete", c.getReqsComplete());
            challenge.put("state", c.getState());
            localStorage.put(c.getId(), challenge);
        }

        // The map is rebuilt from `kidData` on every call; nothing already in storage is read back
        // or merged into it.
        Gson gson = new Gson();
        Log.d(TAG, "Save JSON: " + key + " ----- " + gson.toJson(localStorage));
        // The JSON is produced twice: once for the log line above and once for the stored value.
        Cocos2dxLocalStorage.setItem(key, gson.toJson(localStorage));

        // Called only after the write, so native code that reacts to the update reads the new
        // record.
        BafkAPI.__didUpdateKids();
    }

    public static NewKid createNewKid(String name, int age, int gender, List<KidQuestion> questions, List<KidAchievement> achievements, List<KidCollectible> collectibles, List<KidChallenge> challenges, List<KidLegacyStory> legacyStories) {
        // The creation time is taken from the device clock at the moment of the call.
        // `legacyStories` and `challenges` are passed in the opposite order to this method's
        // parameters, to match the constructor.
        return new NewKid(Calendar.getInstance().getTime(), name, age, gender, questions, achievements, collectibles, legacyStories, challenges);
    }

    public static KidUpdate createKidUpdate(String name, int age, int gender) {
        // Carries only the name, age and gender; the other kid data is not part of an update.
        return new KidUpdate(name, age, gender);
    }

    public static AchievementUpdate createAchievementUpdate(int levelsComplete) {
        return new AchievementUpdate(levelsComplete);
    }

    public static ChallengeUpdate createChallengeUpdate(String reqsComplete) {
        // The completed requirements are passed as one string, with no parsing here.
        return new ChallengeUpdate(reqsComplete);
    }

    public static KidAchievement createKidAchievement(String id, int levelsComplete, int count) {
        return new KidAchievement(id, levelsComplete, count);
    }

    public static KidChallenge createKidChallenge(String id, ArrayList<String> items, String state) {
        // The `items` list is handed to the constructor as it is.
        return new KidChallenge(id, items, state);
    }

    public static KidCollectible createKidCollectible(String id, List<CollectibleItem> items) {
        return new KidCollectible(id, items);
    }

    public static CollectibleItem createCollectibleItem(String item, int count) {
        return new CollectibleItem(item, count);
    }

    public static KidQuestion createKidQuestion(String category, int count) {
        return new KidQuestion(category, count);
    }

    public static KidLegacyStory createKidLegacyStory(String id, int count, boolean downloaded, HashMap<String,Integer> collectibles) {
        // The map of collectibles is passed through unchanged.
        return new KidLegacyStory(id, count, downloaded, collectibles);
    }

    public static StoryAction createStoryAction(String event) {
        return new StoryAction(event);
    }

    public static StoryCollectible createStoryCollectible(String storyId, String itemId) {
        // The constructor takes the item id first and the story id second, the reverse of this
        // method's parameter order.
        return new StoryCollectible(itemId, storyId);
    }

    public static SimpleUser createSimpleUser(String accessToken, String email, String language, String joined, String firstName, String lastName, String nickname, String nick, String image, String source, String timezone, Integer id, String username) {
        Date date = null;
        try {
            // The pattern expects a date-time with a `T` separator and a numeric zone offset after
            // the seconds.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            // Any parse failure is caught by the empty handler below, including the exception
            // thrown for a null `joined`, and leaves `date` null.
            date = format.parse(joined);
        } catch (Exception e) {
        }

        // Fields this method has no parameters for are filled with null or false. The nickname and
        // nick values go into separate constructor slots.
        return new SimpleUser(id, username, lastName, firstName, nick, null, source, email, image, null, date, language, nickname, timezone, null, false, null, null, null, null);
    }

    /**
     * This and the four helpers below each return a new empty list wrapped with the same fixed
     * `25` and `false` arguments, so callers never share one list.
     */
    public static KidQuestions emptyKidQuestions() {
        return new KidQuestions(new ArrayList<KidQuestion>(), 25, false);
    }

    public static KidAchievements emptyKidAchievements() {
        return new KidAchievements(new ArrayList<KidAchievement>(), 25, false);
    }

    public static KidCollectibles emptyKidCollectibles() {
        return new KidCollectibles(new ArrayList<KidCollectible>(), 25, false);
    }

    public static KidChallenges emptyKidChallenges() {
        return new KidChallenges(new ArrayList<KidChallenge>(), 25, false);
    }

    public static KidStories emptyKidStories() {
        return new KidStories(new ArrayList<KidStory>(), 25, false);
    }
}
