/*
 * Runs an authentication screen flow. It tracks which auth view is shown, validates form input,
 * performs email and third-party sign-in and account creation through the users service, and
 * publishes the outcomes. Public entry points record a token class and a pending user, then call
 * the service. They pass every returned user or RedException to onUser, which picks the next view,
 * flags form fields, saves credentials or posts a LoginResult. View changes and field errors reach
 * registered listeners on the main dispatcher, while LiveData mirrors the login result, invalid
 * fields and user hint. A data provider must be registered before an account is created, because
 * it supplies the language tag.
 */
package landatro.red.login

import android.content.Intent

import androidx.fragment.app.Fragment

import red.RedException
import red.lifecycle.MutableLiveData
import red.lifecycle.RedLiveData
import red.listeners.Listeners
import red.platform.Log
import red.platform.threads.atomic
import red.platform.threads.atomicNullable
import red.tasks.CoroutineDispatchContext
import red.tasks.CoroutineDispatchers
import red.tasks.isMainThread
import red.viewmodel.LoadingBaseViewModel

import landatro.red.geoip.service.GeoIPService
import landatro.red.geoip.service.IGeoIPService
import landatro.red.login.AuthViewType.*
import landatro.red.login.FieldValidationError.*
import landatro.red.model.SavedCredentials
import landatro.red.model.UserHint
import landatro.red.security.TokenClass
import landatro.red.security.TokenClass.*
import landatro.red.security.User
import landatro.red.security.impl.PlatformUsersService
import landatro.red.security.service.IUsersService
import landatro.red.security.service.UsersService
import landatro.red.users.api.model.events.CreateAccount
import landatro.red.users.api.model.CreateAccountReferrer

class AuthViewModel : LoadingBaseViewModel() {
    internal val usersService: IUsersService by UsersService()
    private val geoIPService: IGeoIPService by GeoIPService()
    /**
     * These listeners receive view changes, errors and field-validation callbacks, and every
     * notification is launched on the Main dispatch context.
     */
    private val authProgressListeners = Listeners<AuthViewModelListener>()

    internal val authLifecycleListeners = Listeners<AuthLifecycleListener>()
    /**
     * Supplies the language tag, the referrers and the save-credentials preference. When it is
     * null, createAccount fails with "Language Tag Required" and logEvent does nothing.
     */
    private var authDataProvider: AuthDataProvider? by atomicNullable()

    /**
     * Set from the GeoIP lookup. When true, createAccount passes the user's agreement flags
     * instead of sending consent and terms as true.
     */
    private var requiresGdpr by atomic(false)
    var hasExtraGdprChecks by atomic(false)
    /**
     * Set to false for email account creation, to true for third-party creation, and back to false
     * by restartAuth. With canCreateAccount set, a false value makes onUser route a returned user
     * to PENDING_EMAIL.
     */
    private var verified by atomic(false)
    /**
     * Set when the server demands a third-party email. After that, a returned user with
     * canCreateAccount set goes to PENDING_EMAIL.
     */
    private var requirePendingEmail by atomic(false)
    /**
     * Records which sign-in method is in progress. It selects email versus third-party creation,
     * the logged creation method and how credentials are saved.
     */
    private var tokenClass by atomic(Undefined)
    /**
     * True when the current attempt may create an account. signIn sets it from SIGN_UP_FORM, and
     * third-party failures set it only for a 403 carrying users.token.invalid.
     */
    private var canCreateAccount by atomic(false)
    var agreedToEmail by atomic(false)
    var agreedToTermsOfService by atomic(false)
    var meetsAgeRequirement by atomic(false)
    var acknowledgedEmailRequirement by atomic(false)

    /**
     * showView writes this before dispatching, so reads made right after showView already see the
     * new view even though listeners are told later.
     */
    var currentAuthViewType by atomic(SIGN_IN)
        private set
    var pendingUser: PendingUser? by atomicNullable()
        private set
    var savedCredentials: SavedCredentials? by atomicNullable()
    internal var resolvingCredentials by atomic(false)

