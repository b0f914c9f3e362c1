/*
 * Pairs a preferred audio Bible with the list of Bibles and optional chapters, and freezes each
 * instance on creation.
 */
package landatro.red.bible.model

import red.platform.threads.freeze

data class AudioBibles(
    val preferred: AudioBible,
    val bibles: List<AudioBible>,
    val chapters: AudioChapters? = null,
) {
    init {
        freeze(this)
    }
}
