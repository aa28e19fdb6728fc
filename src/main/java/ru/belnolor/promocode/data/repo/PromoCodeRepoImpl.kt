/*
 * Activates promo codes over one of two endpoints chosen by a feature toggle and keeps the last
 * given code in shared preferences. With the toggle on, the loyalty apply call is made and its
 * payload and commands become one of the result variants. Otherwise the older endpoint is called
 * and its optional toast is mapped into a Legacy result.
 */
package ru.belnolor.promocode.data.repo

import android.content.SharedPreferences
import kotlin.reflect.KProperty
import ru.belnolor.common.data.dto.response.payload.ModularSheetPayload
import ru.belnolor.common.data.dto.response.payload.SduiToastPayload
import ru.belnolor.common.domain.exceptions.ApplicationDataException
import ru.belnolor.components.data.mapper.ToastNotificationDtoMapper
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.loyalty.data.network.api.LoyaltyApi
import ru.belnolor.loyalty.data.network.api.request.PromocodeActivationRequest
import ru.belnolor.promocode.data.api.PromocodeApi
import ru.belnolor.promocode.domain.entity.PromoCodeActivationResult
import ru.belnolor.promocode.domain.repo.PromoCodeRepo
import ru.belnolor.util.android.extensions.stringPreferenceWithDefaults
import ru.belnolor.util.extensions.orFalse

internal class PromoCodeRepoImpl(
    private val promocodeApi: PromocodeApi,
    private val loyaltyApi: LoyaltyApi,
    preferences: SharedPreferences,
    private val toastNotificationDtoMapper: ToastNotificationDtoMapper,
) : PromoCodeRepo {

    /**
     * The key lambda returns getPreferenceKey's value, so this property persists under one fixed
     * key.
     */
    private var lastPromoCode by preferences.stringPreferenceWithDefaults(key = { getPreferenceKey(it) })

    private suspend fun activatePromoCodeBff(
        promoCode: String,
        mode: String?,
        force: Boolean?,
    ): PromoCodeActivationResult {
        val response = loyaltyApi.applyPromoCode(PromocodeActivationRequest(promoCode, mode, force))
        val payload = response.payload
        val commands = response.commands

        // Branches are tried in order; a null payload with no commands matches none of them and
        // reaches the exception.
        return when {
            payload == null && !commands.isNullOrEmpty() -> PromoCodeActivationResult.Commands(commands)

            // Commands default to an empty list when the response has none.
            payload is SduiToastPayload ->
                PromoCodeActivationResult.ActivationResult(
                    notification = payload.toast,
                    commands = commands.orEmpty(),
                    isApplied = response.context?.promoCodeApplied.orFalse(),
                )

            payload is ModularSheetPayload -> {
                PromoCodeActivationResult.ActivationError(payload.modularSheetJson)
            }

            else -> throw ApplicationDataException("Неверный тип данных в $response")
        }
    }

    override suspend fun activate(
        promoCode: String,
        mode: String?,
        force: Boolean?,
    ): PromoCodeActivationResult {
        // The toggle is read on every call, so switching it changes the endpoint without
        // rebuilding the repository.
        if (Feature.PromoCodeBff.isEnabled()) {
            return activatePromoCodeBff(promoCode, mode, force)
        }
        val notification = promocodeApi.activate(
            ru.belnolor.promocode.data.dto.PromocodeActivationRequest(promoCode = promoCode)
        ).notification
        // A missing notification still yields Legacy wrapping null, because the second let is a
        // plain call that runs on null too.
        return notification?.let(toastNotificationDtoMapper::mapToUiBlock)
            .let(PromoCodeActivationResult::Legacy)
    }

    /**
     * Overwrites the stored last code with this one; nothing is removed from preferences.
     */
    override fun forgetCode(promoCode: String) {
        lastPromoCode = promoCode
    }

    /**
     * Returns the same key whatever property is passed in.
     */
    private fun getPreferenceKey(@Suppress("UNUSED_PARAMETER") property: KProperty<*>): String =
        "last_promo"
}
