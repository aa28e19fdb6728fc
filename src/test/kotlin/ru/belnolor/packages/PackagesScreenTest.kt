/*
 * Builds the packages view model by hand on its real interactor, repository and mappers, with a
 * Retrofit API pointed at a MockWebServer, then drives it through listing, selecting, opening
 * details and buying. Two responses are queued in the order the view model asks for them: the
 * package list first, then the bought client package. Navigation and tariff updates are recorded
 * into lists by small inline implementations. settle pumps the main looper until the state reaches
 * the shape a step waits for.
 */
package ru.belnolor.packages

import android.os.Looper
import com.google.gson.Gson
import java.lang.reflect.Proxy
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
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
import ru.belnolor.car.domain.entity.info.CarTariffsUpdateMethod
import ru.belnolor.car.domain.interactor.CarTariffsUpdatePublisher
import ru.belnolor.components.data.ui.ArrowActionUiData
import ru.belnolor.components.presentation.mapper.time.TimeMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.packages.data.api.PackagesApi
import ru.belnolor.packages.data.interactor.PackagesInteractorImpl
import ru.belnolor.packages.data.mapper.ClientPackageMapperImpl
import ru.belnolor.packages.data.mapper.PackageEntityMapperImpl
import ru.belnolor.packages.data.repo.PackagesRepoImpl
import ru.belnolor.packages.navigation.PackagesPath
import ru.belnolor.packages.navigation.mapper.PackagesNavigationMapper
import ru.belnolor.packages.presentation.PackagesViewModel
import ru.belnolor.packages.presentation.command.PackagesViewCommand
import ru.belnolor.packages.presentation.data.PackageNameUiData
import ru.belnolor.packages.presentation.data.PackageValueUiData
import ru.belnolor.packages.presentation.mapper.PackageDialogMapper
import ru.belnolor.packages.presentation.mapper.PackageInfoUiDataMapper
import ru.belnolor.packages.presentation.mapper.PackagesNamesUiDataMapper
import ru.belnolor.payments.PaymentsFixtures
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.android.domain.SpannableBuilder
import ru.belnolor.util.android.utils.recycler.ClickData

/**
 * The minutes packages list: packages come from the server, a chosen one shows its rows, and
 * buying it (after the dialog's accept) makes it the client's package.
 */
@RunWith(RobolectricTestRunner::class)
class PackagesScreenTest {

    private val context = RuntimeEnvironment.getApplication()
    private val resources = ResourceManagerImpl(context)
    private val gson = Gson()
    /**
     * Started at construction so its URL exists when openList builds the API; tearDown shuts it
     * down after each test.
     */
    private val server = MockWebServer().apply { start() }
    /**
     * Every route the coordinator is asked to navigate to, in order.
     */
    private val paths = mutableListOf<PackagesPath>()
    /**
     * Every tariff update method that buying publishes, in order.
     */
    private val tariffUpdates = mutableListOf<CarTariffsUpdateMethod>()

    private fun packageJson(id: String, name: String, trip: Int) = """
        {"id": "$id", "name": "$name", "description": "", "tripMinutes": $trip, "waitingMinutes": 20,
         "daysDuration": 30, "totalCost": {"value": 990.0, "unit": "RUB"},
         "tripMinuteCost": {"value": 12.5, "unit": "RUB"}, "waitingMinuteCost": {"value": 3.0, "unit": "RUB"}}
    """.trimIndent()

    /**
     * Uses real production classes everywhere except the coordinator, the tariff publisher and the
     * profile interactor, so the test observes outcomes at those three edges.
     */
    private fun openList(): PackagesViewModel {
        val api = Retrofit.Builder().baseUrl(server.url("/"))
            .addConverterFactory(GsonConverterFactory.create(gson)).build()
            .create(PackagesApi::class.java)
        // A dynamic proxy of GetProfileInteractor whose handler returns null for every method, so
        // only calls that accept a null result can go through it.
        val profile = Proxy.newProxyInstance(
            GetProfileInteractor::class.java.classLoader, arrayOf(GetProfileInteractor::class.java),
        ) { _, _, _ -> null } as GetProfileInteractor
        // One entity mapper is shared by the repository and by the client package mapper.
        val entityMapper = PackageEntityMapperImpl(gson)
        return PackagesViewModel(
            namesUiDataMapper = PackagesNamesUiDataMapper(resources),
            errorUiMapper = PaymentsFixtures.errorUiMapper(context),
            packagesInteractor = PackagesInteractorImpl(
                PackagesRepoImpl(api, entityMapper, ClientPackageMapperImpl(entityMapper)), profile,
            ),
            profileInteractor = profile,
            coordinator = object : Coordinator<PackagesPath> {
                override fun navigate(routingObject: PackagesPath) {
                    paths += routingObject
                }
            },
            resourceManager = resources,
            infoUiDataMapper = PackageInfoUiDataMapper(resources, SpannableBuilder(context), TimeMapper(resources)),
            navigationMapper = PackagesNavigationMapper(),
            dialogMapper = PackageDialogMapper(resources),
            carTariffsUpdatePublisher = object : CarTariffsUpdatePublisher {
                override fun publish(method: CarTariffsUpdateMethod) {
                    tariffUpdates += method
                }
            },
            dispatchersProvider = PaymentsFixtures.mainDispatchers,
            coroutineRunner = PaymentsFixtures.coroutineRunner(),
        )
    }

