/*
 * Holds the result of activating a promo, carrying an optional toast notification.
 */
package ru.belnolor.rents_long_api.domain.entity.booking

import kotlinx.serialization.Serializable
import ru.belnolor.rents_long_api.data.network.serializer.PromoActivationInfoSerializer
import ru.belnolor.rents_long_api.domain.entity.common.ToastNotification

/**
 * Serialized through PromoActivationInfoSerializer, and notification may be null.
 */
@Serializable(with = PromoActivationInfoSerializer::class)
data class PromoActivationInfo(
    val notification: ToastNotification?,
)
