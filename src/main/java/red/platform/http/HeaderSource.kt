/*
 * Lets implementers add headers to a RequestBuilder, with suspension allowed.
 */
package red.platform.http

public interface HeaderSource {
  public suspend fun addHeaders(
    builder: RequestBuilder,
    extra: Any?
  )
}
