/*
 * The closed set of control kinds a Toggle action reports.
 */
package ru.belnolor.common.domain.entity.sdui

sealed interface ToggleType {
    data object RadioButton : ToggleType

    data object Checkbox : ToggleType

    data object Switch : ToggleType
}
