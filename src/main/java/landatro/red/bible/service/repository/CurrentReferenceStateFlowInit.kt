package landatro.red.bible.service.repository

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import red.tasks.CoroutineDispatchers

import landatro.red.bible.reference.BibleReference

private object CurrentReferenceStateFlowInit: () -> StateFlow<BibleReference?> {
    override fun invoke(): StateFlow<BibleReference?> {
        // Load the current reference in the background when nothing is cached yet
        if (BibleRepository._currentReference.value == null) {
            // The launch returns at once, so invoke never blocks on loading the reference.
            CoroutineDispatchers.launch { BibleRepository.currentReference }
        }

        // Read-only view of the cached value. Callers may see null first, because the background
        // load below is not awaited.
        return BibleRepository._currentReference.asStateFlow()
    }
}
