/*
 * Protobuf-serializable publisher record with a required id and name and an optional description
 * and url, which default to null.
 */
package landatro.red.bible.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze
import landatro.red.bible.reference.BiblePublisher

@Serializable
data class Publisher(
        @ProtoNumber(1) override val id: Int,
        @ProtoNumber(2) override val name: String,
        @ProtoNumber(3) override val description: String? = null,
        @ProtoNumber(4) override val url: String? = null
): BiblePublisher {
    init {
        // Freezes each instance once it is constructed.
        this.freeze()
    }
}
