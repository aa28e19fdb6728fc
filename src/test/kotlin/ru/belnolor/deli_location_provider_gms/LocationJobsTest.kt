/*
 * Starts the whole DeliApp under AppJobRule with a granted permission and a cached GPS fix. It
 * then checks that UserLocationInteractor returns that fix and that UserLocationProvider, which
 * feeds the request headers, reports the same position and accuracy. Both objects are fetched with
 * job.get.
 */
package ru.belnolor.deli_location_provider_gms

import android.Manifest
import android.location.Location
import android.location.LocationManager
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.DeliApp
import ru.belnolor.deli_location_provider.UserLocationInteractor
import ru.belnolor.feature_toggle.DefaultToggleDependencyProvider
import ru.belnolor.feature_toggle.FeatureToggleDependencies
import ru.belnolor.network.UserLocationProvider
import ru.belnolor.util.data.LatLon

@RunWith(RobolectricTestRunner::class)
@Config(application = DeliApp::class)
class LocationJobsTest {

    @get:Rule val job = AppJobRule()

    // DeliApp's start points the toggles' static reader at its Koin, which the rule stops
    @After
    fun tearDown() {
        FeatureToggleDependencies.provider = DefaultToggleDependencyProvider
    }

    @Test
    fun `the device location is given to the app and to what its requests send`() {
        val app = RuntimeEnvironment.getApplication()
        // Without the fine location permission, the provider answers PermissionRequired instead of
        // handing out the fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = app.getSystemService(LocationManager::class.java)
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locations).setLastKnownLocation(
            LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 55.75; longitude = 37.62; accuracy = 12f; time = 1000 },
        )

        var location: LatLon? = null
        // MainScope dispatches to the main thread, so location stays null until job.idle() lets
        // the launched coroutine run.
        MainScope().launch { location = job.get<UserLocationInteractor>().getLocation() }
        job.idle()
        assertEquals(LatLon(55.75, 37.62), location)

        // what the app's requests send as the device's position (coords / geoaccuracy headers)
        val sent = job.get<UserLocationProvider>()
        assertEquals(LatLon(55.75, 37.62), sent.getLocation())
        // Accuracy 12f arrives as the integer 12.
        assertEquals(12, sent.getAccuracy())
    }
}
