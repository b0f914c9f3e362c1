/*
 * Wraps a list of locale headers as protobuf field 1; the empty default means an absent field
 * decodes as no locales.
 */
package landatro.red.locales.api.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
data class BibleLocaleHeaders(
    @ProtoNumber(1) val locales: List<BibleLocaleHeader> = emptyList()
) : java.io.Serializable {
    init {
        freeze()
    }
}
