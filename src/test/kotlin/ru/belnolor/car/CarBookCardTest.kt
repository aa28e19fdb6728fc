/*
 * Drives CarBookViewModel the way a screen would, then checks its LiveData, its commands and the
 * calls it makes to its collaborators. openCard wires the view model to real mappers built over
 * the Robolectric application. Small objects append each navigation path, rent end, analytics
 * method name and published car to this test's lists, and quiet proxies answer every other
 * collaborator. Every dispatcher resolves to Dispatchers.Main, so launched work waits on the main
 * looper until idle() runs it, and each assertion has to follow an idle. JUnit builds a new
 * instance for every test method, so the lists and the rents flow start fresh in each test.
 */
package ru.belnolor.car

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.belnolor.analytics_events_api.data.interactor.CommonAnalyticsSender
import ru.belnolor.car.data.analytics.CarAnalyticsSender
import ru.belnolor.car.domain.entity.RentEndOrder
import ru.belnolor.car.domain.entity.RentEndReason
import ru.belnolor.car.domain.interactor.CarCardActionObserver
import ru.belnolor.car.domain.interactor.CarInfoShowPublisher
import ru.belnolor.car.domain.interactor.RentStartInteractor
import ru.belnolor.car.domain.repo.RentEndInteractor
import ru.belnolor.car.navigation.book.CarBookPath
import ru.belnolor.car.presentation.book.CarBookViewModel
import ru.belnolor.car.presentation.book.mapper.CarBookContentUiDataMapper
import ru.belnolor.car.presentation.book.mapper.CarBookDialogsMapper
import ru.belnolor.car.presentation.common.CarRentDataState
import ru.belnolor.car.presentation.common.CarRentViewCommand
import ru.belnolor.car.presentation.common.data.CarHeaderUiData
import ru.belnolor.car.presentation.common.mapper.CarActionsUiDataMapper
import ru.belnolor.car.presentation.common.mapper.CarAddressUiDataMapper
import ru.belnolor.car.presentation.common.mapper.CarHeaderUiDataMapper
import ru.belnolor.car.presentation.common.mapper.CarRentButtonsUiDataMapper
import ru.belnolor.car.presentation.common.mapper.CarRentInfoUiDataMapper
import ru.belnolor.car.presentation.common.mapper.CarRentModulesUiDataMapper
import ru.belnolor.car.presentation.common.mapper.CarRentParametersUiDataMapper
import ru.belnolor.cars.domain.entity.Car
import ru.belnolor.cars.domain.entity.CarsMapAction
import ru.belnolor.cars.domain.interactor.CarsMapActionsPublisher
import ru.belnolor.cars_partner_api.navigation.CarsPartnerRouter
import ru.belnolor.common.data.mapper.HtmlBuilder
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.action.ControlUiActionHandler
import ru.belnolor.components.presentation.action.LegacyUiActionHandler
import ru.belnolor.confirmation_booking.domain.interactor.BookCarResultObserver
import ru.belnolor.constructor_booking.domain.interactor.ConstructorBookingProlongObserver
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.payments.PaymentsFixtures
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.rent.domain.entity.RentMutateOrder
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.entity.inner.RentAnalyticsData
import ru.belnolor.rent.domain.entity.inner.RentHeader
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.rent.domain.interactor.RentPublisher
import ru.belnolor.restrictions.data.interactor.RestrictionsStateInteractor
import ru.belnolor.restrictions.domain.entity.RestrictionsState
import ru.belnolor.restrictions.domain.entity.RestrictionsStatus
import ru.belnolor.restrictions.domain.interactor.RestrictionsActionObserver
import ru.belnolor.restrictions.navigation.RestrictionsFlow
import ru.belnolor.restrictions.navigation.RestrictionsType
import ru.belnolor.review_ui.presentation.mapper.ReviewStartUiDataMapper
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider

/**
 * The card of a booked car: it shows the booking's header and buttons, and cancelling the booking
 * goes through the restrictions check and a confirmation dialog before the rent is ended.
 */
@RunWith(RobolectricTestRunner::class)
class CarBookCardTest {

