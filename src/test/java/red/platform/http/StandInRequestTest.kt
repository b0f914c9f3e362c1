package red.platform.http

import kotlinx.coroutines.runBlocking
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import red.platform.GlobalContext
import standin.server.StandInServer
import standin.server.StandInUrlResolver

/**
 * Requests to the stand-in server, built and read the way AbstractApi.execute builds and reads
 * them (AbstractApi itself waits for landatro.red.security): an answer comes back decoded, and an
 * error answer comes back as a RequestException with the server's error key. A plain Application,
 * since the app's own is not in the build yet.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StandInRequestTest {
    @Serializable
    class NewAccount(val email: String, @SerialName("first_name") val firstName: String, val password: String)

    @Serializable
    class Account(val id: Int, val email: String, @SerialName("first_name") val firstName: String)

    private val server = StandInServer()
    private val resolver = StandInUrlResolver(server)

    @Before
    fun start() {
        GlobalContext.context = RuntimeEnvironment.getApplication()
        server.start()
    }

    @After
    fun stop() = server.close()

    /**
     * As AbstractApi.execute does for the users API (version 3.1, JSON both ways, no token).
     */
    private suspend fun <T> users(path: String, strategy: DeserializationStrategy<T>, account: NewAccount? = null): T {
        val request = RequestBuilder().apply {
            method(if (account == null) RequestMethods.GET else RequestMethods.POST)
            url(resolver.resolveURL("https://users${resolver.resolveSuffix("users")}/3.1$path"))
            apiVersion("3.1")
            header("Accept", ContentTypes.JSON.contentType)
            if (account != null) {
                header("Content-Type", ContentTypes.JSON.contentType)
                body(DefaultSerializer.serialize(FormatType.JSON, NewAccount.serializer(), account))
            }
        }.build()
        return RequestManager.execute(request, null).toObject(DefaultSerializer, strategy)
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
        users("/create.json", Account.serializer(), NewAccount("bo@example.com", "Bo", "secret"))
        val e = assertThrows(RequestException::class.java) {
            runBlocking { users("/create.json", Account.serializer(), NewAccount("bo@example.com", "Bo", "other")) }
        }
        assertEquals(400, e.errorCode)
        assertEquals("users.email.not_available", e.keys.keys.first())
    }
}
