/*
 * Callbacks the plans deep-link handler calls, one per route, each returning the handler's result.
 * In onPlan, subscribe and addToQueue are null when the URL omits them.
 */
package landatro.red.plans.deeplink

import landatro.red.deeplink.DeepLinkContext

interface PlansDeepLinkListener {
    fun onPlans(context: DeepLinkContext): Boolean
    fun onMyPlans(context: DeepLinkContext): Boolean
    fun onSavedPlans(context: DeepLinkContext): Boolean
    fun onPlanFinder(context: DeepLinkContext): Boolean
    fun onPlan(context: DeepLinkContext, planId: Int, subscribe: Boolean?, addToQueue: Boolean?): Boolean
    fun onPlanCollection(context: DeepLinkContext, collectionId: Int): Boolean
    fun onPlanDay(context: DeepLinkContext, planId: Int, day: Int): Boolean
}
