package ru.belnolor.rents_history.presentation.data

import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Данные для заглушки при загрузке
 *
 * @param id id элемента
 * @param title title
 * @param loading is loading
 */
internal data class LoadStubUiData(
    private val id: String,
    val title: ComponentText,
    val loading: Boolean,
) : UiData {

    /**
     * Identity comes from id only, so the title and loading flag can change without the item
     * becoming a new one.
     */
    override val itemKey: String
        get() = id
}
