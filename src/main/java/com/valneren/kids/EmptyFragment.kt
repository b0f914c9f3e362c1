/*
 * Bridges account and kid-profile requests from the game layer to the user and kid services. Each
 * call runs on a Dispatchers.Default coroutine and answers through a BafkAPI callback tagged with
 * the caller's request index. Some public methods store call context in fields (language, email
 * consent, token class, request index), and handleError and signUpWithThirdParty read those fields
 * later, so a third-party sign-up uses whatever signInWithFacebook stored last. syncKids first
 * replays offline requests kept in Cocos2dx local storage and clears them, then loads each kid's
 * questions, achievements, collectibles, stories and challenges and hands each kid to
 * BafkAPI.syncKid.
 */
package com.valneren.kids

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.appboy.Appboy
import com.facebook.FacebookSdk
import com.google.gson.JsonParser
import java.util.Date
import java.util.Hashtable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlin.jvm.internal.Ref
import org.cocos2dx.lib.Cocos2dxLocalStorage
import red.RedException
import landatro.red.analytics.AnalyticsContextManager
import landatro.red.bafk.model.AchievementUpdate
import landatro.red.bafk.model.BafkSettingsInfo
import landatro.red.bafk.model.ChallengeUpdate
import landatro.red.bafk.model.KidAchievement
import landatro.red.bafk.model.KidAchievements
import landatro.red.bafk.model.KidChallenge
import landatro.red.bafk.model.KidChallenges
import landatro.red.bafk.model.KidCollectibles
import landatro.red.bafk.model.KidQuestion
import landatro.red.bafk.model.KidQuestions
import landatro.red.bafk.model.KidStories
import landatro.red.bafk.model.KidUpdate
import landatro.red.bafk.model.NewKid
import landatro.red.bafk.model.StoryAction
import landatro.red.bafk.model.StoryCollectible
import landatro.red.bafk.service.BafkService
import landatro.red.bafk.service.IBafkService
import landatro.red.security.TokenClass
import landatro.red.security.User
import landatro.red.security.service.IUsersService
import landatro.red.security.service.UsersService
import landatro.red.security.service.getCurrentUserSync

/**
 * Inflates an empty layout and is passed as the fragment to loginWithFacebook; activity results it
 * receives are forwarded to onActivityResultLogin.
 */
class EmptyFragment : Fragment() {
    /**
     * Tag shared by every Log call in this class.
     */
    val logTag = "KidsBible:EmptyFragment"
    /**
     * Both services are obtained by property delegation to a BafkService() and a UsersService()
     * instance.
     */
    internal val bafkService: IBafkService by BafkService()
    internal val usersService: IUsersService by UsersService()
    
    /**
     * Email consent stored by signInWithFacebook and passed as canSendEmail when
     * signUpWithThirdParty creates the account.
     */
    private var agreedToEmails = false
    /**
     * Overwritten by signInWithFacebook, login, createAccount and updateUser, so it holds the
     * index of the latest of those calls. handleError, signUpWithThirdParty and the catch blocks
     * of login and updateUser report with it instead of a parameter.
     */
    private var requestIndex = 0
    /**
     * Starts as Email and is set to Facebook by signInWithFacebook. It selects the "method"
     * analytics value and the tokenClass of the third-party account.
     */
    private var tokenClass: TokenClass = TokenClass.Email
    /**
     * Starts as "en"; signInWithFacebook replaces it, and signUpWithThirdParty sends it as
     * languageTag.
     */
    private var language = "en"

    /**
     * Returns the id of the user from getCurrentUserSync, or null when that returns null. The
     * analytics context is initialized before the lookup.
     */
    fun getCurrentUserId(): Int? {
        AnalyticsContextManager.initialize("")
        var currentUserId: Int? = null
        usersService.getCurrentUserSync()?.also { currentUserId = it.id }
        return currentUserId
    }

