// Kind of an achievement: written from AchievementTypeSerializer (the JSON name upper-cased is the constant's name; other formats use the id).
package landatro.red.achievements.api.model

@kotlinx.serialization.Serializable(with = AchievementTypeSerializer::class)
enum class AchievementType(internal val serialName: String, internal val serialId: Int) {
    UNSUPPORTED_PLACEHOLDER("unsupported_placeholder", 0),
    ACTIVITY("activity", 1),
    SEASONAL("seasonal", 2),
    DAY_CHALLENGES("day_challenges", 3),
    BIBLE("bible", 4);
}
