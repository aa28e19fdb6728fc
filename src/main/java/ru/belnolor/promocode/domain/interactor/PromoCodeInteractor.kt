/*
 * Domain entry point for activating a promo code; mode and force default to null when omitted.
 */
package ru.belnolor.promocode.domain.interactor

import ru.belnolor.promocode.domain.entity.PromoCodeActivationResult

interface PromoCodeInteractor {
    suspend fun activate(
        promoCode: String,
        mode: String? = null,
        force: Boolean? = null,
    ): PromoCodeActivationResult
}
