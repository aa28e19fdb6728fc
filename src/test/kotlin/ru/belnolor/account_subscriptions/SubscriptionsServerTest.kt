/*
 * Builds SubscriptionsInteractorImpl by hand. Its subscriptions and loyalty APIs are both created
 * from one Retrofit instance pointed at a MockWebServer, and Gson is set up with the subscriptions
 * item and toast adapter factories. Each test enqueues a raw JSON response, calls the interactor,
 * then inspects the request the server recorded and the mapped domain result. The JSON therefore
 * passes through these adapters and through the DTO and data mappers before it reaches the
 * asserts.
 */
package ru.belnolor.account_subscriptions

import android.graphics.Color
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.create
import ru.belnolor.account_subscriptions.data.SubscriptionsItemsAdapterProvider
import ru.belnolor.account_subscriptions.data.mapper.SubscriptionsDtoMapper
import ru.belnolor.account_subscriptions.domain.entity.ActionsListItemUiBlock
import ru.belnolor.account_subscriptions.domain.entity.PaidProblemsUiBlock
import ru.belnolor.account_subscriptions.domain.interactor.SubscriptionsInteractorImpl
import ru.belnolor.account_subscriptions.domain.mapper.SubscriptionsDataMapper
import ru.belnolor.account_subscriptions.domain.mapper.SubscriptionsRequestMapper
import ru.belnolor.common.domain.entity.ToastNotificationUiBlock
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.components.data.mapper.SduiLabelDtoMapper
import ru.belnolor.components.di.ToastNotificationAdapterProvider
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.network.gson.GsonBuilder
import ru.belnolor.payments.PaymentsFixtures
import ru.belnolor.util.android.domain.ResourceManagerImpl

/** The user's subscriptions kept by a subscriptions service on this machine: listed, and one cancelled. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionsServerTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * The server is started at construction so server.url exists when Retrofit is built.
     */
    private val server = MockWebServer().apply { start() }
    /**
     * resolveUrl returns its input unchanged, with null becoming an empty string, and BFF URLs are
     * built from localhost plus the service name.
     */
    private val urls = object : ApiUrlProvider {
        override fun resolveUrl(url: String?) = url.orEmpty()
        override fun getBffServiceUrl(bffServiceName: String) = "http://localhost/$bffServiceName/"
        override val bffUrl = "http://localhost/"
        override val apiUrl = "http://localhost/"
    }
    /**
     * The item and toast adapter factories are registered so Gson can read the block list and the
     * notification in the responses below.
     */
    private val gson = GsonBuilder.create(
        listOf(SubscriptionsItemsAdapterProvider.buildAdapterFactory(), ToastNotificationAdapterProvider.createAdapterFactory()),
        urls,
        false,
    )
    private val retrofit = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
    /**
     * One action mapper is shared by the module mapper, the button mapper and the DTO mapper.
     */
    private val actionMapper = PaymentsFixtures.actionDtoMapper(gson)
    private val resources = ResourceManagerImpl(context)

    private val interactor = SubscriptionsInteractorImpl(
        jsonReader = PaymentsFixtures.jsonReader(gson),
        subscriptionsApi = retrofit.create(),
        loyaltyApi = retrofit.create(),
        subscriptionsDtoMapper = SubscriptionsDtoMapper(
            moduleDtoMapper = PaymentsFixtures.moduleDtoMapper(context, gson, actionMapper),
            buttonDtoMapper = ButtonDtoMapper(actionMapper),
            actionDtoMapper = actionMapper,
            resourceManager = resources,
            sduiLabelDtoMapper = SduiLabelDtoMapper(resources),
            toastNotificationDtoMapper = PaymentsFixtures.toastNotificationDtoMapper(gson),
        ),
        subscriptionsDataMapper = SubscriptionsDataMapper(Json),
        subscriptionsRequestMapper = SubscriptionsRequestMapper(Json),
    )

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `the subscriptions come with their actions list and paid problems`() = runBlocking {
        server.enqueue(MockResponse().setBody("""{"items":[{"title":"Plus","isSelected":true,"blocks":[
            {"type":"actions","items":[{"title":"Cancel subscription","arrow":{"isHidden":true}},{"title":"Payment method"}]},
            {"type":"paidProblems","title":"Payment failed","subtitle":"Top up the card","backgroundColor":"#112233"}
        ]}]}"""))
        // single() fails unless exactly one subscription item came back.
        val item = interactor.getSubscriptionsData().items.single()
        // The base URL is the server root, so the whole path, including its api/v1 prefix, comes
        // from the API's route.
        assertEquals("/api/v1/subscriptions", server.takeRequest().path)
        assertEquals("Plus", item.title)
        assertEquals(true, item.isSelected)
        // Blocks keep the server's order: the actions block first, paid problems second.
        val actions = item.uiBlocks[0] as ActionsListItemUiBlock
        // The arrow is hidden only where the server says so.
        assertEquals(listOf(true, false), actions.items.map { it.isArrowHidden })
        val problems = item.uiBlocks[1] as PaidProblemsUiBlock
        assertEquals("Payment failed", problems.title)
        // The hex string becomes an Android color int, compared with Color.parseColor's result for
        // the same string.
        assertEquals(Color.parseColor("#112233"), problems.backgroundColor)
    }

    @Test
    fun `cancelling sends the action's params as the body and brings the server's toast`() = runBlocking {
        // Only a notification comes back; its type must yield the Information toast that the cast
        // below expects.
        server.enqueue(MockResponse().setBody("""{"notification":{"type":"information","title":"Subscription cancelled"}}"""))
        // The argument is the raw JSON params string, which the check below expects to find as the
        // request body.
        val toast = interactor.deactivateSubscription("""{"subscriptionId":5}""")
        val request = server.takeRequest()
        assertEquals("POST /api/v1/subscriptions/cancel", "${request.method} ${request.path}")
        // Both bodies are parsed before comparing, so whitespace and formatting cannot fail the
        // check.
        assertEquals(JsonParser.parseString("""{"subscriptionId":5}"""), JsonParser.parseString(request.body.readUtf8()))
        assertEquals("Subscription cancelled", (toast as ToastNotificationUiBlock.Information).title)
    }
}
