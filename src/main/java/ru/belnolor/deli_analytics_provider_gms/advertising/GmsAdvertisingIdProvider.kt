/*
 * Fetches the Google advertising id, asking the resolver which mobile services the device has on
 * every call. When the resolver does not report Google services, it returns null.
 */
package ru.belnolor.deli_analytics_provider_gms.advertising

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import ru.belnolor.deli_analytics_provider.advertising.AdvertisingId
import ru.belnolor.deli_analytics_provider.advertising.AdvertisingIdProvider
import ru.belnolor.deli_service_resolver.Service
import ru.belnolor.deli_service_resolver.ServiceResolver

class GmsAdvertisingIdProvider(
    private val context: Context,
    private val serviceResolver: ServiceResolver
) : AdvertisingIdProvider {

    override suspend fun fetchAdvertisingId(): AdvertisingId? {
        // The resolver is consulted again on each call and its result is not cached. A null id
        // from the Google client becomes a GAID holding an empty string rather than a null result.
        return when (serviceResolver.resolve()) {
            is Service.Google -> AdvertisingId.GAID(AdvertisingIdClient.getAdvertisingIdInfo(context).id ?: "")
            else -> null
        }
    }
}
