/*
 * Wraps a user id, client id and date in a metrics event keyed "user_recency". It builds the
 * payload once at construction and returns it as protobuf bytes on request.
 */
package landatro.red.analytics.shared

import java.util.Date

import kotlinx.serialization.protobuf.ProtoBuf

import red.platform.threads.freeze

import landatro.red.analytics.CollectorType
import landatro.red.analytics.MetricsEvent

internal class UserRecencyEvent(userId: Int, clientId: String, date: Date): MetricsEvent() {

    private val data = UserRecencyEventData(userId, clientId, date)
    override val key: String = "user_recency"

    override val type: CollectorType = CollectorType.UserRecencyEvent

    override fun toBytes(): ByteArray {
        // Fields are written under the ProtoNumber tags declared on UserRecencyEventData.
        return ProtoBuf.encodeToByteArray(UserRecencyEventData.serializer(), data)
    }

    init {
        freeze()
    }
}
