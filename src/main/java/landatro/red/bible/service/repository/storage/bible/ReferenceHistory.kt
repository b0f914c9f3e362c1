/*
 * Serializable record pairing a string u with an integer v.
 */
package landatro.red.bible.service.repository.storage.bible

import kotlinx.serialization.Serializable

@Serializable data class ReferenceHistory(
    val u: String,
    val v: Int
)
