/*
 * Holds a feature's enrollment and distribution values in a serializable form where every field is
 * optional.
 */
package landatro.red.blue.api.model.configuration

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

/**
 * Absent fields decode to null, and the SerialName keeps the camel-case key in name-based formats.
 */
@Serializable
data class Feature(
    @ProtoNumber(1)
    val enrollment: Int? = null,

    @SerialName("enrollmentRequired")
    @ProtoNumber(2)
    val enrollmentrequired: Boolean? = null,

    @ProtoNumber(3)
    val distribution: Float? = null,

    @ProtoNumber(4)
    val max: Int? = null,

    @ProtoNumber(5)
    val current: Int? = null,
): java.io.Serializable {

    init {
        // Runs for each constructor call, copy() included.
        freeze()
    }
}
