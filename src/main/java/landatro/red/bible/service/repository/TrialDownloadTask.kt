/*
 * Resumes a suspended caller's cancellable continuation with the success flag or error that
 * BibleRepository.download reports to its callback.
 */
package landatro.red.bible.service.repository

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation

import red.platform.Log

import landatro.red.bible.model.AgreementDownloadState

private class TrialDownloadTask(private val versionId: Int, private val continuation: CancellableContinuation<Boolean>) {
    suspend fun run() {
        try {
            Log.e("BibleRepository", "Starting download")
            val state = BibleRepository.download(versionId, true, true) { success, error ->
                Log.e("BibleRepository", "Download complete: $success, $error")
                if (error != null) {
                    continuation.resumeWithException(error)
                } else {
                    continuation.resume(success)
                }
            }

            Log.e("BibleRepository", "Download started: $state")
            // Any returned state other than Downloading or Downloaded becomes an exception, so the
            // caller is resumed with an error.
            if (state != AgreementDownloadState.Downloading && state != AgreementDownloadState.Downloaded) {
                throw Exception("invalid agreement state: $state")
            }
        } catch (e: Exception) {
            // Failures from the download call or this check reach the caller through the
            // continuation instead of escaping run.
            continuation.resumeWithException(e)
        }
    }
}
