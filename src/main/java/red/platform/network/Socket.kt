/*
 * Wraps a DatagramSocket that sends each byte array as a single UDP packet to a fixed host and
 * port; use closes it after the block, even when the block throws.
 */
package red.platform.network

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

/**
 * A UDP socket to one host and port.
 */
class Socket private constructor(private val host: String, private val port: Int) {
    private val socket = DatagramSocket()

    fun send(data: ByteArray) {
        // The host name is resolved again on every send.
        socket.send(DatagramPacket(data, data.size, InetAddress.getByName(host), port))
    }

    fun close() = socket.close()

    companion object {
        fun createUdp(host: String, port: Int): Socket = Socket(host, port)
    }
}

inline fun <R> Socket.use(block: Socket.() -> R): R = try {
    block()
} finally {
    close()
}
