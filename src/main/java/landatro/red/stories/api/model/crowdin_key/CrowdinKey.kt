/*
 * Holds one optional string key, encoded as protobuf field 1 and also Java-serializable.
 */
package landatro.red.stories.api.model.crowdin_key

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@ExperimentalSerializationApi
@Serializable
data class CrowdinKey(
        @ProtoNumber(1) val key: String? = null,

) : java.io.Serializable {
    init {
        // Every constructed instance passes through freeze.
        freeze()
    }
}
