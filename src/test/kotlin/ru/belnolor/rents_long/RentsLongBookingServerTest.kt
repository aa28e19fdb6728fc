package ru.belnolor.rents_long

import java.time.LocalDateTime
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import ru.belnolor.core_entity.entity.common.LatLon
import ru.belnolor.core_entity.entity.common.Url
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.core_network.serializer.UrlSerializer
import ru.belnolor.rents_long.data.network.api.LongRentApi
import ru.belnolor.rents_long.domain.interactor.booking.BookingConfirmationInteractorImpl
import ru.belnolor.rents_long.domain.interactor.booking.BookingDetailsInteractorImpl
import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod
import ru.belnolor.rents_long_api.domain.entity.booking.BookingConfirmationDetails
import ru.belnolor.rents_long_api.domain.entity.booking.CreateBookingStatus
import ru.belnolor.rents_long_api.domain.entity.booking.PayBookingStatus
import ru.belnolor.rents_long_api.domain.entity.common.ToastNotification
import ru.belnolor.rents_long_api.domain.entity.filter.Tariff
import ru.belnolor.rents_long_api.domain.error.PromoCodeNotAppliedError
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.rents_long.presentation.booking.confirmation.promo.bottom_sheet.PromoBottomSheetUiHandler
import ru.belnolor.rents_long.presentation.booking.confirmation.promo.bottom_sheet.PromoBottomSheetViewModel
import ru.belnolor.rents_long.presentation.common.mapper.ToastNotificationUiMapper
import ru.belnolor.rents_long.ui.bookings.promo.bottom_sheet.PromoBottomSheetCommands
import ru.belnolor.util.android.domain.ResourceManagerImpl
import com.google.gson.Gson
import kotlinx.coroutines.flow.emptyFlow
import ru.belnolor.bank_cards.domain.interactor.PaymentMethodObserver
import ru.belnolor.bank_cards.domain.interactor.edit.PaymentCardListObserver
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.rent_feedback.domain.entity.RentFeedbackCollectedData
import ru.belnolor.rent_feedback.domain.entity.RentFeedbackData
import ru.belnolor.rent_feedback.domain.entity.RentFeedbackSendResult
import ru.belnolor.rent_feedback.domain.entity.RentType
import ru.belnolor.rent_feedback.domain.interactor.RentFeedbackInteractor
import ru.belnolor.rents_long.presentation.common.mapper.BookingInfoUiDataMapper
import ru.belnolor.rents_long.presentation.common.mapper.PaymentWidgetMapper
import ru.belnolor.rents_long.presentation.common.mapper.UiBlockActionMapper
import ru.belnolor.rents_long.data.analytics.AnalyticsSender
import ru.belnolor.rents_long.data.analytics.RentsLongEvents
import ru.belnolor.rents_long.domain.entity.BookingConfirmationScreenData
import ru.belnolor.rents_long.presentation.booking.confirmation.BookingConfirmationUiHandler
import ru.belnolor.rents_long.presentation.booking.confirmation.BookingConfirmationViewModel
import ru.belnolor.rents_long.presentation.booking.confirmation.data.BookingConfirmationScreenUiData
import ru.belnolor.rents_long.presentation.booking.confirmation.mapper.BookingConfirmationNotificationFactory
import ru.belnolor.rents_long.presentation.booking.confirmation.mapper.BookingConfirmationUiMapper
import ru.belnolor.rents_long.ui.common.payment_widget.PaymentWidgetUiAction
import ru.belnolor.rents_long.ui.common.payment_widget.PaymentWidgetUiData
import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics.Analytics
import ru.belnolor.rents_long.presentation.mybookingsdetails.DetailsCommands
import ru.belnolor.rents_long.presentation.mybookingsdetails.DetailsUiAction
import ru.belnolor.rents_long.presentation.mybookingsdetails.DetailsUiHandler
import ru.belnolor.rents_long.presentation.mybookingsdetails.DetailsViewModel
import ru.belnolor.rents_long.presentation.mybookingsdetails.mapper.DetailsUiMapper
import ru.belnolor.rents_long.presentation.mybookingsdetails.mapper.NotificationFactory
import ru.belnolor.rents_long.ui.common.documents_block.DocumentsBlockMapper
import ru.belnolor.rents_long.ui.common.error.manager.ErrorManager
import ru.belnolor.rents_long.ui.common.error.manager.ErrorUiData
import ru.belnolor.rents_long.ui.common.faqblock.FaqBlockMapper
import ru.belnolor.rents_long.ui.common.payment_detalization_block.PaymentDetalizationBlockUiMapper
import ru.belnolor.rents_long.ui.mybookingsdetails.cancel.CancelBookingUiData

