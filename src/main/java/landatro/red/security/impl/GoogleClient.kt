// GoogleClient: a Google API client that a subclass configures, connected for one call and closed after it
package landatro.red.security.impl

import com.google.android.gms.common.api.GoogleApiClient
import java.io.Closeable
import java.util.concurrent.TimeUnit
import red.platform.GlobalContext

/**
 * Every execute builds and connects a fresh client, and only the latest one is kept in client.
 * Call close after each use to disconnect it.
 */
abstract class GoogleClient : Closeable {
    private var client: GoogleApiClient? = null

    abstract fun configure(builder: GoogleApiClient.Builder)

    private fun connect(): GoogleApiClient {
        val builder = GoogleApiClient.Builder(GlobalContext.context)
        configure(builder)
        return builder.build().also {
            // Stored before connecting, so close can reach this client.
            client = it
            // blockingConnect blocks the calling thread for up to 30 seconds.
            it.blockingConnect(30, TimeUnit.SECONDS)
        }
    }

    suspend fun <T> execute(callback: suspend GoogleApiClient.() -> T): T = connect().callback()

    fun <T> executeForResultOnly(callback: (GoogleApiClient) -> T): T = callback(connect())

    override fun close() {
        client?.disconnect()
        // Clearing the field makes a second close do nothing.
        client = null
    }
}
