/*
 * Pairs a preferred audio chapter with a chapter list, calling freeze() on each instance at
 * construction.
 */
package landatro.red.bible.model

import red.platform.threads.freeze

data class AudioChapters(
    val preferred: AudioChapter,
    val chapters: List<AudioChapter>,
) {
    init {
        freeze()
    }
}
