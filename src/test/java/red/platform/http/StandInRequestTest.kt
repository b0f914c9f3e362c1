/*
 * Calls the users API through an AbstractApi subclass. Its base URL comes from
 * AbstractApi.urlResolver, which the companion sets once per class to a StandInServer it starts.
 * Each test runs inside runBlocking because execute is a suspend function. One test creates an
 * account, reads it back and compares the decoded fields. The other creates the same email twice
 * and expects the second attempt to fail with a RequestException that carries status 400 and the
 * server's error key.
 */
package red.platform.http

import kotlinx.coroutines.runBlocking
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import landatro.red.api.AbstractApi
import landatro.red.api.ApiDefaults
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.StandInServer
import standin.server.StandInUrlResolver

/**
 * Requests to the stand-in server through AbstractApi.execute, in the started app: an answer comes
 * back decoded, and an error answer comes back as a RequestException with the server's error key.
 */
@RunWith(RobolectricTestRunner::class)
class StandInRequestTest {
    @Serializable
    class NewAccount(val email: String, @SerialName("first_name") val firstName: String, val password: String)

    @Serializable
    class Account(val id: Int, val email: String, @SerialName("first_name") val firstName: String)

    /** The users API (version 3.1, JSON both ways), called without a token. */
    private object UsersApi : AbstractApi(ApiDefaults("users", ContentTypes.JSON, ContentTypes.JSON)) {
        /**
         * A null account selects GET with no body; otherwise it selects POST with the account
         * serialized as NewAccount. auth false sends no token.
         */
        suspend fun <T> users(path: String, strategy: DeserializationStrategy<T>, account: NewAccount? = null): T = execute(
            path = path,
            method = if (account == null) RequestMethods.GET else RequestMethods.POST,
            inType = strategy,
            outBody = account,
            outType = NewAccount.serializer(),
            auth = false
        )
    }

    private suspend fun <T> users(path: String, strategy: DeserializationStrategy<T>, account: NewAccount? = null): T =
        UsersApi.users(path, strategy, account)

    companion object {
        private val server = StandInServer()

        @BeforeClass
        @JvmStatic
        fun pointAtStandIn() {
            // urlResolver is set on AbstractApi itself, so every API built on it in this JVM goes
            // to this server until something replaces it.
            AbstractApi.urlResolver = StandInUrlResolver(server.start())
        }

        @AfterClass
        @JvmStatic
        fun stop() = server.close()
    }

    @Test
    fun answerComesBackDecoded() = runBlocking {
        val created = users("/create.json", Account.serializer(), NewAccount("ada@example.com", "Ada", "secret"))
        val viewed = users("/view.json?id=${created.id}", Account.serializer())
        assertEquals(created.id, viewed.id)
        assertEquals("ada@example.com", viewed.email)
        assertEquals("Ada", viewed.firstName)
    }

    @Test
    fun errorAnswerComesBackAsRequestException() = runBlocking {
        // The first create takes the email, so the second create with the same email is refused
        // even though its password differs.
        users("/create.json", Account.serializer(), NewAccount("bo@example.com", "Bo", "secret"))
        val e = assertThrows(RequestException::class.java) {
            // A nested runBlocking is needed because assertThrows takes a plain lambda, not a
            // suspend one.
            runBlocking { users("/create.json", Account.serializer(), NewAccount("bo@example.com", "Bo", "other")) }
        }
        assertEquals(400, e.errorCode)
        // keys maps the server's error keys, and only its first key is compared.
        assertEquals("users.email.not_available", e.keys.keys.first())
    }
}
