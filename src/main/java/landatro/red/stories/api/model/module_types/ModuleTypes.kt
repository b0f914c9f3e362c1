/*
 * Wraps one page of ModuleType entries with a page size and a next-page flag; each field is
 * nullable and defaults to null.
 */
package landatro.red.stories.api.model.module_types

import java.io.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable as KSerializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@KSerializable
data class ModuleTypes(@ProtoNumber(1) val data: List<ModuleType>? = null,
                       @ProtoNumber(2) @SerialName("page_size") val pageSize: Int? = null,
                       @ProtoNumber(3) @SerialName("next_page") val nextPage: Boolean? = null) : Serializable {
    init {
        freeze(this) // Make immutable
    }
}
