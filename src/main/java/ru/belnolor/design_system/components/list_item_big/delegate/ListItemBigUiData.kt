package ru.belnolor.design_system.components.list_item_big.delegate

import ru.belnolor.design_system.components.list_item_big.ListItemBigData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Дата класс для [ListItemBigViewDelegate]
 *
 * @property id уникальный идентификатор для recyclerview, уникален в рамках списка.
 * @property listItemBigData data модели компонента [ru.belnolor.design_system.components.list_item_big.ListItemBig]
 * @property padding отступ итема.
 * @property clickData click data для обработки клика, если нет - компонент не кликабелен.
 */
@Deprecated("view based")
data class ListItemBigUiData(
    private val id: String,
    val listItemBigData: ListItemBigData,
    val padding: ComponentPadding = ComponentPadding.horizontalPadding,
    val clickData: ClickData? = null,
) : UiData {

    /**
     * The key is the id, so two items with the same id in one list would collide in diffing even
     * if their data differs.
     */
    override val itemKey: String
        get() = id

    /**
     * A null clickData means the item is not clickable, and the delegate uses this to set
     * isClickable.
     */
    fun hasClickData() = clickData != null
}