/** Booking a long-term rent: creating, paying and promo codes against a long-rent service on this machine. */
@RunWith(RobolectricTestRunner::class)
class RentsLongBookingServerTest {

    /**
     * Started while the instance is built, because the URL provider and the Retrofit base URL read
     * server.url("/") in their own initializers just below.
     */
    private val server = MockWebServer().apply { start() }
    /**
     * Every service URL is the mock server's root and resolveUrl returns its input unchanged, null
     * becoming an empty string; used by UrlSerializer and by UiBlockActionMapper in the view model
     * tests.
     */
    private val apiUrlProvider = object : ApiUrlProvider {
        override fun resolveUrl(url: String?) = url.orEmpty()
        override fun getBffServiceUrl(bffServiceName: String) = server.url("/").toString()
        override val bffUrl = server.url("/").toString()
        override val apiUrl = server.url("/").toString()
    }
    /**
     * explicitNulls = false lets absent nullable fields, such as a missing subtitle, decode as
     * null, and ignoreUnknownKeys skips fields the DTOs do not declare.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
        serializersModule = SerializersModule { contextual(Url::class, UrlSerializer(apiUrlProvider)) }
    }
    private val api = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(json.asConverterFactory("application/json; charset=utf-8".toMediaType()))
        .build()
        .create(LongRentApi::class.java)
    /**
     * Both interactors wrap the same api, so the direct calls and the view models all take answers
     * from one response queue per test.
     */
    private val confirmation = BookingConfirmationInteractorImpl(api)
    private val details = BookingDetailsInteractorImpl(api)

    /**
     * Reused for every confirmBooking call; carId 12 is sent as configurationId, the tariff id
     * "month" as tariffType, and the delivery point as deliveryLocation.
     */
    private val confirmData = BookingConfirmationDetails.ConfirmData(
        carId = 12,
        regionCode = "spb",
        tariffId = Tariff.Id("month"),
        dateTimePeriod = DateTimePeriod(LocalDateTime.of(2026, 12, 20, 10, 0), LocalDateTime.of(2027, 1, 20, 10, 0)),
        deliveryLocation = LatLon(59.93, 30.31),
    )

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `a confirmed booking is created with its car, tariff, period and delivery point`() = runBlocking {
        // A successful create answer carrying the new booking's id.
        server.enqueue(MockResponse().setBody("""{"type":"Success","bookingIdentifier":"b-42"}"""))

        val status = confirmation.confirmBooking(confirmData)

        val request = server.takeRequest()
        assertEquals("POST /v1/bookings/create", "${request.method} ${request.path}")
        // The request body is parsed back to check field names: the period start is written as an
        // ISO local date-time without seconds, since LocalDateTime drops zero seconds when
        // printed.
        val body = JSONObject(request.body.readUtf8())
        assertEquals(12, body.getInt("configurationId"))
        assertEquals("month", body.getString("tariffType"))
        assertEquals("2026-12-20T10:00", body.getJSONObject("dateRange").getString("start"))
        assertEquals(59.93, body.getJSONObject("deliveryLocation").getDouble("lat"), 0.0)
        // The id from the answer comes back inside Success.
        assertEquals(CreateBookingStatus.Success("b-42"), status)
    }

    @Test
    fun `a refused booking comes back as the dialog or the message the server sends`() = runBlocking {
        // Three answers consumed by the three calls below in order: a refusal with a dialog, one
        // with a message, and one that lacks its message.
        server.enqueue(MockResponse().setBody("""{"type":"FailMenu","title":"The car is taken","bookingIdentifier":"b-1"}"""))
        server.enqueue(MockResponse().setBody("""{"type":"FailNotification","message":"Try later"}"""))
        server.enqueue(MockResponse().setBody("""{"type":"FailNotification"}"""))

        // FailMenu becomes ErrorDialog with the title, a null subtitle since none was sent, and
        // the booking id.
        assertEquals(CreateBookingStatus.ErrorDialog("The car is taken", null, "b-1"), confirmation.confirmBooking(confirmData))
        assertEquals(CreateBookingStatus.ErrorNotification("Try later"), confirmation.confirmBooking(confirmData))
        // A notification without its message is a broken answer, not an empty message
        assertTrue(runCatching { confirmation.confirmBooking(confirmData) }.isFailure)
    }

