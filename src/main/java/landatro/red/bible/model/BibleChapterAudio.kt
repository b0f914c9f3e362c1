/*
 * Describes a chapter's audio, decodable from JSON (snake_case keys) or protobuf; only id has no
 * default, and each instance calls freeze on itself when constructed.
 */
package landatro.red.bible.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

/**
 * Changing a ProtoNumber breaks reading previously encoded protobuf data.
 */
@Serializable
public data class BibleChapterAudio(
  @SerialName("download_urls")
  @ProtoNumber(1)
  public val downloadUrls: ChapterAudioDownloadUrls? = null,
  @SerialName("timing_available")
  @ProtoNumber(2)
  public val timingAvailable: Boolean = false,
  @ProtoNumber(3)
  public val id: Int,
  @SerialName("version_id")
  @ProtoNumber(4)
  public val versionId: Int? = null,
  @ProtoNumber(5)
  public val title: String? = null
) {
  init {
    freeze(this)
  }
}
