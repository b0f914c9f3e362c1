/*
 * Holds optional MP3 32k and HLS audio URLs for a chapter, mapped by JSON names or protobuf field
 * numbers. Both default to null, and freeze() runs in init on every instance.
 */
package landatro.red.bible.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

import red.platform.threads.freeze

@Serializable
public data class ChapterAudioDownloadUrls(
    @SerialName("format_mp3_32k")
    @ProtoNumber(1)
    public val formatMP332K: String? = null,
    @SerialName("format_hls")
    @ProtoNumber(2)
    public val formatHLS: String? = null,
) { init { freeze() } }
