/*
 * Request for a file upload that carries the multipart pieces FileRequestBody writes: boundaries
 * go before the file, endLine after it, and boundaryId goes in the Content-Type header;
 * formBuilder is passed as null.
 */
package red.platform.http

import java.io.File

open class FileUploadRequest constructor(
  url: URL,
  method: RequestMethod,
  headers: Map<String, List<String>>,
  internal val file: File,
  internal val parameters: Map<String, String>,
  internal val boundaryId: String,
  internal val boundaries: ByteArray,
  internal val endLine: ByteArray,
  token: IToken?,
  apiVersion: String?,
  staging: Boolean
) : Request(
  url = url,
  method = method,
  formBuilder = null,
  token = token,
  apiVersion = apiVersion,
  headers = headers,
  staging = staging
) {
  /**
   * Leaves out boundaryId, staging and both byte arrays.
   */
  override fun toString(): String {
    return "FileUploadRequest(" +
        "url=$url, " +
        "method=$method, " +
        "headers=$headers, " +
        "token=$token, " +
        "apiVersion=$apiVersion, " +
        "file=$file, " +
        "parameters=$parameters" +
        ")"
  }
}
