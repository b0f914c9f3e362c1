/*
 * Maps each share action to the achievement id sent when recording progress.
 */
package landatro.red.achievements.model

enum class ActionShareAchievement(val achievementId: Int) {
    APP(23),
    VERSE(15),
    WELCOME(28),
    ;
}
