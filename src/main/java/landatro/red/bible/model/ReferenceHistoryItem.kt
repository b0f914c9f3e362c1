package landatro.red.bible.model

import landatro.red.bible.reference.BibleReference
import java.io.Serializable

/**
 * A bible reference paired with its label
 */
data class ReferenceHistoryItem(
  val reference: BibleReference,
  val label: String
) : Serializable
