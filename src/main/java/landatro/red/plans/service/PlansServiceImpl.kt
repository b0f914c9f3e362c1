/*
 * Serves reading-plan data by combining an optional process-wide PlanRepository with the
 * reading-plans web APIs and the Bible, locale and versification services. Plan and plan-day
 * lookups consult the repository first when one is set and then fall back to the network. Saving
 * for later and completed-plan queries go only through the repository. Callback-based repository
 * calls become suspend results through blockingSuspendCoroutine.
 */
package landatro.red.plans.service

import red.platform.localization.Locales
import red.platform.localization.getApiTag2
import red.platform.threads.AtomicReference
import red.platform.threads.freeze
import red.platform.threads.setAssertTrue
import red.tasks.blockingSuspendCoroutine
import landatro.red.bible.model.BibleLocale
import landatro.red.bible.service.BibleLocaleService
import landatro.red.bible.service.BibleService
import landatro.red.plans.api.PlansApi
import landatro.red.plans.api.ReadingPlansApi
import landatro.red.plans.model.Discover
import landatro.red.plans.model.Plan
import landatro.red.plans.model.PlanCollection
import landatro.red.plans.model.PlanCollectionItems
import landatro.red.plans.model.PlanDay
import landatro.red.plans.model.PlanResults
import landatro.red.plans.model.PlansConfiguration
import landatro.red.plans.model.RecommendedCollection
import landatro.red.versification.service.VersificationService

/**
 * Starts empty; the reference is frozen so it can be shared across threads, and the accessors
 * below only swap its value.
 */
private val _repository = AtomicReference<PlanRepository?>(null).also { freeze(it) }

internal var repository: PlanRepository
    get() = _repository.value!!
    set(value) {
        // The repository is frozen before it is published in the shared reference.
        freeze(value)
        _repository.setAssertTrue(value)
    }

/**
 * Throws through the non-null assertion if no repository has been set yet.
 */
@JvmName("getPlanRepository")
fun getRepository(): PlanRepository = _repository.value!!

@JvmName("setPlanRepository")
fun setRepository(repository: PlanRepository) {
    _repository.setAssertTrue(repository)
}

class PlansServiceImpl : IPlansService {
    private val bibleService by BibleService()
    private val localeService by BibleLocaleService()
    private val versificationService by VersificationService()

    /**
     * Order: repository (if set and it yields a plan), then the authenticated API, then the
     * unauthenticated API. For example, getPlan(7, null) queries plan 7 with
     * Locales.default.getApiTag2().
     */
    override suspend fun getPlan(id: Int, languageTag: String?): Plan {
        if (_repository.value != null) {
            val plan = blockingSuspendCoroutine<Plan?> { cb ->
                getRepository().getPlan(id, cb)
            }
            if (plan != null) {
                return plan
            }
        }
        // Falls back to the unauthenticated endpoint when the plan is missing or the request fails
        return try {
            ReadingPlansApi.getPlan(id, languageTag ?: Locales.default.getApiTag2())
                ?: ReadingPlansApi.getUnAuthedPlan(id, languageTag ?: Locales.default.getApiTag2())
        } catch (e: Exception) {
            ReadingPlansApi.getUnAuthedPlan(id, languageTag ?: Locales.default.getApiTag2())
        }
    }

    /**
     * Uses the repository's day when available, otherwise loads it from PlansApi with withDetails;
     * either way the day is versified for the chosen version.
     */
    override suspend fun getPlanDay(id: Int, day: Int, withDetails: Boolean, versionId: Int?): PlanDay {
        val planDay = if (_repository.value != null) {
            blockingSuspendCoroutine<PlanDay?> { cb ->
                getRepository().getPlanDay(id, day, cb)
            }
        } else null

        val finalDay = planDay ?: PlansApi.getPlanDay(id, day, withDetails)

        // Without an explicit version the current Bible version is used; the assertion throws if
        // there is none.
        val versionId: Int = versionId ?: bibleService.getCurrentVersion()!!.id
        val versification = versificationService.newVersification()
        return finalDay.versify(versification, versionId)
    }

    /**
     * Throws IllegalStateException("Configuration not found") on a null API result, which also
     * propagates out of getLanguages.
     */
    override suspend fun getConfiguration(): PlansConfiguration =
        checkNotNull(ReadingPlansApi.getConfiguration()) { "Configuration not found" }

    override suspend fun getDiscover(languageTag: String): Discover =
        ReadingPlansApi.getDiscover(languageTag)

    override suspend fun getDiscoverCollection(collectionId: Int, page: Int): PlanCollectionItems =
        ReadingPlansApi.getDiscoverCollection(collectionId, page)

    override suspend fun getSuggestedPlans(
        collectionId: Int,
        languageTag: String
    ): RecommendedCollection {
        return ReadingPlansApi.getSuggestedPlans(collectionId, languageTag)
    }

    /**
     * A null API result becomes an empty PlanResults instead of an error.
     */
    override suspend fun getPlansByCategory(category: String): PlanResults = ReadingPlansApi.getPlansByCategory(category) ?: PlanResults()

    override suspend fun getPlansByReference(reference: String): PlanResults = ReadingPlansApi.getPlansByReference(reference) ?: PlanResults()

    /**
     * toSet drops duplicate language tags before the locale service looks them up.
     */
    override suspend fun getLanguages(): List<BibleLocale> = localeService.getLocales(
        getConfiguration().languageTags.toSet()
    )

    override suspend fun getCollection(collectionId: Int): PlanCollection = ReadingPlansApi.getPlanCollection(collectionId)

    /**
     * No null check: this and getCompletedPlanIds require a repository to have been set.
     */
    override suspend fun saveForLater(id: Int) = blockingSuspendCoroutine<Unit> { cb ->
        getRepository().saveForLater(id, cb)
    }

    override suspend fun getCompletedPlanIds(): IntArray = blockingSuspendCoroutine<IntArray> { cb ->
        getRepository().getCompletedPlanIds(cb)
    }
}
