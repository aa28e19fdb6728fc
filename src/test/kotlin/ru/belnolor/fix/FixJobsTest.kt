package ru.belnolor.fix

import android.app.Activity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import ru.belnolor.fix.navigation.params.FixAddressSelectStartParams
import ru.belnolor.support.waitFor

/**
 * The fixed-price trip's destination picker as the car card opens it (StartersModule).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class FixJobsTest {

    @get:Rule val job = AppJobRule()

    @Test
    fun `the destination picker of the fixed price names the tariff and asks the price of the point the map settles on`() {
        val params = FixAddressSelectStartParams(
            carId = "7", tariffId = "fix", tariffName = "Fixed price", source = "car_info",
            initialMapPosition = AddressSelectStartParams.MapPosition.Location(LatLon(55.75, 37.61)),
            innerSearchParams = AddressSearchStartParams(title = "Where to", inputHint = "Address"),
        )

        val screen = job.open<Activity>(job.started { job.get<FixAddressSelectFromCarInfoStarter>().start(it, params) }).get()

        // the map settles on the point the picker opened on, close enough for a fixed price: the picker asks
        // the server for it, and tells that the server has none
        screen.waitFor("Fixed price")
        screen.waitFor(screen.getString(R.string.g))
        val request = job.requests.firstOrNull { it.path == "/api/v3/fix-tariff-request" }
        assertTrue(job.paths().toString(), request != null)
        // the point under the picker's pin, near where the map settled
        val point = JSONObject(request!!.body.readUtf8()).getJSONObject("coordinates")
        assertEquals(37.61, point.getDouble("lon"), 1e-6)
        assertEquals(55.75, point.getDouble("lat"), 0.01)
    }
}
