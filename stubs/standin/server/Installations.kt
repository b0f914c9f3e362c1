package standin.server

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.protobuf.ProtoBuf
import landatro.red.installation.model.Installation
import landatro.red.installation.model.InstallationId

/**
 * The installations service (protobuf): install keeps the installation that the app describes and
 * hands out an id of the server's for it; the same app installation gets the same id again.
 */
@OptIn(ExperimentalSerializationApi::class)
internal fun StandInServer.installations() {
    val ids = mutableMapOf<String, String>()

    on("POST", "/installations/[0-9.]+/install") { call, _ ->
        val installation = ProtoBuf.decodeFromByteArray(Installation.serializer(), call.body)
        val id = synchronized(ids) { ids.getOrPut(installation.id) { "inst-${ids.size + 1}-${installation.clientId}" } }
        StandInServer.Answer(200, ProtoBuf.encodeToByteArray(InstallationId.serializer(), InstallationId(id)), "application/octet-stream")
    }
}
