/*
 * Converts analytics events to and from protobuf bytes. serialize encodes one wrapped event. send
 * decodes stored rows, wraps the decoded events with the current analytics context, and uploads
 * them in a single call.
 */
package landatro.red.analytics

import red.platform.Log
import red.platform.http.FormatType
import landatro.red.analytics.db.Events
import landatro.red.dataman.api.DataManApi
import landatro.red.dataman.api.DataManApiSerializer
import landatro.red.dataman.api.model.AnalyticsEvent

internal class DataManInterfaceImpl : DataManInterface {
    /**
     * Only DataManEventImpl is accepted; any other DataManEvent makes the cast throw.
     */
    override fun serialize(event: DataManEvent): ByteArray {
        return DataManApiSerializer.serialize(
            FormatType.PROTOBUF,
            AnalyticsEvent.serializer(),
            (event as DataManEventImpl).event
        )
    }

    override suspend fun send(rows: List<Events>): List<Long> {
        val ids = ArrayList<Long>()
        val events = ArrayList<AnalyticsEvent>()
        rows.forEach {
            val event = DataManApiSerializer.deserialize(
                FormatType.PROTOBUF,
                AnalyticsEvent.serializer(),
                it.message
            )
            // Rows that fail to decode are dropped from both lists, so the returned ids name only
            // the rows whose events were uploaded.
            if (event != null) ids.add(it.id)
            if (event != null) events.add(event)
        }
        val context = AnalyticsContextManager.getContext()
        val eventsObject = landatro.red.dataman.api.model.Events(events, context)
        Log.d("DataManInterfaceImpl", "Events: $eventsObject")
        DataManApi.addEvents(eventsObject)
        return ids
    }
}
