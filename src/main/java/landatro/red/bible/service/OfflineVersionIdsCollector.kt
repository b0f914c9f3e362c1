/*
 * Sink for id lists: each emitted list is passed to service._offlineVersionIds through set.
 */
package landatro.red.bible.service

import kotlinx.coroutines.flow.FlowCollector
import red.platform.threads.set

class OfflineVersionIdsCollector(
	private val service: BibleServiceImpl
): FlowCollector<List<Int>> {
	override suspend fun emit(value: List<Int>) =
		service._offlineVersionIds.set(value)
}
