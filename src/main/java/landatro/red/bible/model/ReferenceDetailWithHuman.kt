/*
 * Serializable model holding a human string, USFM codes and an optional version id; init calls
 * freeze.
 */
package landatro.red.bible.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze
import landatro.red.bible.reference.BibleReference

@Serializable
data class ReferenceDetailWithHuman(
  @ProtoNumber(1) val human: String? = null,
  @ProtoNumber(2) val usfm: List<String>,
  @ProtoNumber(3) @SerialName("version_id") val versionId: Int? = null,
) {
  init {
    freeze()
  }

  /**
   * Rebuilt on each access: usfm ["JHN.3.16","JHN.3.17"] with a null versionId gives
   * "JHN.3.16+JHN.3.17" and version 0.
   */
  val reference: BibleReference
    get() = BibleReference(
      usfm.joinToString("+"),
      versionId ?: 0,
    )
}
