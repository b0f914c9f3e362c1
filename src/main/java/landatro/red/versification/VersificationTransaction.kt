/*
 * Holds one Versification and forwards each versify call to its versifier, returning that
 * versifier's list unchanged. It hands itself to the platform freeze call as soon as it is
 * constructed.
 */
package landatro.red.versification

import red.platform.threads.freeze
import landatro.red.bible.reference.BibleReference

public class VersificationTransaction(public val versification: Versification) {
    init {
        freeze(this)
    }

    public suspend fun versify(reference: BibleReference, versionId: Int): List<BibleReference> {
        return versification.versifier.versify(reference, versionId)
    }
}
