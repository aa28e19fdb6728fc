/*
 * Builds RentInvoiceViewModel by hand with real mappers and a prepared RentInvoiceData, then
 * drives it the way the sheet does. onContentReset loads the content, item clicks copy or share
 * the voucher, and onFinishRequested ends the flow. Navigation paths and feedback triggers collect
 * into lists the tests read. Observers and analytics come from interface proxies that answer each
 * call with an empty Flow or null. The main looper is idled after each call whose effect the test
 * reads later.
 */
package ru.belnolor.rent.invoice

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.belnolor.analytics.Analytics
import ru.belnolor.common.domain.entity.ToastNotificationUiBlock
import ru.belnolor.common.domain.interactor.TickerProvider
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper
import ru.belnolor.components.presentation.mapper.ToastNotificationUiMapper
import ru.belnolor.components.presentation.mapper.ToolbarUiDataMapper
import ru.belnolor.components.presentation.mapper.sdui.IconUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManagerImpl
import ru.belnolor.design_system.components.details_list_item_double.s.delegate.DetailsListItemDoubleSUiData
import ru.belnolor.feedback_rate.presentation.mapper.FeedbackRateUiDataMapper
import ru.belnolor.rent.invoice.data.analytics.AnalyticsSender
import ru.belnolor.rent.invoice.data.analytics.RentInvoiceEventsImpl
import ru.belnolor.rent.invoice.domain.entity.RentCarFeedbackFormResponse
import ru.belnolor.rent.invoice.domain.entity.RentInvoiceData
import ru.belnolor.rent.invoice.domain.entity.RentInvoiceItem
import ru.belnolor.rent.invoice.domain.interactor.RentInvoiceInteractor
import ru.belnolor.rent.invoice.navigation.RentInvoicePath
import ru.belnolor.rent.invoice.presentation.RentInvoiceViewCommand
import ru.belnolor.rent.invoice.presentation.RentInvoiceViewModel
import ru.belnolor.rent.invoice.presentation.mapper.RentInvoiceUiDataMapper
import ru.belnolor.rent.invoice.presentation.utils.OverlayScreenResultHelper
import ru.belnolor.rent_feedback.domain.entity.RentFeedbackTrigger
import ru.belnolor.rent_feedback.domain.interactor.RentFeedbackTriggerPublisher
import ru.belnolor.rent_invoice.navigation.params.RentInvoiceReason
import ru.belnolor.rent_invoice.navigation.params.RentInvoiceStartParams
import ru.belnolor.payments.PaymentsFixtures
import ru.belnolor.ride_route_ui.presentation.common.mapper.RideRouteMapOptionsMapper
import ru.belnolor.rents_history_api.data.RideRouteInteractor
import ru.belnolor.util.android.utils.recycler.ClickData

/**
 * The invoice sheet after a rent: it shows the invoice rows the server sends, copies and shares
 * the promo voucher, and closing it finishes the flow (with the feedback trigger after a
 * cancelled booking).
 */
@RunWith(RobolectricTestRunner::class)
class RentInvoiceSheetTest {

    private val context = RuntimeEnvironment.getApplication()
    private val mappers = RealScreenMappers(context)
    /**
     * Filled by the coordinator in the order the view model navigates. JUnit builds a new instance
     * per test, so each test starts with an empty list.
     */
    private val paths = mutableListOf<RentInvoicePath>()
    /**
     * Filled by the feedback trigger publisher, one entry per published trigger.
     */
    private val triggers = mutableListOf<RentFeedbackTrigger>()

    /**
     * Two invoice rows, a default one for 200 and a total for 250, then one promo block holding
     * voucher A1. The header and route are null, and shouldLoadMap is false.
     */
    private val invoice = RentInvoiceData(
        header = null,
        blocks = listOf(
            RentInvoiceItem.Invoice(
                items = listOf(
                    RentInvoiceItem.Invoice.Item(RentInvoiceItem.Invoice.Item.Type.Default, RentInvoiceItem.Invoice.Item.Texts("Ride", "", "200")),
                    RentInvoiceItem.Invoice.Item(RentInvoiceItem.Invoice.Item.Type.Total, RentInvoiceItem.Invoice.Item.Texts("Total", "", "250")),
                ),
                hints = emptyList(),
            ),
            RentInvoiceItem.Promo(
                items = listOf(
                    RentInvoiceItem.Promo.Item.Voucher("Next ride", RentInvoiceItem.Promo.Item.Subtitle("", ""), "A1"),
                ),
            ),
        ),
        shouldLoadMap = false,
        labels = emptyList(),
        route = null,
    )

    /**
     * Shared by the view model and the test, which reads shareActionId from it to click the share
     * action.
     */
    private val uiDataMapper = RentInvoiceUiDataMapper(
        mappers.resources, BottomSheetHeaderUiDataMapper(), mappers.commonUiBlockMapper,
        FeedbackRateUiDataMapper(), mappers.actionButtonMapper, ToolbarUiDataMapper(),
        ToastNotificationUiMapper(IconUiMapper()),
    )

