/*
 * Holds a verse reference, its text, an optional color and a sort order, serializable through both
 * kotlinx serialization and Java serialization.
 */
package landatro.red.bible.model

import java.io.Serializable
import kotlinx.serialization.Serializable as KSerializable
import landatro.red.bible.reference.BibleReference

@KSerializable
data class VerseMoment(
    val reference: BibleReference,
    val verse: String,
    val color: String?,
    val sortOrder: Int,
) : Serializable
