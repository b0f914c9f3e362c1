/*
 * Holds one reflection answer's text and optional tag list as protobuf fields 1 and 2.
 */
package landatro.red.stories.api.model.modules

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

/**
 * JvmField exposes both properties to Java as plain fields without getters.
 */
@Serializable
data class ReflectionAnswer (
    @ProtoNumber(1) @JvmField val text: String? = null,
    @ProtoNumber(2) @JvmField val tags: List<String>? = null
): java.io.Serializable {
    init {
        freeze()
    }
}
