/*
 * Selects how a tariff is coloured: either one of five fixed named styles or Custom, which gives
 * four explicit colours.
 */
package ru.belnolor.car.domain.entity

import androidx.annotation.ColorInt

sealed class CarTariffStyle {
    object AquamarineLight : CarTariffStyle()
    object Mint : CarTariffStyle()
    object MintLight : CarTariffStyle()
    object Black : CarTariffStyle()
    object GrayLight : CarTariffStyle()

    /**
     * The ColorInt annotation marks each field as a packed colour value rather than a resource id.
     */
    data class Custom(
        @ColorInt val titleColor: Int,
        @ColorInt val backgroundColor: Int,
        @ColorInt val contentColor: Int,
        @ColorInt val borderColor: Int
    ) : CarTariffStyle()
}
