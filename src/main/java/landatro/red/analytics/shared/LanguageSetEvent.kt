package landatro.red.analytics.shared

import android.os.Bundle
import landatro.red.analytics.Event

/**
 * Language-change event that puts both the new and the previous language tags into its bundle as
 * strings.
 */
data class LanguageSetEvent(val languageTag: String, val previousLanguageTag: String) : Event() {
  override val key: String = "language_set"

  override fun toBundle(): Bundle {
    val bundle = Bundle()
    bundle.putString("language_tag", languageTag)
    bundle.putString("previous_language_tag", previousLanguageTag)
    return bundle
  }
}
