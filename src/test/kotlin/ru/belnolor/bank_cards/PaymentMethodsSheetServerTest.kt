/*
 * Runs the payment methods repository and both sheet view models against a local mock HTTP server
 * under Robolectric. It uses the real Gson adapters and DTO mappers, with small fakes for SberPay,
 * routing, analytics and promised payments. Each test queues responses, triggers a load or a
 * click, and then checks the recorded requests in order. View model work lands on the main looper,
 * so the tests poll with awaitMain, which idles that looper between checks. The card edit view
 * model and the sheet share editActions, so an edit click reaches the sheet, which calls the
 * server and publishes the chosen method to the chosen holder.
 */
package ru.belnolor.bank_cards

import android.os.Looper
import com.google.gson.JsonParser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics.Analytics
import ru.belnolor.app.utils.GsonFieldSerializer
import ru.belnolor.bank_cards.data.analytics.BankCardsEventsImpl
import ru.belnolor.bank_cards.data.api.PaymentMethodsApi
import ru.belnolor.bank_cards.data.interactor.BankCardsChangeInteractorImpl
import ru.belnolor.bank_cards.data.mapper.PaymentMethodDtoMapperImpl
import ru.belnolor.bank_cards.data.mapper.PaymentMethodsDtoMapper
import ru.belnolor.bank_cards.data.repo.PaymentMethodsRepoImpl
import ru.belnolor.bank_cards.di.payment_methods.PaymentMethodsAdapterProvider
import ru.belnolor.bank_cards.di.payment_methods.PaymentMethodsItemsAdapterProvider
import ru.belnolor.bank_cards.domain.entity.PaymentMethodChangedData
import ru.belnolor.bank_cards.domain.entity.PaymentMethodStage
import ru.belnolor.bank_cards.domain.entity.PaymentMethodType
import ru.belnolor.bank_cards.domain.interactor.PaymentMethodStateHolder
import ru.belnolor.bank_cards.domain.interactor.edit.PaymentCardEditActionStateHolder
import ru.belnolor.bank_cards.domain.interactor.list.PaymentCardListStateHolder
import ru.belnolor.bank_cards.domain.entity.PaymentMethodPayloadParams
import ru.belnolor.bank_cards.navigation.params.PaymentCardEditStartParams
import ru.belnolor.bank_cards.navigation.params.PaymentMethodsStartParams
import ru.belnolor.bank_cards.navigation.payment_methods.PaymentMethodsRouter
import ru.belnolor.bank_cards.presentation.payment_methods.edit.PaymentCardEditViewModel
import ru.belnolor.bank_cards.presentation.payment_methods.edit.data.CardOptionPayload
import ru.belnolor.bank_cards.presentation.payment_methods.edit.mapper.PaymentCardEditUiDataMapper
import ru.belnolor.bank_cards.presentation.payment_methods.list.PaymentMethodsViewCommand
import ru.belnolor.bank_cards.presentation.payment_methods.list.PaymentMethodsViewModel
import ru.belnolor.bank_cards.presentation.payment_methods.list.mapper.PaymentMethodsUiDataMapper
import ru.belnolor.common.domain.entity.sdui.list_item.SduiListItemGroupUiBlock
import ru.belnolor.common.domain.entity.ToastNotificationUiBlock
import ru.belnolor.components.data.mapper.BadgeDtoMapper
import ru.belnolor.components.di.ToastNotificationAdapterProvider
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.components.data.mapper.ControlActionDtoMapper
import ru.belnolor.components.data.mapper.sdui.ControlColorsDtoMapper
import ru.belnolor.components.data.mapper.sdui.ControlIconDtoMapper
import ru.belnolor.components.data.mapper.sdui.ListItemDtoMapper
import ru.belnolor.components.data.mapper.sdui.toggle.ControlToggleDtoMapper
import ru.belnolor.analytics_events.data.mapper.AnalyticsEventsMapperImpl
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.components.presentation.mapper.BadgeUiMapper
import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManagerImpl
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.network.gson.GsonBuilder
import ru.belnolor.payments.PaymentsFixtures
import ru.belnolor.sberpay.domain.entity.SberPayResultState
import ru.belnolor.sberpay.domain.interactor.SberPayProvider
import ru.belnolor.sberpay.domain.interactor.SberPayResultObserver
import ru.belnolor.sberpay.navigation.SberPayStartParams
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.wallet.domain.entity.PromisedPaymentState
import ru.belnolor.wallet.domain.promised_payment.PromisedPaymentStateObserver
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json

