/*
 * Queues analytics events and uploads them in batches. On JavaScript the queue is an in-memory
 * atomic list with ids from a counter; on other platforms it is the AnalyticsDb table reached
 * through getQueries. collect stores one event, and flushNow drains the queue: V1 events go out as
 * one protobuf POST, and V2 events go through dataManInterface. Only the ids that were sent are
 * evicted. dataManInterface must be assigned before collect(DataManEvent) or flushV2 runs.
 */
package landatro.red.analytics

import java.io.ByteArrayOutputStream
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.serialization.protobuf.ProtoBuf
import red.platform.Log
import red.platform.PlatformType
import red.platform.newDate
import red.platform.platformType
import red.platform.http.ContentTypes
import red.platform.http.RequestBuilder
import red.platform.http.RequestManager
import red.platform.http.RequestMethods
import red.platform.http.newURL
import red.platform.threads.AtomicReference
import red.platform.threads.Lock
import red.platform.threads.freeze
import red.platform.threads.incr
import red.platform.threads.setAssertTrue
import red.tasks.assertNotMainThread
import landatro.red.analytics.db.AnalyticsDb
import landatro.red.analytics.db.Events
import landatro.red.analytics.db.getQueries

object DataMan {
    private val lock = Lock()
    private val dataManInterfaceInstance = AtomicReference<DataManInterface?>(null)
    /**
     * The getter throws if nothing has been assigned yet.
     */
    var dataManInterface: DataManInterface get() = dataManInterfaceInstance.value!!
        set(value) { dataManInterfaceInstance.setAssertTrue(value) }

    /**
     * Counts queued events of every collector type; off JavaScript it loads all rows just to take
     * the list size.
     */
    val pendingEvents get() = if (platformType == PlatformType.JavaScript) memoryEvents.value.size
    else getQueries(AnalyticsDb).selectAll().executeAsList().size

    private val flushing = AtomicReference(false)

    suspend fun collect(event: DataManEvent) = collect(CollectorType.V2, dataManInterface.serialize(event))

    /**
     * On JavaScript the event is appended and a flush is launched at once; elsewhere it is only
     * inserted and waits for a later flushIfNeeded or flushNow.
     */
    internal suspend fun collect(type: CollectorType, bs: ByteArray) {
        assertNotMainThread()
        type.freeze()
        bs.freeze()

        if (platformType == PlatformType.JavaScript) {
            memoryEvents.setAssertTrue(memoryEvents.value + Events(memoryEventIds.incr(), type, newDate(), bs))
            GlobalScope.launch {
                flushIfNeeded()
            }
        } else getQueries(AnalyticsDb).add(type, newDate(), bs)
    }

    internal suspend fun flushIfNeeded() {
        Log.d("DataMan", "flushIfNeeded")
        // The count covers V1 and V2 together, so flushNow is skipped only when the queue is
        // empty.
        val count = if (platformType == PlatformType.JavaScript) memoryEvents.value.size else getQueries(AnalyticsDb).count().executeAsOne().toInt()
        if (count > 0) flushNow()
    }

    internal val memoryEvents = AtomicReference(listOf<Events>())
    private val memoryEventIds = AtomicLong(0)

    /**
     * On JavaScript, any collector type other than V2 counts as V1.
     */
    private fun getPendingEventsV1() = if (platformType == PlatformType.JavaScript) memoryEvents.value.filter { it.ctype != CollectorType.V2 } else getQueries(AnalyticsDb).selectAllV1().executeAsList()
    private fun getPendingEventsV2() = if (platformType == PlatformType.JavaScript) memoryEvents.value.filter { it.ctype == CollectorType.V2 } else getQueries(AnalyticsDb).selectAllV2().executeAsList()
    /**
     * On JavaScript the list is rebuilt without the given ids; elsewhere the ids are deleted in
     * one transaction. Both branches yield Unit.
     */
    private fun evictPendingEvents(list: List<Long>) = if (platformType == PlatformType.JavaScript) {
        val set = list.toSet()
        memoryEvents.setAssertTrue(memoryEvents.value.filter { event -> !set.contains(event.id) })
    }
    else {
        getQueries(AnalyticsDb).transaction { getQueries(AnalyticsDb).deleteByIds(list) }
        Log.d("DataMan", "evictPendingEvents")
        Unit
    }

    /**
     * Clearing the flag first lets this flush start even while another is marked as running.
     */
    suspend fun forceFlushNow() {
        flushing.setAssertTrue(false)
        flushNow()
    }

    suspend fun flushNow() {
        assertNotMainThread()
        // only one flush may run at a time
        lock.lock()
        try {
            if (flushing.value) return
            flushing.setAssertTrue(true)
        } finally {
            lock.unlock()
        }
        // A V1 failure is logged and V2 is still attempted; the finally block resets the flag even
        // if a non-Exception throwable escapes.
        try {
            try {
                flushV1()
            } catch (e: Exception) {
                Log.e("DataMan", "Failed to process events", e)
            }
            try {
                flushV2()
            } catch (e: Exception) {
                Log.e("DataMan", "Failed to process events", e)
            }
        } finally {
            flushing.setAssertTrue(false)
        }
    }

    /**
     * Each record is the size prefix of the encoded MessageType, its bytes, then the size prefix
     * of the payload and its bytes. For example, a 3-byte type and a 10-byte payload give prefix,
     * 3 bytes, prefix, 10 bytes.
     */
    private suspend fun flushV1() {
        val events = getPendingEventsV1()
        if (!events.isEmpty()) {
            val evictPendingEvents = mutableListOf<Long>()
            val output = ByteArrayOutputStream()
            for (event in events) {
                val messageType = ProtoBuf.encodeToByteArray(MessageType.serializer(), MessageType(event.ctype))
                output.write(toArray(messageType.size))
                output.write(messageType)
                output.write(toArray(event.message.size))
                output.write(event.message)
                evictPendingEvents += event.id
            }
            evictPendingEvents.freeze()

            // The host depends on RequestManager.staging. Eviction follows only if execute and
            // throwIfNeeded return without throwing, so a thrown failure keeps these events
            // queued.
            val response = RequestManager.execute(RequestBuilder().apply {
                url(newURL("https://dataman.${if (RequestManager.staging) "staging-api.example" else "api.example"}"))
                method(RequestMethods.POST)
                header("Content-Type", ContentTypes.PROTO.contentType)
                body(output.toByteArray())
            }.build(), null).throwIfNeeded()
            evictPendingEvents(evictPendingEvents)
        }
    }

    private suspend fun flushV2() {
        val events = getPendingEventsV2()
        if (!events.isEmpty()) {
            // Only the ids returned by send are evicted; any other V2 events stay queued for the
            // next flush.
            val evictPendingEvents = dataManInterface.send(events)
            evictPendingEvents.freeze()
            evictPendingEvents(evictPendingEvents)
        }
    }
}
