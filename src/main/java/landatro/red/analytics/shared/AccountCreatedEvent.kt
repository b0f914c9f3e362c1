package landatro.red.analytics.shared

import android.os.Bundle
import landatro.red.analytics.Event

/**
 * Account-created analytics event. Its bundle holds the method's enum name, for example Google,
 * and the referrer string unchanged.
 */
data class AccountCreatedEvent(val method: AccountCreateMethod, val referrer: String) : Event() {
  override val key: String = "account_created"

  override fun toBundle(): Bundle {
    val bundle = Bundle()
    bundle.putString("method", method.name)
    bundle.putString("referrer", referrer)
    return bundle
  }
}
