/*
 * Turns a flow of item lists into id lists; each collect call re-collects the wrapped flow through
 * VersionIdsMapCollector.
 */
package landatro.red.bible.service

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import landatro.red.bible.model.VersionListItem

class VersionIdsFlow(
	private val flow: Flow<List<VersionListItem>>
): Flow<List<Int>> {
	override suspend fun collect(collector: FlowCollector<List<Int>>) =
		flow.collect(VersionIdsMapCollector(collector))
}
