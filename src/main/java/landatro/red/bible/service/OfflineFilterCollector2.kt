/*
 * Filters each emitted list by downloaded state before forwarding it, just as
 * OfflineFilterCollector does.
 */
package landatro.red.bible.service

import kotlinx.coroutines.flow.FlowCollector
import landatro.red.bible.model.VersionListItem

internal class OfflineFilterCollector2(
    val collector: FlowCollector<List<VersionListItem>>,
    val offline: Boolean
) : FlowCollector<List<VersionListItem>> {
    override suspend fun emit(value: List<VersionListItem>) {
        // With offline true, only downloaded items pass.
        collector.emit(value.filter { it.downloaded == offline })
    }
}
