/*
 * A list item with no fields whose itemKey returns the same fixed string for every instance.
 */
package ru.belnolor.profile_rating.presentation.rating_details.data

import ru.belnolor.util.android.utils.recycler.UiData

internal class RatingDetailsLoadStubUiData : UiData {
    override val itemKey: String
        get() = "id_rating_load_stub"

    private companion object
}
