/*
 * Picks the rater for builds with both store services: Google gets the Play review flow, Huawei
 * the Huawei store comment screen, and Unknown a rater that fails at once. The resolver is asked
 * on each requestRate.
 */
package ru.belnolor.deli_rater_universal

import ru.belnolor.deli_rater.DeliRater
import ru.belnolor.deli_rater.platform.PlatformRater
import ru.belnolor.deli_rater.platform.UnknownPlatformRater
import ru.belnolor.deli_rater_gms.platform.GooglePlatformRater
import ru.belnolor.deli_rater_universal.platform.HuaweiPlatformRater
import ru.belnolor.deli_service_resolver.Service
import ru.belnolor.deli_service_resolver.ServiceResolver

class DeliRaterUniversal(private val serviceResolver: ServiceResolver) : DeliRater() {

    override fun createPlatformRater(): PlatformRater {
        return when (serviceResolver.resolve()) {
            is Service.Google -> GooglePlatformRater()
            is Service.Huawei -> HuaweiPlatformRater()
            is Service.Unknown -> UnknownPlatformRater()
        }
    }
}
