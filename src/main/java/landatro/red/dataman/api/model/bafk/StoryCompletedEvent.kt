package landatro.red.dataman.api.model.bafk

import java.io.Serializable
import java.util.Date

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable as KSerializable
import kotlinx.serialization.protobuf.ProtoNumber

import red.platform.DateSerializer
import red.platform.now
import red.platform.threads.freeze

import landatro.red.dataman.api.model.AbstractAnalyticsEvent

/**
 * This event is used to indicate that the user completed a story.
 * @property storyId Identifier of the story
 * @property language Language of the story content
 */
@KSerializable
@SerialName("bafk.StoryCompletedEvent")
public data class StoryCompletedEvent(
    @SerialName("story_id")
    @ProtoNumber(1)
    public val storyId: String? = null,
    @ProtoNumber(2)
    public val language: String? = null,
    @KSerializable(with = DateSerializer::class)
    @ProtoNumber(200)
    override val created: Date = now(),
) : AbstractAnalyticsEvent(), Serializable {
    /**
     * Freezes the event during construction, so every field, including the default created time,
     * is final once the object exists.
     */
    init {
        freeze()
    }

    /**
     * Kept empty as a hook for companion extensions such as serializer lookups, matching
     * StartStoryEvent.
     */
    public companion object
}
