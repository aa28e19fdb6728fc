/*
 * Mutable holder for an option tour's title, subtitle and hint, all null by default.
 */
package ru.belnolor.cars.domain.entity

data class CarOptionTour(
    var title: String? = null,
    var subtitle: String? = null,
    var hint: CarFeature? = null
)
