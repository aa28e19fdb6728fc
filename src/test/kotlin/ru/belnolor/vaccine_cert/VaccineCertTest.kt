/*
 * Runs VaccineCertViewModel with a real UI mapper, navigation mapper and coordinator, started with
 * a required terms switch, a scan action and an input action. Scanner results are pushed in
 * through a shared flow, published results are gathered in a list, and routed paths come back
 * through a Router collected on the main looper. One test accepts the terms, opens the terms link
 * and the scanner, feeds a scan and checks the submitted result; the other cancels and checks that
 * an empty result is submitted.
 */
package ru.belnolor.vaccine_cert

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.belnolor.components.data.ui.DelikitActionEnablingState
import ru.belnolor.components.data.ui.DelikitActionSmokyLegacyUiData
import ru.belnolor.components.data.ui.SettingSwitchFieldUiData
import ru.belnolor.core.navigation.CoordinatorImpl
import ru.belnolor.core.navigation.Router
import ru.belnolor.input_field.domain.entity.InputFieldResult
import ru.belnolor.input_field.domain.interactor.InputFieldResultObserver
import ru.belnolor.qr_scanner.domain.entity.QrScannerResult
import ru.belnolor.qr_scanner.domain.interactor.QrScannerResultObserver
import ru.belnolor.splash.unconstructed
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl
import ru.belnolor.vaccine_cert.domain.entity.VaccineCertAction
import ru.belnolor.vaccine_cert.domain.entity.VaccineCertResult
import ru.belnolor.vaccine_cert.domain.interactor.VaccineCertStatusPublisher
import ru.belnolor.vaccine_cert.navigation.VaccineCertPath
import ru.belnolor.vaccine_cert.navigation.VaccineCertStartParams
import ru.belnolor.vaccine_cert.navigation.mapper.NavigationMapper
import ru.belnolor.vaccine_cert.presentation.VaccineCertViewCommand
import ru.belnolor.vaccine_cert.presentation.VaccineCertViewModel
import ru.belnolor.vaccine_cert.presentation.mapper.VaccineCertUiDataMapper

/** The vaccination certificate sheet: agree to the terms, then scan the certificate; the result goes back to the rent. */
@RunWith(RobolectricTestRunner::class)
class VaccineCertTest {

    private val context = RuntimeEnvironment.getApplication()
    private val coordinator = CoordinatorImpl<VaccineCertPath>()
    /**
     * Paths routed through the coordinator, in order; only the first test subscribes a router to
     * fill it.
     */
    private val opened = mutableListOf<VaccineCertPath>()
    /**
     * Collected on Dispatchers.Main, which here runs only when the main looper is idled.
     */
    private val routerScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * The extra buffer lets tryEmit hand a scan to the model's collector without suspending; with
     * no buffer and a subscriber not ready, tryEmit would return false.
     */
    private val scans = MutableSharedFlow<QrScannerResult>(extraBufferCapacity = 1)
    /**
     * Every result passed to the status publisher; the tests read it after submit.
     */
    private val published = mutableListOf<VaccineCertResult>()

    /**
     * The terms switch is required, so the other actions stay disabled until it is on, as the
     * first test checks.
     */
    private val params = VaccineCertStartParams(
        title = "Vaccination certificate",
        actions = listOf(
            VaccineCertAction.Switch("terms", "I accept the terms", "https://example.test/terms", isRequired = true),
            VaccineCertAction.Scan("qr", "Scan the QR code", ""),
            VaccineCertAction.Input("code", "Type the number", "", "Done", ""),
        ),
        error = null,
    )

    private val model = VaccineCertViewModel(
        startParams = params,
        statusPublisher = object : VaccineCertStatusPublisher {
            override fun publish(vaccineCertResult: VaccineCertResult) { published += vaccineCertResult }
        },
        uiDataMapper = VaccineCertUiDataMapper(ResourceManagerImpl(context)),
        coordinator = coordinator,
        qrScannerResultObserver = object : QrScannerResultObserver { override val results = scans },
        inputFieldResultObserver = object : InputFieldResultObserver {
            // A new flow that nothing emits to, so no typed input ever reaches the model.
            override fun observe() = MutableSharedFlow<InputFieldResult>()
        },
        navigationMapper = NavigationMapper(),
        commonActionProcessor = unconstructed(),
        dispatchersProvider = DispatchersProviderImpl(),
        coroutineRunner = CoroutineRunner(DispatchersProviderImpl()),
    )

    @After
    fun tearDown() = routerScope.cancel()

    /**
     * Action buttons in the current view state; the !! needs onInit to have set a state first.
     */
    private fun buttons() = model.viewState.value!!.items.filterIsInstance<DelikitActionSmokyLegacyUiData>()

    @Test
    fun `the certificate is scanned once the terms are accepted, and the scan goes back with the accepted terms`() {
        // Subscribed before any click, so both routed paths are captured.
        coordinator.subscribe(object : Router<VaccineCertPath> {
            override fun accept(path: VaccineCertPath) { opened += path }
        }).launchIn(routerScope)
        val commands = mutableListOf<VaccineCertViewCommand>()
        model.commandEvent.observeForever { commands += it }
        model.viewState.observeForever { }
        model.onInit()

        // scan and typing stay off until the required terms switch is on
        assertEquals(listOf("I accept the terms"), model.viewState.value!!.items.filterIsInstance<SettingSwitchFieldUiData>().map { it.title.toString() })
        assertTrue(buttons().all { it.action.enablingState == DelikitActionEnablingState.Disabled })
        // Clicking the terms switch by its item id turns the required terms on.
        model.onActionClick(ClickData("id_switch_terms"))
        assertTrue(buttons().all { it.action.enablingState == DelikitActionEnablingState.Enabled })

        // the terms link opens the page, the scan button the scanner
        model.openSwitch("https://example.test/terms")
        model.onActionClick(ClickData("id_scan_qr"))
        // Routing goes through routerScope on the main looper, so the test idles until both paths
        // arrive, the link first.
        idle { opened.size == 2 }
        assertTrue(opened[0] is VaccineCertPath.Url)
        assertEquals("qr", (opened[1] as VaccineCertPath.QrScan).data.id)

        // The scan carries the same id as the Scan action, "qr".
        scans.tryEmit(QrScannerResult("qr", "CERT-123"))
        // The scan makes the model emit Exit; submit then publishes the gathered values.
        idle { commands.contains(VaccineCertViewCommand.Exit) }
        model.submit()
        // Map equality ignores order, so the scanned text and the accepted switch compare as one
        // result.
        assertEquals(listOf(VaccineCertResult(mapOf("qr" to "CERT-123", "terms" to true))), published)
    }

    @Test
    fun `closing without a certificate sends back an empty result`() {
        model.viewState.observeForever { }
        model.onInit()
        // The terms are switched on before the command observer is added, so only commands from
        // the cancel click are recorded.
        model.onActionClick(ClickData("id_switch_terms"))
        val commands = mutableListOf<VaccineCertViewCommand>()
        model.commandEvent.observeForever { commands += it }

        model.onActionClick(ClickData("id_cancel"))
        // Checked without idling the looper, so the cancel click emits Exit directly.
        assertEquals(listOf<VaccineCertViewCommand>(VaccineCertViewCommand.Exit), commands)
        model.submit()
        // Empty even though the terms switch was on: with no certificate the test expects nothing
        // to be sent back.
        assertEquals(listOf(VaccineCertResult(emptyMap())), published)
    }

    private fun idle(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Unlike idleUntil in the tutorial test, this helper fails the test when the deadline
        // passes with the condition still false.
        assertTrue(done())
    }
}
