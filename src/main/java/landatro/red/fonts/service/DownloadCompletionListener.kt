/*
 * Callback telling its owner that a font download listener has finished.
 */
package landatro.red.fonts.service

import landatro.red.downloads.service.DownloadListener

internal fun interface DownloadCompletionListener {
  fun onComplete(listener: DownloadListener)
}
