/*
 * Favorites screen logic state: the screen state carrying the stories count, plus a three-way edit
 * mode.
 */
package ru.belnolor.news.presentation.favorites

import ru.belnolor.common.domain.ScreenState

internal data class FavoritesViewPayload(
    val screenState: ScreenState<*>,
    val editMode: EditMode
) {

    sealed class EditMode {

        object Disabled : EditMode()

        object Enabled : EditMode()

        object NotAvailable : EditMode()
    }
}
