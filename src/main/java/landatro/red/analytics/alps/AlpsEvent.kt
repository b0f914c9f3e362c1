package landatro.red.analytics.alps

import java.util.Date

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

import red.lifecycle.AppLifecycleEventSource
import red.lifecycle.AppLifecycleState
import red.platform.DateSerializer
import red.platform.now
import red.platform.threads.freeze

import landatro.red.security.impl.tokens.LandaTroToken

/**
 * Serialized both as protobuf and by name. Field numbers 1–7 fix the wire format, so keep them
 * when reordering or adding fields. appCode has no default and must always be given; euid and context may be left out.
 */
@Serializable
data class AlpsEvent(
    @ProtoNumber(1)
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val euid: String? = null,

    @ProtoNumber(2)
    @SerialName("client_id")
    val clientId: String = LandaTroToken.clientId,

    /** Date of the event */
    @Serializable(with = DateSerializer::class)
    @ProtoNumber(3)
    val date: Date = now(),

    @ProtoNumber(4)
    val state: AppLifecycleState = AppLifecycleState.Unknown,

    /** Whether the source of the event is from the system or user*/
    @ProtoNumber(5)
    val source: AppLifecycleEventSource = AppLifecycleEventSource.System,

    @ProtoNumber(6)
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val context: AlpsContext? = null,

    @ProtoNumber(7)
    val appCode: Int
) {
    /**
     * Freezes each new event on construction so it can be shared across threads.
     */
    init {
        freeze()
    }
}
