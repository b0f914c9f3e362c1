/*
 * Holds five optional string fields that kotlinx serialization can write as JSON or protobuf, and
 * that Java serialization can also handle.
 */
package landatro.red.stories.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
data class GCSPresignParams(
    @JvmField @ProtoNumber(1) val key: String? = null,
    @JvmField @ProtoNumber(2) val bucket: String? = null,
    @JvmField @ProtoNumber(3) @SerialName("GoogleAccessId") val googleaccessid: String? = null,
    @JvmField @ProtoNumber(4) val policy: String? = null,
    @JvmField @ProtoNumber(5) val signature: String? = null,
) : java.io.Serializable {
    init {
        freeze()
    }
}
