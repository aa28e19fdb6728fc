/*
 * Resolves the platform using only Google Play services. Any availability result other than
 * SUCCESS, such as missing or outdated services, gives Unknown, and Huawei is never reported.
 */
package ru.belnolor.deli_service_resolver_gms

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailabilityLight
import ru.belnolor.deli_service_resolver.Service
import ru.belnolor.deli_service_resolver.ServiceResolver

class ServiceResolverGms(private val context: Context) : ServiceResolver {

    override fun resolve(): Service {
        return if (GoogleApiAvailabilityLight.getInstance()
                .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
        ) {
            Service.Google
        } else {
            Service.Unknown
        }
    }
}
