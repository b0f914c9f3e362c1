/*
 * Collects a history flow through a BibleServiceImplCollector built from this collector and the
 * service implementation.
 */
package landatro.red.bible.service

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import landatro.red.bible.model.ReferenceHistoryItem

suspend fun FlowCollector<List<ReferenceHistoryItem>>.collectHistory(source: Flow<List<ReferenceHistoryItem>>, impl: BibleServiceImpl) {
    // Suspends until the source flow completes.
    source.collect(BibleServiceImplCollector(this, impl))
}
