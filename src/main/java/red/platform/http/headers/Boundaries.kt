package red.platform.http.headers

import red.platform.http.FileUploadRequest
import red.platform.http.RequestBuilder

/**
 * Content-Type of a file upload: multipart/form-data with the boundary its parts are written with.
 * Other requests keep their own.
 */
class Boundaries : Header {
    override suspend fun addHeaders(builder: RequestBuilder, extra: Any?) {
        // Only uploads get it. The boundary must equal the one the upload body separates its parts
        // with.
        val upload = builder.source as? FileUploadRequest ?: return
        builder.header("Content-Type", "multipart/form-data; boundary=" + upload.boundaryId)
    }
}
