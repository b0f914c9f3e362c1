/*
 * Wraps a collector and passes on each emitted list, keeping only the items whose id is in ids.
 */
package landatro.red.bible.service

import kotlinx.coroutines.flow.FlowCollector
import landatro.red.bible.model.VersionListItem

internal class IdsFilterCollector(
    val collector: FlowCollector<List<VersionListItem>>,
    val ids: Set<Int>
) : FlowCollector<List<VersionListItem>> {
    override suspend fun emit(value: List<VersionListItem>) {
        // An empty filtered list is still emitted.
        collector.emit(value.filter { ids.contains(it.id) })
    }
}
