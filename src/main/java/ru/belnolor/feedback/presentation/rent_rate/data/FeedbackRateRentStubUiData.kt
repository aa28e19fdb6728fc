/*
 * List item shown when there is no data; loader picks the loading or error look, and its key is
 * fixed.
 */
package ru.belnolor.feedback.presentation.rent_rate.data

import ru.belnolor.util.android.utils.recycler.UiData

internal data class FeedbackRateRentStubUiData(val loader: Boolean) : UiData {
    override val itemKey: String
        get() = ID

    private companion object {
        const val ID = "id_feedback_rate_rent_stub"
    }
}
