/*
 * Models each outcome of activating a promo code; because it is sealed, a when over it must handle
 * the legacy toast, toast with commands, error sheet and bare commands.
 */
package ru.belnolor.promocode.domain.entity

import ru.belnolor.common.domain.entity.ModularSheetJson
import ru.belnolor.common.domain.entity.ToastNotificationUiBlock
import ru.belnolor.core_entity.entity.sdui.SduiToast

sealed interface PromoCodeActivationResult {
    @Deprecated("")
    data class Legacy(
        val notification: ToastNotificationUiBlock?,
    ) : PromoCodeActivationResult

    /**
     * Its command list, unlike that of Commands, may contain nulls.
     */
    data class ActivationResult(
        val notification: SduiToast,
        val commands: List<Any?>,
        val isApplied: Boolean,
    ) : PromoCodeActivationResult

    data class ActivationError(
        val modularSheet: ModularSheetJson,
    ) : PromoCodeActivationResult

    data class Commands(
        val commands: List<Any>,
    ) : PromoCodeActivationResult
}
