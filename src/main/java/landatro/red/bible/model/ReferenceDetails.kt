/*
 * Serializable model of USFM codes and an optional version id; init calls freeze.
 */
package landatro.red.bible.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze
import landatro.red.bible.reference.BibleReference

@Serializable
data class ReferenceDetails(
  @ProtoNumber(1) val usfm: List<String>,
  @ProtoNumber(2) @SerialName("version_id") val versionId: Int? = null,
) {
  init {
    freeze()
  }

  /**
   * An empty usfm list joins to an empty string, and a null versionId becomes 0.
   */
  val reference: BibleReference
    get() = BibleReference(
      usfm.joinToString("+"),
      versionId ?: 0,
    )
}
