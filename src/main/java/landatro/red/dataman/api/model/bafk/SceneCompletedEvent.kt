/*
 * Records one completed scene of a story as an analytics event with an optional story id, scene
 * index and creation time, serialized under fixed names with created at proto number 200.
 */
package landatro.red.dataman.api.model.bafk

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer
import red.platform.now
import red.platform.threads.freeze
import landatro.red.dataman.api.model.AbstractAnalyticsEvent
import java.util.Date

/**  A scene was completed */
@Serializable
@SerialName("bafk.SceneCompletedEvent")
data class SceneCompletedEvent(

    @SerialName("story_id")
    @ProtoNumber(1)
    val storyId: String? = null,

    @SerialName("scene_index")
    @ProtoNumber(2)
    val sceneIndex: Int? = null,

    @SerialName("created")
    @ProtoNumber(200)
    @Serializable(with = DateSerializer::class)
    override val created: Date = now()

) : AbstractAnalyticsEvent(), java.io.Serializable {

    /**
     * Builds the event from story and scene only, filling created from now() at construction.
     */
    constructor(
        storyId: String? = null,
        sceneIndex: Int? = null
    ) : this(storyId, sceneIndex, now())

    /**
     * Each instance from either constructor is passed to freeze, since both paths end in the
     * primary constructor.
     */
    init {
        freeze(this)
    }

}
