/*
 * Contract that turns input sheet start params into a Fragment for use from favorites.
 */
package ru.belnolor.favorites.navigation.builders

import androidx.fragment.app.Fragment
import ru.belnolor.input_field.navigation.InputSheetStartParams

interface InputSheetFromFavoritesBuilder {

    fun build(params: InputSheetStartParams): Fragment
}
