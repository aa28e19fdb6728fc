/*
 * The single list item shown when a search matches no theme.
 */
package ru.belnolor.helpdesk.presentation.categories.data

import ru.belnolor.util.android.utils.recycler.UiData

object CategoryEmptySearchUiData : UiData
