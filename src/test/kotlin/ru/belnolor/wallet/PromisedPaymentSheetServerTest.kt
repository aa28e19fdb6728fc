/*
 * Builds PromisedPaymentViewModel from the real repository, Retrofit API, DTO mappers and UI
 * mappers, pointed at a MockWebServer whose queued responses each test sets up before opening the
 * sheet. openSheet creates a fresh view model, and awaitSettled pumps the main looper until the
 * sheet shows buttons or a new ShowError command reaches errors, which only the retry test fills
 * through a collector on commandFlow. The last test goes through the UI instead: it registers the
 * view model in Koin, adds PromisedPaymentFragment to a Host activity and reads the texts shown on
 * screen.
 */
package ru.belnolor.wallet

import ru.belnolor.payments.PaymentsFixtures
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import ru.belnolor.app.di.CoordinatorModule
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewCommand
import ru.belnolor.cars.domain.entity.MainMapToastActionState
import ru.belnolor.cars.domain.interactor.toast.MainMapToastActionStatePublisher
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.components.data.mapper.ToastNotificationDtoMapper
import ru.belnolor.components.data.mapper.ToastNotificationInformationDtoMapper
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper
import ru.belnolor.components.presentation.mapper.ToastNotificationUiMapper
import ru.belnolor.components.presentation.mapper.sdui.IconUiMapper
import ru.belnolor.core.navigation.CoordinatorImpl
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.wallet.data.api.WalletBalanceApi
import ru.belnolor.wallet.data.mapper.PromisedPaymentDtoMapper
import ru.belnolor.wallet.data.repo.PromisedPaymentRepository
import ru.belnolor.wallet.domain.PromisedPaymentStateHolder
import ru.belnolor.wallet.navigation.promised_payment.PromisedPaymentPath
import ru.belnolor.wallet.presentation.promised_payment.PromisedPaymentViewModel
import ru.belnolor.wallet.presentation.promised_payment.mapper.PromisedPaymentUiDataMapper
import ru.belnolor.wallet.ui.promised_payment.PromisedPaymentFragment

/**
 * The promised payment sheet: it loads its offer from the wallet service on this machine, and a
 * failed load offers a retry that loads it again.
 */
@RunWith(RobolectricTestRunner::class)
class PromisedPaymentSheetServerTest {