    /**
     * The mutable LiveData are exposed below as read-only RedLiveData references to the same
     * objects.
     */
    internal val loginResultData = MutableLiveData<LoginResult>()
    internal val formInvalidFieldsData = MutableLiveData<Set<FieldValidationError>>()
    internal val userHintData = MutableLiveData<UserHint?>()

    val loginResult: RedLiveData<LoginResult> = loginResultData
    val formInvalidFields: RedLiveData<Set<FieldValidationError>> = formInvalidFieldsData
    val userHint: RedLiveData<UserHint?> = userHintData

    /**
     * Runs in order: first a login attempt with stored credentials, then the pending-confirmation
     * check for an already signed-in user.
     */
    init {
        async {
            signInWithSavedCredentials()
            checkForPendingUser()
        }
    }

    internal fun showView(authViewType: AuthViewType) {
        currentAuthViewType = authViewType
        CoroutineDispatchers.launch(CoroutineDispatchContext.Main) {
            authProgressListeners.notifyListeners { it.showAuthView(authViewType) }
        }
    }

    private fun showError(authError: AuthError) {
        CoroutineDispatchers.launch(CoroutineDispatchContext.Main) {
            authProgressListeners.notifyListeners { it.showError(authError) }
        }
    }

    /**
     * Maps server error keys to field errors; unknown keys are dropped and duplicates collapse.
     * For example, users.password.length plus users.auth_password.required yields just
     * {PASSWORD_LENGTH}. The resulting set replaces the LiveData value rather than merging with
     * it.
     */
    private fun formFieldsInvalidKeys(keys: Map<String, String>) {
        val set = mutableSetOf<FieldValidationError>()
        keys.keys.forEach {
            val error = when (it) {
                "users.auth_username.required" -> EMAIL_INVALID
                "users.auth_password.required" -> PASSWORD_LENGTH
                "users.password.length" -> PASSWORD_LENGTH
                "users.password.less_than_minimum_value_6" -> PASSWORD_LENGTH
                "users.email.not_available" -> EMAIL_NOT_AVAILABLE
                else -> null
            }
            if (error != null) set.add(error)
        }
        CoroutineDispatchers.launch(CoroutineDispatchContext.Main) {
            formInvalidFieldsData.setValue(set)
            authProgressListeners.notifyListeners { it.formFieldValidationError(set) }
        }
    }

    private fun formFieldsInvalid(fields: Set<FieldValidationError>) {
        CoroutineDispatchers.launch(CoroutineDispatchContext.Main) {
            formInvalidFieldsData.setValue(fields)
            authProgressListeners.notifyListeners { it.formFieldValidationError(fields) }
        }
    }

    /**
     * Removes one error from a copy of the current set, and does nothing if the LiveData has no
     * value yet. It uses setValue on the main thread and postValue otherwise.
     */
    private fun removeFormInvalidField(field: FieldValidationError) {
        val set = formInvalidFieldsData.value?.toMutableSet() ?: return
        set.run {
            remove(field)
            if (isMainThread()) {
                formInvalidFieldsData.setValue(this)
            } else {
                formInvalidFieldsData.postValue(this)
            }
        }
        CoroutineDispatchers.launch(CoroutineDispatchContext.Main) {
            authProgressListeners.notifyListeners { it.formFieldValidationError(set) }
        }
    }

    /**
     * Works like removal, but starts from an empty set when there is no value, so the first error
     * creates the set.
     */
    private fun addFormInvalidField(field: FieldValidationError) {
        val set = formInvalidFieldsData.value?.toMutableSet() ?: mutableSetOf()
        set.run {
            add(field)
            if (isMainThread()) {
                formInvalidFieldsData.setValue(this)
            } else {
                formInvalidFieldsData.postValue(this)
            }
        }
        CoroutineDispatchers.launch(CoroutineDispatchContext.Main) {
            authProgressListeners.notifyListeners { it.formFieldValidationError(set) }
        }
    }

    internal fun updateUserHint(hint: UserHint?) {
        if (isMainThread()) {
            userHintData.setValue(hint)
        } else {
            userHintData.postValue(hint)
        }
    }

