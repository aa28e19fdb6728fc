/*
 * Tariffs to preview, with ItemsMode choosing between the Full and Half modes.
 */
package ru.belnolor.car.domain.entity

data class CarTariffsPreview(
    val tariffs: List<CarTariff>,
    val itemsMode: ItemsMode
) {
    sealed class ItemsMode {
        object Full : ItemsMode()
        object Half : ItemsMode()
    }
}
