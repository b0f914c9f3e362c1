/*
 * Holds a NewKid list as protobuf field 1 and calls freeze on itself once constructed.
 */
package landatro.red.bafk.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
internal data class NewKids(
    @ProtoNumber(1)
    val kids: List<NewKid>,
) {
    init {
        freeze(this)
    }
}
