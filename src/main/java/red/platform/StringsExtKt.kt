/*
 * Provides string helpers: Base64 of UTF-8 bytes through the Android encoder, UTF-8 URL encoding
 * and decoding, and MD5 hex digests. toBase64 and fromBase64 round-trip a string, and
 * fromBase64ToByteArray returns the raw bytes instead.
 */
package red.platform

import android.util.Base64

import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

import kotlin.text.Charsets.UTF_8

/**
 * Base64.NO_WRAP: the output has no line breaks; decoding uses the same flag.
 */
internal fun String.toBase64(): String =
    this.toByteArray(UTF_8).toBase64()

internal fun String.fromBase64(): String =
    Base64.decode(this, Base64.NO_WRAP).decodeToString()

internal fun String.fromBase64ToByteArray(): ByteArray =
    Base64.decode(this, Base64.NO_WRAP)

internal fun ByteArray.toBase64(): String =
    Base64.encodeToString(this, Base64.NO_WRAP)

/**
 * URLEncoder uses form encoding, so a space becomes "+" rather than "%20".
 */
internal fun String.urlEncode(): String =
    URLEncoder.encode(this, UTF_8.name())

internal fun String.urlDecode(): String =
    URLDecoder.decode(this, UTF_8.name())

internal fun String.md5(): String {
    try {
        // Create MD5 Hash
        val digest = MessageDigest
            .getInstance("MD5")
        digest.update(toByteArray(UTF_8))

        // Create Hex String
        val hexString = StringBuilder()

        for (digestByte in digest.digest())
            // Masking keeps negative bytes from sign-extending, and padding turns 0x0A into "0a",
            // so the digest is always 32 hex characters.
            hexString.append(Integer.toHexString(0xFF and digestByte.toInt()).padStart(2, '0'))
        return hexString.toString()

    } catch (e2: NoSuchAlgorithmException) {
        e2.printStackTrace()
    }
    return ""
}
