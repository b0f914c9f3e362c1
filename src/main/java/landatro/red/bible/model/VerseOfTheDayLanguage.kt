/*
 * Pairs a language tag with an images flag, frozen once built.
 */
package landatro.red.bible.model

import red.platform.threads.freeze

data class VerseOfTheDayLanguage(
    val languageTag: String,
    val images: Boolean,
) {
    init {
        freeze()
    }
}
