/*
 * Resolves the platform by checking availability of both Google Play services and Huawei Mobile
 * Services, and falls back to Unknown when neither reports success.
 */
package ru.belnolor.deli_service_resolver_universal

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.huawei.hms.api.HuaweiApiAvailability
import ru.belnolor.deli_service_resolver.Service
import ru.belnolor.deli_service_resolver.ServiceResolver

class ServiceResolverUniversal(private val context: Context) : ServiceResolver {

    /**
     * Order matters: a device where both report success resolves to Google, and HMS is queried
     * only when the GMS check fails.
     */
    override fun resolve(): Service = when {
        isGms() -> Service.Google
        isHms() -> Service.Huawei
        else -> Service.Unknown
    }

    private fun isGms() = GoogleApiAvailabilityLight.getInstance()
        .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS

    // 0 is the HMS success code
    private fun isHms() = HuaweiApiAvailability.getInstance()
        .isHuaweiMobileServicesAvailable(context) == 0
}