    /**
     * The Robolectric application; the resource manager, the action button mapper and the
     * permission checker in openCard are all built over it.
     */
    private val context = RuntimeEnvironment.getApplication()
    private val resources = ResourceManagerImpl(context)
    private val actionButtonMapper = PaymentsFixtures.actionButtonMapper(context)
    /**
     * A real restrictions state holder that openCard passes as restrictionsStateObserver; the
     * first test answers the restrictions check by publishing states into it.
     */
    private val restrictions = RestrictionsStateInteractor()
    /**
     * Every CarBookPath the view model navigates to, in call order; the cancel flow expects
     * exactly one Restrictions path here.
     */
    private val paths = mutableListOf<CarBookPath>()
    /**
     * Each order and reason passed to endRent, in call order; it stays empty until the
     * confirmation dialog is accepted.
     */
    private val ended = mutableListOf<Pair<RentEndOrder, RentEndReason>>()
    /**
     * Names of the CarAnalyticsSender methods called through the proxy in openCard; arguments are
     * dropped, so tests can only check that a name appears.
     */
    private val analytics = mutableListOf<String>()

    /**
     * A booked rent whose only button carries the carReserveCancel action that the first test
     * clicks; its car is null, which is why the last test expects exactly one null among the
     * published cars.
     */
    private val rent = Rent(
        id = "rent-1",
        car = null,
        state = RentState.Book(
            header = RentHeader(title = "Booked", subTitle = "Kia Rio", timer = null, topData = null),
            carParams = null,
            blocks = emptyList(),
            buttons = listOf(
                ActionButtonUiBlock(id = "cancel", title = "Cancel", action = UiBlockAction.Ok(actionId = "carReserveCancel")),
            ),
        ),
        refuel = null,
        destinationZone = null,
        analyticsData = RentAnalyticsData("", "", "", ""),
        isShowingOtherCarsAllowed = false,
        paymentInfo = null,
    )

    /**
     * Backs rentFlow of the rent observer; assigning a new value is how the last test delivers a
     * changed rent, while the fetch and get methods keep returning the original rent.
     */
    private val rents = MutableStateFlow<Rent?>(rent)
    /**
     * Each car passed to CarInfoShowPublisher.publish, in order; null entries are kept.
     */
    private val publishedCars = mutableListOf<Car?>()

    /**
     * Default, main and io all resolve to Dispatchers.Main, so coroutines started by the view
     * model or by CoroutineRunner are queued on the main looper and run only when idle() drains
     * it, which keeps the order of effects fixed.
     */
    private val dispatchers = object : DispatchersProvider {
        override val default = Dispatchers.Main
        override fun main(isImmediate: Boolean) = Dispatchers.Main
        override val io = Dispatchers.Main
    }

