package ru.belnolor.favorites.presentation.select

import ru.belnolor.input_field.navigation.InputSheetStartParams

/**
 * One-off commands of the favourite address picker to its screen.
 */
internal sealed class FavoriteSelectViewCommand {

    /** Opens the sheet asking for the label of an "other" favourite. */
    data class ShowLabelInput(val params: InputSheetStartParams) : FavoriteSelectViewCommand()
}
