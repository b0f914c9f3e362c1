// The version and language totals of AvailableVersions (written from AvailableVersions).
package landatro.red.bible.model

/**
 * Unlike ConfigurationTotals, this has no serialization annotation, and both counts are required.
 */
data class VersionTotals(
    val versions: Int,
    val languages: Int
)
