package ru.belnolor.input_field.navigation

import java.io.Serializable

sealed class InputRequirement : Serializable {
    /** Нужно ли проверить на пустоту или хватит проверка на лимит */
    object NoRequirements : InputRequirement()
    object RequiredNotBlank : InputRequirement()
}
