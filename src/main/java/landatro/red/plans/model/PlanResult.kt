/*
 * Deserializes a plan with localized names, optional image renditions and a day count, and freezes
 * each instance as it is built; getTitle picks the name for the current locale.
 */
package landatro.red.plans.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import red.platform.localization.LocaleContext
import red.platform.localization.Locales
import red.platform.localization.getApiTag2
import red.platform.threads.freeze

@Serializable
data class PlanResult(
    val id: Int,
    val name: Map<String, String>,
    val images: List<PlanRendition>?,
    @SerialName("total_days")
    val totalDays: Int
) {
    init {
        freeze()
    }

    suspend fun getTitle(): String? {
        val locale =
            Locales.resolve(LocaleContext.PLANS, null).firstOrNull()
                ?: Locales.resolve(LocaleContext.DEFAULT, null).firstOrNull()
                ?: Locales.default
        // Falls back from the resolved locale's tag to "en", then "default"; returns null when
        // none is present.
        return name[locale.getApiTag2()] ?: name["en"] ?: name["default"]
    }
}
