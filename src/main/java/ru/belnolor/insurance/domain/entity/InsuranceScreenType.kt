/*
 * Names the screen an insurance flow was opened from by a string value: three fixed values, plus
 * Widget carrying any caller-given string.
 */
package ru.belnolor.insurance.domain.entity

import java.io.Serializable

sealed class InsuranceScreenType(open val value: String) : Serializable {

    object Settings : InsuranceScreenType("settings")

    object Deeplink : InsuranceScreenType("deeplink")

    object FixTariff : InsuranceScreenType("fix_tariff")

    data class Widget(override val value: String) : InsuranceScreenType(value)
}
