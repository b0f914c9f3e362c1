// A download kept in DownloadStore: its id, the platform's identifier, headers, source URL, destination file, state and priority.
package landatro.red.downloads.model

import java.io.File
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.http.URL
import red.platform.http.newURL

/**
 * URL and File are stored as text through the two serializers below. id, url and file have no
 * defaults, so they must be present when decoding. headers, state and priority default to empty,
 * Pending and Immediate.
 */
@Serializable
data class Download(
    @ProtoNumber(1) val id: Long,
    @ProtoNumber(2) val identifier: String? = null,
    @ProtoNumber(3) val headers: DownloadHeaders = DownloadHeaders(),
    @ProtoNumber(4) @Serializable(with = UrlAsStringSerializer::class) val url: URL,
    @ProtoNumber(5) @Serializable(with = FileAsPathSerializer::class) val file: File,
    @ProtoNumber(6) val state: DownloadState = DownloadState.Pending,
    @ProtoNumber(7) val priority: DownloadPriority = DownloadPriority.Immediate,
) {
    /**
     * The file the download is written to.
     */
    val destination: File get() = file
}

/**
 * Stores a URL as its text.
 */
internal object UrlAsStringSerializer : KSerializer<URL> {
    /**
     * Encoded as a plain STRING primitive, so the field holds just the URL's text.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("landatro.red.downloads.URL", PrimitiveKind.STRING)
    override fun serialize(encoder: Encoder, value: URL) = encoder.encodeString(value.toString())
    /**
     * Nothing here catches a failure from newURL, so text it rejects fails the decode of the whole
     * Download.
     */
    override fun deserialize(decoder: Decoder): URL = newURL(decoder.decodeString())
}

/**
 * Stores a file as its path.
 */
internal object FileAsPathSerializer : KSerializer<File> {
    /**
     * Encoded as a plain STRING primitive holding the path.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("landatro.red.downloads.File", PrimitiveKind.STRING)
    /**
     * path is kept as given. For example, File("a/b.bin") is stored as "a/b.bin", so a relative
     * path comes back relative and resolves against whatever directory is current when it is used.
     */
    override fun serialize(encoder: Encoder, value: File) = encoder.encodeString(value.path)
    override fun deserialize(decoder: Decoder): File = File(decoder.decodeString())
}
