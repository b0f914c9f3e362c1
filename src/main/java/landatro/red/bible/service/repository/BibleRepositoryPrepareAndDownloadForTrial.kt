/*
 * Loads the configuration, refreshes the version metadata, then starts the trial download, in that
 * order.
 */
package landatro.red.bible.service.repository

private suspend fun prepareAndDownloadForTrialBody(id: Int) {
    BibleRepository.getConfiguration()

    VersionRepository.getVersion(id, checkFreshness = true, forceRefresh = true)

    BibleRepository.downloadForTrial(id)
}
