/*
 * Supplies nullable referrers for plans, offline downloads and account creation, plus a nullable
 * language tag and a yes-or-no answer on saving credentials.
 */
package landatro.red.login

import landatro.red.users.api.model.CreateAccountReferrer
import landatro.red.users.api.model.OfflineDownloadReferrer
import landatro.red.users.api.model.PlanSubscribeReferrer

interface AuthDataProvider {
    val plansReferrer: PlanSubscribeReferrer?
    val offlineDownloadReferrer: OfflineDownloadReferrer?
    val languageTag: String?
    val authReferrer: CreateAccountReferrer?
    fun shouldSaveCredentials(): Boolean
}