    @Test
    fun `paying a booking reads its status, and cancelling posts to the booking`() = runBlocking {
        // Answers in order for the two loadBookingStatus calls and then for loadBookingHistory.
        server.enqueue(MockResponse().setBody("""{"type":"Success"}"""))
        server.enqueue(MockResponse().setBody("""{"type":"FailMenu","title":"Not enough money","subtitle":"Top up the card"}"""))
        server.enqueue(MockResponse().setBody("{}"))

        // A Success with no further fields gives Success(null); a FailMenu with title and subtitle
        // gives ErrorDialog with both.
        assertEquals(PayBookingStatus.Success(null), details.loadBookingStatus("b-42"))
        assertEquals(PayBookingStatus.ErrorDialog("Not enough money", "Top up the card"), details.loadBookingStatus("b-42"))
        // Answered by the empty object; the request it makes is checked below as a POST to the
        // booking's cancel path.
        details.loadBookingHistory("b-42")

        // The first request is the pay-status path for b-42.
        assertEquals("/v1/bookings/b-42/pay", server.takeRequest().path)
        // The second pay request is taken only to reach the third one.
        server.takeRequest()
        assertEquals("POST /v1/bookings/b-42/cancel", server.takeRequest().let { "${it.method} ${it.path}" })
    }

    @Test
    fun `an applied promo code brings its toast, a refused one is thrown with the server's toast`() = runBlocking {
        // Three promo answers used in order: applied with a toast, refused with a toast, and
        // refused without one.
        server.enqueue(MockResponse().setBody("""{"success":true,"notification":{"type":"information","title":"Discount applied"}}"""))
        server.enqueue(MockResponse().setBody("""{"success":false,"notification":{"type":"information","title":"Unknown code"}}"""))
        server.enqueue(MockResponse().setBody("""{"success":false}"""))

        val applied = confirmation.applyPromoCode("SALE10")
        // The information type becomes ToastNotification.Information with the title and its other
        // two fields null.
        assertEquals(ToastNotification.Information("Discount applied", null, null), applied.notification)
        // The code typed is sent under "code" in the request body; only this first promo request
        // is inspected.
        assertEquals("SALE10", JSONObject(server.takeRequest().body.readUtf8()).getString("code"))

        // success false is thrown as PromoCodeNotAppliedError carrying the server's notification,
        // and null when the answer has none.
        val refused = runCatching { confirmation.applyPromoCode("NOPE") }.exceptionOrNull() as PromoCodeNotAppliedError
        assertEquals("Unknown code", refused.notification?.title)
        val silent = runCatching { confirmation.applyPromoCode("NOPE") }.exceptionOrNull() as PromoCodeNotAppliedError
        assertNull(silent.notification)
    }