    /**
     * Builds a new view model around the shared lists and flow; starter defaults to a quiet
     * RentStartInteractor, and the Bluetooth test passes its own to count startRent calls. Each
     * call creates new mappers but records into the same lists.
     */
    private fun openCard(starter: RentStartInteractor = quiet(RentStartInteractor::class.java)): CarBookViewModel {
        // Takes the same actionButtonMapper instance that CarRentButtonsUiDataMapper receives
        // below.
        val blockMapper = PaymentsFixtures.commonUiBlockMapper(context, actionButtonMapper)
        return CarBookViewModel(
            carRentButtonsUiDataMapper = CarRentButtonsUiDataMapper(actionButtonMapper),
            carHeaderUiDataMapper = CarHeaderUiDataMapper(resources, HtmlBuilder()),
            permissionsChecker = PermissionsChecker(context, ActivityManager(context)),
            uiDataMapper = CarBookContentUiDataMapper(
                headerMapper = CarHeaderUiDataMapper(resources, HtmlBuilder()),
                rentInfoMapper = CarRentInfoUiDataMapper(CarRentParametersUiDataMapper()),
                modulesMapper = CarRentModulesUiDataMapper(CarActionsUiDataMapper(), blockMapper),
                addressMapper = CarAddressUiDataMapper(resources),
                reviewStartMapper = ReviewStartUiDataMapper(),
            ),
            carsMapActionsPublisher = object : CarsMapActionsPublisher {
                // Map actions are dropped; no test here checks them.
                override fun publishAction(action: CarsMapAction) = Unit
            },
            carCardActionObserver = quiet(CarCardActionObserver::class.java),
            rentObserver = object : RentObserver {
                // rentFlow follows the rents state flow, while fetchCurrentRent, getCurrentRent
                // and getLastRent always return the original booked rent, and isRentActive always
                // reports true.
                override val rentFlow = rents
                override suspend fun fetchCurrentRent() = rent
                override fun getCurrentRent() = rent
                override fun isRentActive() = true
                override fun getLastRent() = rent
            },
            carInfoShowPublisher = object : CarInfoShowPublisher {
                // Appends the car, null included, so the last test can count publications.
                override fun publish(car: Car?) {
                    publishedCars += car
                }
            },
            dialogsMapper = CarBookDialogsMapper(resources),
            errorUiMapper = PaymentsFixtures.errorUiMapper(context),
            rentEndInteractor = object : RentEndInteractor {
                // Records the order and reason and returns normally, so the view model sees a
                // successful end.
                override suspend fun endRent(order: RentEndOrder, reason: RentEndReason) {
                    ended += order to reason
                }
            },
            analyticsSender = Proxy.newProxyInstance(
                CarAnalyticsSender::class.java.classLoader, arrayOf(CarAnalyticsSender::class.java),
            ) { _, method, _ -> analytics += method.name; null } as CarAnalyticsSender,
            dispatchersProvider = dispatchers,
            bookCarResultObserver = quiet(BookCarResultObserver::class.java),
            carsPartnerRouter = quiet(CarsPartnerRouter::class.java),
            constructorBookingProlongObserver = quiet(ConstructorBookingProlongObserver::class.java),
            rentPublisher = quiet(RentPublisher::class.java),
            restrictionsStateObserver = restrictions,
            restrictionsActionObserver = quiet(RestrictionsActionObserver::class.java),
            coordinator = object : Coordinator<CarBookPath> {
                // Records each path instead of opening a screen, so tests read the chosen
                // destination from paths.
                override fun navigate(routingObject: CarBookPath) {
                    paths += routingObject
                }
            },
            rentStartInteractor = starter,
            commonActionProcessor = CommonActionProcessor(
                allocateWithoutConstructor(LegacyUiActionHandler::class.java),
                allocateWithoutConstructor(ControlUiActionHandler::class.java),
                resources,
                quiet(CommonAnalyticsSender::class.java),
            ),
            coroutineRunner = CoroutineRunner(dispatchers),
        )
    }

    /** An interface whose flows never emit and whose other calls do nothing. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> quiet(type: Class<T>): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
            if (Flow::class.java.isAssignableFrom(method.returnType)) emptyFlow<Any>() else null
        } as T

    /**
     * Creates an instance of type with Unsafe.allocateInstance, reached by reflection, so no
     * constructor runs and every field keeps its default of null, zero or false. It supplies the
     * two action handlers that CommonActionProcessor takes as arguments.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> allocateWithoutConstructor(type: Class<T>): T {
        // theUnsafe is a private static field, so it is made accessible and read with get(null).
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        // allocateInstance is looked up by name on the object's class because Unsafe is not
        // referenced as a type here.
        return unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, type) as T
    }

    /**
     * Runs the tasks queued on the main looper, including the tasks those tasks post, until none
     * are due; this is where the view model's coroutines actually execute.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Walks the whole cancel flow: the booking is shown, the click asks for restrictions, the
     * Passed state brings the dialog, and accepting it ends the rent exactly once.
     */
    @Test
    fun `the card shows the booking and cancelling it ends the rent after the check and the dialog`() {
        val viewModel = openCard()
        val commands = mutableListOf<CarRentViewCommand>()
        // Observers go on before onInit so that no command sent during start-up is missed.
        viewModel.commandEvent.observeForever { commands += it }
        // An empty observer keeps viewStateLiveData active while the test reads its value.
        viewModel.viewStateLiveData.observeForever { }
        viewModel.onInit()
        viewModel.refreshRent()
        // One idle runs everything that onInit and refreshRent queued, including work those tasks
        // queued in turn.
        idle()

        val state = viewModel.viewStateLiveData.value!!
        // single() requires exactly one header item; its title and subtitle come from the
        // RentHeader in rent.
        val header = state.uiItems.filterIsInstance<CarHeaderUiData>().single()
        assertEquals("Booked", header.toolbar.title.value.toString())
        assertEquals("Kia Rio", header.toolbar.subTitle.value.toString())
        // One button, matching the single ActionButtonUiBlock in rent.
        assertEquals(1, state.buttons.uiData.size)
        // Only the method name is checked, because the proxy drops arguments.
        assertTrue("sendCarBooking" in analytics)

        // The cancel button first asks for the restrictions of cancelling a booking.
        viewModel.onItemClick(ClickData("cancel", UiBlockAction.Ok(actionId = "carReserveCancel")))
        // single() fails if the click navigated more than once or not at all; the cast fails if
        // the path is not a restrictions check.
        val check = paths.single() as CarBookPath.Restrictions
        assertEquals(RestrictionsFlow.Load(RestrictionsType.ReserveToCancelReserve), check.params.flow)
        // No rent is ended before the check has passed.
        assertTrue(ended.isEmpty())

        // Passed: the confirmation dialog comes up; its accept ends the booking.
        restrictions.publishState(
            RestrictionsState(RestrictionsFlow.Load(RestrictionsType.ReserveToCancelReserve), RestrictionsStatus.Passed),
        )
        // Lets the view model react to the published state before its commands are read.
        idle()
        // Exactly one titled dialog is expected; single() fails on zero or on two.
        val dialog = commands.filterIsInstance<CarRentViewCommand.ShowTitledDialog>().single()
        // Answers the dialog with the id accept; the resulting end order is checked after the
        // idle.
        dialog.clickAction(ClickData("accept"))
        idle()

        // One end call, with the order EndFirst(null) and the reason BOOKING.
        assertEquals(listOf(RentEndOrder.EndFirst(null) to RentEndReason.BOOKING), ended)
        assertTrue("sendCancelBooking" in analytics)
        // The card shows progress until the ended rent arrives.
        assertEquals(CarRentDataState.WAIT_CANCELING, viewModel.viewPayload.value.dataState)

        // A second Passed state with nothing pending opens no second dialog.
        restrictions.publishState(
            RestrictionsState(RestrictionsFlow.Load(RestrictionsType.ReserveToCancelReserve), RestrictionsStatus.Passed),
        )
        // The repeated state has to be processed before the dialog count below means anything.
        idle()
        // The count still includes the first dialog, so 1 means no new one was shown.
        assertEquals(1, commands.filterIsInstance<CarRentViewCommand.ShowTitledDialog>().size)
    }

