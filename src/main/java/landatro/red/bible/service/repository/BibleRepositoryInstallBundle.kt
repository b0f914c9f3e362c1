/*
 * Installs a supported Bible bundle and reports whether it worked, logging start, success or
 * failure analytics events around the work. A bundle with no content takes the download path: it
 * refreshes the version metadata and runs a trial download. Otherwise the bundled content is
 * installed directly. Any exception is logged and turned into false.
 */
package landatro.red.bible.service.repository

import red.platform.Log
import landatro.red.analytics.log
import landatro.red.bible.service.SupportedBibleBundle
import landatro.red.dataman.api.model.bible.VersionDownloadFailureEvent
import landatro.red.dataman.api.model.bible.VersionDownloadStartEvent
import landatro.red.dataman.api.model.bible.VersionDownloadSuccessEvent

internal suspend fun installBundleResult(supportedBibleBundle: SupportedBibleBundle, referrer: String?): Boolean {
    // Declared outside the try so the failure event can report whatever build was known before the
    // exception; it stays null if the failure came first.
    var metadataBuild: Int? = null
    return try {
        val bundle = supportedBibleBundle.bundle

        // A null bundle and a bundle with null content both take this download branch.
        if (bundle?.content == null) {
            // No bundled content: fetch the version and download it as a trial
            val version = VersionRepository.getVersion(supportedBibleBundle.version, checkFreshness = true, forceRefresh = true)
            metadataBuild = version.metadataBuild

            VersionDownloadStartEvent(
                version = supportedBibleBundle.version,
                metadataBuild = metadataBuild,
                referrer = referrer
            ).log()
            with(BibleRepository) {
                prepareAndDownloadForTrial(supportedBibleBundle.version)
            }
        } else {
            // No metadataBuild is sent here because it is only known once install returns.
            VersionDownloadStartEvent(
                version = bundle.versionId,
                referrer = referrer
            ).log()
            val version = BibleRepository.install(bundle, supportedBibleBundle)
            metadataBuild = version.metadataBuild
        }

        VersionDownloadSuccessEvent(
            version = supportedBibleBundle.version,
            metadataBuild = metadataBuild
        ).log()

        true
    } catch (e: Exception) {
        Log.e(
            "BibleRepository",
            "Error installing bible bundle: ${supportedBibleBundle.version}--${supportedBibleBundle.languageTag}",
            e
        )

        VersionDownloadFailureEvent(
            version = supportedBibleBundle.version,
            metadataBuild = metadataBuild,
            message = e.toString()
        ).log()
        false
    }
}
