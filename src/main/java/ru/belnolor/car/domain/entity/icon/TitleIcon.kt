package ru.belnolor.car.domain.entity.icon

/**
 * Icon beside a tariff title: its image url and on which side of the title it stands.
 */
data class TitleIcon(
    val url: String,
    val position: TitleIconPosition,
)
