package standin.server

import red.platform.http.FormatType
import landatro.red.dataman.api.DataManApiSerializer
import landatro.red.dataman.api.model.AnalyticsEvent
import landatro.red.dataman.api.model.Events

/**
 * The dataman service (protobuf): PUT events decodes the batch that the app sends (its events
 * and analytics context) with the app's own serializer and keeps each event; a batch that does not
 * decode is refused with 400.
 */
internal fun StandInServer.dataman() {
    val received = mutableListOf<AnalyticsEvent>()

    on("PUT", "/dataman/4.0/events") { call, _ ->
        val events = try {
            DataManApiSerializer.deserialize(FormatType.PROTOBUF, Events.serializer(), call.body)
        } catch (e: Exception) {
            null
        }
        if (events == null) StandInServer.Answer(400, "not an event batch".encodeToByteArray(), "text/plain")
        else {
            synchronized(received) { received += events.events }
            StandInServer.Answer(204, ByteArray(0), "application/octet-stream")
        }
    }
}
