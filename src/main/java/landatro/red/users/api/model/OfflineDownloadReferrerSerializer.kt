/*
 * Encodes OfflineDownloadReferrer as its serialName for JSON and as its serialId for any other
 * format, and decodes by the same split. JSON text is uppercased with an English locale and passed
 * to valueOf, while other formats map the integer through an explicit when. Either path throws
 * IllegalArgumentException on a value no constant matches.
 */
package landatro.red.users.api.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import red.platform.localization.Locales
import red.platform.localization.toUpperCase

internal class OfflineDownloadReferrerSerializer : KSerializer<OfflineDownloadReferrer> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("landatro.red.users.api.model.OfflineDownloadReferrer")

    override fun serialize(encoder: Encoder, value: OfflineDownloadReferrer) =
        if (encoder is JsonEncoder) encoder.encodeString(value.serialName) else encoder.encodeInt(value.serialId)

    /**
     * "reader_chapter" decodes to READER_CHAPTER, and the integer 3 reaches the same constant,
     * while 6 falls through to the throwing else.
     */
    override fun deserialize(decoder: Decoder): OfflineDownloadReferrer =
        if (decoder is JsonDecoder) OfflineDownloadReferrer.valueOf(decoder.decodeString().toUpperCase(Locales.english))
        else when (val serialId = decoder.decodeInt()) {
            OfflineDownloadReferrer.UNKNOWN.serialId -> OfflineDownloadReferrer.UNKNOWN
            OfflineDownloadReferrer.DEEP_LINK.serialId -> OfflineDownloadReferrer.DEEP_LINK
            OfflineDownloadReferrer.MOMENT.serialId -> OfflineDownloadReferrer.MOMENT
            OfflineDownloadReferrer.READER_CHAPTER.serialId -> OfflineDownloadReferrer.READER_CHAPTER
            OfflineDownloadReferrer.VERSIONS.serialId -> OfflineDownloadReferrer.VERSIONS
            // A new enum constant needs its own branch above the else for non-JSON decoding to
            // accept it.
            OfflineDownloadReferrer.UPDATE_VERSIONS.serialId -> OfflineDownloadReferrer.UPDATE_VERSIONS
            else -> throw IllegalArgumentException("Unknown enum value")
        }
}
