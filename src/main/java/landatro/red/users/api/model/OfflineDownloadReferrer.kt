/*
 * Enumerates offline-download referrers, pairing each lowercase serialName with an integer
 * serialId from 0 to 5.
 */
package landatro.red.users.api.model

enum class OfflineDownloadReferrer(
    internal val serialName: String,
    internal val serialId: Int,
) {
    UNKNOWN("unknown", 0),
    DEEP_LINK("deep_link", 1),
    MOMENT("moment", 2),
    READER_CHAPTER("reader_chapter", 3),
    VERSIONS("versions", 4),
    UPDATE_VERSIONS("update_versions", 5),
}
