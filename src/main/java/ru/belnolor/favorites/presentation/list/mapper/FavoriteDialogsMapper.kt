/*
 * Builds the rows of a dialog about one favorite address. The rows are a spacer, a text block from
 * a string resource, the address name as an uppercase block, and then two action blocks whose
 * labels come from resources.
 */
package ru.belnolor.favorites.presentation.list.mapper

import ru.belnolor.components.view.base.DialogData
import ru.belnolor.favorites.R
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

class FavoriteDialogsMapper(
    private val resourceManager: ResourceManager
) {

    /**
     * Each call builds a new list and reads every string resource again. Rows keep the order they
     * are added in.
     */
    fun createDialogs(addressName: String): List<UiData> = buildList {
        addItem { DialogData.defaultSpace() }
        addItems { DialogData.textBlock(resourceManager.getString(R.string.h)) }
        addItems { DialogData.uppercaseTextBlock(addressName) }
        addItems { DialogData.mintActionBlock(resourceManager.getString(R.string.f)) }
        addItems { DialogData.actionBlock(resourceManager.getString(R.string.g)) }
    }
}
