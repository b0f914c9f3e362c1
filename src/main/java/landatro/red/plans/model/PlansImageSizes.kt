/*
 * Groups thumbnail and standard image sizes as repeated protobuf fields 1 and 2; a missing list
 * decodes as empty.
 */
package landatro.red.plans.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
public data class PlansImageSizes(
    @ProtoNumber(1)
    public val thumbnails: List<PlansImageSize> = emptyList(),
    @ProtoNumber(2)
    public val standard: List<PlansImageSize> = emptyList()
) {
    init {
        // Runs on every construction, decoded instances included.
        this.freeze()
    }
}
