/*
 * Serializable timing entry implementing BibleAudioTiming: a usfm string with nullable start and
 * end floats, passed to freeze once constructed.
 */
package landatro.red.bible.model

import kotlinx.serialization.Serializable
import red.platform.threads.freeze
import landatro.red.bible.reference.BibleAudioTiming

@Serializable
data class AudioTiming(
    override val start: Float?,
    override val end: Float?,
    override val usfm: String,
): BibleAudioTiming {

    init {
        freeze(this)
    }
}
