/*
 * Encodes an event as protobuf and sends it as one UDP datagram to the staging or production host.
 * The serializers module built at object init registers ExampleContext as the only polymorphic
 * subtype of AlpsContext.
 */
package landatro.red.analytics.alps

import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.SerializersModuleBuilder
import kotlinx.serialization.protobuf.ProtoBuf
import red.platform.Log
import red.platform.http.RequestManager
import red.platform.network.Socket
import red.platform.network.use
import red.platform.threads.freeze

object AlpsApi {
    internal val context: SerializersModule

    init {
        context = SerializersModule {
            polymorphic(
            AlpsContext::class, ExampleContext::class, ExampleContext.serializer()
        )
        }
        context.freeze()
    }

    fun send(event: AlpsEvent) {
        val host = if (RequestManager.staging) "alps.youversionapistaging.com" else "alps.youversionapi.com"
        Log.d("AlpsApi", "sending: $event")
        // The use block closes the socket once the single send returns.
        Socket.createUdp(host, 64286).use {
            send(
                ProtoBuf {
                    // Fields left at their default values are still written to the payload.
                    encodeDefaults = true
                    serializersModule = context
                }.encodeToByteArray(AlpsEvent.serializer(), event)
            )
        }
    }
}
