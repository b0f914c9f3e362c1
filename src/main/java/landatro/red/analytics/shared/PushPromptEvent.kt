package landatro.red.analytics.shared

import android.os.Bundle
import landatro.red.analytics.Event

/**
 * Reports the answer to the push permission prompt as one boolean bundle entry.
 */
data class PushPromptEvent(val granted: Boolean) : Event() {
  override val key: String = "push_prompt"

  override fun toBundle(): Bundle {
    val bundle = Bundle()
    bundle.putBoolean("granted", granted)
    return bundle
  }
}
