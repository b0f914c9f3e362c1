package landatro.red.bible.service

import kotlinx.coroutines.flow.FlowCollector
import landatro.red.bible.model.VersionListItem

/**
 * Keeps items whose downloaded flag equals downloaded, so false keeps only items not downloaded.
 */
class FirstDownloadedFilterCollector(
	private val collector: FlowCollector<List<VersionListItem>>,
	private val downloaded: Boolean
): FlowCollector<List<VersionListItem>> {
	override suspend fun emit(value: List<VersionListItem>) =
		collector.emit(value.filter{it.downloaded == downloaded})
}
