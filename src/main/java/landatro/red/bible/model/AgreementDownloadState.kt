/*
 * Enumerates the states a version's agreement and download can be in.
 */
package landatro.red.bible.model

enum class AgreementDownloadState {
    Allowed,
    NotAllowed,
    AgreementNeeded,
    Downloading,
    Downloaded,
    AuthRequired,
    DownloadedWithUpgradeAvailable,
    Error
}
