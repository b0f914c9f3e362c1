/*
 * Replaces each emitted item list with its ids, same order and length, duplicates kept, before
 * forwarding.
 */
package landatro.red.bible.service

import kotlinx.coroutines.flow.FlowCollector
import landatro.red.bible.model.VersionListItem

class VersionIdsMapCollector(
	private val collector: FlowCollector<List<Int>>
): FlowCollector<List<VersionListItem>> {
	override suspend fun emit(value: List<VersionListItem>) =
		collector.emit(value.map { it.id })
}
