package ru.belnolor.deli_location_provider_gms

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.belnolor.deli_location_provider.data.DeliLocationResult
import ru.belnolor.deli_service_resolver_gms.ServiceResolverGms

@RunWith(RobolectricTestRunner::class)
class DeliLocationProviderGmsTest {

    private val context = RuntimeEnvironment.getApplication()
    private val provider = DeliLocationProviderGms(context, ServiceResolverGms(context))

    private fun lastResult(): DeliLocationResult? {
        var result: DeliLocationResult? = null
        provider.removeLocationListener { result = it }
        return result
    }

    @Test
    fun `device location is given once permission and a provider are there`() {
        assertEquals(DeliLocationResult.PermissionRequired, lastResult())

        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        assertEquals(DeliLocationResult.ProviderNotFound, lastResult())

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        assertEquals(DeliLocationResult.NoData, lastResult())

        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 55.75; longitude = 37.62 }
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        assertEquals(DeliLocationResult.Success(fix), lastResult())
    }
}