/**
 * The payment methods sheet against a payment methods service on this machine: the methods of a
 * stage, choosing one, and the card edit sheet's "make main" and "delete".
 */
@RunWith(RobolectricTestRunner::class)
class PaymentMethodsSheetServerTest {

    /**
     * The Robolectric application, used for resources and for the mappers that need a context.
     */
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Started at construction; each test instance has its own server, which tearDown shuts down.
     */
    private val server = MockWebServer().apply { start() }
    /**
     * resolveUrl passes a URL through, turning null into an empty string. These base URLs only
     * feed the Gson setup, since Retrofit below points at the mock server instead.
     */
    private val urls = object : ApiUrlProvider {
        override fun resolveUrl(url: String?) = url.orEmpty()
        override fun getBffServiceUrl(bffServiceName: String) = "http://localhost/$bffServiceName/"
        override val bffUrl = "http://localhost/"
        override val apiUrl = "http://localhost/"
    }
    /**
     * One Gson with the payment methods, items and toast notification adapter factories
     * registered. It is shared by Retrofit's converter, the mappers and the field serializer.
     */
    private val gson = GsonBuilder.create(
        listOf(
            PaymentMethodsAdapterProvider.createAdapterFactory(),
            PaymentMethodsItemsAdapterProvider.createAdapterFactory(),
            ToastNotificationAdapterProvider.createAdapterFactory(),
        ),
        urls,
        false,
    )
    private val resources = ResourceManagerImpl(context)
    /**
     * A single action mapper instance, reused by every mapper below that takes one.
     */
    private val actionMapper = PaymentsFixtures.actionDtoMapper(gson)
    /**
     * Read by the fake SberPay provider on each load. The first test flips it to make the SberPay
     * item appear.
     */
    private var sberAppReady = false

    /**
     * The real repository. The mapper tree below turns the server's modules into UI blocks, and
     * the fake provider's readiness decides whether the SberPay item is kept.
     */
    private val repo = PaymentMethodsRepoImpl(
        api = Retrofit.Builder()
            .baseUrl(server.url("/"))
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(PaymentMethodsApi::class.java),
        sberPayProvider = object : SberPayProvider {
            override suspend fun isReadyForPay() = sberAppReady
            override fun initialize() = Unit
        },
        paymentMethodsMapper = PaymentMethodsDtoMapper(
            moduleMapper = PaymentsFixtures.moduleDtoMapper(context, gson, actionMapper),
            actionMapper = actionMapper,
            buttonMapper = ButtonDtoMapper(actionMapper),
            paymentMethodMapper = PaymentMethodDtoMapperImpl(
                actionMapper,
                ListItemDtoMapper(
                    actionMapper, resources, ControlColorsDtoMapper(), ControlIconDtoMapper(ControlColorsDtoMapper()),
                    BadgeDtoMapper(gson, Json), ControlToggleDtoMapper(),
                    ControlActionDtoMapper(actionMapper, AnalyticsEventsMapperImpl(PaymentsFixtures.jsonReader(gson))),
                    GsonFieldSerializer(gson),
                ),
                BadgeDtoMapper(gson, Json),
                GsonFieldSerializer(gson),
                resources,
            ),
            toastNotificationMapper = PaymentsFixtures.toastNotificationDtoMapper(gson),
            resourceManager = resources,
        ),
    )

    /**
     * Three items: wallet and SberPay have no id, and the card has id 7 and is main. Every
     * successful list load in these tests gets this body.
     */
    private val methods = """{"modules":[{"type":"paymentMethodModule","items":[
        {"type":"wallet","title":"Wallet"},
        {"type":"card","id":"7","title":"Visa 1234","isMain":true},
        {"type":"sberPay","title":"SberPay"}
    ]}]}"""

    @After
    fun tearDown() = server.shutdown()

