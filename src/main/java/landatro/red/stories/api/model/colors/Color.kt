/*
 * Holds one color entry whose id, hex string and cohort list are all optional. It is serializable
 * through kotlinx protobuf field numbers and Java serialization, and it calls freeze() on
 * construction.
 */
package landatro.red.stories.api.model.colors

import java.io.Serializable
import kotlinx.serialization.Serializable as KSerializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze
import landatro.red.stories.api.model.lessons.Cohort

@KSerializable
public data class Color(
    @ProtoNumber(1) val id: Int? = null,
    @ProtoNumber(2) val hex: String? = null,
    @ProtoNumber(3) val cohorts: List<Cohort>? = null,
) : Serializable { init { freeze() } }