    /**
     * attachToRoot is false because the fragment manager attaches the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.empty_fragment, container, false)
    }

    /**
     * Forwards the result when it is RESULT_OK or when any intent came back. onActivityResultLogin
     * gets the unchanged code, result and intent on a background coroutine.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.e(logTag, "EmptyFragment.onActivityResult")
        if(resultCode == Activity.RESULT_OK || data != null) {
            GlobalScope.launch(Dispatchers.Default){
                onActivityResultLogin(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Stores the sign-up context first, because handleError may later create an account from it.
     * Any current session is ended before the Facebook login. On success the user goes to
     * __onLogin with requestIdx and then to updateBrazeUser; any exception goes to handleError.
     */
    fun signInWithFacebook(languageTag: String, agreeToEmails: Boolean, requestIdx: Int){
        language = languageTag
        agreedToEmails = agreeToEmails
        tokenClass = TokenClass.Facebook
        requestIndex = requestIdx
        GlobalScope.launch(Dispatchers.Default){
            try {
                usersService.logout()
                // The Facebook SDK's callback request code offset is passed along with this
                // fragment, which later receives activity results in onActivityResult.
                val user = usersService.loginWithFacebook(FacebookSdk.getCallbackRequestCodeOffset(), this@EmptyFragment)
                BafkAPI.__onLogin(user, null, requestIdx)
                updateBrazeUser(user!!.id.toString())
            }
            catch (error: Exception) {
                handleError(error)
            }
        }
    }

    // An invalid token or authorization means there is no account yet, so one is created
    private fun handleError(error: Exception) {
        // Only a RedException leads to sign-up or to an error being reported; any other exception
        // reports a login with neither user nor error. For example, keys containing
        // "users.token.invalid" start signUpWithThirdParty, while keys holding only another entry
        // send the error itself to __onLogin.
        if(error is RedException) {
            if(error.keys.containsKey("users.token.invalid") || error.keys.containsKey("users.authorization.invalid")){
                signUpWithThirdParty()
            }
            else BafkAPI.__onLogin(null, error, requestIndex)
        }
        else BafkAPI.__onLogin(null, null, requestIndex)
    }

    /**
     * Creates an account with no email or name, with tosAgreed and emailOptInPrompted fixed to
     * true and the rest taken from the stored fields. When createThirdParty returns null, the also
     * block is skipped and nothing is tracked or reported.
     */
    private fun signUpWithThirdParty() {
        GlobalScope.launch(Dispatchers.Default) {
            try {
                usersService.createThirdParty(email = null, firstName = null, lastName = null, tokenClass =  tokenClass, tosAgreed = true, languageTag = language, canSendEmail = agreedToEmails, emailOptInPrompted = true)?.also {
                    // Hashtable rejects null keys and values, so each entry here is a literal
                    // string.
                    val eventEntries = Hashtable<String, String>()
                    // The when has to list every TokenClass value. Undefined, LandaTro,
                    // ScopedEmail and Email are all recorded as "email".
                    when(tokenClass){
                        TokenClass.Google -> eventEntries["method"] = "google"
                        TokenClass.Facebook -> eventEntries["method"] = "facebook"
                        TokenClass.Email -> eventEntries["method"] = "email"
                        TokenClass.Undefined -> eventEntries["method"] = "email"
                        TokenClass.LandaTro -> eventEntries["method"] = "email"
                        TokenClass.Apple -> eventEntries["method"] = "apple"
                        TokenClass.ScopedEmail -> eventEntries["method"] = "email"
                    }

                    // The account-creation event is tracked first, then the Appboy user is
                    // switched, and only then is the new user reported to __onLogin.
                    BibleJrHelper.trackLandaTroEvent("onAccountCreate", eventEntries)
                    updateBrazeUser(it.id.toString())
                    BafkAPI.__onLogin(it, null, requestIndex)
                }

            } catch (error: Exception) {
                // An exception from creation, tracking or the Appboy update is reported as a
                // failed login with the stored requestIndex.
                BafkAPI.__onLogin(null, error, requestIndex)
            }
        }
    }

