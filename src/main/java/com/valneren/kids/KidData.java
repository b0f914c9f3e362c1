/*
 * Bundles one Kid with five lists of its questions, achievements, collectibles, challenges and
 * stories into a single mutable holder. The package-private constructor fills every field at once,
 * and each setter later replaces one field by reference, so the holder shares the same list
 * objects with whoever passed them in. Getters hand back those same references, so a change made
 * through a returned list is seen by every other holder of it.
 */
package com.valneren.kids;

import java.util.List;

import landatro.red.bafk.model.Kid;
import landatro.red.bafk.model.KidAchievement;
import landatro.red.bafk.model.KidChallenge;
import landatro.red.bafk.model.KidCollectible;
import landatro.red.bafk.model.KidQuestion;
import landatro.red.bafk.model.KidStory;

public class KidData {

    private Kid kid;
    private List<KidQuestion> questions;
    private List<KidAchievement> achievements;
    private List<KidCollectible> collectibles;
    private List<KidChallenge> challenges;
    private List<KidStory> stories;

    /**
     * No argument is checked, so any field can hold null if null is passed.
     */
    KidData(Kid kid, List<KidQuestion> questions, List<KidAchievement> achievements, List<KidCollectible> collectibles, List<KidChallenge> challenges, List<KidStory> stories) {
        this.kid = kid;
        this.questions = questions;
        this.achievements = achievements;
        this.collectibles = collectibles;
        this.challenges = challenges;
        this.stories = stories;
    }

    void setKid(Kid kid) { this.kid = kid; }
    void setQuestions(List<KidQuestion> questions) { this.questions = questions; }
    void setAchievements(List<KidAchievement> achievements) { this.achievements = achievements; }
    void setCollectibles(List<KidCollectible> collectibles) { this.collectibles = collectibles; }
    void setChallenges(List<KidChallenge> challenges) { this.challenges = challenges; }
    void setStories(List<KidStory> stories) { this.stories = stories; }

    Kid getKid() { return kid; }
    List<KidQuestion> getQuestions() { return questions; }
    List<KidAchievement> getAchievements() { return achievements; }
    List<KidCollectible> getCollectibles() { return collectibles; }
    List<KidChallenge> getChallenges() { return challenges; }
    List<KidStory> getStories() { return stories; }

}