    /**
     * Answers interface calls through a dynamic proxy. Methods whose return type is Flow or a
     * subtype of it get emptyFlow; all others get null. A method with a primitive return type
     * would make the proxy throw NullPointerException. This helper therefore only suits interfaces
     * whose called methods return objects, Unit or flows.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> quiet(type: Class<T>): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
            if (Flow::class.java.isAssignableFrom(method.returnType)) emptyFlow<Any>() else null
        } as T

    /**
     * Creates an instance through sun.misc.Unsafe.allocateInstance, which runs no constructor, so
     * every field keeps its default value: null, zero or false. Any method that reads those fields
     * sees them unset.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> allocateWithoutConstructor(type: Class<T>): T {
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        return unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, type) as T
    }

    /**
     * The interactor throws from loadInvoice and returns the fixed invoice from loadPromo, so the
     * content the tests check can only arrive through loadPromo. applyPromoCode returns no toast.
     * Each call builds a new view model over the same paths and triggers lists. The reason passed
     * in decides whether finishing publishes a feedback trigger.
     */
    private fun openSheet(reason: RentInvoiceReason): RentInvoiceViewModel {
        val interactor = object : RentInvoiceInteractor {
            override suspend fun loadInvoice(rentId: String): RentCarFeedbackFormResponse = error("no feedback form here")
            override suspend fun loadPromo(rentId: String) = invoice
            override suspend fun applyPromoCode(params: String): ToastNotificationUiBlock? = null
        }
        return RentInvoiceViewModel(
            savedStateHandle = SavedStateHandle(),
            params = RentInvoiceStartParams("rent-5", reason),
            invoiceInteractor = interactor,
            uiDataMapper = uiDataMapper,
            errorMapper = mappers.errorUiMapper,
            resourceManager = mappers.resources,
            coordinator = object : Coordinator<RentInvoicePath> {
                override fun navigate(routingObject: RentInvoicePath) {
                    paths += routingObject
                }
            },
            analyticsSender = AnalyticsSender(quiet(Analytics::class.java), RentInvoiceEventsImpl()),
            feedbackTriggerPublisher = object : RentFeedbackTriggerPublisher {
                override fun publishTrigger(data: RentFeedbackTrigger) {
                    triggers += data
                }
            },
            tickerProvider = TickerProvider(),
            feedbackActionsObserver = quiet(ru.belnolor.feedback_rate.domain.interactor.FeedbackRateActionsObserver::class.java),
            dispatchersProvider = PaymentsFixtures.mainDispatchers,
            coroutineRunner = PaymentsFixtures.coroutineRunner(),
            forgottenSendResultObserver = quiet(ru.belnolor.forgotten.domain.interactor.ForgottenSendResultObserver::class.java),
            // No map is asked for in these invoices.
            routeMapOptionsMapper = allocateWithoutConstructor(RideRouteMapOptionsMapper::class.java),
            rideRouteInteractor = quiet(RideRouteInteractor::class.java),
            commonActionProcessor = mappers.commonActionProcessor(ToastManagerImpl()),
            overlayScreenResultHelper = OverlayScreenResultHelper(
                quiet(ru.belnolor.details.domain.interactor.DetailsActionObserver::class.java),
                quiet(ru.belnolor.forgotten.domain.interactor.ForgottenSendResultObserver::class.java),
                quiet(ru.belnolor.feedback_rate.domain.interactor.FeedbackRateActionsObserver::class.java),
            ),
            toastManager = ToastManagerImpl(),
        )
    }

    /**
     * Runs everything queued on the Robolectric main looper, so work the view model posted there
     * finishes before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Of the two invoice items, only Ride to 200 is expected as a DetailsListItemDoubleSUiData, so
     * the total row maps to another UI type. A click with id "copy" puts payload A1 on the
     * Robolectric clipboard. A click with the mapper's share id emits one ShowShare command whose
     * text holds the code. Closing after a CancelBooking reason publishes one trigger for rent-5
     * and ends with RentInvoicePath.Finish.
     */
    @Test
    fun `the invoice rows show, the voucher is copied and shared, and closing finishes with feedback`() {
        val sheet = openSheet(RentInvoiceReason.CancelBooking)
        val commands = mutableListOf<RentInvoiceViewCommand>()
        // Subscribed before any action so every command the later calls emit is recorded.
        // observeForever needs no lifecycle owner.
        sheet.getEvents().observeForever { commands += it }

        sheet.onContentReset()
        idle()

        val rows = sheet.getContentUiData().filterIsInstance<DetailsListItemDoubleSUiData>()
        assertEquals(listOf("Ride" to "200"), rows.map {
            it.detailsListItemDoubleData.textLeft.value.toString() to it.detailsListItemDoubleData.textRight?.value.toString()
        })

        sheet.onItemClick(ClickData(id = "copy", payload = "A1"))
        idle()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("A1", clipboard.primaryClip?.getItemAt(0)?.text.toString())

        // No idle here: the ShowShare command is expected to be recorded by the time onItemClick
        // returns.
        sheet.onItemClick(ClickData(id = uiDataMapper.shareActionId, payload = "A1"))
        val share = commands.filterIsInstance<RentInvoiceViewCommand.ShowShare>().single()
        assertTrue(share.text, share.text.contains("A1"))

        // Also no idle: the trigger and the Finish path are expected as soon as onFinishRequested
        // returns.
        sheet.onFinishRequested()
        assertEquals(listOf("rent-5"), triggers.map { it.rentId })
        assertEquals(RentInvoicePath.Finish, paths.last())
    }

    /**
     * With a FinishRent reason nothing is published. Finish must be the only path, so loading the
     * content navigates nowhere.
     */
    @Test
    fun `a finished ride closes without the feedback trigger`() {
        val sheet = openSheet(RentInvoiceReason.FinishRent)
        sheet.onContentReset()
        idle()

        sheet.onFinishRequested()

        assertTrue(triggers.isEmpty())
        assertEquals(listOf<RentInvoicePath>(RentInvoicePath.Finish), paths)
    }
}
