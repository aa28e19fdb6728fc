package ru.belnolor.cars

import org.junit.Assert.assertTrue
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
}
