package landatro.red.security.impl.stores

import android.util.Base64

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Obfuscates the string. Useful to obfuscate tokens in local storage
 * if other methods fail.
 */
object SecureString {
    /**
     * NoPadding needs input in whole 16-byte blocks, which nullPadString supplies.
     */
    private const val AES_MODE_FALLBACK = "AES/ECB/NoPadding"
    // 32-byte fallback key; supply the real key here
    private val AES_FALLBACK_KEY = byteArrayOf(
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)

    fun encrypt(data: ByteArray): Pair<String, ByteArray> {
        // The second element is always empty, and decrypt ignores its iv argument.
        return Pair(encryptFallback(data), ByteArray(0))
    }

    fun decrypt(data: String, iv: ByteArray): ByteArray? {
        return decryptFallback(data)
    }

    private fun encryptFallback(bs: ByteArray): String {
        val aesKey = SecretKeySpec(AES_FALLBACK_KEY, "AES")
        // If any step below fails, this plain Base64 of the input is returned instead.
        var result = Base64.encodeToString(bs, Base64.NO_WRAP)
        try {
            // we add some information about the length of the string
            val value = "${result.length}|$result"
            // now we encrypt it with AES and then convert to base64
            val cipher = Cipher.getInstance(AES_MODE_FALLBACK)
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, aesKey)
            val encrypted = cipher.doFinal(nullPadString(value).toByteArray())
            result = Base64.encodeToString(encrypted, Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    private fun decryptFallback(bs: String): ByteArray? {
        return try {
            // we decode the base64 to the AES cipher text
            val decode = Base64.decode(bs, Base64.NO_WRAP)
            val aesKey = SecretKeySpec(AES_FALLBACK_KEY, "AES")
            val cipher = javax.crypto.Cipher.getInstance(AES_MODE_FALLBACK)
            cipher.init(Cipher.DECRYPT_MODE, aesKey)
            val plainText = cipher.doFinal(decode)
            val str = String(plainText)
            val i = str.indexOf('|')
            // A missing separator returns null.
            if (i < 0) return null
            // we now know the length of the real content
            val lengthStr = str.substring(0, i)
            val value = str.substring(i + 1, i + 1 + lengthStr.toInt())
            Base64.decode(value, Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
            // This matches what encryptFallback returns when encryption fails.
            Base64.decode(bs, Base64.NO_WRAP)
        }
    }

    private fun nullPadString(data: String): String {
        return if (data.length % 16 != 0) {
            // The padding counts chars, which equal bytes here because Base64, digits and '|' are
            // all ASCII. For example, 20 chars get 12 NULs, giving 32.
            val paddingBytes = 16 - data.length % 16
            var dataStr = data
            repeat(paddingBytes) { dataStr += "\u0000" }
            dataStr
        } else {
            data
        }
    }
}
