/*
 * Callback that pushes a new reference history list into the shared flow.
 */
package landatro.red.bible.service.repository

import landatro.red.bible.reference.BibleReference

private val setCurrentReferenceCallback = { refs: List<BibleReference> ->
    BibleRepository._referenceHistory.tryEmit(refs)
}
