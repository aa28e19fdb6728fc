/*
 * Data-layer contract for activation with the same signature as the interactor, plus forgetCode
 * for a given code.
 */
package ru.belnolor.promocode.domain.repo

import ru.belnolor.promocode.domain.entity.PromoCodeActivationResult

interface PromoCodeRepo {

    suspend fun activate(
        promoCode: String,
        mode: String? = null,
        force: Boolean? = null,
    ): PromoCodeActivationResult

    fun forgetCode(code: String)
}
