/*
 * Keeps the signed-in user and their originating and actual tokens in a private SharedPreferences
 * file, layered over the in-memory store it extends, which every read checks first. Users are
 * stored as JSON under user_<uuid>, and a per-app current_user_ key points at one of them. Each
 * token is stored encrypted under token_<uuid>_<class>, with sibling _iv and _hosts entries. Reads
 * fall back to disk on a memory miss and push what they load into the parent cache; writes update
 * memory first, then disk with commit. Wherever both locks are held, tokenLock is taken before
 * userLock.
 */
package landatro.red.security.impl.stores

import android.annotation.SuppressLint
import android.content.Context
import android.util.Base64
import android.util.Log
import kotlinx.serialization.json.Json
import org.json.JSONArray
import red.Red
import red.platform.GlobalContext
import red.platform.http.json
import red.platform.threads.SuspendLockOwner
import red.platform.threads.SuspendedLock
import red.platform.threads.newLockOwner
import red.platform.threads.setAssertTrue
import red.platform.threads.withLock
import red.tasks.assertNotMainThread
import landatro.red.security.Token
import landatro.red.security.TokenClass
import landatro.red.security.TokenType
import landatro.red.security.TokenUser
import landatro.red.security.Tokens
import landatro.red.security.User
import landatro.red.security.getTokenClass
import landatro.red.security.impl.tokens.BaseToken
import java.util.UUID

class SecureTokenStore: MemoryTokenStore() {

  /**
   * Holds every key this class reads and writes; deleteAll clears the whole file, not only the
   * current user's entries.
   */
  private val prefs = GlobalContext.context.getSharedPreferences("tokenStore", Context.MODE_PRIVATE)

  private val userLock = SuspendedLock()
  private val tokenLock = SuspendedLock()

  /**
   * True once the current user's tokens have been read from disk into memory; evictTokenCache and
   * deleteAll reset it so the next getToken miss reads the disk again.
   */
  private var tokensLoaded = false

  // Copies the user into a TokenUser, creating a new UUID and defaulting the app ids to this app when absent.
  private fun User.toTokenUser(uuid: String?, appIds: List<String>?): TokenUser {
    if (uuid == null)
      Log.i("SecureTokenStore", "Creating a new user UUID")
    return TokenUser(
      uuid ?: UUID.randomUUID().toString(),
      appIds ?: listOf(GlobalContext.context.packageName),
      id,
      username,
      firstName,
      email,
      lastName,
      userAvatarUrl,
      name,
      bio,
      location,
      website,
      created,
      country,
      languageTag,
      timezone,
      postalCode,
      hasAvatar,
      optedOutDate,
      hasMaskedEmail,
      euid
    )
  }

  /**
   * Scans every stored user record and keeps those with both an actual and an originating token on
   * disk. Because user is typed User here, the call resolves to the public getTokens overload,
   * which decrypts each token. Must run off the main thread.
   */
  override suspend fun getAvailableUsers(): List<User> = userLock.withLock(newLockOwner()) {
    assertNotMainThread()
    val users = mutableListOf<User>()
    for ((key, value) in prefs.all) {
      if (key.startsWith("user_")) {
        val user: User = json.decodeFromString(TokenUser.serializer(), value.toString())
        val tokens = getTokens(user)
        if (tokens.actual != null && tokens.originating != null)
          users.add(user)
      }
    }
    users
  }

  /**
   * Key of a user's JSON record, for example user_1234 for uuid 1234; getUser(uuid) and
   * getAvailableUsers read this same prefix.
   */
  private fun getUserKey(user: TokenUser) = "user_${user.uuid}"

