/*
 * Builds RentStopViewModel around a proxied RentInteractor that accepts only refreshRent. The
 * proxy records each call's flag and can fail once on demand. A stub publisher records the stop
 * actions it receives. Every dispatcher is Dispatchers.Main, so the view model's coroutines run
 * only when the test idles the main looper. One test checks the loader shown before onInit, the
 * single button after loading, and that the close action is both published and turned into a Close
 * command. The other forces one failed load, then uses the error command's retry to load again.
 */
package ru.belnolor.car

import android.os.Looper
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.belnolor.analytics_events_api.data.interactor.CommonAnalyticsSender
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewCommand
import ru.belnolor.car.domain.interactor.RentStopActionPublisher
import ru.belnolor.car.presentation.stop.RentStopViewModel
import ru.belnolor.car.presentation.stop.data.RentStopLoadingUiData
import ru.belnolor.car.presentation.stop.mapper.RentStopUiDataMapper
import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.action.ControlUiActionHandler
import ru.belnolor.components.presentation.action.LegacyUiActionHandler
import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper
import ru.belnolor.components.sheets.single_sheet.SheetLoadingState
import ru.belnolor.payments.PaymentsFixtures
import ru.belnolor.rent.domain.entity.RentStopData
import ru.belnolor.rent.domain.interactor.RentInteractor
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider

/**
 * The sheet the ride's stop button opens: it loads what the rent offers for stopping, shows a
 * loader meanwhile, and the offer's close action is published and closes the sheet; a failed load
 * offers a retry.
 */
@RunWith(RobolectricTestRunner::class)
class RentStopSheetTest {

    private val context = RuntimeEnvironment.getApplication()
    private val resources = ResourceManagerImpl(context)
    /**
     * Each action passed to publishStopAction, in order.
     */
    private val published = mutableListOf<UiBlockAction>()
    /**
     * The Boolean argument of each refreshRent call. Both tests expect false for every load.
     */
    private val refreshes = mutableListOf<Boolean>()
    /**
     * One-shot switch: the proxy clears it before throwing, so only the next refreshRent fails.
     */
    private var failNext = false

    /**
     * The loaded offer: a header and one "leave" button whose action is Ok("close"). The first
     * test clicks exactly that button.
     */
    private val stopData = RentStopData(
        header = HeaderUiBlock(title = "Where is the car?"),
        buttons = listOf(
            ActionButtonUiBlock(id = "leave", title = "Leave it here", action = UiBlockAction.Ok(actionId = "close")),
        ),
    )

    /**
     * default, main and io all use Main. Nothing runs on a background thread, so idling the main
     * looper settles all the work.
     */
    private val dispatchers = object : DispatchersProvider {
        override val default = Dispatchers.Main
        override fun main(isImmediate: Boolean) = Dispatchers.Main
        override val io = Dispatchers.Main
    }

    /**
     * Each call builds a fresh view model on the shared recorders. The failure test sets failNext
     * before calling.
     */
    private fun openSheet(): RentStopViewModel {
        val actionButtonMapper = PaymentsFixtures.actionButtonMapper(context)
        return RentStopViewModel(
            coroutineRunner = CoroutineRunner(dispatchers),
            rentInteractor = Proxy.newProxyInstance(
                RentInteractor::class.java.classLoader, arrayOf(RentInteractor::class.java),
            ) { _, method, args ->
                check(method.name == "refreshRent") { "${method.name} is not expected here" }
                // The first argument is the refresh flag passed to refreshRent.
                refreshes += args!![0] as Boolean
                if (failNext) {
                    failNext = false
                    throw IllegalStateException("the rent service is down")
                }
                // Otherwise the fixed offer is the result.
                stopData
            } as RentInteractor,
            rentStopUiDataMapper = RentStopUiDataMapper(
                BottomSheetHeaderUiDataMapper(),
                PaymentsFixtures.commonUiBlockMapper(context, actionButtonMapper),
                actionButtonMapper,
            ),
            errorUiMapper = PaymentsFixtures.errorUiMapper(context),
            rentStopActionPublisher = object : RentStopActionPublisher {
                override fun publishStopAction(uiBlockAction: UiBlockAction) {
                    published += uiBlockAction
                }
            },
            commonActionProcessor = CommonActionProcessor(
                allocateWithoutConstructor(LegacyUiActionHandler::class.java),
                allocateWithoutConstructor(ControlUiActionHandler::class.java),
                resources,
                quiet(CommonAnalyticsSender::class.java),
            ),
            dispatchersProvider = dispatchers,
            restrictionsActionObserver = quiet(ru.belnolor.restrictions.domain.interactor.RestrictionsActionObserver::class.java),
            restrictionsStateObserver = quiet(ru.belnolor.restrictions.domain.interactor.RestrictionsStateObserver::class.java),
            rentActionProcessingObserver = quiet(ru.belnolor.car.domain.interactor.rent_action.RentActionProcessingObserver::class.java),
        )
    }

