/*
 * Wraps one story id as protobuf field 1, named story_id; its init block calls freeze on each new
 * instance.
 */
package landatro.red.bafk.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
data class ChallengeUpdate(
    @ProtoNumber(1)
    @SerialName("story_id")
    val storyId: String
) {
    init {
        this.freeze()
    }
}