    /**
     * Reads the GDPR flag and country from GeoIP. A null result clears both flags, while a
     * RedException is only logged and leaves the previous values in place.
     */
    private suspend fun updateGDPRState() {
        try {
            val geoIPData = geoIPService.getGeoIP()
            requiresGdpr = geoIPData?.gdpr ?: false
            hasExtraGdprChecks = geoIPData?.countryCode == "KR"
        } catch (t: RedException) {
            Log.e("red-login", "Error getting GDPR status: $t")
        }
    }

    /**
     * With extra checks (country code KR), terms, age and email acknowledgement must all be true;
     * otherwise terms agreement alone is enough.
     */
    fun canContinueWithGDPR(): Boolean {
        return if (hasExtraGdprChecks) agreedToTermsOfService && meetsAgeRequirement && acknowledgedEmailRequirement else agreedToTermsOfService
    }

    /**
     * Runs only when a current user exists. A not-verified key shows PENDING_EMAIL, and every
     * other key in the error triggers a logout.
     */
    private suspend fun checkForPendingUser() {
        if (usersService.getCurrentUser() == null) return
        try {
            usersService.checkAccountConfirmation()
        } catch (t: RedException) {
            t.keys.keys.forEach {
                when (it) {
                    "users.hash.not_verified", "users.user.not_verified" -> showView(PENDING_EMAIL)
                    else -> usersService.logout()
                }
            }
        }
    }

    /**
     * Sign-in goes straight to the sign-in form. Sign-up first refreshes the GDPR state, so the
     * GDPR view comes before the form when it is required.
     */
    suspend fun continueWithEmail() {
        tokenClass = Email
        if (currentAuthViewType != SIGN_UP) {
            showView(SIGN_IN_FORM)
        } else {
            updateGDPRState()
            showView(if (requiresGdpr) GDPR else SIGN_UP_FORM)
        }
    }

    suspend fun continueWithApple(fragment: Fragment) = continueWithThirdParty(Apple) { usersService.loginWithApple(RESULT_LOGIN_APPLE, fragment) }

    suspend fun continueWithFacebook(fragment: Fragment) = continueWithThirdParty(Facebook) { usersService.loginWithFacebook(RESULT_LOGIN_FACEBOOK, fragment) }

    suspend fun continueWithGoogle(fragment: Fragment) = continueWithThirdParty(Google) { usersService.loginWithGoogle(RESULT_LOGIN_GOOGLE, fragment) }

    /**
     * Every failure resets canCreateAccount: a 403 with users.token.invalid makes it true, so
     * onUser goes on to checkGDPRAndCreateAccount, and any other error makes it false. A success
     * leaves it unchanged.
     */
    private suspend fun continueWithThirdParty(thirdParty: TokenClass, login: suspend () -> User?) {
        try {
            tokenClass = thirdParty
            val user = login.invoke()
            onUser(user)
        } catch (t: RedException) {
            canCreateAccount = (t.errorCode == 403 && t.keys.keys.contains("users.token.invalid"))
            onUser(null, t)
        }
    }

    fun shouldAllowCurrentFormComplete(firstName: String? = null, lastName: String? = null, email: String? = null, password: String? = null): Boolean {
        return shouldAllowFormComplete(currentAuthViewType, firstName, lastName, email, password)
    }

    /**
     * Views without a form, such as SIGN_IN or GDPR, return false. For example, SIGN_UP_FORM with
     * both names, a valid email and a five-character password returns false, because
     * isPasswordValid needs at least six characters.
     */
    fun shouldAllowFormComplete(authViewType: AuthViewType, firstName: String? = null, lastName: String? = null, email: String? = null, password: String? = null): Boolean {
        return when (authViewType) {
            FORGOT_PASSWORD -> email.isNullOrEmpty().not()
            UPDATE_MASKED_EMAIL, UPDATE_EMAIL -> isEmailValid(email)
            UPDATE_INFO -> firstName.isNullOrEmpty().not() && lastName.isNullOrEmpty().not()
            SIGN_IN_FORM -> email.isNullOrEmpty().not() && password.isNullOrEmpty().not()
            SIGN_UP_FORM -> firstName.isNullOrEmpty().not() && lastName.isNullOrEmpty().not() && isEmailValid(email) && isPasswordValid(password)
            else -> false
        }
    }

