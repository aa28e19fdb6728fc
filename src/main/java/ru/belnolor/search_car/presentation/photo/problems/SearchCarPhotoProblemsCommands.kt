package ru.belnolor.search_car.presentation.photo.problems

import ru.belnolor.components.error.UiError

/**
 * One-off commands of the problems sheet: leave, show the sheet, show an error.
 */
sealed interface SearchCarPhotoProblemsCommands {

    data object Back : SearchCarPhotoProblemsCommands

    data object ShowBottomSheet : SearchCarPhotoProblemsCommands

    data class ShowError(val error: UiError) : SearchCarPhotoProblemsCommands
}
