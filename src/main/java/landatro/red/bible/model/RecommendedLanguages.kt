/*
 * Serializable wrapper around a list of language codes, which passes itself to freeze while being
 * constructed.
 */
package landatro.red.bible.model

import kotlinx.serialization.Serializable
import red.platform.threads.freeze

@Serializable
data class RecommendedLanguages(
    /**
     * i.e. en, es, fr-FR
     */
    val languages: List<String>
) {
    init {
        freeze(this)
    }
}
