/*
 * Builds the toolbar header model for a car rent screen from the rent header, the current rent
 * state and an optional rent title. The waiting-for-payment, restrictions, camera and
 * parking-dialog states and the done state share one branch: it shows the header title, adds a
 * colored countdown while time remains, and keeps the header subtitle. The cancel and review
 * states take both lines from string resources. The parking, opening and stopping states take only
 * a title, chosen by resolveTitle. Every branch gives the same item id and a null back click.
 */
package ru.belnolor.car.presentation.common.mapper

import android.text.SpannableStringBuilder
import android.text.SpannedString
import ru.belnolor.car.R
import ru.belnolor.car.domain.entity.RentTitle
import ru.belnolor.car.presentation.common.CarRentDataState
import ru.belnolor.car.presentation.common.data.CarHeaderUiData
import ru.belnolor.common.data.mapper.HtmlBuilder
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.rent.domain.entity.inner.RentHeader
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.formatDuration
import ru.belnolor.util.extensions.orZeroLong

class CarHeaderUiDataMapper(
    private val resourceManager: ResourceManager,
    private val htmlBuilder: HtmlBuilder
) {

    /**
     * Uses the rent title's text only when its state equals the given state and the text is
     * non-null; otherwise it loads the given string resource. For example, a rent title recorded
     * for WAIT_OPENING that arrives while the state is WAIT_PARKING falls back to the parking
     * resource.
     */
    private fun resolveTitle(
        rentTitle: RentTitle?, state: CarRentDataState, defaultResId: Int
    ) = (rentTitle?.takeIf { it.state == state }?.title
        ?: resourceManager.getString(defaultResId).toCharSequenceString())

    fun mapToUiData(
        header: RentHeader,
        dataState: CarRentDataState,
        rentTitle: RentTitle?
    ) = when (dataState) {
        CarRentDataState.WAIT_PAYMENT, CarRentDataState.WAIT_RESTRICTIONS,
        CarRentDataState.WAIT_STOP_CAMERA, CarRentDataState.WAIT_PARKING_DIALOG,
        CarRentDataState.DONE -> {
            // A null timer is passed on to orZeroLong, so the check below always gets a Long.
            val secondsLeft = header.timer?.secondsLeft.orZeroLong()
            // The title is chosen in priority order. First, more than zero seconds left gives the
            // header title, a space and the colored duration. Next, a non-null rent title gives
            // its text, or the header title when that text is null. Otherwise the header title is
            // used. Unlike resolveTitle, this branch does not compare the rent title's state.
            val title = when {
                (secondsLeft > 0) -> SpannableStringBuilder().apply {
                    append(header.title)
                    append(" ")
                    // When the timer has no color, an empty string is passed to applyColor.
                    append(htmlBuilder.applyColor(secondsLeft.formatDuration(), header.timer?.hexColor ?: ""))
                }.let(::SpannedString).toCharSequenceString()
                (rentTitle != null) -> rentTitle.title ?: header.title.toCharSequenceString()
                else -> header.title.toCharSequenceString()
            }
            val toolbarData = ToolbarUiData(
                title = title,
                subTitle = header.subTitle.toCharSequenceString(),
                backClickData = null
            )
            CarHeaderUiData("id_car_header", toolbar = toolbarData)
        }
        // Ignores both the header and the rent title.
        CarRentDataState.WAIT_CANCELING -> CarHeaderUiData(
            "id_car_header",
            toolbar = ToolbarUiData(
                title = resourceManager.getString(R.string.car_rent_canceling_title).toCharSequenceString(),
                subTitle = resourceManager.getString(R.string.car_rent_canceling_subtitle).toCharSequenceString(),
                backClickData = null
            )
        )
        // The parking, opening and stopping branches set no subtitle.
        CarRentDataState.WAIT_PARKING -> CarHeaderUiData(
            "id_car_header",
            toolbar = ToolbarUiData(
                title = resolveTitle(rentTitle, dataState, R.string.car_rent_parking_title),
                backClickData = null
            )
        )
        CarRentDataState.WAIT_OPENING -> CarHeaderUiData(
            "id_car_header",
            toolbar = ToolbarUiData(
                title = resolveTitle(rentTitle, dataState, R.string.car_rent_opening_title),
                backClickData = null
            )
        )
        CarRentDataState.WAIT_STOPPING -> CarHeaderUiData(
            "id_car_header",
            toolbar = ToolbarUiData(
                title = resolveTitle(rentTitle, dataState, R.string.car_rent_stopping_title),
                backClickData = null
            )
        )
        CarRentDataState.WAIT_REVIEW -> CarHeaderUiData(
            "id_car_header",
            toolbar = ToolbarUiData(
                title = resourceManager.getString(R.string.car_rent_review_title).toCharSequenceString(),
                subTitle = resourceManager.getString(R.string.car_rent_review_subtitle).toCharSequenceString(),
                backClickData = null
            )
        )
    }

    private companion object
}
