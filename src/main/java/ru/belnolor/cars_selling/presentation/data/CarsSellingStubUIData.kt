/*
 * Recycler list item holding a loading flag, keyed by its id.
 */
package ru.belnolor.cars_selling.presentation.data

import ru.belnolor.util.android.utils.recycler.UiData

class CarsSellingStubUIData(
    private val id: String,
    val loading: Boolean
) : UiData {

    override val itemKey get() = id
}
