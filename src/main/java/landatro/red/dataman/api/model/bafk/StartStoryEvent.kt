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
 * This event is used to indicate that the user began a new story.
 * @property storyId Identifier of the story
 * @property language Language of the story content
 */
@KSerializable
@SerialName("bafk.StartStoryEvent")
public data class StartStoryEvent(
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
     * Freezes the event as soon as it is built so it cannot be changed afterwards. Anything that
     * must be set on it has to go through the constructor.
     */
    init {
        freeze()
    }

    /**
     * Left empty so that extensions can be declared on the companion, for example a generated
     * serializer() accessor.
     */
    public companion object
}
