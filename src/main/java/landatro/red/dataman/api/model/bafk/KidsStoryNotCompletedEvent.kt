/*
 * Analytics event recording that a kids story was not completed, with optional story and scene
 * names and a creation time; every instance calls freeze() once its fields are set.
 */
package landatro.red.dataman.api.model.bafk

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer
import red.platform.now
import red.platform.threads.freeze
import landatro.red.dataman.api.model.AbstractAnalyticsEvent

@Serializable
@SerialName("bafk.KidsStoryNotCompletedEvent")
data class KidsStoryNotCompletedEvent(
    @ProtoNumber(1) val story: String? = null,
    @ProtoNumber(2) val scene: String? = null,
    @ProtoNumber(200) @Serializable(with = DateSerializer::class) override val created: Date = now()
) : AbstractAnalyticsEvent(), java.io.Serializable {
    init { freeze() }

    /**
     * Lets callers give only story and scene, and fills created with now().
     */
    constructor(story: String? = null, scene: String? = null) : this(story, scene, now())
}