    /**
     * Unlike signInWithFacebook, this neither logs out first nor turns errors into a sign-up. A
     * null user is still passed to __onLogin, and the Appboy user is only updated when a user came
     * back.
     */
    fun login(
        email: String,
        password: String,
        requestIdx: Int
    ) {
        requestIndex = requestIdx
        GlobalScope.launch(Dispatchers.Default) {
            try{
                val user = usersService.login(username = email, password = password)
                Log.e(logTag, "Login user: ${user?.id}")
                BafkAPI.__onLogin(user, null, requestIdx)
                user?.let {
                    updateBrazeUser(it.id.toString())
                }

            } catch (error: Throwable) {
                // Catches Throwable, not just Exception, so errors also reach __onLogin.
                BafkAPI.__onLogin(null, error, requestIndex)
            }
        }
    }

    /**
     * Ends any session first, ignoring a failed logout, then creates the account. On success it
     * tracks onAccountCreate with method "email" and reports code 0 with an empty message. On
     * failure it reports the exception's hashCode as the code, together with its localized
     * message.
     */
    fun createAccount(
        email: String,
        firstName: String,
        lastName: String,
        password: String,
        verified: Boolean,
        languageTag: String,
        tosAgreed: Boolean,
        canSendEmail: Boolean,
        emailOptInPrompted: Boolean,
        requestIdx: Int
    ) {
        requestIndex = requestIdx
        GlobalScope.launch(Dispatchers.Default) {
            try {
                usersService.logout()
            } catch (error: Exception) {
                // a failed logout does not stop the account creation
            }

            try {
                Log.e(logTag, "Attempting create")
                val user = usersService.create(email = email, firstName = firstName, lastName = lastName, password = password,
                    verified = verified, languageTag = languageTag, tosAgreed = tosAgreed, canSendEmail = canSendEmail, emailOptInPrompted = emailOptInPrompted)
                Log.d(logTag, "Create account: ${user!!.name}")
                val eventEntries = Hashtable<String, String>()
                eventEntries["method"] = "email"
                BibleJrHelper.trackLandaTroEvent("onAccountCreate", eventEntries)
                // The callback is sent before the Appboy user is switched.
                BafkAPI.__onCreateAccount(user, 0, "", requestIdx)
                updateBrazeUser(user.id.toString())
            } catch (error: Exception) {
                Log.e(logTag, "Throwing create account error: ${error.localizedMessage}")
                BafkAPI.__onCreateAccount(null, error.hashCode(), error.localizedMessage, requestIdx)
            }
        }
    }

    /**
     * A non-null result from checkAccountConfirmation supplies the id used to load the full user.
     * Both a null result and any exception are reported the same way, as code 100 with "Missing
     * confirmation". This method does not touch requestIndex.
     */
    fun checkConfirmation(requestIdx: Int){
        GlobalScope.launch(Dispatchers.Default){
            try {
                val id = usersService.checkAccountConfirmation()
                if(id != null)
                {
                    val user = usersService.getUser(id.id)
                    BafkAPI.__onCheckConfirmation(user, 0, "", requestIdx)
                }
                else{
                    BafkAPI.__onCheckConfirmation(null, 100, "Missing confirmation", requestIdx)
                }

            }
            catch (error: Exception) {
                BafkAPI.__onCheckConfirmation(null, 100, "Missing confirmation", requestIdx)
            }
        }
    }

    fun resendConfirmation(email: String) {
        GlobalScope.launch(Dispatchers.Default) {
            // Runs the request in a child coroutine and waits for it; no callback is sent and the
            // result is not used.
            async { resendConfirmationEmail(email) }.await()
        }
    }

    fun forgotPassword(email: String) {
        GlobalScope.launch(Dispatchers.Default) {
            // Same shape as resendConfirmation: the request is awaited and nothing is reported
            // back.
            async { forgotPasswordRequest(email) }.await()
        }
    }

    fun logout() {
        GlobalScope.launch(Dispatchers.Default) {
            // Awaits logoutRequest with no callback.
            async { logoutRequest() }.await()
        }
    }

