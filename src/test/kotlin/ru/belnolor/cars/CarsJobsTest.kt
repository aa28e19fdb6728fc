package ru.belnolor.cars

import org.junit.Assert.assertTrue
import androidx.fragment.app.Fragment
import ru.belnolor.cars.presentation.CarsViewModel
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.map_new.domain.entity.ClickableMapObject
import ru.belnolor.support.tap
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.app.providers.network.ApiUrlProviderImpl
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.network.di.NetworkDependencies
import ru.belnolor.deli_dgis.DGisMapViewInitializer
import ru.belnolor.main.ShadowMapViewInitializer
import ru.belnolor.main.navigation.builder.CarsFragmentFromMainBuilder
import ru.belnolor.splash.unconstructed

/**
 * The map of cars, built as the main screen builds it (CarsFragmentFromMainBuilder). The map
 * engine's native renderer is not here: ShadowMapViewInitializer stands in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class, instrumentedPackages = ["ru.belnolor.deli_dgis"], shadows = [ShadowMapViewInitializer::class])
class CarsJobsTest {

    @get:Rule val job = AppJobRule {
        single { DGisMapViewInitializer(unconstructed(), get(), unconstructed(), emptyList()) }
    }

    @Test
    fun `the map opened from the main screen loads its zone layers from the server`() {
        val screen = job.get<CarsFragmentFromMainBuilder>().build()
        val host = job.show(screen)
        // the map's layers come from the server; the cars wait for the renderer's first camera, which is not here
        assertTrue(host.supportFragmentManager.fragments.contains(screen))
        assertTrue(job.paths().toString(), job.paths().containsAll(listOf("/api/v2/geojson/paidZones", "/api/v2/geojson/parking")))
    }

    @Test
    fun `a car tapped on the map opens that car's card`() {
        val screen = job.get<CarsFragmentFromMainBuilder>().build()
        job.show(screen)

        // the renderer reports taps on its objects; it is not here, so its report is handed to the screen as it would be
        mapOf(screen).sendIntent(MapIntent.View.HandleMapObjectClick(ClickableMapObject.Marker.Car("car-7")))
        job.idle()

        val card = screen.childFragmentManager.fragments.firstOrNull { it.javaClass.simpleName == "CarInfoFragment" }
        assertTrue(screen.childFragmentManager.fragments.toString(), card != null)
        val params = card!!.requireArguments().let { args -> args.keySet().map { args.get(it).toString() } }
        assertTrue(params.toString(), params.any { "car-7" in it })
    }

    @Test
    fun `the filters button over the map opens the filters`() {
        val screen = job.get<CarsFragmentFromMainBuilder>().build()
        val host = job.show(screen)

        host.tap("Filters")
        job.idle()

        val opened = screen.childFragmentManager.fragments.map { it.javaClass.simpleName }
        assertTrue(opened.toString(), "DeliSearchHostFragment" in opened)
    }

    /** The screen's own view model, as the map widget's listeners reach it. */
    private fun mapOf(screen: Fragment): CarsViewModel =
        (screen.javaClass.getDeclaredField("carsViewModel\$delegate").apply { isAccessible = true }.get(screen) as Lazy<*>).value as CarsViewModel
}