    private fun isEmailValid(email: String?): Boolean = Regex("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+").matches(email ?: "")

    private fun isPasswordValid(password: String?): Boolean = (password?.length ?: 0) >= 6

    fun validateEmail(email: String?): Boolean {
        return validateFieldWithError(EMAIL_INVALID, email) {
            isEmailValid(email)
        }
    }

    fun validatePassword(password: String?): Boolean {
        return validateFieldWithError(PASSWORD_LENGTH, password) {
            isPasswordValid(password)
        }
    }

    /**
     * Adds the error only when the rule fails on a non-blank value. Blank input still returns
     * false but removes the error, so an empty field is never shown as invalid.
     */
    private fun validateFieldWithError(error: FieldValidationError, field: String?, rule: () -> Boolean): Boolean {
        val isValid = rule.invoke()
        if (isValid.not() && field.isNullOrBlank().not()) {
            addFormInvalidField(error)
        } else {
            removeFormInvalidField(error)
        }
        return isValid
    }

    /**
     * The email is trimmed before validation and login. On SIGN_UP_FORM without loginOnly it
     * creates an account, using `and` rather than `&&` so both validators run and both fields can
     * be flagged. Otherwise it logs in. The pending user, password included, is kept for
     * credential saving and later account creation.
     */
    suspend fun signIn(firstName: String? = null, lastName: String? = null, email: String, password: String, loginOnly: Boolean = false) {
        val trimmedEmail = email.trim()
        try {
            canCreateAccount = currentAuthViewType == SIGN_UP_FORM
            pendingUser = PendingUser(firstName, lastName, trimmedEmail, password)
            if (canCreateAccount && loginOnly.not()) {
                if (validateEmail(trimmedEmail) and validatePassword(password)) createAccount()
            } else {
                val user = usersService.login(trimmedEmail, password)
                onUser(user)
            }
        } catch (t: RedException) {
            onUser(null, t)
        }
    }

    /**
     * Uses the passed credentials or the stored ones, and ends silently if the email or password
     * is missing. loginOnly forces a plain login even on the sign-up form. The field is stored
     * only after signIn returns.
     */
    internal suspend fun signInWithSavedCredentials(credentials: SavedCredentials? = null) {
        val savedCredentials = credentials ?: usersService.getCredentials()
        val email = savedCredentials?.email ?: return
        val password = savedCredentials.password ?: return
        signIn(email = email, password = password, loginOnly = true)
        this.savedCredentials = savedCredentials
    }

    /**
     * Reached from onUser on users.token.invalid with canCreateAccount set. Under GDPR without
     * terms agreement it shows the GDPR view, and finishGDPR later resumes creation.
     */
    private suspend fun checkGDPRAndCreateAccount() {
        updateGDPRState()
        if (requiresGdpr && agreedToTermsOfService.not()) {
            showView(GDPR)
            return
        }
        createAccount()
    }

