/*
 * Serializable verse range: start and end keys are required, while book and both offsets default
 * to null when their keys are absent.
 */
package landatro.red.versification.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VersificationVerseData(
  @SerialName("vs") val verseStart: Int,
  @SerialName("ve") val verseEnd: Int,
  @SerialName("b") val book: String? = null,
  @SerialName("vo") val verseOffset: Int? = null,
  @SerialName("co") val chapterOffset: Int? = null,
)
