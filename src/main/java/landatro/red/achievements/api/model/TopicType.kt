/*
 * Enumerates topic kinds, each carrying the string and number that TopicTypeSerializer writes in
 * place of the constant's name.
 */
package landatro.red.achievements.api.model

@kotlinx.serialization.Serializable(with = TopicTypeSerializer::class)
enum class TopicType(internal val serialName: String, internal val serialId: Int) {
    /**
     * The serializer falls back to this for unknown numeric ids.
     */
    UNSUPPORTED_PLACEHOLDER("unsupported_placeholder", 0),
    MOMENT_CREATE("moment-create", 1),
    NEW_PLAN_SUBSCRIPTION("new-plan-subscription", 2),
    PLAN_COMPLETION("plan-completion", 3),
    PLAN_DAY_COMPLETION("plan-day-completion", 4),
    NONE("none", 5);
}