    /**
     * Polls up to 200 times. Each round runs all queued main-looper work and returns as soon as
     * done holds; otherwise it sleeps 25 ms so work off the main looper, such as the server's
     * answer, can arrive. After about 5 s in all it fails with an AssertionError.
     */
    private fun settle(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("the packages list never settled")
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `the list shows the server's packages, a chosen one's rows, and buying it makes it the client's`() {
        // Queued first, so it answers the list request that onInit makes.
        server.enqueue(
            MockResponse().setBody(
                """{"items": [${packageJson("pk1", "Weekend 90", 90)}, ${packageJson("pk2", "City 300", 300)}]}"""
            )
        )
        // Queued second, so it answers the purchase and returns pk2 as the client's package
        // together with its remaining seconds.
        server.enqueue(
            MockResponse().setBody(
                """{"clientPackage": {"package": ${packageJson("pk2", "City 300", 300)}, "tripSeconds": 18000,
                    "waitingSeconds": 1200, "autoProlong": false, "secondsToExpire": 86400}}"""
            )
        )
        val viewModel = openList()
        val commands = mutableListOf<PackagesViewCommand>()
        viewModel.commandEvent.observeForever { commands += it }

        viewModel.onInit()
        // Both conditions must hold: loading has ended and at least one name is present.
        settle { viewModel.stateLiveData.value?.loading == false && viewModel.stateLiveData.value!!.namesUiData.isNotEmpty() }

        val names = viewModel.stateLiveData.value!!.namesUiData.filterIsInstance<PackageNameUiData>()
        // The first package comes selected and the second does not, compared as title and selected
        // pairs.
        assertEquals(listOf("Weekend 90" to true, "City 300" to false), names.map { it.title to it.selected })
        assertEquals(context.getString(R.string.u), viewModel.stateLiveData.value!!.actionLabel)

        // The rows are read right after selecting, with no settle, so selection updates the state
        // at once.
        viewModel.selectPackage("pk2")
        val rows = viewModel.stateLiveData.value!!.infoUiData
        val driving = rows.filterIsInstance<PackageValueUiData>().first { it.title == context.getString(R.string.D) }
        // pk2's tripMinutes of 300 shows as "300 min" in the row titled by string resource D.
        assertEquals("300 min", driving.primaryValue.toString())
        // "More about the package" opens the details of the chosen package.
        viewModel.onNavigationClick(rows.filterIsInstance<ArrowActionUiData>().single().clickData)
        // Clicking the single arrow row leads to exactly one Details path.
        assertTrue(paths.single() is PackagesPath.Details)

        // Buying asks first; cancel sends nothing, accept buys the chosen package.
        viewModel.onBuyClick()
        // Exactly one dialog command has been sent so far, and its clickAction handles both
        // buttons by key.
        val dialog = commands.filterIsInstance<PackagesViewCommand.ShowDialog>().single()
        dialog.clickAction("cancel")
        // Only the list request has reached the server, so cancel made no call.
        assertEquals(1, server.requestCount)
        dialog.clickAction("accept")
        settle { tariffUpdates.isNotEmpty() && viewModel.stateLiveData.value?.loading == false }

        // Requests come back in the order received, so this drops the list request and the next
        // one is the purchase.
        server.takeRequest()
        val buy = server.takeRequest()
        assertEquals("/api/v1/client-packages", buy.path)
        assertEquals("pk2", JSONObject(buy.body.readUtf8()).getString("packageId"))
        // The purchase published exactly one update, HARD.
        assertEquals(listOf(CarTariffsUpdateMethod.HARD), tariffUpdates)
        // The bought package is shown as the client's own: no names to choose, the button closes.
        val state = viewModel.stateLiveData.value!!
        // Once the package is the client's own, no package names are offered.
        assertTrue(state.namesUiData.isEmpty())
        assertEquals(context.getString(R.string.E), state.actionLabel)
        // Two dialog commands in all, so accepting led to one more after the confirmation.
        assertEquals(2, commands.filterIsInstance<PackagesViewCommand.ShowDialog>().size)
    }
}