    @Test
    fun `the stop offer loads behind a loader and its close action is published and closes the sheet`() {
        val viewModel = openSheet()
        // Before the offer arrives the sheet shows only the loader.
        assertEquals(listOf<Any>(RentStopLoadingUiData), viewModel.stateFlow.value.contentUiData)
        assertEquals(SheetLoadingState.Full, viewModel.stateFlow.value.sheetLoadingState)
        val commands = mutableListOf<DeliSheetViewCommand>()

        viewModel.onInit()
        idle()

        // A single load, called with false.
        assertEquals(listOf(false), refreshes)
        val state = viewModel.stateFlow.value
        assertEquals(SheetLoadingState.None, state.sheetLoadingState)
        assertEquals(1, state.buttonsUiData.size)
        // No content blocks are expected, only the one button.
        assertTrue(state.contentUiData.isEmpty())

        // The collector starts before the click so that the Close command is captured.
        collect(viewModel, commands)
        viewModel.onItemClick(ClickData("leave", UiBlockAction.Ok(actionId = "close")))
        idle()

        assertEquals(listOf<UiBlockAction>(UiBlockAction.Ok(actionId = "close")), published)
        assertEquals(listOf<DeliSheetViewCommand>(DeliSheetViewCommand.Close), commands)
    }

    @Test
    fun `a failed load shows the error and retry loads the offer again`() {
        failNext = true
        val viewModel = openSheet()
        val commands = mutableListOf<DeliSheetViewCommand>()
        // Collection starts before onInit so the error command raised by the failed load is
        // caught.
        collect(viewModel, commands)

        viewModel.onInit()
        idle()

        // single() also checks that the failure produced exactly one command.
        val error = commands.single() as DeliSheetViewCommand.ShowError
        // No buttons are shown while the load has failed.
        assertEquals(0, viewModel.stateFlow.value.buttonsUiData.size)

        // failNext was cleared by the failed call, so this retry's load succeeds.
        error.onActionClick("retry")
        idle()

        // Two calls: the failed load and the retry.
        assertEquals(listOf(false, false), refreshes)
        assertEquals(1, viewModel.stateFlow.value.buttonsUiData.size)
    }

    private fun collect(viewModel: RentStopViewModel, commands: MutableList<DeliSheetViewCommand>) {
        // UNDISPATCHED runs the coroutine at once up to its first suspension inside collect, so
        // the collector is subscribed before this function returns.
        kotlinx.coroutines.MainScope().launch(start = kotlinx.coroutines.CoroutineStart.UNDISPATCHED) {
            viewModel.commandFlow.collect { commands += it }
        }
    }

    /** An interface whose flows never emit and whose other calls do nothing. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> quiet(type: Class<T>): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
            if (Flow::class.java.isAssignableFrom(method.returnType)) emptyFlow<Any>() else null
        } as T

    /**
     * Creates an instance of the class without calling any constructor, leaving every field at its
     * default value.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> allocateWithoutConstructor(type: Class<T>): T {
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        return unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, type) as T
    }

    /**
     * Runs the tasks already queued on the main looper, which is where every dispatcher here sends
     * its work.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
