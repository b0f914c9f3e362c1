/*
 * Optional title and description, serializable with protobuf numbers 1 and 2 and passed through
 * freeze() on construction.
 */
package landatro.red.achievements.api.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
data class UpcomingLevel(
    @ProtoNumber(1) val title: String? = null,
    @ProtoNumber(2) val description: String? = null

) : java.io.Serializable {
    init {
        freeze()
    }
}