    /**
     * Views must be built on the UI thread, so the dialog is created there. When the fragment has
     * no activity, nothing is shown and no callback is sent. Missing keys in localizedStrings
     * leave the matching texts null.
     */
    fun deleteAccount(localizedStrings: Hashtable<String, String>, requestIdx: Int) {
        activity?.runOnUiThread {
            val alert = AlertDialog.Builder(context, R.style.AlertDialogCustom)
            alert.setTitle(localizedStrings["delete_account_text"])
            alert.setMessage(localizedStrings["delete_account_description"])

            // The negative button confirms: it runs the deleteAccount(requestIdx) overload on a
            // background coroutine.
            alert.setNegativeButton(localizedStrings["delete_account_text"]) { _, _ ->
                GlobalScope.launch(Dispatchers.Default) {
                    deleteAccount(requestIdx)
                }
            }

            // Cancelling reports false with code 0 and an empty message.
            alert.setNeutralButton(localizedStrings["cancel_text"]) { _, _ ->
                BafkAPI.__onDeleteAccount(false, 0, "", requestIdx)
            }

            // getButton only returns the button after show(), so the red text colour is set
            // afterwards.
            val dialog: AlertDialog = alert.show()
            val negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            negativeButton.setTextColor(Color.RED)
        }
    }

    /**
     * On success the geo-IP response goes to __onGetGeoIP with code 0 and an empty message.
     */
    fun getGeoIP(requestIdx: Int) {
        GlobalScope.launch(Dispatchers.Default){
            try {
                Log.e(logTag, "Looking up geoIP")
                val response = async { geoIpRequest() }.await()
                Log.e(logTag, "GEO IP: $response")
                BafkAPI.__onGetGeoIP(response, 0, "", requestIdx)
            }
            catch (exception: Exception) {
                // For a RedException, the message is the first key of its keys map, else its
                // message, else empty, and the code is its errorCode. For example, keys {"a.b"}
                // give "a.b". Any other exception gives -1 and an empty message.
                var errorMessage = ""
                var errorCode = -1
                if(exception is RedException){
                    errorMessage = exception.keys.entries.firstOrNull()?.key ?: exception.message ?: ""
                    errorCode = exception.errorCode
                }
                Log.d(logTag, "Get GeoIP error: $errorMessage, $errorCode")
                BafkAPI.__onGetGeoIP(null, errorCode, errorMessage, requestIdx)
            }
        }
    }

    /**
     * Sets requestIndex, which the catch block reports with. On success the message argument is
     * null, not empty.
     */
    fun updateUser(user: User, requestIdx: Int){
        requestIndex = requestIdx
        GlobalScope.launch(Dispatchers.Default){
            try {
               val result = usersService.updateUser(user)
                Log.e(logTag, "Update user: ${result?.id}")
                BafkAPI.__onUpdateUser(result, 0, null, requestIdx)
            }
            catch (exception: Exception){
                // Same error mapping as getGeoIP: the first RedException key, its message or
                // empty, and its errorCode, or -1 for other exceptions.
                var errorMessage = ""
                var errorCode = -1
                if(exception is RedException){
                    errorMessage = exception.keys.entries.firstOrNull()?.key ?: exception.message ?: ""
                    errorCode = exception.errorCode
                }
                BafkAPI.__onUpdateUser(null, errorCode, errorMessage, requestIndex)
            }
        }
    }

    /**
     * page and pageSize are passed through unchanged. Every failure is reported as a null result
     * with code 0 and "No kids found".
     */
    fun getKids(page: Int, pageSize: Int, requestIdx: Int){
        GlobalScope.launch (Dispatchers.Default){
            try {
                val result = bafkService.getKids(page, pageSize)
                BafkAPI.__onGetKids(result, 0, "", requestIdx)
            }
            catch (exception: Exception) {
                BafkAPI.__onGetKids(null, 0, "No kids found", requestIdx)
            }
        }
    }

    fun updateKid(kidId: Int, kidUpdate: KidUpdate, requestIdx: Int) {
        GlobalScope.launch(Dispatchers.Default) {
           // Passes the launched coroutine's scope to the updateKid overload that does the
           // request.
           updateKid(this, requestIdx, kidId, kidUpdate)
        }
    }

