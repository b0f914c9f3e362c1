/*
 * One kid challenge with its completed requirement ids; id and state keep their property names as
 * JSON keys.
 */
package landatro.red.bafk.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
public data class KidChallenge(

    @ProtoNumber(number = 1)
    val id: String,
    @SerialName("reqs_complete")
    @ProtoNumber(number = 2)
    val reqsComplete: List<String>,
    @ProtoNumber(number = 3)
    val state: String,
) {
    /**
     * Every new or decoded challenge is passed to freeze() here.
     */
    init {
        freeze()
    }
}
