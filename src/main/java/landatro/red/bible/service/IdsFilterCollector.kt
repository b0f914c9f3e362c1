/*
 * Forwards each list keeping only items whose id is in ids, in order; an empty set forwards empty
 * lists.
 */
package landatro.red.bible.service

import kotlinx.coroutines.flow.FlowCollector
import landatro.red.bible.model.VersionListItem

class IdsFilterCollector(
	private val collector: FlowCollector<List<VersionListItem>>,
	private val ids: Set<Int>
):FlowCollector<List<VersionListItem>> {
	override suspend fun emit(value: List<VersionListItem>) =
		collector.emit(value.filter{ids.contains(it.id)})
}
