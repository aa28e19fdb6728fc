/*
 * Drives BookingConfirmationViewModel against a MockWebServer. openConfirmation assembles the view
 * model by hand from the real booking repo, mappers and BookingInteractorImpl, while a Koin graph
 * started before each test supplies the parts looked up through Koin. Unneeded interfaces are
 * quiet proxies. Navigation and progress are captured into the paths and progress lists, and the
 * shared RestrictionsStateInteractor lets a test answer the restrictions check. settle polls the
 * main looper until a condition holds, and responses must be enqueued before onInit in the order
 * the requests are made.
 */
package ru.belnolor.confirmation_booking

import android.os.Looper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.analytics.Analytics
import ru.belnolor.analytics_events_api.data.interactor.CommonAnalyticsSender
import ru.belnolor.app.utils.GsonFieldSerializer
import ru.belnolor.bank_cards.domain.interactor.PaymentMethodObserver
import ru.belnolor.bank_cards.dto.mapper.PaymentMethodDtoMapper
import ru.belnolor.bank_cards.dto.repo.PaymentMethodsRepo
import ru.belnolor.bank_cards.navigation.PaymentMethodsFeatureRouter
import ru.belnolor.car.domain.interactor.CarTariffsUpdatePublisher
import ru.belnolor.cars.domain.interactor.toast.MainMapToastActionStatePublisher
import ru.belnolor.components.di.CommonTypedItemsAdapterProvider
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.components.presentation.mapper.CommonDialogsUiMapper
import ru.belnolor.components.presentation.mapper.CommonUiBlockMapper
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.components.presentation.mapper.ToastNotificationUiMapper
import ru.belnolor.components.presentation.mapper.sdui.ComponentStateUiMapper
import ru.belnolor.components.presentation.mapper.sdui.IconUiMapper
import ru.belnolor.components.view.widget.insurance.InsuranceWorker
import ru.belnolor.confirmation.data.mapper.CommonConfirmationDataDtoMapper
import ru.belnolor.confirmation.domain.interactor.ConfirmationParamsObserver
import ru.belnolor.confirmation.navigation.ConfirmationPath
import ru.belnolor.confirmation.presentation.ConfirmationViewCommand
import ru.belnolor.confirmation_booking.data.api.BookingApi
import ru.belnolor.confirmation_booking.data.interactor.BookCarResultStateHolder
import ru.belnolor.confirmation_booking.data.interactor.BookingAvailabilityVerifier
import ru.belnolor.confirmation_booking.data.interactor.BookingInteractorImpl
import ru.belnolor.confirmation_booking.data.mapper.BookingDtoMapper
import ru.belnolor.confirmation_booking.data.mapper.BookingTariffDtoMapper
import ru.belnolor.confirmation_booking.data.repo.BookingRepo
import ru.belnolor.confirmation_booking.domain.entity.BookingAvailabilityStatus
import ru.belnolor.confirmation_booking.domain.entity.BookingConfirmationSource
import ru.belnolor.confirmation_booking.domain.entity.BookingProgress
import ru.belnolor.confirmation_booking.domain.interactor.BookingProgressPublisher
import ru.belnolor.confirmation_booking.navigation.BookingConfirmationStartParams
import ru.belnolor.confirmation_booking.presentation.BookQuizDelegate
import ru.belnolor.confirmation_booking.presentation.BookingConfirmationViewModel
import ru.belnolor.confirmation_booking.presentation.mapper.BookingConfirmationUiDataMapper
import ru.belnolor.constructor_booking.domain.interactor.ConstructorBookingOptionObserver
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.debt.domain.interactor.DebtsUnpaidPayResultObserver
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManagerImpl
import ru.belnolor.deli_compose.presentation.toast_notification.action.ToastActionObserver
import ru.belnolor.deli_ui_kit.button.ActionButtonStyleProvider
import ru.belnolor.insurance.data.interactor.InsuranceSelectionInteractor
import ru.belnolor.insurance.domain.interactor.InsuranceSelectionObserver
import ru.belnolor.payments.PaymentsFixtures
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.rent.domain.interactor.RentErrorHandler
import ru.belnolor.rent.domain.interactor.RentPublisher
import ru.belnolor.restrictions.data.interactor.RestrictionsStateInteractor
import ru.belnolor.restrictions.domain.entity.RestrictionsState
import ru.belnolor.restrictions.domain.entity.RestrictionsStatus
import ru.belnolor.restrictions.domain.interactor.RestrictionsActionObserver
import ru.belnolor.restrictions.domain.interactor.RestrictionsStateObserver
import ru.belnolor.restrictions.navigation.RestrictionsFlow
import ru.belnolor.restrictions.navigation.RestrictionsType
import ru.belnolor.settings.domain.analytics.NotificationSettingsEvents
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.android.domain.SpannableBuilder
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.wallet.domain.ProfileBonusUsageStateHolder
import ru.belnolor.wallet.domain.interactor.ProfileBonusUsageStatePublisher

