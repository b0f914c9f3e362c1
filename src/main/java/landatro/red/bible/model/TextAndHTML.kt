package landatro.red.bible.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze
import landatro.red.bible.reference.BibleTextAndHTML

/** A pair of strings representing the same piece of text. */
@Serializable
data class TextAndHTML(
    @ProtoNumber(1)
    override val text : String? = null,
    @ProtoNumber(2)
    override val html : String? = null
) : BibleTextAndHTML {
    /**
     * Freezing in init covers every instance, including serializer-built ones, so none is left
     * unfrozen.
     */
    init {
        freeze()
    }
}
