/*
 * Builds multipart/form-data pieces: part headers appended to a shared StringBuilder, and random
 * boundary strings.
 */
package red.platform.http

import kotlin.random.Random

internal object FileUploadUtil {

  fun appendBoundary(
    boundaries: StringBuilder,
    contentType: String,
    boundaryId: String,
    key: String,
    value: String
  ) {

    boundaries.append("--").append(boundaryId).append("\r\n")
        .append("Content-Disposition: form-data; name=\"").append(key).append("\"")

    // File parts end their headers with a blank line so the raw file bytes can follow; other parts
    // embed the value.
    if ("file" == key) {
      boundaries.append("; filename=\"" + value + "\"\r\n")
          .append("Content-Type: $contentType\r\n")
          .append("\r\n")
    } else {
      boundaries.append("\r\n\r\n").append(value).append("\r\n")
    }
  }

  fun generateBoundary(): String {
    val values = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
    val builder = StringBuilder()
    val minLength = 30
    // Length is 30 to 40, since nextInt(11) yields 0 to 10.
    val length = minLength + Random.nextInt(11)
    repeat(length) { builder.append(values[Random.nextInt(values.length)]) }
    return builder.toString()
  }
}
