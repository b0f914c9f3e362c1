/*
 * Holds a download with its file length, frozen once built.
 */
package landatro.red.downloads.service

import red.platform.threads.freeze

import landatro.red.downloads.model.Download

class ResumeState(
        val download: Download,
        val fileLength: Long
) {
    init {
        freeze()
    }
}
