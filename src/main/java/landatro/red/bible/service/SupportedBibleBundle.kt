/*
 * Immutable value that pairs a version number and language tag with an optional BibleBundle and
 * its TrialConfiguration, and is frozen once built.
 */
package landatro.red.bible.service

import red.platform.threads.freeze
import landatro.red.bible.model.BibleBundle
import landatro.red.bible.model.TrialConfiguration

data class SupportedBibleBundle(
    val version: Int,
    val languageTag: String,
    val bundle: BibleBundle? = null,
    val configuration: TrialConfiguration
) {
    init {
        freeze(this)
    }
}
