package ru.belnolor.confirmation.navigation.params

import java.io.Serializable

import ru.belnolor.confirmation.domain.entity.ConfirmationParams

/**
 * Abstract and Serializable, so the screen can only be started with a concrete subclass; every
 * field it adds must be serializable too.
 */
abstract class ConfirmationStartParams(
    private val tariffId: String,
    private val confirmation: String,
    private val additionalParams: ConfirmationParams
) : Serializable
