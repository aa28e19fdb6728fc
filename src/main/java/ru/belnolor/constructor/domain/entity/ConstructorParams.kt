/*
 * Bundles tariff, car, selected options and insurances; every field has a default, so
 * ConstructorParams() needs no arguments.
 */
package ru.belnolor.constructor.domain.entity

data class ConstructorParams(
        val tariffId: String = "",
        val carId: String = "",
        val selectedOptions: List<String> = emptyList(),
        val selectedInsurances: List<String> = emptyList(),
        val jsonParams: String? = null,
        val isBonusUsageEnabled: Boolean? = null
)
