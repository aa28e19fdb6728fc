package ru.belnolor.fix

import android.app.Activity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.belnolor.address.navigation.AddressSearchStartParams
import ru.belnolor.address.navigation.AddressSelectStartParams
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.car.navigation.info.starter.FixAddressSelectFromCarInfoStarter
import ru.belnolor.util.data.LatLon
import ru.belnolor.deli_dgis.DGisMapViewInitializer
import ru.belnolor.fix.navigation.params.FixAddressSelectStartParams
import ru.belnolor.main.ShadowMapViewInitializer
import ru.belnolor.splash.unconstructed
import ru.belnolor.support.waitFor

/**
 * The fixed-price trip's destination picker as the car card opens it (StartersModule). The map
 * engine's native renderer is not here: ShadowMapViewInitializer stands in, so the map stays blank.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class, instrumentedPackages = ["ru.belnolor.deli_dgis"], shadows = [ShadowMapViewInitializer::class])
class FixJobsTest {

    @get:Rule val job = AppJobRule {
        single { DGisMapViewInitializer(unconstructed(), get(), unconstructed(), emptyList()) }
    }

    @Test
    fun `the destination picker of the fixed price names the tariff and asks to zoom in to a point`() {
        val params = FixAddressSelectStartParams(
            carId = "7", tariffId = "fix", tariffName = "Fixed price", source = "car_info",
            initialMapPosition = AddressSelectStartParams.MapPosition.Location(LatLon(55.75, 37.61)),
            innerSearchParams = AddressSearchStartParams(title = "Where to", inputHint = "Address"),
        )

        val screen = job.open<Activity>(job.started { job.get<FixAddressSelectFromCarInfoStarter>().start(it, params) }).get()

        // no point is chosen yet (the blank map reports no position): the tariff and the hint to zoom in
        screen.waitFor("Fixed price")
        screen.waitFor(screen.getString(R.string.f))
    }
}
