/*
 * Serializable holder for a list r of ReferenceHistory records, empty by default.
 */
package landatro.red.bible.service.repository.storage.bible

import kotlinx.serialization.Serializable

@Serializable data class ReferenceHistories(
    val r: List<ReferenceHistory> = emptyList()
)
