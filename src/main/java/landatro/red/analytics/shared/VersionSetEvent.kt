package landatro.red.analytics.shared

import android.os.Bundle
import landatro.red.analytics.Event

/**
 * Version-change event that puts the new and previous version ids into its bundle as integers.
 */
data class VersionSetEvent(val versionId: Int, val previousVersionId: Int) : Event() {
  override val key: String = "version_set"

  override fun toBundle(): Bundle {
    val bundle = Bundle()
    bundle.putInt("version_id", versionId)
    bundle.putInt("previous_version_id", previousVersionId)
    return bundle
  }
}