    /**
     * Without GDPR, marketing consent and terms are sent as true. For example, requiresGdpr true,
     * agreedToEmail false and agreedToTermsOfService true give canSendEmail false, tosAgreed true
     * and emailOptInPrompted true.
     */
    private suspend fun createAccount() {
        val gdprProvideMarketingConsent = if (requiresGdpr) agreedToEmail else true
        val gdprAcceptedTerms = if (requiresGdpr) agreedToTermsOfService else true
        try {
            // A missing provider or a missing pending-user field throws RedException, which the
            // catch below sends to onUser like a server error.
            val locale = authDataProvider?.languageTag ?: throw RedException("Language Tag Required")
            val user: User? = if (tokenClass == Email) {
                // Keeping verified false makes onUser send a new email account with
                // canCreateAccount set to PENDING_EMAIL, returning before credentials are saved.
                verified = false
                usersService.create(
                    pendingUser?.email ?: throw RedException("Must provide email"),
                    pendingUser?.firstName ?: throw RedException("Must provide first name"),
                    pendingUser?.lastName ?: throw RedException("Must provide last name"),
                    pendingUser?.password ?: throw RedException("Must provide password"),
                    false,
                    locale,
                    tosAgreed = gdprAcceptedTerms,
                    canSendEmail = gdprProvideMarketingConsent,
                    emailOptInPrompted = requiresGdpr
                )
            } else {
                verified = true
                usersService.createThirdParty(
                    pendingUser?.email,
                    pendingUser?.firstName,
                    pendingUser?.lastName,
                    tokenClass,
                    tosAgreed = gdprAcceptedTerms,
                    languageTag = locale,
                    canSendEmail = gdprProvideMarketingConsent,
                    emailOptInPrompted = requiresGdpr
                )
            }
            // An early return inside onUser does not skip the event log and lifecycle notification
            // below; they follow any creation call that did not throw.
            onUser(user)
            logEvent()
            CoroutineDispatchers.launch(CoroutineDispatchContext.Main) {
                authLifecycleListeners.notifyListeners { it.onAccountCreated() }
            }
        } catch (t: RedException) {
            onUser(null, t)
        }
    }

    /**
     * Logs nothing when no provider is registered, and a missing auth referrer becomes UNKNOWN.
     */
    private fun logEvent() {
        val dataProvider = authDataProvider ?: return
        CreateAccount(
            dataProvider.authReferrer ?: CreateAccountReferrer.UNKNOWN,
            tokenClass.createAccountMethod(),
            dataProvider.plansReferrer,
            dataProvider.offlineDownloadReferrer
        ).log()
    }

    /**
     * Does nothing without terms agreement. Third-party flows create the account directly, while
     * email flows go back to the sign-up form to enter details.
     */
    suspend fun finishGDPR() {
        if (agreedToTermsOfService) {
            if (tokenClass != Email) {
                createAccount()
            } else {
                showView(SIGN_UP_FORM)
            }
        }
    }

    /**
     * An invalid email only flags EMAIL_INVALID, and a null user from the service stops silently.
     * On success, the returned email becomes the pending user shown by the confirmation view.
     */
    suspend fun updateMaskedEmail(email: String?) {
        if (isEmailValid(email).not()) {
            formFieldsInvalid(setOf(EMAIL_INVALID))
            return
        }
        try {
            val user = usersService.updateEmail(email ?: "", reason = "override_masked_email") ?: return
            pendingUser = PendingUser(email = user.email)
            showView(PENDING_EMAIL)
        } catch (t: RedException) {
            onUser(null, t)
        }
    }

    /**
     * A null service result becomes a 404 RedException. onUser only maps keys for 400 and 403, so
     * this error reaches its final step and is posted as a LoginResult with no user.
     */
    suspend fun sendForgotPasswordConfirmation(email: String?) {
        try {
            val result = usersService.forgotPassword(email ?: "") ?: throw RedException(
                "No account found with the provided username or email",
                404,
                keys = mapOf("users.email_or_username.not_found" to "")
            )
            pendingUser = PendingUser(email = result.email)
            showView(PENDING_PASSWORD_EMAIL)
        } catch (t: RedException) {
            onUser(null, t)
        }
    }

    /**
     * Null arguments fall back to the pending user's values. The rebuilt pending user is
     * constructed without a password argument.
     */
    suspend fun finishCreatingAccount(firstName: String?, lastName: String?, email: String?) {
        val firstNameVal = firstName ?: pendingUser?.firstName
        val lastNameVal = lastName ?: pendingUser?.lastName
        val emailVal = email ?: pendingUser?.email
        pendingUser = PendingUser(firstNameVal, lastNameVal, emailVal)
        createAccount()
    }

    fun switchSignInSignUp() {
        showView(if (currentAuthViewType == SIGN_IN) SIGN_UP else SIGN_IN)
    }

