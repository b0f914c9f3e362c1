/*
 * Builds random installation ids and supplies the optional token and unique data for registration;
 * both of those currently return null.
 */
package landatro.red.installation

import java.nio.ByteBuffer
import java.util.UUID
import red.platform.toBase64

object Installer {

    /**
     * Generate an installation id.
     */
    fun generateId(): String {
        val uuid: UUID = UUID.randomUUID()
        // 4 + 8 + 8 = 20 bytes, which base64 encodes to 28 characters. The fixed leading int makes
        // every id start alike, and the first 22 characters are kept.
        val buffer: ByteBuffer = ByteBuffer.allocate((Int.SIZE_BYTES + Long.SIZE_BYTES * 2))
        buffer.putInt('p'.code)
        buffer.putLong(uuid.leastSignificantBits)
        buffer.putLong(uuid.mostSignificantBits)

        val encodedString = buffer.array().toBase64()

        // replace invalid chars and trim to 22
        return encodedString.replace('/', '_')
            .replace('+', '-')
            .substring(0, 22)
    }

    suspend fun getToken(): String? {
        return null
    }

    suspend fun getUniqueData(): String? {
        return null
    }
}
