/*
 * Points the real chat data classes at a MockWebServer: ChatStatsRepositoryImpl for unread counts
 * and timing settings, ChatHeadersInterceptor for the language header, and ChatRepositoryImpl for
 * sending, reading messages and listing chats. The repositories share one Retrofit whose Gson
 * carries the member and payload adapter factories, so typed payloads parse as they do in the app.
 * Each test queues its responses in the order its calls send requests, then reads the recorded
 * requests back with takeRequest. The server is shut down after each test.
 */
package ru.belnolor.fos

import android.content.Context
import com.google.gson.GsonBuilder
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.fos.data.ExternalFileDecoder
import ru.belnolor.fos.data.api.ChatApi
import ru.belnolor.fos.data.api.ChatTypeAdapterProvider
import ru.belnolor.fos.data.api.ChatStatsApi
import ru.belnolor.fos.data.api.interceptor.ChatDomainHeaderRequestValidator
import ru.belnolor.fos.data.api.interceptor.ChatHeadersInterceptor
import ru.belnolor.fos.data.mapper.ChatSettingsDtoMapper
import ru.belnolor.fos.data.mapper.ChatStatsDtoMapper
import ru.belnolor.fos.data.mapper.SendMessageRequestMapper
import ru.belnolor.fos.data.local.LocalImagesCache
import ru.belnolor.fos.data.mapper.ChatDtoMapper
import ru.belnolor.fos.data.mapper.ChatInfoDtoMapper
import ru.belnolor.fos.data.mapper.MessageDtoMapper
import ru.belnolor.fos.data.mapper.MessagesDiffDtoMapper
import ru.belnolor.fos.data.mapper.MessagesRequestFactory
import ru.belnolor.fos.data.repo.ChatFileRepositoryImpl
import ru.belnolor.fos.data.repo.ChatRepositoryImpl
import ru.belnolor.fos.data.repo.ChatStatsRepositoryImpl
import ru.belnolor.fos.domain.entity.ChatStatus
import ru.belnolor.fos.domain.entity.Message
import ru.belnolor.fos.domain.entity.OutgoingMessage
import ru.belnolor.fos.domain.util.DateFormatter
import ru.belnolor.fos_api.domain.settings.ChatsSettings
import ru.belnolor.language.domain.entity.AppLanguage
import ru.belnolor.language.domain.interactor.LanguageProvider
import ru.belnolor.splash.stub
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.domain.DispatchersProviderImpl

/** The support chat against a chat server on this machine: unread counts, timing settings, sending. */
@RunWith(RobolectricTestRunner::class)
class ChatServerTest {

    /**
     * Started on construction, so its url is ready when the Retrofit below is built.
     */
    private val server = MockWebServer().apply { start() }

    // The chat's Retrofit carries the member and payload adapters, as FosFeatureApiModule sets it up.
    private val retrofit = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(
            GsonConverterFactory.create(
                GsonBuilder()
                    .registerTypeAdapterFactory(ChatTypeAdapterProvider.memberAdapterFactory())
                    .registerTypeAdapterFactory(ChatTypeAdapterProvider.payloadAdapterFactory())
                    .create()
            )
        )
        .build()

    /**
     * Only the stats API and two mappers; its settings start as the defaults until a sync
     * succeeds.
     */
    private val stats = ChatStatsRepositoryImpl(
        api = retrofit.create(ChatStatsApi::class.java),
        chatStatsDtoMapper = ChatStatsDtoMapper(),
        chatSettingsDtoMapper = ChatSettingsDtoMapper(),
    )

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `the unread count is read from the stats, a missing one is zero`() = runBlocking {
        // Two answers for the two fetches below, served in the order queued.
        server.enqueue(MockResponse().setBody("""{"stats":{"messages":{"totalUnreadCount":3}}}"""))
        server.enqueue(MockResponse().setBody("""{"stats":null}"""))

        assertEquals(3, stats.fetchStats().unreadMessagesCount)
        // A null stats object gives zero rather than an error.
        assertEquals(0, stats.fetchStats().unreadMessagesCount)
        // takeRequest returns the first recorded request, the one from the first fetch.
        assertEquals("/v1/chats/stats", server.takeRequest().path)
    }

    @Test
    fun `settings are the defaults until synced, then the server's with defaults for what it leaves out`() = runBlocking {
        // Before any sync, getSettings answers the defaults.
        assertEquals(ChatsSettings.createDefault(), stats.getSettings())
        server.enqueue(
            MockResponse().setBody(
                """{"settings":{"chats":{"loop":{"longpoll":{"clientTimeoutMs":30000}},"stats":{"refreshIntervalMs":5000}}}}"""
            )
        )

        stats.syncStats()

        val settings = stats.getSettings()
        // The server sent only clientTimeoutMs (30000) and refreshIntervalMs (5000), which land in
        // timeoutMs and pollIntervalMs; the retry interval of 20000, the six errors in a row and
        // the 2000 debounce are defaults filled in for the fields left out.
        assertEquals(30_000L, settings.loop.longpoll.timeoutMs)
        assertEquals(20_000L, settings.loop.longpoll.errorRetryIntervalMs)
        assertEquals(5_000L, settings.stats.pollIntervalMs)
        assertEquals(6, settings.loop.messages.maxErrorsInRow)
        assertEquals(2_000L, settings.read.debounceMs)
    }

