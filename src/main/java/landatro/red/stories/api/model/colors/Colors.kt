/*
 * Wraps an optional list of Color under protobuf field 1. It is also Java-serializable and calls
 * freeze() when constructed.
 */
package landatro.red.stories.api.model.colors

import java.io.Serializable
import kotlinx.serialization.Serializable as KSerializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@KSerializable
public data class Colors(
    @ProtoNumber(1) val data: List<landatro.red.stories.api.model.colors.Color>? = null
) : Serializable { init { freeze() } }
