/*
 * Groups car tariffs with a shared style and badges as a UiBlock, and hands its id to the base
 * class.
 */
package ru.belnolor.car.domain.entity

import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.core_entity.entity.deli_kit.components.badge.Badge

data class CarTariffUiBlock(
    override val id: String,
    val style: CarTariffStyle,
    val tariffs: List<CarTariff>,
    val badges: List<Badge>
) : UiBlock(id)
