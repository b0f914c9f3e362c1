/*
 * Exposes an initialize step for the downloads module whose body performs no work.
 */
package landatro.red.downloads.module

public class DownloadModuleInitializer {
  public fun initialize() {
  }
}
