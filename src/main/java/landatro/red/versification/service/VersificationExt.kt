/*
 * Extension that delegates versify on a transaction to its versification's versifier and returns
 * the mapped references for versionId.
 */
package landatro.red.versification.service

import landatro.red.bible.reference.BibleReference
import landatro.red.versification.VersificationTransaction

suspend fun VersificationTransaction.versify(
    reference: BibleReference,
    versionId: Int,
): List<BibleReference> {
    return versification.versifier.versify(reference, versionId)
}
