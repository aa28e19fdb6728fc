/*
 * Groups car models by car class and lists the ids of the selected models.
 */
package ru.belnolor.search.domain.entity

import ru.belnolor.cars.domain.entity.CarClass as CategoryName
import ru.belnolor.cars.domain.entity.CarModel as Model

data class FilterModels(
    val models: Map<CategoryName, List<Model>>,
    val selectedModelsIds: List<String>
)
