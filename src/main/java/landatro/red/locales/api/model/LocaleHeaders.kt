/*
 * Wraps a list of locale headers as protobuf field 1, and an absent list decodes as empty.
 */
package landatro.red.locales.api.model

import java.io.Serializable
import kotlinx.serialization.Serializable as KSerializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@KSerializable
data class LocaleHeaders(@ProtoNumber(1) val locales: List<LocaleHeader> = emptyList()): Serializable {
    init { this.freeze() }
}
