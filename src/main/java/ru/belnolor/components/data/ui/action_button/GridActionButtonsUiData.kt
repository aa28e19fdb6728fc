/*
 * Wraps list items into one grid item; its key is the items' string form.
 */
package ru.belnolor.components.data.ui.action_button

import ru.belnolor.util.android.utils.recycler.UiData

data class GridActionButtonsUiData(
    val uiItems: List<UiData>,
    val horizontalPadding: Int = 0,
) : UiData {

    override val itemKey get() = uiItems.toString()
}
