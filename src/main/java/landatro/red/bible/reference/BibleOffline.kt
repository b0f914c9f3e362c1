/*
 * Read-only offline settings: build, url, download and agreement flags, platforms, optional
 * agreement version.
 */
package landatro.red.bible.reference

interface BibleOffline {
    val build: BibleBuild
    val url: String
    val allowRedownload: Boolean
    val alwaysAllowUpdates: Boolean
    val requireEmailAgreement: Boolean
    val platforms: BiblePlatforms
    val agreementVersion: Int?
}
