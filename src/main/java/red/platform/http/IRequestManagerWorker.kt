/*
 * Contract for running requests with registered header sources and a staging flag, and for
 * clearing the whole cache or one URL.
 */
package red.platform.http

/**
 * Interface for a request manager worker.
 */
public interface IRequestManagerWorker {
  public var staging: Boolean

  public fun register(source: HeaderSource)

  public suspend fun execute(request: Request, extra: Any?): Response

  public suspend fun clearCache()

  public suspend fun clearCache(url: URL, onlyLax: Boolean)
}
