/*
 * Serializable list of agreements; a missing versions key yields an empty list.
 */
package landatro.red.bible.model

import kotlinx.serialization.Serializable

import red.platform.threads.freeze

@Serializable
class OfflineVersionAgreements(
    val versions: List<OfflineVersionAgreement> = emptyList()
) {
    init {
        freeze()
    }
}
