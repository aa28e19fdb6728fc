/*
 * The two outcomes of a promo-code subscription activation: a Result with a toast, optional
 * commands and an applied flag, or an Error carrying a modular sheet.
 */
package ru.belnolor.account_subscriptions.domain.entity

import ru.belnolor.common.domain.entity.ModularSheetJson
import ru.belnolor.core_entity.entity.sdui.SduiToast

sealed interface PromoCodeSubscriptionActivation {

    /**
     * commands may be null and its elements are untyped.
     */
    data class Result(
        val notification: SduiToast,
        val commands: List<*>?,
        val isApplied: Boolean
    ) : PromoCodeSubscriptionActivation

    data class Error(
        val modularSheet: ModularSheetJson.Data
    ) : PromoCodeSubscriptionActivation
}
