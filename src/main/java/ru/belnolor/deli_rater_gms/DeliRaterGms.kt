/*
 * Picks the rater for builds with Google services only: each requestRate call asks the resolver
 * again, and any result other than Google yields a rater that fails at once.
 */
package ru.belnolor.deli_rater_gms

import ru.belnolor.deli_rater.DeliRater
import ru.belnolor.deli_rater.platform.PlatformRater
import ru.belnolor.deli_rater.platform.UnknownPlatformRater
import ru.belnolor.deli_rater_gms.platform.GooglePlatformRater
import ru.belnolor.deli_service_resolver.Service
import ru.belnolor.deli_service_resolver.ServiceResolver

class DeliRaterGms(private val serviceResolver: ServiceResolver) : DeliRater() {

    override fun createPlatformRater(): PlatformRater {
        return when (serviceResolver.resolve()) {
            is Service.Google -> GooglePlatformRater()
            else -> UnknownPlatformRater()
        }
    }
}
