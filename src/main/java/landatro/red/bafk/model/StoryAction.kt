/*
 * Carries one action string as protobuf field 1 and calls freeze on itself when constructed.
 */
package landatro.red.bafk.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
data class StoryAction(
    @ProtoNumber(1)
    val action: String,
) {
    init {
        freeze(this)
    }
}
