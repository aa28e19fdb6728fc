/*
 * Holds the start parameters for a prolong confirmation: tariff id, confirmation value and
 * optional extra params.
 */
package ru.belnolor.confirmation_prolong.navigation

import ru.belnolor.confirmation.domain.entity.ConfirmationParams
import ru.belnolor.confirmation.navigation.params.ConfirmationStartParams

/**
 * Each property overrides its base counterpart and is forwarded unchanged to
 * ConfirmationStartParams; the view model uses the data-class copy to replace additionalParams.
 */
data class ProlongConfirmationStartParams(
  override val tariffId: String,
  override val confirmation: String?,
  override val additionalParams: ConfirmationParams? = null,
) : ConfirmationStartParams(
  tariffId = tariffId,
  confirmation = confirmation,
  additionalParams = additionalParams,
)
