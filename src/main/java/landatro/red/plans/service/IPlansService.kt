/*
 * Suspending contract for reading-plan data: plans and their days, discovery pages, collections,
 * category and reference searches, configuration, languages, suggestions, and the user's saved and
 * completed plans. Callers obtain the registered implementation through the provider in
 * PlansService.
 */
package landatro.red.plans.service

import red.service.IService
import landatro.red.bible.model.BibleLocale
import landatro.red.plans.model.Discover
import landatro.red.plans.model.Plan
import landatro.red.plans.model.PlanCollection
import landatro.red.plans.model.PlanCollectionItems
import landatro.red.plans.model.PlanDay
import landatro.red.plans.model.PlanResults
import landatro.red.plans.model.PlansConfiguration
import landatro.red.plans.model.RecommendedCollection

interface IPlansService : IService {
    suspend fun getCollection(collectionId: Int): PlanCollection

    suspend fun getCompletedPlanIds(): IntArray

    suspend fun getConfiguration(): PlansConfiguration

    suspend fun getDiscover(language: String): Discover

    suspend fun getDiscoverCollection(collectionId: Int, page: Int): PlanCollectionItems

    suspend fun getLanguages(): List<BibleLocale>

    /**
     * When language is null, the implementation uses the default locale's API tag.
     */
    suspend fun getPlan(planId: Int, language: String? = null): Plan

    /**
     * The versionId parameter is optional and defaults to null.
     */
    suspend fun getPlanDay(planId: Int, day: Int, isMobile: Boolean, versionId: Int? = null): PlanDay

    suspend fun getPlansByCategory(category: String): PlanResults

    /**
     * The implementation returns an empty PlanResults instead of null when the API has nothing.
     */
    suspend fun getPlansByReference(reference: String): PlanResults

    suspend fun getSuggestedPlans(planId: Int, language: String): RecommendedCollection

    /**
     * In the implementation this goes only through the installed PlanRepository.
     */
    suspend fun saveForLater(planId: Int)
}
