// The request headers of a download, each name with its values.
package landatro.red.downloads.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * A name can have several values. PlatformDownloads sends each value as its own header line.
 */
@Serializable
data class DownloadHeaders(
    @ProtoNumber(1) val headers: Map<String, List<String>> = emptyMap(),
)
