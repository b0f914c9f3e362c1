/*
 * Adapts a flow of bible references into a flow of history items. Each emitted list is mapped to
 * items that pair a reference with its display label, and the items are forwarded downstream as
 * one list.
 */
package landatro.red.bible.service

import kotlinx.coroutines.flow.FlowCollector

import red.platform.Log

import landatro.red.bible.model.ReferenceHistoryItem
import landatro.red.bible.reference.BibleReference
import landatro.red.bible.reference.withVersion

class ReferenceHistoryCollector(
        private val collector: FlowCollector<List<ReferenceHistoryItem>>,
        private val impl:BibleServiceImpl
) : FlowCollector<List<BibleReference>> {
    override suspend fun emit(value: List<BibleReference>) {
        val items = ArrayList<ReferenceHistoryItem>()
        for (reference in value) {
            val label = try {
                reference.getDisplayReference(impl.getVersion(reference.version))
            } catch (e: Exception) {
                Log.e("BibleService", "Failed to get display reference", e)
                ""
            }

            // A version of zero or less is replaced by the current reference's version, so version
            // 0 becomes impl.currentReference.version, while positive versions pass through
            // unchanged.
            val ref = if (reference.version > 0) {
                reference
            } else {
                null
            } ?: reference.withVersion(impl.currentReference.version)
            items += ReferenceHistoryItem(
                    ref, label)
        }
        collector.emit(items)
    }
}
