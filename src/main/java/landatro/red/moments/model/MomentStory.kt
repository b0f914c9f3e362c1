/*
 * Describes a story item as a serializable protobuf model. It holds a required lesson plus an
 * optional module, image and thumbnail URLs, a nullable gradient color pair and a started flag.
 */
package landatro.red.moments.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze
import landatro.red.stories.api.model.lessons.Lesson
import landatro.red.stories.api.model.modules.BaseModule

@Serializable
data class MomentStory(
    @ProtoNumber(1)
    val lesson: Lesson,
    @ProtoNumber(2)
    val module: BaseModule? = null,
    @ProtoNumber(3)
    val imageUrl: String? = null,
    @ProtoNumber(4)
    val thumbnailUrl: String? = null,
    @ProtoNumber(5)
    val gradientColor: Pair<String?, String?>? = null,
    @ProtoNumber(6)
    val started: Boolean = false,
) {
    init {
        // Runs in init, so freeze is called on every new instance right after all its properties
        // are assigned.
        freeze()
    }
}
