/*
 * Holds one car's data (identity, position, look, model, options and source) and picks a display
 * name from its model's titles.
 */
package ru.belnolor.cars.domain.entity

import ru.belnolor.common.domain.entity.Location

data class Car(
    val id: String,
    val number: String = "",
    val rotation: Float = 0f,
    val location: Location,
    val style: CarStyle,
    val model: CarModel,
    val options: Map<String, CarOption> = mapOf(),
    val isBlocked: Boolean = false,
    val source: CarSource,
    val hintImageUrl: String = ""
) {

    // Prefers the header title, then the model title, then the model name
    fun getDisplayName(): String {
        return when {
            model.header.title.isNotEmpty() -> model.header.title
            // The model title may be null, so null and empty both fall through to the model name,
            // which is returned even when empty.
            !model.title.isNullOrEmpty() -> model.title
            else -> model.name
        }
    }
}