/**
 * The booking confirmation sheet: it loads the tariff's confirmation from the booking server, and
 * its accept button books the car once the restrictions check has passed.
 */
@RunWith(RobolectricTestRunner::class)
class BookingConfirmationScreenTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Supplies the real mappers, resources and action processor, shared by the Koin graph and the
     * view model.
     */
    private val mappers = RealScreenMappers(context)
    /**
     * Started at construction; JUnit makes a fresh instance per test, so each test gets its own
     * server, which tearDown shuts down.
     */
    private val server = MockWebServer().apply { start() }
    /**
     * The same Gson, with the typed-items adapter factory registered, backs the Retrofit converter
     * and both InsuranceWorker serializers, so parsing and field serialization agree.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapterFactory(CommonTypedItemsAdapterProvider.typedItemsAdapterFactory)
        .create()
    /**
     * One real instance: Koin serves it as RestrictionsStateObserver, and the accept test
     * publishes the Passed state into it.
     */
    private val restrictions = RestrictionsStateInteractor()
    /**
     * Every path the coordinators navigate to, in order; the Koin coordinator and the view model's
     * coordinator both append here.
     */
    private val paths = mutableListOf<ConfirmationPath>()
    private val progress = mutableListOf<BookingProgress>()
    /**
     * Counts awaitPublish calls on the fake RentPublisher.
     */
    private var publishesAwaited = 0

    @Before
    fun setUp() {
        // startKoin throws if a Koin context is already running, so stopKoin in tearDown must run
        // after every test.
        startKoin {
            modules(module {
                // Bound under a TypeQualifier for ConfirmationPath, so only lookups using that
                // qualifier find it.
                single<Coordinator<ConfirmationPath>>(TypeQualifier(ConfirmationPath::class)) {
                    object : Coordinator<ConfirmationPath> {
                        override fun navigate(routingObject: ConfirmationPath) {
                            paths += routingObject
                        }
                    }
                }
                // Insurance selection and bonus usage use real in-memory implementations rather
                // than proxies.
                single<InsuranceSelectionObserver> { InsuranceSelectionInteractor() }
                single { InsuranceWorker(GsonFieldSerializer(gson)) }
                // Interfaces not exercised here are proxies whose flows never emit.
                single<ConfirmationParamsObserver> { quiet(ConfirmationParamsObserver::class.java) }
                single<RestrictionsStateObserver> { restrictions }
                single<RestrictionsActionObserver> { quiet(RestrictionsActionObserver::class.java) }
                single<ErrorUiMapper> { mappers.errorUiMapper }
                single<ProfileBonusUsageStatePublisher> { ProfileBonusUsageStateHolder() }
                single<ToastActionObserver> { quiet(ToastActionObserver::class.java) }
                single<ToastManager> { ToastManagerImpl() }
                single<CommonUiBlockMapper> { mappers.commonUiBlockMapper }
                single { ComponentStateUiMapper() }
                single { ActionButtonStyleProvider(context) }
                single<ResourceManager> { mappers.resources }
                single { ToastNotificationUiMapper(IconUiMapper()) }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    /**
     * Builds the view model for tariff t-1 and car car-9, with the real repo and interactor
     * pointed at the mock server. Its availability check always allows booking, and fakes record
     * navigation, progress and rent publishes.
     */
    private fun openConfirmation(): BookingConfirmationViewModel {
        // The base URL is the mock server root, so request paths such as /api/v4/car-reserve
        // arrive unchanged.
        val api = Retrofit.Builder().baseUrl(server.url("/"))
            .addConverterFactory(GsonConverterFactory.create(gson)).build()
            .create(BookingApi::class.java)
        val actionMapper = PaymentsFixtures.actionDtoMapper(gson)
        val jsonReader = PaymentsFixtures.jsonReader(gson)
        // One repo serves both the confirmation load and, through the interactor, the reservation,
        // so both requests draw on the same server queue.
        val repo = BookingRepo(
            api = api,
            tariffMapper = BookingTariffDtoMapper(
                resourceManager = mappers.resources,
                jsonReader = jsonReader,
                commonMapper = CommonConfirmationDataDtoMapper(
                    PaymentsFixtures.moduleDtoMapper(context, gson, actionMapper),
                    mappers.buttonDtoMapper,
                    ru.belnolor.analytics_events.data.mapper.AnalyticsEventsMapperImpl(jsonReader),
                    quiet(PaymentMethodDtoMapper::class.java),
                ),
            ),
            dtoMapper = BookingDtoMapper(jsonReader),
        )
        val runner = PaymentsFixtures.coroutineRunner()
        return BookingConfirmationViewModel(
            runner = runner,
            params = BookingConfirmationStartParams(
                tariffId = "t-1", confirmation = null, carId = "car-9", selectedInsurancesIds = emptyList(),
                source = BookingConfirmationSource.CarInfo("card"),
            ),
            errorMapper = mappers.errorUiMapper,
            bookingRepo = repo,
            insuranceWorker = InsuranceWorker(GsonFieldSerializer(gson)),
            tariffsUpdatePublisher = quiet(CarTariffsUpdatePublisher::class.java),
            availabilityVerifier = object : BookingAvailabilityVerifier {
                // Availability is always Allowed, so it never stops the booking in these tests.
                override fun checkAvailability() = BookingAvailabilityStatus.Allowed
            },
            dialogsUiMapper = CommonDialogsUiMapper(mappers.resources, ActionButtonStyleProvider(context), SpannableBuilder(context)),
            coordinator = object : Coordinator<ConfirmationPath> {
                override fun navigate(routingObject: ConfirmationPath) {
                    paths += routingObject
                }
            },
            bookingInteractor = BookingInteractorImpl(
                bookingRepo = repo,
                rentPublisher = object : RentPublisher {
                    override fun publish(rent: Rent?) = Unit
                    // Only counts the call and never suspends, so the booking does not wait on a
                    // real rent.
                    override suspend fun awaitPublish() {
                        publishesAwaited++
                    }
                },
                rentErrorHandler = object : RentErrorHandler {
                    // Errors are swallowed and the given fallback result is returned, so a failing
                    // call ends quietly here.
                    override suspend fun <T> handleErrorWithResult(err: Throwable, result: T): T = result
                    override suspend fun handleError(err: Throwable) = Unit
                },
                bookCarPublisher = BookCarResultStateHolder(),
            ),
            quizDelegate = quiet(BookQuizDelegate::class.java),
            progressPublisher = object : BookingProgressPublisher {
                override fun publishProgress(progress: BookingProgress) {
                    // this@ is needed because the parameter named progress shadows the test's
                    // progress list.
                    this@BookingConfirmationScreenTest.progress += progress
                }
            },
            analyticsSender = quiet(CommonAnalyticsSender::class.java),
            permissionsChecker = PermissionsChecker(context, ActivityManager(context)),
            dispatchersProvider = PaymentsFixtures.mainDispatchers,
            paymentMethodsRouter = quiet(PaymentMethodsFeatureRouter::class.java),
            paymentMethodObserver = PaymentMethodObserver { emptyFlow() },
            paymentMethodsRepo = quiet(PaymentMethodsRepo::class.java),
            constructorBookingObserver = quiet(ConstructorBookingOptionObserver::class.java),
            actionProcessor = mappers.commonActionProcessor(ToastManagerImpl()),
            toastActionStatePublisher = quiet(MainMapToastActionStatePublisher::class.java),
            analytics = quiet(Analytics::class.java),
            settingsEvents = quiet(NotificationSettingsEvents::class.java),
            unpaidPayResultObserver = quiet(DebtsUnpaidPayResultObserver::class.java),
            uiDataMapper = BookingConfirmationUiDataMapper(mappers.resources),
        )
    }

    /** An interface whose flows never emit and whose other calls do nothing. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> quiet(type: Class<T>): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
            if (Flow::class.java.isAssignableFrom(method.returnType)) emptyFlow<Any>() else null
        } as T

    /**
     * Polls up to 200 times, idling the main looper and sleeping 25 ms between tries, so it gives
     * up after about five seconds. Each idle runs the main-thread work posted once a response has
     * arrived.
     */
    private fun settle(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("the confirmation never settled")
    }

    /**
     * A minimal confirmation: a title for the toolbar, one text module, and reservation data whose
     * offer o-17 must reappear in the reserve request.
     */
    private val confirmation = """
        {"title": "Kia Rio, per minute",
         "modules": [{"type": "text", "content": "Free waiting 15 min"}],
         "reservationData": {"offer": "o-17", "price": 12}}
    """.trimIndent()

    @Test
    fun `the sheet shows the confirmation and its accept books the car after the restrictions check`() {
        // MockWebServer answers in enqueue order: the first body answers the confirmation load,
        // the second the car reservation.
        server.enqueue(MockResponse().setBody(confirmation))
        server.enqueue(MockResponse().setBody("""{"success": true, "showPartnerCarsConsent": false}"""))
        val viewModel = openConfirmation()
        // An active observer keeps the state LiveData active while the test reads its value.
        viewModel.stateLiveData.observeForever { }

        viewModel.onInit()
        // A visible accept button is taken as the sign that the load has finished.
        settle { viewModel.stateLiveData.value?.acceptButton?.visible == true }

        val state = viewModel.stateLiveData.value!!
        assertEquals("Kia Rio, per minute", state.toolbarUiData.title.value.toString())
        assertFalse(state.hasLoader)
        assertFalse(state.locked)
        assertTrue(state.visible)
        // The first recorded request is the confirmation load, and its body carries the car id
        // from the start params.
        val request = JSONObject(server.takeRequest().body.readUtf8())
        assertEquals("car-9", request.getString("carId"))

        // Accept: the reservation is checked against the restrictions first.
        viewModel.reloadData()
        // Accepting navigates to a Restrictions path; single fails unless exactly one was
        // recorded. Its flow is the load whose status gets published below.
        val check = paths.filterIsInstance<ConfirmationPath.Restrictions>().single().params.flow
        assertTrue((check as RestrictionsFlow.Load).type is RestrictionsType.Reserve)
        // Still one request: nothing is reserved until the restrictions state is published.
        assertEquals(1, server.requestCount)

        // Publishing Passed for the same flow object on the shared interactor lets the booking go
        // on.
        restrictions.publishState(RestrictionsState(check, RestrictionsStatus.Passed))
        // Waits until the progress publisher has reported Finished.
        settle { BookingProgress.Finished in progress }

        // The confirmation request was already taken above, so this second one is the reservation.
        val reserve = server.takeRequest()
        assertEquals("/api/v4/car-reserve", reserve.path)
        assertEquals("o-17", JSONObject(reserve.body.readUtf8()).getJSONObject("reservationData").getString("offer"))
        // The reservation awaited exactly one rent publish, and progress began with Started.
        assertEquals(1, publishesAwaited)
        assertEquals(BookingProgress.Started, progress.first())
    }

    @Test
    fun `a failed load shows a retryable error and hides the sheet until the retry loads it`() {
        // The first load gets a 500 and fails; the retry is answered by the second, good body.
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setBody(confirmation))
        val viewModel = openConfirmation()
        val errors = mutableListOf<ConfirmationViewCommand.ShowError>()
        viewModel.stateLiveData.observeForever { }
        // Collects only error commands, which carry the retry action.
        viewModel.commandEvent.observeForever { if (it is ConfirmationViewCommand.ShowError) errors += it }

        viewModel.onInit()
        settle { errors.isNotEmpty() }
        // While the error is shown, the sheet and its accept button stay hidden.
        assertFalse(viewModel.stateLiveData.value!!.visible)
        assertFalse(viewModel.stateLiveData.value!!.acceptButton.visible)

        // Clicking the error's action loads the confirmation again.
        errors.single().onActionClick("retry")
        settle { viewModel.stateLiveData.value?.acceptButton?.visible == true }
        assertTrue(viewModel.stateLiveData.value!!.visible)
        // Two requests: the failed load and the retry.
        assertEquals(2, server.requestCount)
    }
}
