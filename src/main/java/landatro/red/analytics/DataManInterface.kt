/*
 * Hook that serializes events for storage and uploads queued V2 events, returning ids to evict.
 */
package landatro.red.analytics

import landatro.red.analytics.db.Events

interface DataManInterface {
    fun serialize(event: DataManEvent): ByteArray
    suspend fun send(events: List<Events>): List<Long>
}
