// How eagerly a stored download is resumed (Downloads.resume): Immediate only while online, Background always.
package landatro.red.downloads.model

import kotlinx.serialization.Serializable

/**
 * Download.priority defaults to Immediate.
 */
@Serializable
enum class DownloadPriority {
    Immediate,
    Background,
}
