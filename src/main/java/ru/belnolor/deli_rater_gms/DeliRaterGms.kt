package ru.belnolor.deli_rater_gms

import ru.belnolor.deli_rater.DeliRater
import ru.belnolor.deli_rater.platform.PlatformRater
import ru.belnolor.deli_rater.platform.UnknownPlatformRater
import ru.belnolor.deli_rater_gms.platform.GooglePlatformRater
import ru.belnolor.deli_service_resolver.Service
import ru.belnolor.deli_service_resolver.ServiceResolver

class DeliRaterGms : DeliRater() {

    /**
     * Read by createPlatformRater, so it must be assigned before the first requestRate call.
     */
    private lateinit var serviceResolver: ServiceResolver

    /**
     * Only Google services get a real rater; every other resolved service falls back to
     * UnknownPlatformRater.
     */
    override fun createPlatformRater(): PlatformRater {
        return when (serviceResolver.resolve()) {
            is Service.Google -> GooglePlatformRater()
            else -> UnknownPlatformRater()
        }
    }
}
