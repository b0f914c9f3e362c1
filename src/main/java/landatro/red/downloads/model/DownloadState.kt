// The state of a download kept in DownloadStore.
package landatro.red.downloads.model

import kotlinx.serialization.Serializable

/**
 * New downloads start as Pending, the default of Download.state.
 */
@Serializable
enum class DownloadState {
    Pending,
    Downloading,
    Failed,
}
