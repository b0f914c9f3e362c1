// A bookmark label (IMomentsService.getLabels; addBookmark takes label ids): its name and how many moments carry it.
package landatro.red.moments.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * label has no default, so decoding fails when it is missing. count defaults to 0.
 */
@Serializable
data class MomentLabel(
    @ProtoNumber(1) val label: String,
    @ProtoNumber(2) val count: Int = 0,
)
