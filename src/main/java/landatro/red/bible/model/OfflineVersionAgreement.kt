/*
 * Serializable record of an offline version agreement, mapping snake_case keys to creation and
 * agreement dates, agreement version and version id.
 */
package landatro.red.bible.model

import java.util.Date

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import red.platform.DateSerializer
import red.platform.threads.freeze

/**
 * Absent keys fall back to defaults: both dates and agreementVersion become null, version becomes
 * 0.
 */
@Serializable
data class OfflineVersionAgreement(
    @SerialName("created_dt") @Serializable(with = DateSerializer::class) val created: Date? = null,
    @SerialName("agreement_dt") @Serializable(with = DateSerializer::class) val agreement: Date? = null,
    @SerialName("agreement_version") val agreementVersion: Int? = null,
    @SerialName("version_id") val version: Int = 0
) {
    init {
        freeze()
    }
}
