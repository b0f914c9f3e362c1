// One page of lesson modules (StoriesApi.getModules, searchModules): written in the form of Lessons and ModuleTypes beside it.
package landatro.red.stories.api.model.modules

import java.io.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable as KSerializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@KSerializable
data class Modules(
    @ProtoNumber(1) val data: List<BaseModule>? = null,
    @ProtoNumber(2) @SerialName("page_size") val pageSize: Int? = null,
    @ProtoNumber(3) @SerialName("next_page") val nextPage: Boolean? = null
) : Serializable {
    init {
        freeze()
    }
}
