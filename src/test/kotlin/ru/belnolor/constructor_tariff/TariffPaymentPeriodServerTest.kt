/*
 * Builds the tariff constructor and payment period view models by hand on a MockWebServer. It
 * wires a Retrofit API through the same Gson the mappers use, a small Koin graph started before
 * and stopped after each test, and a coordinator that records navigations instead of navigating.
 * The two view models share only the periods interactor: each sheet publishes into it, and the
 * constructor observes it and asks the server again with the picked params. The first test follows
 * the load, the sheet, the pick, the re-price and the result the constructor publishes into the
 * ConstructorResultInteractor. The second holds back the answer to an earlier pick and checks that
 * the later pick's price and tariff stay.
 */
package ru.belnolor.constructor_tariff

import android.os.Looper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.app.utils.GsonFieldSerializer
import ru.belnolor.components.data.mapper.BadgeDtoMapper
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.data.ui.action_button.ActionButtonUiData
import ru.belnolor.components.di.CommonActionsAdapterProvider
import ru.belnolor.components.di.CommonTypedItemsAdapterProvider
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.components.presentation.mapper.BadgeUiMapper
import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper
import ru.belnolor.components.presentation.mapper.sdui.ComponentStateUiMapper
import ru.belnolor.components.view.widget.insurance.InsuranceWorker
import ru.belnolor.constructor.data.ConstructorItemsAdapterProvider
import ru.belnolor.constructor.data.api.ConstructorApi
import ru.belnolor.constructor.data.interactor.ConstructorResultInteractor
import ru.belnolor.constructor.data.mapper.ConstructorDtoMapper
import ru.belnolor.constructor.data.mapper.ConstructorOptionGroupDtoMapper
import ru.belnolor.constructor.domain.entity.ConstructorResult
import ru.belnolor.constructor.domain.interactor.ConstructorResultPublisher
import ru.belnolor.constructor.presentation.mapper.ConstructorOptionsUiDataMapper
import ru.belnolor.constructor.presentation.mapper.ConstructorUiDataMapper
import ru.belnolor.constructor_tariff.data.interactor.TariffConstructorInteractor
import ru.belnolor.constructor_tariff.domain.entity.TariffConstructorResult
import ru.belnolor.constructor_tariff.navigation.TariffConstructorPath
import ru.belnolor.constructor_tariff.navigation.TariffConstructorStartParams
import ru.belnolor.constructor_tariff.presentation.TariffConstructorViewModel
import ru.belnolor.constructor_tariff_payment_period.data.interactor.TariffPaymentPeriodInteractor
import ru.belnolor.constructor_tariff_payment_period.data.mapper.TariffPaymentPeriodDataMapper
import ru.belnolor.constructor_tariff_payment_period.presentation.TariffPaymentPeriodViewModel
import ru.belnolor.constructor_tariff_payment_period.presentation.mapper.TariffPaymentPeriodUiDataMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManagerImpl
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.design_system.components.primary_button.delegate.PrimaryButtonUiData
import ru.belnolor.design_system.components.secondary_button_main.delegate.SecondaryButtonMainUiData
import ru.belnolor.details.data.interactor.DetailsActionStateHolder
import ru.belnolor.insurance.data.interactor.InsuranceSelectionInteractor
import ru.belnolor.insurance.domain.interactor.InsuranceSelectionObserver
import ru.belnolor.insurance.navigation.InsuranceActionProcessor
import ru.belnolor.payments.PaymentsFixtures
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.wallet.domain.ProfileBonusUsageStateHolder
import ru.belnolor.wallet.domain.interactor.ProfileBonusUsageStatePublisher

/**
 * The tariff constructor (opened from the car card): the server prices the tariff; the total's
 * link opens the payment period sheet built from the server's link data; a period picked there
 * goes back to the constructor, which asks the server again with that period's params, and the
 * button hands on the newly priced tariff.
 */
@RunWith(RobolectricTestRunner::class)
class TariffPaymentPeriodServerTest {

