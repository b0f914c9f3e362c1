/*
 * Declares the suspend API for moments: paged and daily fetching, client-side placeholder moments,
 * bookmark, note, highlight and image edits, likes, comments, verse contents, pending operations
 * and caching. Callers register a MomentsListener and an InitialMomentListener, then fetch pages
 * through getMoments, which both returns a PagedList and reports pages through a
 * MomentPageListener. Create and edit calls return the resulting Moment. Moment here resolves to
 * the explicitly imported model type, because explicit imports take precedence over same-package
 * declarations.
 */
package landatro.red.moments.service

import java.io.File
import kotlinx.coroutines.flow.Flow
import red.service.IService
import red.tasks.CoroutineDispatchContext
import landatro.red.bible.model.BibleLocale
import landatro.red.bible.reference.BibleReference
import landatro.red.moments.MomentsListener
import landatro.red.moments.model.Moment
import landatro.red.moments.model.MomentBadgeProgress
import landatro.red.moments.model.MomentConfiguration
import landatro.red.moments.model.MomentCreate
import landatro.red.moments.model.MomentLabel
import landatro.red.moments.model.MomentPlan
import landatro.red.moments.model.MomentUpdate
import landatro.red.moments.model.MomentUserStatus
import landatro.red.moments.model.MomentsFetchRequest
import landatro.red.moments.model.PlansFriendsCollection
import landatro.red.moments.util.PagedList

interface IMomentsService: IService {
    suspend fun addListener(listener: MomentsListener)
    fun setInitialMomentListener(initialMomentListener: InitialMomentListener)
    /**
     * Mutable flag read and written directly on the service; it pairs with
     * createKidsBibleExperienceMoment and removeKidsBibleExperienceMoment below.
     */
    var kidsBibleExperienceEnabled: Boolean

    /**
     * Lets callers choose one dispatch context for the fetch work and a separate one on which
     * listener callbacks run.
     */
    suspend fun getMoments(
        request: MomentsFetchRequest,
        listener: MomentPageListener,
        context: CoroutineDispatchContext,
        callbackContext: CoroutineDispatchContext
    ): PagedList<Moment>

    /**
     * Overload without contexts, so where the work and callbacks run is left to the
     * implementation.
     */
    suspend fun getMoments(
        request: MomentsFetchRequest,
        listener: MomentPageListener,
    ): PagedList<Moment>

    /**
     * Returns a Flow, so collectors can receive updated lists over time instead of a single
     * snapshot.
     */
    fun getTodayMoments(): Flow<List<Moment>>

    suspend fun refreshOnSessionStart()

    //region add/remove client side default moment placeholders
    suspend fun createBadgesMoment(progress: List<MomentBadgeProgress>)
    suspend fun createBannerMoment()
    suspend fun createCommunityPlaceholderMoment(includeEmpty: Boolean)
    suspend fun createDownloadMoment()
    suspend fun createKidsBibleExperienceMoment()
    suspend fun createLanguageMoment()
    suspend fun createPlansMoment(startingBy: String?, plans: MutableList<MomentPlan>)
    suspend fun createPrayerListMoment()
    /**
     * Defaults to 1 when the count is omitted; Kotlin makes overriding implementations inherit
     * this default, since they cannot redeclare it.
     */
    suspend fun createPrayerMoment(newActivityPrayers: Int = 1)
    suspend fun createSuggestedFriendsMoment()
    suspend fun createVotdMoment()
    suspend fun createVotdOfferMoment()
    suspend fun createWelcomeMoment()

    suspend fun removeAddFriendMoment()
    suspend fun removeBadgesMoment()
    suspend fun removeBannerMoment()
    suspend fun removeDownloadMoment()
    suspend fun removeKidsBibleExperienceMoment()
    suspend fun removeLanguageMoment()
    suspend fun removePlansMoment()
    suspend fun removePrayerListMoment()
    suspend fun removePrayerMoment()
    suspend fun removeSuggestedFriendsMoment()
    suspend fun removeVotdMoment()
    suspend fun removeVotdOfferMoment()
    suspend fun removeWelcomeMoment()
    /**
     * Takes the unseen friend request count; the matching removal is removeAddFriendMoment.
     */
    suspend fun setAddFriendMoment(unseenFriendRequests: Int)
    //endregion add/remove client side default moment placeholders

    suspend fun dismissMoment(moment: Moment)
    suspend fun addBookmark(
        reference: BibleReference,
        title: String,
        body: String,
        labelIds: MutableList<String>
    ): Moment
    suspend fun editBookmark(
        momentId: String,
        reference: BibleReference,
        title: String,
        body: String,
        labelIds: MutableList<String>
    ): Moment
    suspend fun addNote(
        references: List<BibleReference>,
        title: String,
        body: String,
        colorHex: String,
        status: MomentUserStatus,
    ): Moment
    suspend fun editNote(
        momentId: String,
        references: List<BibleReference>,
        title: String,
        body: String,
        colorHex: String,
        status: MomentUserStatus,
    ): Moment
    suspend fun addHighlight(reference: BibleReference, colorHex: String): Moment
    suspend fun editHighlight(
        momentId: String,
        reference: BibleReference,
        colorHex: String
    ): Moment
    /**
     * Width and height default to null; body and localPath are nullable but have no default, so
     * callers must always pass them, possibly as null.
     */
    suspend fun addImage(
        reference: BibleReference,
        width: Int? = null,
        height: Int? = null,
        body: String?,
        localPath: File?
    ): Moment
    suspend fun create(request: MomentCreate): Moment
    suspend fun update(momentUpdate: MomentUpdate): Moment
    suspend fun setLiked(momentId: String, liked: Boolean): Moment
    suspend fun addComment(
        momentId: String,
        text: String
    ): Moment
    suspend fun deleteComment(momentId: String, commentId: Long): Moment
    /**
     * This String overload emits nullable moments, while the Long overload below emits non-null
     * Moment values.
     */
    suspend fun getMoment(id: String): Flow<Moment?>
    suspend fun getMoment(id: Long): Flow<Moment>
    suspend fun deleteMoment(momentId: String)
    /**
     * List and single-id overloads; both return nothing, so no content is handed back to the
     * caller.
     */
    suspend fun fetchVerseContents(verseIds: MutableList<String>)
    suspend fun fetchVerseContents(id: String)
    suspend fun flushPendingMomentOps()
    suspend fun clearPendingOps()
    suspend fun clearCache()
    suspend fun refreshMoment(id: Long)
    suspend fun getLabels(): MutableList<MomentLabel>
    suspend fun getColors(): MutableList<String>
    suspend fun getConfiguration(): MomentConfiguration
    suspend fun getCurrentLanguage(): BibleLocale?
    suspend fun getClientSide(): MutableList<Moment>

    /**
     * Takes a page number; PlansFriendsCollection.nextPage, which defaults to 0, supplies the
     * value for the following request.
     */
    suspend fun getPlansFriends(
        nextPage: Int,
    ): PlansFriendsCollection
}
