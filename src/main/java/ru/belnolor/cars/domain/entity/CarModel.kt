/*
 * Describes a car model; every field has a default, so CarModel() is a blank model with an empty
 * class; only title is nullable.
 */
package ru.belnolor.cars.domain.entity

data class CarModel(
    val id: String = "",
    val title: String? = "",
    val name: String = "",
    val nameFull: String = "",
    val header: Header = Header(),
    val carClass: CarClass = CarClass.empty(),
    val image: String = ""
) {

    data class Header(
        val title: String = "",
        val imageUrl: String = ""
    )
}
