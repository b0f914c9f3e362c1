/*
 * Streams a multipart/form-data body from a FileUploadRequest: the precomputed boundary bytes,
 * then the raw file, then the closing bytes.
 */
package red.platform.http

import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.Okio

internal class FileRequestBody(private val request: FileUploadRequest) : RequestBody() {
    override fun contentType(): MediaType? {
      return MediaType.parse("multipart/form-data; boundary=" + request.boundaryId)
    }

    @Throws(IOException::class)
    override fun contentLength(): Long {
      // Must equal what writeTo emits, e.g. 120 + 1000 + 40 = 1160 bytes.
      return (request.boundaries.size + request.file.length() + request.endLine.size).toLong()
    }

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
      sink.write(request.boundaries)
      // use closes the file source once copied.
      Okio.source(request.file).use { sink.writeAll(it) }
      sink.write(request.endLine)
    }
  }