    /**
     * Bare activity that hosts the fragment in the last test.
     */
    class Host : FragmentActivity() {
        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            // Set before super.onCreate, so views inflated afterwards, Material components
            // included, get a MaterialComponents theme.
            setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }
    }


    private val context = RuntimeEnvironment.getApplication()
    private val gson = Gson()
    /**
     * Started at construction, so server.url is usable when the repository is built.
     */
    private val server = MockWebServer().apply { start() }

    private val actionMapper = PaymentsFixtures.actionDtoMapper(gson)
    private val buttonMapper = ButtonDtoMapper(actionMapper)

    /**
     * Built on the first openSheet call and shared by every view model the test creates.
     */
    private val repository: PromisedPaymentRepository by lazy {
        PromisedPaymentRepository(
            Retrofit.Builder()
                .baseUrl(server.url("/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(WalletBalanceApi::class.java),
            ToastNotificationDtoMapper(buttonMapper, actionMapper, ToastNotificationInformationDtoMapper()),
            PromisedPaymentDtoMapper(
                PaymentsFixtures.moduleDtoMapper(context, gson, actionMapper),
                buttonMapper,
            ),
        )
    }

    private val actionButtonMapper = PaymentsFixtures.actionButtonMapper(context)
    private val blockMapper = PaymentsFixtures.commonUiBlockMapper(context, actionButtonMapper)
    private val errorMapper = PaymentsFixtures.errorUiMapper(context)

    /**
     * default and io both use Dispatchers.IO; main ignores isImmediate and always returns
     * Dispatchers.Main, so anything posted to main runs only when the main looper is idled.
     */
    private val dispatchers = object : DispatchersProvider {
        override val default = Dispatchers.IO
        override fun main(isImmediate: Boolean) = Dispatchers.Main
        override val io = Dispatchers.IO
    }

    /**
     * ShowError commands seen by the retry test's collector; awaitSettled compares its size with
     * the count passed in.
     */
    private val errors = mutableListOf<DeliSheetViewCommand.ShowError>()

    private fun openSheet(): PromisedPaymentViewModel {
        val viewModel = PromisedPaymentViewModel(
            coroutineRunner = CoroutineRunner(dispatchers),
            dispatchersProvider = dispatchers,
            coordinator = CoordinatorImpl<PromisedPaymentPath>(),
            promisedPaymentRepository = repository,
            promisedPaymentUiDataMapper = PromisedPaymentUiDataMapper(
                blockMapper, actionButtonMapper, BottomSheetHeaderUiDataMapper(), ToastNotificationUiMapper(IconUiMapper()),
            ),
            errorMapper = errorMapper,
            // Loading the sheet dispatches no action; the processor and its handlers take no part.
            commonActionProcessor = allocateWithoutConstructor(CommonActionProcessor::class.java),
            promisedPaymentStatePublisher = PromisedPaymentStateHolder(),
            toastActionStatePublisher = object : MainMapToastActionStatePublisher {
                override fun publish(toastActionState: MainMapToastActionState) = Unit
            },
            toastManager = object : ToastManager {
                override fun show(uiData: ToastUiData, autoDismissDelay: Long) = Unit
                override fun hide() = Unit
            },
        )
        return viewModel
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> allocateWithoutConstructor(type: Class<T>): T {
        // Reads the sun.misc.Unsafe instance from its private static field theUnsafe by
        // reflection.
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        // allocateInstance creates the object without running any constructor, so its fields keep
        // their default null or zero values.
        return unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, type) as T
    }

    /** Runs the main looper until the sheet shows buttons or an error was sent. */
    private fun PromisedPaymentViewModel.awaitSettled(errorsBefore: Int) {
        // At most 200 rounds of idling plus a 25 ms sleep, about five seconds, before the test
        // fails with the error below.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            // With errorsBefore at 1, as after the first failed load, only a second error or
            // buttons count as settled.
            if (getButtonsUiData().isNotEmpty() || errors.size > errorsBefore) return
            Thread.sleep(25)
        }
        throw AssertionError("the promised payment sheet never settled")
    }

    @After
    fun tearDown() {
        // Stops the Koin context the last test starts, so a later test can start its own.
        stopKoin()
        server.shutdown()
    }

    @Test
    fun `the sheet shows the offer and its activate button`() {
        server.enqueue(MockResponse().setBody("""{"title":"Pay later","subtitle":"Up to 500 ₽","button":{"title":"Activate"}}"""))
        val viewModel = openSheet()

        viewModel.onInit()
        viewModel.awaitSettled(0)

        // takeRequest returns the first request the server received, so this checks the load's
        // method and path.
        assertEquals("GET /api/v1/wallets/promised-payment", server.takeRequest().let { "${it.method} ${it.path}" })
        assertEquals(1, viewModel.getButtonsUiData().filterIsInstance<ActionButtonWidgetUiData>().size)
        // The buttons are also present in stateFlow's current value.
        assertTrue(viewModel.stateFlow.value.buttonsUiData.isNotEmpty())
    }

    @Test
    fun `a failed load shows an error whose retry loads the offer again`() {
        // The first request gets a 500 and the second the offer, so only the retry can succeed.
        server.enqueue(MockResponse().setResponseCode(500).setBody("{}"))
        server.enqueue(MockResponse().setBody("""{"title":"Pay later","button":{"title":"Activate"}}"""))
        val viewModel = openSheet()
        val collector = CoroutineScope(Dispatchers.Main).launch {
            // Collected on Dispatchers.Main, so commands reach errors only while the looper is
            // idled.
            viewModel.commandFlow.collect { command ->
                if (command is DeliSheetViewCommand.ShowError) errors += command
            }
        }
        // Lets the collector start before onInit, so it is already subscribed when the failed load
        // emits its error.
        shadowOf(Looper.getMainLooper()).idle()

        viewModel.onInit()
        viewModel.awaitSettled(0)
        assertEquals(1, errors.size)
        assertTrue(viewModel.getButtonsUiData().isEmpty())

        // Clicking retry on the shown error starts a second load, which gets the queued offer.
        errors.single().onActionClick("retry")
        viewModel.awaitSettled(1)

        assertEquals(1, viewModel.getButtonsUiData().size)
        // One failed and one successful request.
        assertEquals(2, server.requestCount)
        collector.cancel()
    }

    /** Opened as the app opens it, the sheet shows the loaded offer's title and its button. */
    @Test
    fun `the opened sheet shows the offer`() {
        server.enqueue(MockResponse().setBody("""{"title":"Pay later","subtitle":"Up to 500 ₽","button":{"title":"Activate"}}"""))
        // The header loads no picture for this offer; the loader the app sets at start only has to exist.
        PaymentsFixtures.quietLoaders()
        val viewModel = openSheet()
        // The fragment's view model comes from Koin, and the factory returns the prepared
        // instance, so the fragment uses this view model and its server.
        startKoin {
            androidContext(context)
            modules(CoordinatorModule.buildModule(), module { factory { viewModel } })
        }
        // setup() moves the activity through create, start and resume.
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // commitNow adds the fragment synchronously; onInit is not called here, so the test
        // expects the fragment to start the load.
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, PromisedPaymentFragment.createFragment()).commitNow()
        viewModel.awaitSettled(0)

        val texts = host.window.decorView.shownTexts()
        // The collected texts serve as the failure message, so a failure shows what was on screen.
        assertTrue(texts.toString(), texts.containsAll(listOf("Pay later", "Activate")))
    }

    /**
     * Collects the texts of shown TextViews depth first; a view that is not shown is skipped with
     * its whole subtree. Buttons are TextViews, so the button title is included.
     */
    private fun View.shownTexts(): List<String> = when {
        !isShown -> emptyList()
        this is TextView -> listOf(text.toString())
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).shownTexts() }
        else -> emptyList()
    }
}
