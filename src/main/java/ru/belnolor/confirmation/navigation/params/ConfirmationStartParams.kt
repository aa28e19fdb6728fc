/*
 * Serializable abstract base for confirmation start arguments; subclasses can override its open
 * tariff id, nullable confirmation and parameters.
 */
package ru.belnolor.confirmation.navigation.params

import java.io.Serializable

import ru.belnolor.confirmation.domain.entity.ConfirmationParams

abstract class ConfirmationStartParams(
    open val tariffId: String,
    open val confirmation: String?,
    open val additionalParams: ConfirmationParams?
) : Serializable
