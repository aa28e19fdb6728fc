/*
 * Holds, as one immutable value, the available car classes and options, the selected options,
 * classes and models, and a count of user choices.
 */
package ru.belnolor.search.domain.entity

import ru.belnolor.cars.domain.entity.CarClass as OptionClass
import ru.belnolor.cars.domain.entity.CarOption as Option
import ru.belnolor.search.domain.entity.Filter.Model

data class FilterData(
    val classes: List<OptionClass>,
    val options: List<Option>,
    val userChoiceCount: Int,
    val selectedOptions: List<Option>,
    val selectedClasses: List<OptionClass>,
    val selectedModels: List<Model>
)