    @Test
    fun `a failed sync keeps the settings there were`() = runBlocking {
        // A 503 with no body makes the sync fail.
        server.enqueue(MockResponse().setResponseCode(503))

        // runCatching lets the check below run whether syncStats throws or not.
        runCatching { stats.syncStats() }

        assertEquals(ChatsSettings.createDefault(), stats.getSettings())
    }

    @Test
    fun `a chat request names the app's language by its code`() {
        // The body doesn't matter; only the headers of the request are checked.
        server.enqueue(MockResponse().setBody("{}"))
        val kazakh = object : LanguageProvider { override fun getCurrentLanguage() = AppLanguage.Kz }
        // stub() supplies the rest of ApiUrlProvider; both urls point at the local server, the
        // host the request below goes to.
        val urls = object : ApiUrlProvider by stub() {
            override val apiUrl = server.url("/").toString()
            override val bffUrl = apiUrl
        }
        // The interceptor is run on a plain OkHttp call, with no Retrofit, and the response is
        // closed at once.
        OkHttpClient.Builder().addInterceptor(ChatHeadersInterceptor(kazakh, ChatDomainHeaderRequestValidator(urls))).build()
            .newCall(Request.Builder().url(server.url("/v1/chats")).build()).execute().close()

        // AppLanguage.Kz is sent as "kk".
        assertEquals("kk", server.takeRequest().getHeader("Accept-Language"))
    }

    private val context: Context = RuntimeEnvironment.getApplication()
    private val api = retrofit.create(ChatApi::class.java)
    private val dateFormatter = DateFormatter(
        object : LanguageProvider {
            override fun getCurrentLanguage() = AppLanguage.Ru
        },
        ResourceManagerImpl(context),
    )
    /**
     * Built from real mappers; the file repository and the image cache are only needed to
     * construct MessageDtoMapper.
     */
    private val chats = ChatRepositoryImpl(
        api = api,
        chatDtoMapper = ChatDtoMapper(dateFormatter),
        chatInfoDtoMapper = ChatInfoDtoMapper(dateFormatter),
        messageDtoMapper = MessageDtoMapper(
            dateFormatter,
            ChatFileRepositoryImpl(context, DispatchersProviderImpl(), ExternalFileDecoder(context), api),
            LocalImagesCache(),
        ),
        messagesRequestFactory = MessagesRequestFactory(),
        sendMessageRequestMapper = SendMessageRequestMapper(ExternalFileDecoder(context)),
        messagesDiffDtoMapper = MessagesDiffDtoMapper(),
    )

    @Test
    fun `a text message is put under its own id as a form`() = runBlocking {
        // An empty JSON object is enough for the send to complete.
        server.enqueue(MockResponse().setBody("{}"))

        chats.sendMessage("chat1", OutgoingMessage.Text(text = "Здравствуйте", messageId = "m1"))

        val request = server.takeRequest()
        val body = request.body.readUtf8()
        // The send is a PUT to a path ending in the message's own id, "m1".
        assertEquals("PUT /v1/chats/chat1/messages/m1", "${request.method} ${request.path}")
        // The body names the payload type, SimpleText, and carries the text.
        assertTrue(body.contains("SimpleText"))
        assertTrue(body.contains("Здравствуйте"))
    }

    @Test
    fun `a chat's messages come keyed by id with their payloads`() = runBlocking {
        // "a" has an author and only createdAt; "b" has no author but an updatedAt, and its
        // options come as a JSON list.
        server.enqueue(
            MockResponse().setBody(
                """{"messages":[
                {"id":"a","createdAt":"2024-03-05T11:30:00Z","authoredBy":{"domainClientId":"agent"},
                 "payload":{"type":"SimpleText","text":"Чем помочь?"}},
                {"id":"b","createdAt":"2024-03-05T11:31:00Z","updatedAt":"2024-03-05T11:32:00Z",
                 "payload":{"type":"ActionSingleChoice","text":"Выберите","options":[{"id":"o1","text":"Да","type":"reply"}]}}]}"""
            )
        )

        val messages = chats.getChatMessages("chat1")

        // Reading a chat's messages is a POST, not a GET.
        assertEquals("POST /v1/chats/chat1/messages", server.takeRequest().let { "${it.method} ${it.path}" })
        // The map's keys keep the server's order.
        assertEquals(listOf("a", "b"), messages.keys.toList())
        assertEquals(Message.Payload.SimpleText("Чем помочь?"), messages.getValue("a").payload)
        assertEquals("agent", messages.getValue("a").authoredBy)
        // The choice's "text" becomes headerText, and its option list becomes a map keyed by
        // option id.
        val choice = messages.getValue("b").payload as Message.Payload.ActionSingleChoice
        assertEquals("Выберите", choice.headerText)
        assertEquals("Да", choice.options.getValue("o1").text)
        // The JSON gives no status, and the message comes out SENT.
        assertEquals(Message.Status.SENT, messages.getValue("b").status)
    }

    @Test
    fun `the chat list asks for the status by its capitalized name`() = runBlocking {
        server.enqueue(
            MockResponse().setBody(
                """{"chats":[{"id":"c1","status":"active","createdAt":"2024-03-05T11:30:00Z","stats":{"unreadCount":2}}]}"""
            )
        )

        val list = chats.getChatList(ChatStatus.ACTIVE)

        // ChatStatus.ACTIVE goes into the status query as "Active".
        assertEquals("Active", server.takeRequest().requestUrl!!.queryParameter("status"))
        assertEquals(2, list.single().stats.unreadCount)
    }
}
