package ru.belnolor.cars_partner.presentation

import ru.belnolor.cars_partner.domain.entity.PartnersCarsConsent
import ru.belnolor.common.domain.ScreenState

/**
 * The consent sheet's state: loading, the loaded consent, or the error of the last load.
 */
internal data class CarsPartnerViewPayload(
    val state: ScreenState<PartnersCarsConsent>,
)
