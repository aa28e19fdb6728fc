/*
 * Groups theme attribute ids for a tariff card's colours.
 */
package ru.belnolor.car.presentation.info.data

import androidx.annotation.AttrRes

data class CarTariffColors(
    @AttrRes val title: Int,
    @AttrRes val subTitle: Int,
    @AttrRes val param: Int,
    @AttrRes val paramIcon: Int,
    @AttrRes val background: Int,
    @AttrRes val strokeOuter: Int = 0,
    @AttrRes val strokeInner: Int = strokeOuter,
)
