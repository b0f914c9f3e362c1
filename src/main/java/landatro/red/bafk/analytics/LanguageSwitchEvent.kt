/*
 * Analytics event keyed language_switch; toBundle stores the old and new language tags under the
 * snake_case keys old_lang_tag and new_lang_tag.
 */
package landatro.red.bafk.analytics

import android.os.Bundle
import landatro.red.analytics.Event

data class LanguageSwitchEvent(
    val oldLangTag: String,
    val newLangTag: String,
) : Event() {
    override val key = "language_switch"

    override fun toBundle() = Bundle().apply {
        putString("old_lang_tag", oldLangTag)
        putString("new_lang_tag", newLangTag)
    }
}
