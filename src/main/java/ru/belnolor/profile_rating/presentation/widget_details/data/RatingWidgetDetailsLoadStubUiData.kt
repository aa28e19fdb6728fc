/*
 * Placeholder recycler item shown while the details load; every instance reports the same fixed
 * item key.
 */
package ru.belnolor.profile_rating.presentation.widget_details.data

import ru.belnolor.util.android.utils.recycler.UiData

internal class RatingWidgetDetailsLoadStubUiData : UiData {
    override val itemKey: String get() = KEY
    private companion object {
        const val KEY = "id_rating_widget_load_stub"
    }
}