    /**
     * Logout failures are swallowed, so the view reset done by cancelForm still stands.
     */
    suspend fun restartAuth() {
        verified = false
        cancelForm()
        try {
            usersService.logout()
        } catch (ignored: Exception) {
        }
    }

    /**
     * The sign-up path views (SIGN_UP_FORM, GDPR and PENDING_EMAIL) go back to SIGN_UP; every
     * other view goes to SIGN_IN.
     */
    fun cancelForm() {
        showView(if (currentAuthViewType != SIGN_UP_FORM && currentAuthViewType != GDPR && currentAuthViewType != PENDING_EMAIL) SIGN_IN else SIGN_UP)
    }

    /**
     * Prefers the pending user's email, then the current user's, and returns an empty string when
     * neither exists.
     */
    suspend fun getPendingEmail(): String { return pendingUser?.email ?: (usersService.getCurrentUser() ?: return "").email ?: "" }

    suspend fun resendAccountVerification(email: String? = null) {
        try {
            usersService.resendConfirmation(email ?: getPendingEmail())
        } catch (t: RedException) {
            onUser(null, t)
        }
    }

    fun forgotPassword() {
        showView(FORGOT_PASSWORD)
    }

    /**
     * A posted login result with a positive user id goes straight to cancelForm. Otherwise each
     * form view steps back one level; for example, SIGN_UP_FORM goes to GDPR when GDPR is
     * required. Unmapped views return false, and the hint and field errors are cleared in every
     * case.
     */
    fun onBackPressed(): Boolean {
        var consumed = false
        if ((loginResultData.value?.user?.id ?: 0) > 0) {
            cancelForm()
            consumed = true
        } else {
            when (currentAuthViewType) {
                SIGN_IN_FORM -> {
                    showView(SIGN_IN)
                    consumed = true
                }
                SIGN_UP_FORM -> {
                    showView(if (requiresGdpr) GDPR else SIGN_UP)
                    consumed = true
                }
                GDPR -> {
                    showView(SIGN_UP)
                    consumed = true
                }
                FORGOT_PASSWORD -> {
                    showView(SIGN_IN_FORM)
                    consumed = true
                }
                PENDING_PASSWORD_EMAIL -> {
                    showView(SIGN_IN_FORM)
                    consumed = true
                }
                else -> {
                }
            }
        }
        updateUserHint(null)
        formFieldsInvalid(emptySet())
        return consumed
    }

    /**
     * Any loginType other than the Apple and Google codes is handled as a Facebook result.
     * Failures set canCreateAccount the same way as continueWithThirdParty.
     */
    internal suspend fun handleLoginResult(loginType: Int, resultCode: Int, data: Intent?) {
        try {
            when (loginType) {
                RESULT_LOGIN_APPLE -> {
                    val user = usersService.loginWithAppleResult(loginType, resultCode, data)
                    onUser(user)
                }
                RESULT_LOGIN_GOOGLE -> {
                    val result = usersService.loginWithGoogleResult(loginType, resultCode, data)
                    onUser(result?.user)
                }
                else -> {
                    val user = usersService.loginWithFacebookResult(loginType, resultCode, data)
                    onUser(user)
                }
            }
        } catch (t: RedException) {
            canCreateAccount = (t.errorCode == 403 && t.keys.keys.contains("users.token.invalid"))
            onUser(null, t)
        }
    }

