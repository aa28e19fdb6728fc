/*
 * Fetches the advertising id from whichever services the resolver reports on each call: a GAID
 * through Google, an OAID through Huawei, and null when the service is unknown.
 */
package ru.belnolor.deli_analytics_provider_universal.advertising

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.huawei.hms.ads.identifier.AdvertisingIdClient as HmsAdvertisingIdClient
import ru.belnolor.deli_analytics_provider.advertising.AdvertisingId
import ru.belnolor.deli_analytics_provider.advertising.AdvertisingIdProvider
import ru.belnolor.deli_service_resolver.Service
import ru.belnolor.deli_service_resolver.ServiceResolver

class UniversalAdvertisingIdProvider(
    private val context: Context,
    private val serviceResolver: ServiceResolver
) : AdvertisingIdProvider {

    override suspend fun fetchAdvertisingId(): AdvertisingId? {
        // Only the Google branch maps a null id to an empty string; the Huawei id is passed on
        // exactly as the HMS client returns it.
        return when (serviceResolver.resolve()) {
            is Service.Google -> AdvertisingId.GAID(AdvertisingIdClient.getAdvertisingIdInfo(context).id ?: "")
            is Service.Huawei -> AdvertisingId.OAID(HmsAdvertisingIdClient.getAdvertisingIdInfo(context).id)
            is Service.Unknown -> null
        }
    }
}