  /**
   * Key of the pointer to the current user's record, one per application id; the id
   * church.life.biblelens is stored under the literal suffix APP_ID instead of its own name.
   */
  private fun getUserKey(): String = "current_user_${
    if (Red.applicationId == "church.life.biblelens") "APP_ID"
    else Red.applicationId
  }"

  /**
   * Returns the cached user if there is one. Otherwise it follows the current-user pointer to the
   * stored JSON and caches the user through the parent's setUser, returning that call's result.
   * Returns null if either the pointer or the record it names is missing.
   */
  override suspend fun getUser(lockOwner: SuspendLockOwner): User? = userLock.withLock(lockOwner) {
    super.getUser(lockOwner) ?: run {
      val userKey = prefs.getString(getUserKey(), null) ?: return null
      val userStr = prefs.getString(userKey, null) ?: return null
      val tokenUser = json.decodeFromString(TokenUser.serializer(), userStr)
      super.setUser(tokenUser, lockOwner)
    }
  }

  /**
   * Reuses the current user's uuid and app ids, so updating the profile rewrites the same
   * user_<uuid> record. With no current user, a new uuid and this app's package id are used
   * instead. The result is stored and marked current.
   */
  override suspend fun setUser(user: User, lockOwner: SuspendLockOwner): User = userLock.withLock(lockOwner) {
    val currentUser = getUser(lockOwner) as? TokenUser
    val tokenUser = user.toTokenUser(currentUser?.uuid, currentUser?.appIds)
    saveUser(tokenUser, true, lockOwner)
    tokenUser
  }

  /**
   * Starts a fresh session: a new uuid is always generated, and the app ids hold only this
   * package. The caches are evicted first so that saveTokens does not store a previous user's
   * other token under the new uuid.
   */
  override suspend fun setUserAndToken(user: User, token: Token, lockOwner: SuspendLockOwner): User =
    // tokenLock before userLock, the order logout, removeAll and setTokens take them in.
    tokenLock.withLock(lockOwner) {
      userLock.withLock(lockOwner) {

        // Evict the tokens and the user from memory
        evictTokenAndUserCache(lockOwner)

        // Create a TokenUser and set it as the current user.
        val tokenUser = user.toTokenUser(null, listOf(GlobalContext.context.packageName))
        saveUser(tokenUser, true, lockOwner)

        // Set the first token on the user.
        setTokens(lockOwner, token)
        tokenUser
      }
    }

  /**
   * Caches the user in memory, then writes its JSON in one synchronous commit, along with the
   * pointer to it when setCurrent is true. The Boolean result is commit's success flag. logout
   * passes false so a narrowed record is kept without becoming current.
   */
  @SuppressLint("ApplySharedPref")
  private suspend fun saveUser(user: TokenUser, setCurrent: Boolean, lockOwner: SuspendLockOwner): Boolean =
    userLock.withLock(lockOwner) {
      super.setUser(user, lockOwner)
      val userKey = getUserKey(user)
      val data = Json.encodeToString(TokenUser.serializer(), user)
      val editor = prefs.edit().putString(userKey, data)
      if (setCurrent) {
        editor.putString(getUserKey(), userKey)
      }
      editor.commit()
    }

  /**
   * Reads the disk at most once per cache lifetime: the first miss loads the current user's tokens
   * and sets tokensLoaded, and later misses return null without reading the file. With no current
   * user it returns null and leaves the flag false, so a later call retries.
   */
  override suspend fun getToken(type: TokenType, lockOwner: SuspendLockOwner): Token? =
    tokenLock.withLock(lockOwner) {
      super.getToken(type, lockOwner) ?: run {
        if (!tokensLoaded) {
          val user = getUser(lockOwner) as? TokenUser ?: return@run null
          loadTokens(user, lockOwner)
          tokensLoaded = true
        }
        super.getToken(type, lockOwner)
      }
    }

  /**
   * Replaces the token cache with what is on disk. It calls the parent's setTokens directly so the
   * loaded tokens are not written back. evictTokenCache clears tokensLoaded, so getToken sets the
   * flag only after this returns.
   */
  private suspend fun loadTokens(user: TokenUser, lockOwner: SuspendLockOwner) {
    evictTokenCache(lockOwner)
    super.setTokens(lockOwner, *getTokens(user).toTypedArray())
  }

  /**
   * Picks the main token entries for one user and skips the _iv and _hosts sidecars. For uuid u1,
   * the keys token_u1_Google, token_u1_Google_iv and token_u1_Google_hosts yield one token,
   * decoded from the first key. Tokens that fail to decode are left out.
   */
  private fun getTokens(user: TokenUser): List<Token> {
    val prefix = "token_${user.uuid}_"
    val tokens = mutableListOf<Token>()
    for ((key, value) in prefs.all) {
      if (key.startsWith(prefix) && !key.endsWith("_hosts") && !key.endsWith("_iv")) {
        val token = loadToken(user, prefix, key, value.toString())
        if (token != null)
          tokens.add(token)
      }
    }
    return tokens
  }

  // Loads and decrypts a stored token
  private fun loadToken(user: TokenUser, prefix: String, key: String, value: String): Token? {
    // The class name is the key's suffix after token_<uuid>_, as written by getTokenKey; names
    // getTokenClass does not know yield null and are skipped.
    val tokenClassName = key.substring(prefix.length)
    val tokenClass = getTokenClass(tokenClassName) ?: return null
    // A missing IV entry becomes an empty array, which is passed to decrypt as is.
    val iv = prefs.getString(getTokenIVKey(user, tokenClass), null)?.run { Base64.decode(this, Base64.NO_WRAP) }
      ?: ByteArray(0)
    val tokenParamsData = SecureString.decrypt(value, iv)
    if (tokenParamsData == null) {
      Log.e("SecureTokenStore", "Failed to retrieve token parameters")
      return null
    }
    // A class that getTokenClass knows but this when does not handle throws instead of returning
    // null, which aborts the whole getTokens scan.
    val token = when (tokenClass) {
      TokenClass.Email -> factory.createEmailToken(
        user,
        factory.createEmailTokenParameters(tokenParamsData)
      )

      TokenClass.Google -> factory.createGoogleToken(
        user,
        factory.createGoogleTokenParameters(tokenParamsData)
      )

      TokenClass.Facebook -> factory.createFacebookToken(
        user,
        factory.createFacebookTokenParameters(tokenParamsData)
      )

      TokenClass.LandaTro -> factory.createLandaTroToken(
        user,
        factory.createLandaTroTokenParameters(tokenParamsData)
      )

      TokenClass.Apple -> factory.createAppleToken(
        user,
        factory.createAppleTokenParameters(tokenParamsData)
      )

      TokenClass.ScopedEmail -> factory.createScopedEmailToken(
        user,
        factory.createScopedEmailTokenParameters(tokenParamsData)
      )

      else -> throw IllegalArgumentException("Invalid token class")
    }

    // Restore the token type from the stored hosts.
    val tokenBase = token as BaseToken
    // Each host entry sets the type: * marks an Actual token, and any other name, such as auth
    // written by saveTokens, marks an Originating one. With no hosts entry the type stays as the
    // factory created it.
    val hosts = prefs.getString(getTokenHostsKey(user, token), null)
    hosts?.run {
      val hostNames = JSONArray(this)
      for (i in 0 until hostNames.length()) {
        val hostName = hostNames.getJSONObject(i).getString("host")
        tokenBase.tokenType.setAssertTrue(if (hostName == "*") TokenType.Actual else TokenType.Originating)
      }
    }

    return token
  }

  /**
   * Updates memory, then writes the current user's tokens to disk; the cast requires a current
   * TokenUser. getUser takes userLock while tokenLock is already held, which keeps the
   * tokenLock-first order.
   */
  override suspend fun setTokens(lockOwner: SuspendLockOwner, vararg tokens: Token) = tokenLock.withLock(lockOwner) {
    super.setTokens(lockOwner, *tokens)
    val user = getUser(lockOwner) as TokenUser
    saveTokens(user, lockOwner)
  }

  /**
   * The old token's entries are removed before saving. A replacement of the same class uses the
   * same keys, so it is written after the delete and survives it.
   */
  override suspend fun replaceToken(token: Token, replacement: Token, lockOwner: SuspendLockOwner): Unit = tokenLock.withLock(lockOwner) {
    super.replaceToken(token, replacement, lockOwner)
    val user = getUser(lockOwner) as TokenUser
    deleteToken(user, token)
    saveTokens(user, lockOwner)
  }

  /**
   * Reads the record straight from disk, bypassing the memory cache and userLock; returns null
   * when no user_<uuid> entry exists.
   */
  override suspend fun getUser(uuid: String): User? =
    prefs.getString("user_${uuid}", null)?.let { json.decodeFromString(TokenUser.serializer(), it) }

  /**
   * Sorts the stored tokens by type from disk only, without the memory cache. If two tokens share
   * a type, the one met last in the file's iteration wins. Requires a TokenUser.
   */
  override suspend fun getTokens(user: User): Tokens {
    var originating: Token? = null
    var actual: Token? = null
    for (token in getTokens(user as TokenUser)) {
      if (token.type == TokenType.Actual)
        actual = token
      if (token.type == TokenType.Originating)
        originating = token
    }
    return Tokens(originating, actual)
  }

  private fun getTokenKey(user: TokenUser, token: Token) = "token_${user.uuid}_${token.tokenClass.name}"
  private fun getTokenIVKey(user: TokenUser, token: Token) = getTokenIVKey(user, token.tokenClass)
  private fun getTokenIVKey(user: TokenUser, tokenClass: TokenClass) = "token_${user.uuid}_${tokenClass.name}_iv"
  private fun getTokenHostsKey(user: TokenUser, token: Token) = "token_${user.uuid}_${token.tokenClass.name}_hosts"

  @SuppressLint("ApplySharedPref")
  private suspend fun saveTokens(user: TokenUser, lockOwner: SuspendLockOwner): Unit = tokenLock.withLock(lockOwner) {
    Log.d("SecureTokenStore", "saving tokens")
    val editor = prefs.edit()

    val originatingToken = super.getToken(TokenType.Originating, lockOwner)
    val actualToken = super.getToken(TokenType.Actual, lockOwner)
    Log.d("SecureTokenStore", "saving tokens originating: $originatingToken actual: $actualToken")

    for (token in arrayOf(originatingToken, actualToken)) {
      if (token == null) continue

      // Encrypt the parameters
      val data = token.toParameters().toData()
      val (encrypted, iv) = SecureString.encrypt(data)

      // Save to disk
      editor.putString(getTokenKey(user, token), encrypted)
        .putString(getTokenIVKey(user, token), Base64.encodeToString(iv, Base64.NO_WRAP))

      val hostsKey = getTokenHostsKey(user, token)
      when (token.type) {
        TokenType.Actual -> editor.putString(hostsKey, """[{"host":"*"}]""")
        TokenType.Originating -> editor.putString(hostsKey, """[{"host":"auth"}]""")
      }
    }

    editor.commit()
  }

  @SuppressLint("ApplySharedPref")
  internal fun deleteAll() {
    tokensLoaded = false
    prefs.edit().clear().commit()
  }

  /**
   * Clearing the flag makes the next getToken miss reload from disk instead of returning null.
   */
  override suspend fun evictTokenCache(lockOwner: SuspendLockOwner) {
    super.evictTokenCache(lockOwner)
    tokensLoaded = false
  }

  @SuppressLint("ApplySharedPref")
  private suspend fun deleteUser(user: TokenUser, lockOwner: SuspendLockOwner) = tokenLock.withLock(lockOwner) {
    // We have to first load the tokens so that they can be removed.
    loadTokens(user, lockOwner)

    // Delete the user.
    prefs.edit()
      .remove(getUserKey(user))
      .commit()

    // Delete the tokens.
    getToken(TokenType.Originating, lockOwner)?.also { deleteToken(user, it) }
    getToken(TokenType.Actual, lockOwner)?.let { deleteToken(user, it) }
  }

  @SuppressLint("ApplySharedPref")
  private fun deleteToken(user: TokenUser, token: Token) {
    val key = getTokenKey(user, token)
    Log.d("SecureTokenStore", "Delete Token: $key")
    prefs.edit()
      .remove(key)
      .remove(getTokenHostsKey(user, token))
      .commit()
  }

  @SuppressLint("ApplySharedPref")
  override suspend fun logout(lockOwner: SuspendLockOwner) = tokenLock.withLock(lockOwner) {
    userLock.withLock(lockOwner) {
      (getUser(lockOwner) as? TokenUser)?.also { user ->

        // Remove this app's ID from the user.
        val appIds = user.appIds.filter { it != GlobalContext.context.packageName }
        if (appIds.isEmpty()) {
          deleteUser(user, lockOwner)
        } else {
          saveUser(user.toTokenUser(user.uuid, appIds), false, lockOwner)
        }
      }

      // Delete the current user id separately.
      prefs.edit()
        .remove(getUserKey())
        .commit()

      super.removeAll(lockOwner)
    }
  }

  /**
   * Clears memory first, then every stored entry for all users.
   */
  override suspend fun removeAll(lockOwner: SuspendLockOwner) = tokenLock.withLock(lockOwner) {
    userLock.withLock(lockOwner) {
      super.removeAll(lockOwner)
      deleteAll()
    }
  }
}