    /**
     * The kid is reported with code 0 on success. Any exception, including one from addKidKid,
     * reports null with code 0 and an empty message.
     */
    fun addKid(newKid: NewKid, requestIdx: Int){
        GlobalScope.launch(Dispatchers.Default) {
            try {
                val kid = async { addKidKid(newKid) }.await()
                    Log.d(logTag, "New kid added: ${kid.name}")
                    BafkAPI.__onAddKid(kid, 0, "", requestIdx)
            } catch (error: Exception) {
                Log.e(logTag, "New kid error: ${error.localizedMessage}")
                BafkAPI.__onAddKid(null, 0, "", requestIdx)
            }
        }
    }

    fun deleteKid(kidId: Int, requestIdx: Int){
        GlobalScope.launch(Dispatchers.Default) {
            // Passes this coroutine's scope along with the index and kid id to deleteKidJob.
            deleteKidJob(this, requestIdx, kidId)
        }
    }

    fun answerQuestion(kidId: Int, questionId: String, requestIdx: Int) {
        GlobalScope.launch(Dispatchers.Default) {
            // Calls the answerQuestion overload whose first argument is the request index.
            answerQuestion(requestIdx, kidId = kidId, questionId = questionId)
        }
    }

    fun updateStory(kidId: Int, storyId: String, action: StoryAction, requestIdx: Int) {
        GlobalScope.launch(Dispatchers.Default){
            // Passes this coroutine's scope to the updateStory overload.
            updateStory(this, requestIdx, kidId = kidId, storyId = storyId, action = action)
        }
    }

    fun earnAchievement (kidId: Int, achievementId: String, update: AchievementUpdate, requestIdx: Int) {
        GlobalScope.launch(Dispatchers.Default) {
            // Hands the scope, index, kid, achievement and update to earnAchievementJob.
            earnAchievementJob(this, requestIdx, kidId, achievementId, update)
        }
    }

    fun updateChallenge (kidId: Int, challengeId: String, update: ChallengeUpdate, requestIdx: Int) {
        GlobalScope.launch(Dispatchers.Default) {
            // Passes this coroutine's scope to the updateChallenge overload.
            updateChallenge(this, requestIdx, kidId, challengeId, update)
        }
    }

    fun collectCollectible(kidId: Int, setId: String, collectible: StoryCollectible, requestIdx: Int) {
        GlobalScope.launch(Dispatchers.Default) {
            // Calls the collectCollectible overload whose first argument is the request index.
            collectCollectible(requestIdx, kidId, setId, collectible)
        }
    }
    
    /**
     * Switches the Appboy user only when one exists and its id differs; with no current Appboy
     * user, nothing changes. For example, current "7" and userId "12" calls changeUser("12"),
     * while "12" and "12" does nothing.
     */
    private fun updateBrazeUser(userId: String){
        val currentUser = Appboy.getInstance(BibleJunior.gActivity).currentUser
        if(currentUser != null){
            if(currentUser.userId != userId){
                Appboy.getInstance(BibleJunior.gActivity).changeUser(userId)
            }
        }
    }

    fun getLoginMethod(): String{
        // runBlocking holds the calling thread until getOriginatingTokenClass returns. A null
        // token class becomes "Undefined"; Facebook gives "Facebook".
        return runBlocking { (usersService.getOriginatingTokenClass() ?: TokenClass.Undefined).name }
    }

    fun getInternetConnectionStatus(): String {
        val connectivityManager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null activeNetworkInfo makes both checks false, so "Offline" is returned. Network
        // types other than Wi-Fi and mobile are also reported as "Offline".
        val activeNetworkInfo = connectivityManager.activeNetworkInfo

        val isWifi = activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI
        val isMobile = activeNetworkInfo?.type == ConnectivityManager.TYPE_MOBILE

        return if(isWifi) "Wi-Fi" else if(isMobile) "Cellular" else "Offline"
    }