    /**
     * Polls for up to 5 seconds, idling the main looper and sleeping 10 ms each round. On timeout
     * it returns quietly, so it is the assertions after it that fail.
     */
    private fun awaitMain(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Queues the list, loads one stage through the repository, and checks that the query carries
     * the stage's value. It returns the items of the one list group; single() fails if the blocks
     * hold no group or more than one.
     */
    private fun groupItems(stage: PaymentMethodStage) = runBlocking {
        server.enqueue(MockResponse().setBody(methods))
        val data = repo.getPaymentMethods(stage)
        assertEquals("/api/v1/payment-methods?stage=${stage.value}", server.takeRequest().path)
        data.uiBlocks.filterIsInstance<SduiListItemGroupUiBlock>().single().items
    }

    @Test
    fun `the methods of a stage come as one group, SberPay only when its app can pay`() {
        // With SberPay not ready its item is dropped, leaving two items. The wallet item's id is
        // "wallet" even though its JSON has no id.
        val items = groupItems(PaymentMethodStage.Rent)
        assertEquals(listOf("wallet", "7"), items.map { it.id })
        // The card's title lands in the item's left configuration.
        assertEquals("Visa 1234", items[1].leftConfigurationData?.title)

        // With SberPay ready, the same body yields the SberPay item third. This check also
        // switches the stage, to Settings.
        sberAppReady = true
        assertEquals(listOf("wallet", "7", "sberPay"), groupItems(PaymentMethodStage.Settings).map { it.id })
    }

    @Test
    fun `choosing a method sends its type and id and brings the server's toast`() = runBlocking {
        // An information notification in the reply becomes a ToastNotificationUiBlock.Information.
        server.enqueue(MockResponse().setBody("""{"notification":{"type":"information","title":"Card chosen"}}"""))
        val toast = repo.changePaymentMethod(PaymentMethodType.CARD.value, 7)
        val request = server.takeRequest()
        assertEquals("POST /api/v1/payment-methods/change", "${request.method} ${request.path}")
        // Compared as parsed JSON, so key order and spacing do not matter. The id goes out as the
        // number 7.
        assertEquals(JsonParser.parseString("""{"type":"card","id":7}"""), JsonParser.parseString(request.body.readUtf8()))
        assertEquals("Card chosen", (toast as ToastNotificationUiBlock.Information).title)
    }

    /**
     * Shared between the edit view model, which publishes the chosen action, and the sheet, which
     * observes it and calls the server.
     */
    private val editActions = PaymentCardEditActionStateHolder()
    /**
     * The sheet publishes the chosen method here, and the edit test collects it.
     */
    private val chosen = PaymentMethodStateHolder()
    /**
     * Every router call is recorded here; the edit test expects none.
     */
    private val opened = mutableListOf<Any>()

    /**
     * Builds a new sheet for the Settings stage on each call, on the real repository. SberPay
     * results and promised payment states are empty flows, so nothing arrives from them.
     */
    private fun sheet() = PaymentMethodsViewModel(
            startParams = PaymentMethodsStartParams(PaymentMethodStage.Settings, PaymentMethodsStartParams.Destination.PaymentMethods),
            coroutineRunner = PaymentsFixtures.coroutineRunner(),
            dispatchers = PaymentsFixtures.mainDispatchers,
            router = object : PaymentMethodsRouter {
                override fun openPaymentCardEdit(cardEditParams: PaymentCardEditStartParams) { opened += cardEditParams }
                override fun openSberPay(sberPayStartParams: SberPayStartParams) { opened += sberPayStartParams }
            },
            repo = repo,
            errorUiMapper = PaymentsFixtures.errorUiMapper(context),
            uiDataMapper = PaymentMethodsUiDataMapper(
                resources, PaymentsFixtures.commonUiBlockMapper(context), BottomSheetHeaderUiDataMapper(), BadgeUiMapper(),
            ),
            commonActionProcessor = RealScreenMappers(context).commonActionProcessor(ToastManagerImpl()),
            sberPayResultObserver = object : SberPayResultObserver {
                override val results: Flow<SberPayResultState> = emptyFlow()
            },
            bankCardsChangeInteractor = BankCardsChangeInteractorImpl(),
            paymentMethodPublisher = chosen,
            paymentCardListPublisher = PaymentCardListStateHolder(),
            paymentCardEditActionObserver = editActions,
            promisedPaymentStateObserver = object : PromisedPaymentStateObserver {
                override fun observeState(): Flow<PromisedPaymentState?> = emptyFlow()
            },
            fieldSerializer = GsonFieldSerializer(gson),
            analytics = object : Analytics {
                override val name = "test"
                override fun track(event: AnalyticEvent) = Unit
            },
            bankCardsEvents = BankCardsEventsImpl(),
        )

    @Test
    fun `a failed load shows the error, and its retry loads the methods again`() {
        val sheet = sheet()
        val commands = mutableListOf<PaymentMethodsViewCommand>()
        // Observed forever, without a lifecycle, so commands are collected while awaitMain idles
        // the main looper.
        sheet.commandEvent.observeForever { commands += it }
        // A 500 makes the first load fail, and exactly one command, the error, must follow.
        server.enqueue(MockResponse().setResponseCode(500))
        sheet.onInit()
        awaitMain { commands.isNotEmpty() }
        val error = commands.single() as PaymentMethodsViewCommand.ShowError

        server.enqueue(MockResponse().setBody(methods))
        // The error's action with id "retry" starts a second load, which is answered by the queued
        // methods body.
        error.onActionClick("retry")
        awaitMain { server.requestCount == 2 }
        // Checked again because awaitMain does not fail on timeout.
        assertEquals(2, server.requestCount)
    }

    @Test
    fun `the edit sheet makes a card main or deletes it, each on its own endpoint`() {
        val sheet = sheet()
        val published = mutableListOf<PaymentMethodChangedData>()
        // Collects on the main dispatcher, so published fills only while awaitMain idles the main
        // looper. The scope is cancelled at the end.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        chosen.observe().onEach { published += it }.launchIn(scope)

        server.enqueue(MockResponse().setBody(methods))
        sheet.onInit()
        awaitMain { server.requestCount == 1 }
        // Takes the first request, the list load, so that later takeRequest calls line up with the
        // edit requests.
        assertEquals("GET", server.takeRequest().method)

        // The edit sheet's card is card 7 from the list, passed in as not main.
        val card = PaymentMethodPayloadParams.BankCard("7", "Visa 1234", isMain = false)
        // Built with the same editActions holder as the sheet, so its clicks act on the sheet.
        val edit = PaymentCardEditViewModel(PaymentCardEditStartParams(card), PaymentCardEditUiDataMapper(resources, BottomSheetHeaderUiDataMapper()), editActions, PaymentsFixtures.coroutineRunner())

        // "Make main": the main-card endpoint, then the card is the chosen method and the list is fetched anew.
        server.enqueue(MockResponse().setBody("{}"))
        // Answers the list re-fetch that follows the main-card call.
        server.enqueue(MockResponse().setBody(methods))
        edit.onItemClick(ClickData(payload = CardOptionPayload("7", PaymentCardEditUiDataMapper.ACTION_SET_MAIN_CARD)))
        // Three requests by now: the first list load, the main-card call and the re-fetch.
        awaitMain { server.requestCount == 3 }
        val main = server.takeRequest()
        assertEquals("POST /api/v1/payment-methods/card/main", "${main.method} ${main.path}")
        // The id goes out as the string "7", while the published method below carries the number
        // 7.
        assertEquals(JsonParser.parseString("""{"id":"7"}"""), JsonParser.parseString(main.body.readUtf8()))
        awaitMain { published.isNotEmpty() }
        // Exactly one change: the method of type CARD with id 7.
        assertEquals(listOf(PaymentMethodChangedData(PaymentMethodType.CARD, 7)), published)
        // Discards the re-fetch so that the next takeRequest is the delete call.
        server.takeRequest()

        // "Delete": the delete endpoint (not the main-card one), then the list again.
        server.enqueue(MockResponse().setBody("{}"))
        server.enqueue(MockResponse().setBody(methods))
        edit.onItemClick(ClickData(payload = CardOptionPayload("7", PaymentCardEditUiDataMapper.ACTION_DELETE_CARD)))
        // Five requests by now: the three before, the delete call and its re-fetch.
        awaitMain { server.requestCount == 5 }
        val deleted = server.takeRequest()
        assertEquals("POST /api/v1/payment-methods/card/delete", "${deleted.method} ${deleted.path}")
        assertEquals("GET", server.takeRequest().method)
        // Still one, because deleting publishes no chosen method.
        assertEquals(1, published.size)
        // Neither the card edit nor SberPay was opened through the router.
        assertTrue(opened.isEmpty())
        scope.cancel()
    }
}
