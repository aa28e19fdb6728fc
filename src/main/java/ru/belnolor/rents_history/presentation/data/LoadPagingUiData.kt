package ru.belnolor.rents_history.presentation.data

import ru.belnolor.design_system.components.chip_48.delegate.Chip48UiData
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Data for the footer loading error
 *
 * @param id instance key
 * @param loaderEnabled is loading
 * @param retryAction retry loading data
 */
internal data class LoadPagingUiData(
    private val id: String,
    val loaderEnabled: Boolean,
    val retryAction: Chip48UiData?,
) : UiData {

    /**
     * Keyed only by id; changing the loader flag or retry action keeps the same item identity, and
     * a null retry action is allowed.
     */
    override val itemKey: String
        get() = id
}