    /**
     * Handles every outcome, ignoring a call with neither a user nor an error. A returned user
     * with canCreateAccount set may be diverted to UPDATE_MASKED_EMAIL or PENDING_EMAIL; otherwise
     * its credentials are saved.
     */
    private suspend fun onUser(user: User?, t: RedException? = null) {
        if (user == null && t == null) return
        if (user != null) {
            if (canCreateAccount) {
                when {
                    user.hasMaskedEmail == true -> {
                        showView(UPDATE_MASKED_EMAIL)
                        return
                    }
                    requirePendingEmail || verified.not() -> {
                        showView(PENDING_EMAIL)
                        return
                    }
                }
            }
            saveCredentials(user, pendingUser?.password)
        }
        if (t != null) {
            // A 401 restarts auth. For 400 and 403 the first recognised key wins: since forEach is
            // inline, each return inside it leaves onUser itself, and later keys are never
            // examined.
            when (t.errorCode) {
                401 -> {
                    restartAuth()
                    return
                }
                400, 403 -> {
                    t.keys.keys.forEach {
                        when (it) {
                            "users.auth_username.required" -> {
                                formFieldsInvalidKeys(t.keys)
                                return
                            }
                            "users.auth_password.required" -> {
                                formFieldsInvalidKeys(t.keys)
                                return
                            }
                            "users.email.not_available" -> {
                                formFieldsInvalidKeys(t.keys)
                                return
                            }
                            "users.third_party_email.required" -> {
                                requirePendingEmail = true
                                showView(UPDATE_EMAIL)
                                return
                            }
                            "users.password.less_than_minimum_value_6", "users.password.length" -> {
                                formFieldsInvalidKeys(t.keys)
                                return
                            }
                            "users.hash.verified" -> {
                                showError(AuthError.ACCOUNT_ALREADY_VERIFIED)
                                return
                            }
                            "users.hash.not_verified", "users.user.not_verified" -> {
                                showView(PENDING_EMAIL)
                                return
                            }
                            "users.username.invalid" -> {
                                showError(AuthError.USERNAME_INVALID)
                                return
                            }
                            "users.password.invalid" -> {
                                showError(AuthError.PASSWORD_INVALID)
                                return
                            }
                            "users.first_name.required" -> {
                                showView(UPDATE_INFO)
                                return
                            }
                            "users.last_name.required" -> {
                                showView(UPDATE_INFO)
                                return
                            }
                            "users.token.invalid" -> {
                                // Without canCreateAccount this key matches nothing that returns,
                                // so the loop moves on to the next key.
                                if (canCreateAccount) {
                                    checkGDPRAndCreateAccount()
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
        // A throwing confirmation check counts as unconfirmed. For example, if login returns a
        // user but the check throws, PENDING_EMAIL is shown instead of posting a result.
        val hasConfirmation = try {
            usersService.checkAccountConfirmation() != null
        } catch (ignored: Exception) {
            false
        }
        if (user != null && hasConfirmation.not()) {
            showView(PENDING_EMAIL)
        } else {
            // Errors not handled above, and confirmed users, end here as a LoginResult pairing the
            // user with the error.
            loginResultData.postValue(LoginResult(user, t))
        }
    }

    /**
     * Only an explicit false from the provider blocks saving; a null provider does not. Google
     * saves the email without a password, plus name and avatar. Email sign-in saves email and
     * password only when PlatformUsersService.supportsGoogle() is true. Other token classes save
     * nothing.
     */
    private suspend fun saveCredentials(user: User, password: String?) {
        if (authDataProvider?.shouldSaveCredentials() == false) return
        if (tokenClass == Google) {
            usersService.saveCredentials(user.email ?: "", null, true, user.name, user.userAvatarUrl?.px128)
        } else {
            if (tokenClass != Email) return
            val email = pendingUser?.email ?: user.email ?: return
            if (password == null) return
            if (PlatformUsersService.supportsGoogle()) {
                usersService.saveCredentials(email, password, false, null, null)
            }
        }
    }

    fun registerListener(listener: AuthViewModelListener) {
        authProgressListeners.addListener(listener)
    }

    fun unregisterListener(listener: AuthViewModelListener) {
        authProgressListeners.removeListener(listener)
    }

    fun registerAuthLifecycleListener(listener: AuthLifecycleListener) {
        authLifecycleListeners.addListener(listener)
    }

    fun unregisterAuthLifecycleListener(listener: AuthLifecycleListener) {
        authLifecycleListeners.removeListener(listener)
    }

    /**
     * Holds a single provider, so registering again replaces the previous one.
     */
    fun registerDataProvider(dataProvider: AuthDataProvider) {
        authDataProvider = dataProvider
    }

    fun unregisterDataProvider() {
        authDataProvider = null
    }
}
