/*
 * Serializable pairing of a reference string with an optional color, encoded as protobuf fields 1
 * and 2.
 */
package landatro.red.bible.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Suppress("KDocMissingDocumentation")
@Serializable
public data class VerseDisplay(
    @ProtoNumber(1) val reference: String,
    @ProtoNumber(2) val color: String? = null,
)
