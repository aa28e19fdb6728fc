/*
 * Converts the navigation start parameters into the LivenessMeta domain model, replacing absent
 * values with defaults.
 */
package ru.belnolor.kyc.presentation.mapper

import ru.belnolor.kyc.domain.entity.LivenessMeta
import ru.belnolor.kyc.navigation.KycStartParams
import ru.belnolor.util.extensions.orZeroInt

/**
 * Маппит параметры из контракта [KycStartParams] в объектно-доменную модель [LivenessMeta]
 */
internal class KycParamsMapper {

    /**
     * A null apiUrl or token becomes an empty string, and pollingInterval goes through orZeroInt;
     * a status that matches no constant name, including a missing one, makes valueOf throw
     * IllegalArgumentException.
     */
    fun toLivenessMeta(params: KycStartParams): LivenessMeta = params.meta.run {
        LivenessMeta(
            baseUrl = apiUrl ?: "",
            sessionId = sessionId.toString(),
            pollingInterval = pollingInterval.orZeroInt(),
            status = LivenessMeta.Status.valueOf(status ?: ""),
            token = token ?: ""
        )
    }
}
