/*
 * Serializable chapter record holding one string list, stored under the short key "e".
 */
package landatro.red.versification.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VersificationChapterData(
  @SerialName("e") val exact: List<String>,
)
