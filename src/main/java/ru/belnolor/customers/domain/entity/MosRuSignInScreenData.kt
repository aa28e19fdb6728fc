/*
 * Serializable holder for the JsonParameters that the Mos.ru sign-in screen receives.
 */
package ru.belnolor.customers.domain.entity

import kotlinx.serialization.Serializable
import ru.belnolor.common.domain.entity.action_button.JsonParameters

@Serializable
data class MosRuSignInScreenData(
    val jsonParams: JsonParameters,
)
