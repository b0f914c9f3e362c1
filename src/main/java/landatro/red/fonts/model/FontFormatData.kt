/*
 * Pairs optional Otf and Ttf entries as protobuf fields 1 and 2, both defaulting to null.
 */
package landatro.red.fonts.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
class FontFormatData(
    @ProtoNumber(1) val otf: Otf? = null,
    @ProtoNumber(2) val ttf: Ttf? = null,
)
