package standin.server

import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URI
import org.apache.http.conn.scheme.SocketFactory
import org.apache.http.params.HttpConnectionParams
import org.apache.http.params.HttpParams

/**
 * Sends AQuery's https requests to a StandInServer: set with
 * com.androidquery.callback.AjaxCallback.setSSF(StandInSocketFactory(server)), every connection
 * that AQuery's client opens for https goes in plain HTTP to the server, whatever host it names
 * (the server finds the service from the Host header).
 */
class StandInSocketFactory(private val server: StandInServer) : SocketFactory {
    override fun createSocket(): Socket = Socket()

    override fun connectSocket(
        sock: Socket?,
        host: String?,
        port: Int,
        localAddress: InetAddress?,
        localPort: Int,
        params: HttpParams?
    ): Socket {
        val socket = sock ?: createSocket()
        val timeout = if (params == null) 0 else HttpConnectionParams.getConnectionTimeout(params)
        socket.connect(InetSocketAddress(InetAddress.getLoopbackAddress(), URI(server.url).port), timeout)
        return socket
    }

    override fun isSecure(sock: Socket?): Boolean = false
}
