/*
 * Forwards each list keeping, in order, only items whose downloaded value equals the downloaded
 * flag; emptied lists are still forwarded.
 */
package landatro.red.bible.service

import kotlinx.coroutines.flow.FlowCollector
import landatro.red.bible.model.VersionListItem

class SecondDownloadedFilterCollector(
	private val collector: FlowCollector<List<VersionListItem>>,
	private val downloaded: Boolean
):FlowCollector<List<VersionListItem>> {
	override suspend fun emit(value: List<VersionListItem>) =
		collector.emit(value.filter{it.downloaded == downloaded})
}
