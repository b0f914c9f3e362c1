package landatro.red.bible.service.repository

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import red.tasks.CoroutineDispatchers

import landatro.red.bible.reference.BibleVersion

private object CurrentVersionStateFlowInit: () -> StateFlow<BibleVersion?> {
    override fun invoke(): StateFlow<BibleVersion?> {
        // Load the current version in the background when nothing is cached yet
        if (BibleRepository._currentVersion.value == null) {
            // The launch is not awaited, so invoke returns without blocking on the version lookup.
            CoroutineDispatchers.launch { BibleRepository.getCurrentVersion() }
        }

        // Read-only view of the cached version. Callers may get null until the background load is
        // done.
        return BibleRepository._currentVersion.asStateFlow()
    }
}