    @Test
    fun `the promo sheet closes on an applied code, and stays with the server's toast or the default one otherwise`() {
        // In order: applied, refused with the server's toast, and a 500 with no answer body to
        // take a toast from.
        server.enqueue(MockResponse().setBody("""{"success":true,"notification":{"type":"information","title":"Discount applied"}}"""))
        server.enqueue(MockResponse().setBody("""{"success":false,"notification":{"type":"information","title":"Unknown code"}}"""))
        server.enqueue(MockResponse().setResponseCode(500))
        val resources = ResourceManagerImpl(RuntimeEnvironment.getApplication())
        val toasts = mutableListOf<String>()
        val commands = mutableListOf<PromoBottomSheetCommands>()
        // The handler is both passed to the view model and collected below; commands come out of
        // its eventsFlow.
        val handler = PromoBottomSheetUiHandler()
        val sheet = PromoBottomSheetViewModel(handler, confirmation, resources, ToastNotificationUiMapper(), object : ToastManager {
            override fun show(uiData: ToastUiData, autoDismissDelay: Long) {
                toasts += uiData.title
            }
            override fun hide() = Unit
        })
        // Unconfined collection appends every command on the emitting thread as soon as it is
        // sent.
        CoroutineScope(Dispatchers.Unconfined).launch { handler.eventsFlow.collect { commands += it } }

        listOf("SALE10", "NOPE", "LATER").forEachIndexed { i, code ->
            sheet.applyPromoCode(code)
            // Each code emits two commands, Loading and then Close or Error, so after code i the
            // loop waits for 2 * (i + 1) commands, for example 6 after the third code, polling at
            // most 200 times.
            repeat(200) { if (commands.size < 2 * (i + 1)) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        }

        assertEquals(
            listOf(PromoBottomSheetCommands.Loading, PromoBottomSheetCommands.Close, PromoBottomSheetCommands.Loading,
                PromoBottomSheetCommands.Error, PromoBottomSheetCommands.Loading, PromoBottomSheetCommands.Error),
            commands,
        )
        // The 500 carries no server toast, so the sheet shows the string resource R.string.x0
        // instead.
        assertEquals(listOf("Discount applied", "Unknown code", resources.getString(R.string.x0)), toasts)
    }

    @Test
    fun `a failed cancellation brings the sheet back, and its retry cancels again instead of paying`() {
        // Three 500s, used in order by the details load the model starts itself, the first cancel
        // and the retried cancel.
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setResponseCode(500))
        val resources = ResourceManagerImpl(RuntimeEnvironment.getApplication())
        // Gson and the URL provider feed the block action mapper, which both the booking info and
        // documents mappers use.
        val actions = UiBlockActionMapper(ToastNotificationUiMapper(), apiUrlProvider, Gson())
        val handler = DetailsUiHandler(
            DetailsUiMapper(PaymentDetalizationBlockUiMapper(), FaqBlockMapper(), BookingInfoUiDataMapper(actions),
                DocumentsBlockMapper(actions), PaymentWidgetMapper(), resources),
        )
        // onClick callbacks the view model hands to ErrorManager when a call fails; the test
        // invokes one later as the retry.
        val retries = mutableListOf<() -> Unit>()
        val commands = mutableListOf<DetailsCommands>()
        val model = DetailsViewModel(
            bookingId = "b-42",
            bookingDetailsInteractor = details,
            uiHandler = handler,
            errorManager = object : ErrorManager {
                override fun show(error: Throwable?, customError: ((Throwable?) -> ErrorUiData?)?, onClick: () -> Unit, onDismiss: () -> Unit) {
                    retries += onClick
                }
            },
            notificationFactory = NotificationFactory(resources),
            toastManager = object : ToastManager {
                override fun show(uiData: ToastUiData, autoDismissDelay: Long) = Unit
                override fun hide() = Unit
            },
            commonActionProcessor = allocateWithoutConstructor(CommonActionProcessor::class.java),
            paymentMethodObserver = PaymentMethodObserver { emptyFlow() },
            paymentCardListObserver = object : PaymentCardListObserver {
                override fun observe() = emptyFlow<Unit>()
            },
            rentFeedbackInteractor = object : RentFeedbackInteractor {
                override suspend fun loadRentFeedback(rentId: String, rentType: RentType) = Unit
                override suspend fun sendRentFeedback(rentId: String, collectedData: RentFeedbackCollectedData, rentType: RentType):
                    RentFeedbackSendResult = error("not sent here")
                override fun getRentFeedbackData(rentId: String): RentFeedbackData? = null
            },
            resourceManager = resources,
        )
        // Effects are collected unconfined, so the last one can be read right after the polling
        // loop.
        CoroutineScope(Dispatchers.Unconfined).launch { model.effects.collect { commands += it } }
        // The model loads the booking on its own as soon as it is created; that first request gets
        // the first 500.
        assertEquals("/v1/bookings/b-42", server.takeRequest().path)

        // Confirming cancellation posts to the cancel path; the loop waits until the failure has
        // handed a retry callback to ErrorManager.
        model.onUiAction(DetailsUiAction.OnCancelBookingConfirmed)
        repeat(200) { if (retries.isEmpty()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        assertEquals("POST /v1/bookings/b-42/cancel", server.takeRequest().let { "${it.method} ${it.path}" })
        // After the failed cancel, the last effect reopens the cancel sheet with
        // CancelBookingUiData.Data.
        assertEquals(
            DetailsCommands.BottomSheet(DetailsCommands.BottomSheet.Type.CancelBooking(CancelBookingUiData.Data)),
            commands.last(),
        )

        // The kept retry posts to the cancel path again, not to the pay path, and takes the third
        // 500.
        retries.single().invoke()
        assertEquals("POST /v1/bookings/b-42/cancel", server.takeRequest().let { "${it.method} ${it.path}" })
    }

    @Test
    fun `after a failed booking the error is dismissed and the pay button is ready again`() {
        // Confirmation screen data whose confirmAction text "Pay and book" is what the pay button
        // must show again after the failure.
        server.enqueue(
            MockResponse().setBody(
                """{"carInfo":{"title":"Haval Jolion","imageUrl":"/img/car.png"},"bookingInfo":[],"details":[],
                   "additionalInfo":[],"documents":[],"totalInfo":{"title":"6 000 ₽ in total","progress":[]},
                   "confirmData":{"configurationId":12,"regionCode":"spb","tariffType":"week",
                     "dateRange":{"start":"2026-12-20T10:00","end":"2027-01-20T10:00"},"deliveryLocation":{"lat":59.93,"lon":30.31}},
                   "confirmAction":{"type":"ok","text":"Pay and book"}}""",
            ),
        )
        // The booking attempt triggered by the pay button gets this 500.
        server.enqueue(MockResponse().setResponseCode(500))
        val resources = ResourceManagerImpl(RuntimeEnvironment.getApplication())
        val actions = UiBlockActionMapper(ToastNotificationUiMapper(), apiUrlProvider, Gson())
        // onDismiss callbacks given to ErrorManager when the booking fails; invoking one plays the
        // user closing the error.
        val dismisses = mutableListOf<() -> Unit>()
        val model = BookingConfirmationViewModel(
            screenData = BookingConfirmationScreenData(12, "spb", Tariff.Id("week"), confirmData.dateTimePeriod, LatLon(59.93, 30.31)),
            uiHandler = BookingConfirmationUiHandler(
                BookingConfirmationUiMapper(BookingInfoUiDataMapper(actions), PaymentDetalizationBlockUiMapper(),
                    DocumentsBlockMapper(actions), PaymentWidgetMapper()),
            ),
            actionProcessor = allocateWithoutConstructor(CommonActionProcessor::class.java),
            errorManager = object : ErrorManager {
                override fun show(error: Throwable?, customError: ((Throwable?) -> ErrorUiData?)?, onClick: () -> Unit, onDismiss: () -> Unit) {
                    dismisses += onDismiss
                }
            },
            notificationFactory = BookingConfirmationNotificationFactory(resources),
            toastManager = object : ToastManager {
                override fun show(uiData: ToastUiData, autoDismissDelay: Long) = Unit
                override fun hide() = Unit
            },
            interactor = confirmation,
            paymentMethodObserver = PaymentMethodObserver { emptyFlow() },
            paymentCardListObserver = object : PaymentCardListObserver {
                override fun observe() = emptyFlow<Unit>()
            },
            analyticsSender = AnalyticsSender(
                analytics = object : Analytics {
                    override val name = "test"
                    override fun track(event: AnalyticEvent) = Unit
                },
                events = RentsLongEvents(),
            ),
        )
        // The screen data loads on the model's own start; the loop waits up to 200 polls for the
        // Data state.
        repeat(200) { if (model.stateFlow.value !is BookingConfirmationScreenUiData.Data) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }

        // The click sends the create request, which fails with the 500 and reaches ErrorManager,
        // so the loop waits for its dismiss callback.
        model.processUiAction(PaymentWidgetUiAction.OnPaymentButtonClick)
        repeat(200) { if (dismisses.isEmpty()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        // Exactly one error must have been shown; dismissing it has to leave the screen ready for
        // another attempt.
        dismisses.single().invoke()

        // The state stays Data after the failure, with loading off and the button showing the
        // confirmAction text again.
        val state = model.stateFlow.value as BookingConfirmationScreenUiData.Data
        assertEquals(false, state.isLoading)
        assertEquals(PaymentWidgetUiData.PaymentButton.Content("Pay and book"), state.paymentWidgetUiData?.paymentButton)
    }

    /**
     * Reads the Unsafe singleton through its theUnsafe field by reflection and calls
     * allocateInstance, which creates an object of the class without running any constructor or
     * initializer, so every field is zero, false or null.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> allocateWithoutConstructor(type: Class<T>): T {
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        return unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, type) as T
    }
}
