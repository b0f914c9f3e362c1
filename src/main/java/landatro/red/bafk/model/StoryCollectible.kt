package landatro.red.bafk.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

/**
 * Collectible ids and structure.
 */
@Serializable
data public class StoryCollectible(

    /**
     * Id of collectible.
     */
    @SerialName("id") @ProtoNumber(1) val item: String,

    /**
     * Story ID to which collectible belongs.
     */
    @SerialName("story_id") @ProtoNumber(2) val storyId: String
) {
    /**
     * Freezing in init makes every instance immutable as soon as it is built, so it can be shared
     * across threads without copying.
     */
    init {
        freeze()
    }
}