    /**
     * Reads the current settings so that the notifications value is kept, then writes the new
     * language with the current date. Any failure leaves the settings as they were.
     */
    fun updateUserLanguage(language: String) {
        GlobalScope.launch(Dispatchers.Default) {
            try {
                val settings = bafkService.getSettings()
                val bafkSettingsInfo = BafkSettingsInfo(language = language, notifications = settings.notifications, updatedDate = Date())
                bafkService.updateSettings(bafkSettingsInfo)
            } catch (error: Exception) {
                // failures to update the settings are ignored
            }
        }
    }
    /**
     * Both a null result and an exception become BafkAPI's empty collectibles, so this never
     * throws into syncKids.
     */
    private suspend fun getCollectibleSets(id: Long): KidCollectibles {
        return try {
            GlobalScope.async { bafkService.getCollectibleSets(id) }.await() ?: BafkAPI.emptyKidCollectibles()
        } catch (error: Exception) {
            BafkAPI.emptyKidCollectibles()
        }
    }

    /**
     * Like getCollectibleSets: a null result or an exception becomes the empty stories value.
     */
    private suspend fun getStories(id: Long): KidStories {
        return try {
            GlobalScope.async { bafkService.getStories(id) }.await() ?: BafkAPI.emptyKidStories()
        } catch (error: Exception) {
            BafkAPI.emptyKidStories()
        }
    }

    /**
     * Pages start at 1 and continue while nextPage is true, with each page number wrapped in a
     * Ref.IntRef. An exception stops the loop but keeps what was loaded. For example, pages 1 and
     * 2 succeed and page 3 throws, so the items of pages 1 and 2 are returned. The result is built
     * with 25 and false as its other arguments.
     */
    private suspend fun getAllAchievements(id: Long): KidAchievements {
        val achievements = mutableListOf<KidAchievement>()

        var page = 1
        try {
            do {
                val currentAchievements = GlobalScope.async { achievementsPageRequest(id, Ref.IntRef().also { it.element = page }) }.await()
                achievements.addAll(currentAchievements.achievements)
                page++
            } while (currentAchievements.nextPage)
        } catch (error: Exception) {
            // keep the pages loaded so far
        }

        return KidAchievements(achievements, 25, false)
    }

    /**
     * Same paging as getAllAchievements, over questionsPageRequest.
     */
    private suspend fun getAllQuestions(id: Long): KidQuestions {
        val questions = mutableListOf<KidQuestion>()

        var page = 1
        try {
            do {
                val currentQuestions = GlobalScope.async { questionsPageRequest(id, Ref.IntRef().also { it.element = page }) }.await()
                questions.addAll(currentQuestions.questions)
                page++
            } while (currentQuestions.nextPage)
        } catch (error: Exception) {
            // keep the pages loaded so far
        }

        return KidQuestions(questions, 25, false)
    }

    /**
     * Same paging as getAllAchievements, over challengesPageRequest.
     */
    private suspend fun getAllChallenges(id: Long): KidChallenges {
        val challenges = mutableListOf<KidChallenge>()

        var page = 1
        try {
            do {
                val currentChallenges = GlobalScope.async { challengesPageRequest(id, Ref.IntRef().also { it.element = page }) }.await()
                challenges.addAll(currentChallenges.challenges)
                page++
            } while (currentChallenges.nextPage)
        } catch (error: Exception) {
            // keep the pages loaded so far
        }

        return KidChallenges(challenges, 25, false)
    }

