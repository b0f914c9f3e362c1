/*
 * Holds an optional locale, version totals, and recent and full version lists, passed to freeze
 * when created.
 */
package landatro.red.bible.model

import red.platform.threads.freeze

data class AvailableVersions(
    val locale: BibleLocale?,
    val totals: VersionTotals,
    val recentVersions: List<VersionListItem>,
    val versions: List<VersionListItem>,
) {

    init {
        freeze(this)
    }
}