    private val context = RuntimeEnvironment.getApplication()
    private val mappers = RealScreenMappers(context)
    /**
     * Started while the instance is constructed, so each test has its own server on its own port;
     * tearDown shuts it down.
     */
    private val server = MockWebServer().apply { start() }
    /**
     * The typed-item, constructor-item and action adapter factories let the polymorphic modules
     * and actions in the answers parse. This single instance serves Retrofit, the mappers and the
     * insurance serializer alike.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapterFactory(CommonTypedItemsAdapterProvider.typedItemsAdapterFactory)
        .registerTypeAdapterFactory(ConstructorItemsAdapterProvider.createAdapterFactory())
        .registerTypeAdapterFactory(CommonActionsAdapterProvider.getActionsAdapterFactory())
        .create()
    /**
     * Koin hands out this same instance as ConstructorResultPublisher, and the tests collect the
     * constructor's published results from it.
     */
    private val results = ConstructorResultInteractor()
    /**
     * Given to both view models, to the sheet as publisher and to the constructor as observer. The
     * extra buffer of Int.MAX_VALUE lets an emit go on without waiting for a collector.
     */
    private val periods = TariffPaymentPeriodInteractor(MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE))
    /**
     * Collects every path the constructor navigates to, in order; the tests expect exactly one,
     * the payment period.
     */
    private val navigations = mutableListOf<TariffConstructorPath>()
    /**
     * Ignores insurance actions; no insurance is selected in these tests.
     */
    private val noInsurance = object : InsuranceActionProcessor {
        override fun process(additionalPayload: SerializedField, sourceName: String?) = Unit
    }

    @Before
    fun setUp() {
        // A second startKoin without a stopKoin fails because Koin is already started, so the
        // graph is started per test and stopped in tearDown.
        startKoin {
            modules(module {
                single { ConstructorUiDataMapper(mappers.commonUiBlockMapper, ConstructorOptionsUiDataMapper(BadgeUiMapper()), ComponentStateUiMapper()) }
                single<InsuranceSelectionObserver> { InsuranceSelectionInteractor() }
                single { InsuranceWorker(GsonFieldSerializer(gson)) }
                // Returns the results field itself, so anything resolved as the publisher reaches
                // the tests' collector.
                single<ConstructorResultPublisher> { results }
                single<ProfileBonusUsageStatePublisher> { ProfileBonusUsageStateHolder() }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    private fun openConstructor(): TariffConstructorViewModel {
        // The base URL is this test's server root, so every ConstructorApi path resolves against
        // the MockWebServer.
        val api = Retrofit.Builder().baseUrl(server.url("/"))
            .addConverterFactory(GsonConverterFactory.create(gson)).build()
            .create(ConstructorApi::class.java)
        val actionMapper = PaymentsFixtures.actionDtoMapper(gson)
        val dtoMapper = ConstructorDtoMapper(
            PaymentsFixtures.moduleDtoMapper(context, gson, actionMapper),
            actionMapper,
            ConstructorOptionGroupDtoMapper(BadgeDtoMapper(gson, Json)),
            mappers.buttonDtoMapper,
            PaymentsFixtures.jsonReader(gson),
            gson,
        )
        // The start params carry carId 7 and tariffId day, the values the first request body is
        // checked for.
        return TariffConstructorViewModel(
            coroutineRunner = PaymentsFixtures.coroutineRunner(),
            params = TariffConstructorStartParams("Tariff", carId = "7", tariffId = "day", selectedInsurancesIds = emptyList()),
            errorMapper = mappers.errorUiMapper,
            tariffConstructorInteractor = TariffConstructorInteractor(api, dtoMapper),
            tariffPaymentPeriodObserver = periods,
            insuranceWorker = InsuranceWorker(GsonFieldSerializer(gson)),
            coordinator = object : Coordinator<TariffConstructorPath> {
                override fun navigate(routingObject: TariffConstructorPath) {
                    navigations += routingObject
                }
            },
            insuranceActionProcessor = noInsurance,
            commonActionProcessor = mappers.commonActionProcessor(ToastManagerImpl()),
        )
    }

    /**
     * Builds a fresh sheet from the params the constructor put in its navigation path. Every sheet
     * built here publishes into the same periods instance the constructor observes.
     */
    private fun openPaymentPeriod(path: TariffConstructorPath.PaymentPeriod): TariffPaymentPeriodViewModel {
        val actionMapper = PaymentsFixtures.actionDtoMapper(gson)
        return TariffPaymentPeriodViewModel(
            coroutineRunner = PaymentsFixtures.coroutineRunner(),
            startParams = path.params,
            uiDataMapper = TariffPaymentPeriodUiDataMapper(BottomSheetHeaderUiDataMapper(), mappers.commonUiBlockMapper, mappers.resources),
            dataMapper = TariffPaymentPeriodDataMapper(gson, PaymentsFixtures.moduleDtoMapper(context, gson, actionMapper), actionMapper),
            publisher = periods,
            detailsActionObserver = DetailsActionStateHolder(MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE)),
            commonActionProcessor = mappers.commonActionProcessor(ToastManagerImpl()),
        )
    }

    /**
     * price becomes the total's subtitle, which the footer shows. offer becomes both the tariff id
     * day-<offer> and the confirmation offer, which is how the tests tell which answer the
     * constructor kept; for example, tariff("2 900", "once") gives tariffId day-once.
     */
    companion object {
        /** A tariff constructor answer whose payment period offers paying at once or in three parts. */
        internal fun tariff(price: String, offer: String) = """
            {"success": true, "tariffId": "day-$offer", "title": "Day",
             "modules": [],
             "total": {"title": "Total", "subtitle": "$price",
               "link": {"title": "Payment period", "data": {"title": "Pay in parts",
                 "modules": [
                   {"type": "button", "title": "At once", "style": "daySecondary",
                    "action": {"type": "ok", "actionId": "applyInstallment", "params": {"parts": 1}}},
                   {"type": "button", "title": "In 3 parts", "style": "daySecondary",
                    "action": {"type": "ok", "actionId": "applyInstallment", "params": {"parts": 3}}}]}}},
             "confirmationData": {"offer": "$offer"},
             "button": {"title": "Book", "action": {"type": "ok", "actionId": "book"}}}
        """.trimIndent()
    }

    /**
     * Idles the main looper and checks up to 300 times, sleeping 10 ms between tries, so about
     * three seconds at most. This gives work finishing on other threads, such as network answers,
     * time to post back before the check is retried.
     */
    private fun idleUntil(what: String, check: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** The click of a button row of the sheet, whichever button view the style draws it with. */
    private fun Any.buttonClick(): ClickData? = when (this) {
        is ActionButtonWidgetUiData -> buttonData.buttonClick()
        is ActionButtonUiData -> clickData
        is PrimaryButtonUiData -> clickData
        is SecondaryButtonMainUiData -> clickData
        else -> null
    }

    @Test
    fun `a payment period picked in its sheet re-prices the tariff, which the button hands on`() {
        // Queued answers are served in request order: the first load gets "3 000" and the re-price
        // gets "1 000 x 3".
        server.enqueue(MockResponse().setBody(tariff("3 000", "once")))
        server.enqueue(MockResponse().setBody(tariff("1 000 x 3", "parts")))
        val handed = mutableListOf<ConstructorResult>()
        // The collector runs on Main, so it only receives results while the looper is idled. It
        // starts before the constructor exists, ahead of anything the constructor could publish.
        val collector = CoroutineScope(Dispatchers.Main).launch { results.observeResults().collect { handed += it } }
        val constructor = openConstructor()

        constructor.onInit()
        idleUntil("the tariff") { constructor.viewState.value?.loader == false }
        // takeRequest blocks until the server has recorded a request, and returns the first one,
        // the initial load.
        val first = JSONObject(server.takeRequest().body.readUtf8())
        assertEquals("7", first.getString("carId"))
        assertEquals("day", first.getString("tariffId"))
        // The footer's secondary title holds the total's subtitle from the first answer.
        assertEquals("3 000", constructor.viewState.value!!.footer.titleSecondary.value.toString())

        // The total's link opens the payment period sheet with the server's link data.
        constructor.onPostInit()
        // single fails unless onPostInit navigated exactly once, and the cast fails if that
        // navigation was not to the payment period.
        val sheet = openPaymentPeriod(navigations.single() as TariffConstructorPath.PaymentPeriod)
        sheet.onInit()
        assertEquals("Pay in parts", (sheet.getHeaderData().title as BottomSheetHeaderText.Value).text.value)
        // Only button rows yield a click, and the answer has two buttons, so index 0 is "At once"
        // and index 1 is "In 3 parts".
        val choices = sheet.getContentUiData().mapNotNull { it.buttonClick() }
        assertEquals(2, choices.size)

        // The pick goes through periods to the constructor, which then sends the second request.
        sheet.onItemClick(choices[1])
        // Waits for both the second request and the end of the footer's loading, so the price read
        // below comes from the second answer.
        idleUntil("the new price") { server.requestCount == 2 && constructor.viewState.value?.footer?.loading == false }
        // The second takeRequest returns the re-price request, whose params must carry parts 3.
        val repriced = JSONObject(server.takeRequest().body.readUtf8())
        assertEquals(3, repriced.getJSONObject("params").getInt("parts"))
        assertEquals("1 000 x 3", constructor.viewState.value!!.footer.titleSecondary.value.toString())

        constructor.publishResult()
        idleUntil("the result") { handed.isNotEmpty() }
        // tariffId day-parts and offer parts exist only in the second answer, so the handed result
        // carries the re-priced tariff rather than the first one.
        val result = handed.single() as TariffConstructorResult
        assertEquals("day-parts", result.tariffId)
        assertEquals("parts", JSONObject(result.confirmation!!).getString("offer"))
        assertTrue(result.selectedInsurancesIds.isEmpty())
        // Stops the collector so it does not outlive the test on the Main dispatcher.
        collector.cancel()
    }

    @Test
    fun `the last payment period picked wins when the answer for an earlier pick comes back later`() {
        val onceAnswered = CountDownLatch(1)
        // A dispatcher is used instead of a queue so that the answer can depend on the parts asked
        // for. The first load has no params, so optJSONObject gives null, the when gets null, and
        // the else branch answers "3 000".
        server.dispatcher = object : Dispatcher() {
            // MockWebServer calls dispatch on its own threads, so blocking here on the latch holds
            // back only that one answer.
            override fun dispatch(request: RecordedRequest): MockResponse =
                when (JSONObject(request.body.readUtf8()).optJSONObject("params")?.getInt("parts")) {
                    // The answer for the earlier pick is held until the later pick has its answer.
                    3 -> MockResponse().setBody(tariff("1 000 x 3", "parts"))
                        .also { onceAnswered.await(5, TimeUnit.SECONDS) }.setBodyDelay(200, TimeUnit.MILLISECONDS)
                    // Counting down releases the held three-part answer, which is then sent after
                    // this one, with a further 200 ms body delay.
                    1 -> MockResponse().setBody(tariff("2 900", "once")).also { onceAnswered.countDown() }
                    else -> MockResponse().setBody(tariff("3 000", "start"))
                }
        }
        val handed = mutableListOf<ConstructorResult>()
        // Started before the constructor, as in the first test, so the single published result is
        // caught.
        val collector = CoroutineScope(Dispatchers.Main).launch { results.observeResults().collect { handed += it } }
        val constructor = openConstructor()
        constructor.onInit()
        idleUntil("the tariff") { constructor.viewState.value?.loader == false }
        constructor.onPostInit()
        // The same recorded path is used to open both sheets, one for each pick.
        val path = navigations.single() as TariffConstructorPath.PaymentPeriod

        // The user picks three parts, then at once before the first answer is back.
        openPaymentPeriod(path).run { onInit(); onItemClick(getContentUiData().mapNotNull { it.buttonClick() }[1]) }
        // A count of 2 means the first load and the three-part request have both reached the
        // server; the latch now holds that answer back.
        idleUntil("the first pick's request") { server.requestCount == 2 }
        // Index 0 is "At once", whose request is answered straight away and releases the latch.
        openPaymentPeriod(path).run { onInit(); onItemClick(getContentUiData().mapNotNull { it.buttonClick() }[0]) }
        // The constructor first shows the later pick's price, before the earlier answer has been
        // released.
        idleUntil("the second price") { constructor.viewState.value?.footer?.titleSecondary?.value?.toString() == "2 900" }
        // About a second more of looper runs gives the held three-part answer time to arrive. The
        // price checked next must still be "2 900".
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals("2 900", constructor.viewState.value!!.footer.titleSecondary.value.toString())

        constructor.publishResult()
        idleUntil("the result") { handed.isNotEmpty() }
        // day-once is the at-once answer's tariff id, so the published result also follows the
        // later pick.
        assertEquals("day-once", (handed.single() as TariffConstructorResult).tariffId)
        collector.cancel()
    }
}
