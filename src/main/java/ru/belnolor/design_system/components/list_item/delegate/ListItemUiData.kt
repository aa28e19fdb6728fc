/*
 * Open recycler row whose item key is whatever getText returns, so overriding getText also changes
 * the key.
 */
package ru.belnolor.design_system.components.list_item.delegate

import ru.belnolor.util.android.utils.recycler.UiData

open class ListItemUiData() : UiData {

    private lateinit var text: String

    override val itemKey: String get() = getText()

    open fun getText(): String = text
}