    /**
     * A start that fails once leads to an error command; answering that error with BleOn has to
     * call startRent a second time.
     */
    @Test
    fun `agreeing to turn Bluetooth on after a failed start checks it and starts the rent again`() {
        // Every order passed to startRent; the first call throws and the second returns normally.
        val starts = mutableListOf<RentMutateOrder>()
        val viewModel = openCard(object : RentStartInteractor {
            override suspend fun startRent(mutateOrder: RentMutateOrder) {
                starts += mutateOrder
                // error() throws an IllegalStateException only while starts holds exactly one
                // element, which is the first call.
                if (starts.size == 1) error("Bluetooth is off")
            }
            // checkBle returns normally, so nothing stops the retry.
            override fun checkBle() = Unit
        })
        val commands = mutableListOf<CarRentViewCommand>()
        viewModel.commandEvent.observeForever { commands += it }
        viewModel.onInit()
        // Makes the first startRent call, which fails.
        viewModel.startRent()
        idle()

        // Exactly one ShowError is expected; it is answered with the BleOn action id.
        commands.filterIsInstance<CarRentViewCommand.ShowError>().single().onActionClick("BleOn")
        idle()

        // Two calls: the failed start and the retry.
        assertEquals(2, starts.size)
    }

    /**
     * Repeated pause and resume must not stack rent subscriptions; after four resumes, one rent
     * change still publishes exactly once.
     */
    @Test
    fun `after the card is paused and resumed again a changed rent is published once`() {
        val viewModel = openCard()
        val screen = object : LifecycleOwner {
            // createUnsafe skips LifecycleRegistry's main-thread checks; the registry only gives
            // onResume and onPause an owner to receive.
            override val lifecycle = LifecycleRegistry.createUnsafe(this)
        }
        viewModel.onInit()
        // Three pause-resume cycles come before the last resume, so a subscription left over from
        // any earlier resume would show up as an extra publication below.
        repeat(3) {
            viewModel.onResume(screen)
            idle()
            viewModel.onPause(screen)
        }
        viewModel.onResume(screen)
        idle()
        // Drops whatever was published during the resumes, so only the change below is counted.
        publishedCars.clear()

        // A copy with a new id is not equal to the current value, so the StateFlow emits it; an
        // equal value would be skipped.
        rents.value = rent.copy(id = "rent-2")
        idle()

        // Exactly one entry: null, the car of the changed rent.
        assertEquals(listOf<Car?>(null), publishedCars)
    }
}
