package ru.belnolor.rents_history.presentation.common.data

import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Data for the loader
 *
 * @param id instance key
 * @param loading is loading
 */
internal data class DetailsLoadStubUiData(
    private val id: String,
    val loading: Boolean,
) : UiData {

    /**
     * The item key is the id alone, so two stubs with the same id count as one item even if their
     * loading flags differ.
     */
    override val itemKey: String
        get() = id
}
