package ru.belnolor.constructor_tariff_payment_period.navigation

import java.io.Serializable
import ru.belnolor.core.navigation.SerializedField

/**
 * The payment period sheet is built from the constructor's total link data, serialized with its
 * class.
 */
data class TariffPaymentPeriodStartParams(val payload: SerializedField) : Serializable
