/*
 * Wraps a collector and passes on each emitted list, keeping only the items whose downloaded flag
 * equals offline.
 */
package landatro.red.bible.service

import kotlinx.coroutines.flow.FlowCollector
import landatro.red.bible.model.VersionListItem

internal class OfflineFilterCollector(
    val collector: FlowCollector<List<VersionListItem>>,
    val offline: Boolean
) : FlowCollector<List<VersionListItem>> {
    override suspend fun emit(value: List<VersionListItem>) {
        // With offline false, only items not downloaded pass.
        collector.emit(value.filter { it.downloaded == offline })
    }
}
