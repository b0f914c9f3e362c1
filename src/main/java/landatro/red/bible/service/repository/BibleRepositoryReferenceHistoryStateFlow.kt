/*
 * Returns the reference history as a read-only flow and starts a background load from storage that
 * emits into the shared mutable flow.
 */
package landatro.red.bible.service.repository

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import red.tasks.CoroutineDispatchers
import landatro.red.bible.reference.BibleReference
import landatro.red.bible.service.repository.storage.bible.BibleStorage

private fun referenceHistoryStateFlow(): StateFlow<List<BibleReference>?> {
    CoroutineDispatchers.launch {

        // The flow is returned at once, and the stored history arrives later.
        val refs = BibleStorage.getReferenceHistory()

        BibleRepository._referenceHistory.tryEmit(refs)
    }

    return BibleRepository._referenceHistory.asStateFlow()
}
