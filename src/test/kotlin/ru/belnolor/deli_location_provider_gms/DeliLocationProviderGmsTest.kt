/*
 * Runs DeliLocationProviderGms on Robolectric's shadow location manager and walks through its
 * last-location answers as permission, provider state and a cached fix are added one at a time. A
 * second test hands the same provider to UserLocationInteractor and checks that asking for the
 * location also stores it, with accuracy and time, as the last location. Each step changes shadow
 * state in place, so the order of the assertions in the first test matters.
 */
package ru.belnolor.deli_location_provider_gms

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.belnolor.deli_location_provider.UserLocationInteractor
import ru.belnolor.deli_location_provider.data.DeliLocationResult
import ru.belnolor.deli_service_resolver_gms.ServiceResolverGms
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.data.LocationInfo
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.InMemoryCache

@RunWith(RobolectricTestRunner::class)
class DeliLocationProviderGmsTest {

    private val context = RuntimeEnvironment.getApplication()
    private val provider = DeliLocationProviderGms(context, ServiceResolverGms(context))

    /**
     * Captures the result only if requestLastLocation calls back before it returns; otherwise null
     * comes back and every assertion below would fail.
     */
    private fun lastResult(): DeliLocationResult? {
        var result: DeliLocationResult? = null
        provider.requestLastLocation { result = it }
        return result
    }

    @Test
    fun `device location is given once permission and a provider are there`() {
        // With no location permission granted yet, the answer is PermissionRequired.
        assertEquals(DeliLocationResult.PermissionRequired, lastResult())

        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Permission alone is not enough: with both the GPS and network providers disabled, the
        // answer is ProviderNotFound.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        assertEquals(DeliLocationResult.ProviderNotFound, lastResult())

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // An enabled provider with no cached fix gives NoData rather than a null location.
        assertEquals(DeliLocationResult.NoData, lastResult())

        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 55.75; longitude = 37.62 }
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        assertEquals(DeliLocationResult.Success(fix), lastResult())
    }

    @Test
    fun `the location the app asks for is kept as its last location`() = runBlocking {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 55.75; longitude = 37.62; accuracy = 12.5f; time = 1000 }
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        // Unconfined dispatchers run every coroutine step on runBlocking's thread, so each call
        // below finishes before the next line runs.
        val interactor = UserLocationInteractor(provider, InMemoryCache(), InMemoryCache(), object : DispatchersProvider {
            override val default = Dispatchers.Unconfined
            override val io = Dispatchers.Unconfined
            override fun main(isImmediate: Boolean) = Dispatchers.Unconfined
        })

        assertEquals(null, interactor.getLastLocation())
        assertEquals(LatLon(55.75, 37.62), interactor.getLocation())
        // Accuracy 12.5f is stored as 12, so the fraction is dropped rather than rounded up; time
        // 1000 passes through unchanged.
        assertEquals(LocationInfo(LatLon(55.75, 37.62), 12, 1000), interactor.getLastLocation())
        assertEquals(false, interactor.getLastMockProvider())
    }
}