    /**
     * The user is fetched and the Appboy user switched before the try, so a null user only skips
     * that switch.
     */
    fun syncKids(requestIdx: Int) {
        GlobalScope.launch(Dispatchers.Default) {
            val user = async { fetchCurrentUser() }.await()
            user?.also {
                updateBrazeUser(it.id.toString())
            }

            try {
                val kids = async { fetchKids() }.await()
                // The stored value is a JSON object of requests. The part of each key before the
                // first '_' picks the handler, so "updateStory_3" gives "updateStory", and unknown
                // prefixes are skipped. Every entry needs a kidId. Each replay is awaited before
                // the next, so they run one at a time in key order.
                val offlineRequest = Cocos2dxLocalStorage.getItem("offline_requests")
                if (!offlineRequest.isNullOrEmpty()) {
                    // replay the requests stored while offline, keyed as "<method>_<suffix>"
                    val offlineRequests =
                        JsonParser.parseString(offlineRequest).asJsonObject
                    offlineRequests.keySet().forEach { key ->
                        val requestJson = offlineRequests.get(key).asJsonObject
                        val kidId = requestJson.get("kidId").asLong
                        when (key.split('_').first()) {
                            "answerQuestion" -> {
                                val questionId = requestJson.get("questionId").asString
                                async {
                                    syncKidQuestion(kidId, questionId)
                                }.await()
                            }
                            "updateStory" -> {
                                val storyId = requestJson.get("storyId").asString
                                // The story action is nested as an object whose "action" field
                                // holds the string.
                                val storyAction = requestJson.get("storyAction").asJsonObject.get("action").asString
                                val storyActionRequest = StoryAction(storyAction)
                                async {
                                    syncKidStory(kidId, storyId, storyActionRequest)
                                }.await()
                            }
                            "earnAchievement" -> {
                                val achievementId =
                                    requestJson.get("achievementId").asString
                                val achievementUpdate =
                                    requestJson.get("achievementUpdate").asJsonObject
                                // Only the levelsComplete count is rebuilt into the
                                // AchievementUpdate.
                                val levelsCompleteCount =
                                    achievementUpdate.get("levelsComplete").asInt
                                val request = AchievementUpdate(levelsCompleteCount)
                                async {
                                    syncKidAchievement(kidId, achievementId, request)
                                }.await()
                            }
                            "collectCollectible" -> {
                                val collectibleSetId =
                                    requestJson.get("collectibleSetId").asString
                                val collectible =
                                    requestJson.get("storyCollectible").asJsonObject
                                val storyId = collectible.get("storyId").asString
                                val item = collectible.get("item").asString
                                // StoryCollectible takes the item first and the story id second.
                                val storyCollectible = StoryCollectible(item, storyId)
                                async {
                                    syncKidCollectible(
                                        kidId,
                                        collectibleSetId,
                                        storyCollectible
                                    )
                                }.await()
                            }
                            "updateChallenge" -> {
                                val challengeId =
                                    requestJson.get("challengeId").asString
                                val storyId =
                                    requestJson.get("storyId").asString
                                // The challenge update is rebuilt from the stored storyId alone.
                                val challengeUpdate = ChallengeUpdate(storyId)
                                async {
                                    syncKidChallenge(
                                        kidId,
                                        challengeId,
                                        challengeUpdate
                                    )
                                }.await()
                            }
                        }
                    }
                }
                // Reached only when every replay returned without throwing. A parse or replay
                // error jumps to the outer catch, so the stored requests stay for the next sync.
                Cocos2dxLocalStorage.removeItem("offline_requests")

                // __onSyncKids is reported once for the sync: false when any kid failed to sync.
                var synced = true
                // Each kid is loaded in turn. The loaders already turn their own errors into
                // partial or empty results, so this catch mainly sees errors from building KidData
                // or from syncKid, and one failed kid does not stop the others.
                kids.kids.forEach {
                    try {
                        val questions = getAllQuestions(it.id)
                        val achievements = getAllAchievements(it.id)
                        val collectibles = getCollectibleSets(it.id)
                        val stories = getStories(it.id)
                        val challenges = getAllChallenges(it.id)
                        // KidData takes the challenges before the stories, although the stories
                        // are loaded first.
                        BafkAPI.syncKid(KidData(it, questions.questions, achievements.achievements, collectibles.collectibles, challenges.challenges, stories.stories))
                    } catch (error: Exception) {
                        synced = false
                    }
                }
                BafkAPI.__onSyncKids(synced, requestIdx)
            } catch (error: Exception) {
                // A failure to fetch the kids or to replay the offline requests reports false, and
                // no kid is synced.
                BafkAPI.__onSyncKids(false, requestIdx)
            }
        }
    }
}
