/*
 * Holds an id, a list of verses and optional next and previous verse strings, serialized under
 * protobuf fields 1 to 4 with snake_case serial names.
 */
package landatro.red.bible.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
data class Verses @OptIn(kotlinx.serialization.ExperimentalSerializationApi::class) constructor(
    @ProtoNumber(1) val id: Int = 0,
    @ProtoNumber(2) val verses: List<Verse> = listOf(),
    @SerialName("next_verse") @ProtoNumber(3) val nextVerse: String? = null,
    @SerialName("previous_verse") @ProtoNumber(4) val previousVerse: String? = null,
  ) {
    init {
        freeze()
    }
}
