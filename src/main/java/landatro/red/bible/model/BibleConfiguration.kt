/*
 * Groups configuration decoded from JSON with snake_case keys mapped, where every field is
 * required, and calls freeze on itself when constructed.
 */
package landatro.red.bible.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import red.platform.threads.freeze

@Serializable
public data class BibleConfiguration(
  val stylesheets: ConfigurationStylesheet,
  @SerialName("default_versions")
  val defaultVersions: List<DefaultVersion>,
  @SerialName("short_url")
  val shortUrl: String,
  val totals: ConfigurationTotals
) {
  init {
    freeze(this)
  }
}
