/*
 * Holds one module type's type and title, both optional, encodable by kotlinx protobuf with fixed
 * field numbers or by Java serialization.
 */
package landatro.red.stories.api.model.module_types

import java.io.Serializable
import kotlinx.serialization.Serializable as KSerializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@KSerializable
data class ModuleType(@ProtoNumber(1) val type: String? = null,
                      @ProtoNumber(2) val title: String? = null) : Serializable {
    init {
        freeze(this) // Make immutable
    }
}
