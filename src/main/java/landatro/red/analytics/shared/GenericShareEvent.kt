package landatro.red.analytics.shared

import android.os.Bundle
import landatro.red.analytics.Event

/**
 * Share event reporting, under key share, which app id the content went to.
 */
data class GenericShareEvent(val sharedToAppId: String) : Event() {
  override val key: String = "share"

  override fun toBundle(): Bundle {
    val bundle = Bundle()
    bundle.putString("shared_to_app_id", sharedToAppId)
    return bundle
  }
}
