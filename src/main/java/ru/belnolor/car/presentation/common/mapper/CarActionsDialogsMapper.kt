/*
 * Builds dialog item lists for four car action cases: call operator confirmation, secondary key
 * info, refuel and parking. Each public getter makes a fresh list and passes it to a private
 * populate step, which adds the items of a titled dialog block built from localized strings via
 * the resource manager. Only the refuel case depends on input; the others read fixed string
 * resources, so each call repeats the same lookups and gives equal content.
 */
package ru.belnolor.car.presentation.common.mapper

import ru.belnolor.car.R
import ru.belnolor.components.view.base.DialogData
import ru.belnolor.rent.domain.entity.inner.RentRefuelInfo
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

class CarActionsDialogsMapper constructor(
    private val resourceManager: ResourceManager,
) {

    fun getConfirmDialogs(): List<UiData> = buildList {
        populateConfirmDialogs(this)
    }

    private fun populateConfirmDialogs(list: MutableList<UiData>) {
        list.addItems { buildConfirmDialogs() }
    }

    private fun buildConfirmDialogs(): List<UiData> = DialogData.titledBlock(
        title = resourceManager.getString(R.string.car_call_operator_title),
        message = resourceManager.getString(R.string.car_call_operator_message),
        acceptAction = resourceManager.getString(R.string.car_call_operator_button),
    )

    fun getInfoDialogs(): List<UiData> = buildList {
        populateInfoDialogs(this)
    }

    private fun populateInfoDialogs(list: MutableList<UiData>) {
        list.addItems { buildInfoDialogs() }
    }

    /**
     * Unlike the confirm and refuel blocks, this one and the parking block pass no acceptAction
     * label.
     */
    private fun buildInfoDialogs(): List<UiData> = DialogData.titledBlock(
        title = resourceManager.getString(R.string.car_info_secondary_key_dialog_title),
        message = resourceManager.getString(R.string.car_info_secondary_key_dialog_message),
    )

    fun getRefuelDialogs(refuel: RentRefuelInfo?): List<UiData> = buildList {
        populateRefuelDialogs(refuel, this)
    }

    private fun populateRefuelDialogs(refuel: RentRefuelInfo?, list: MutableList<UiData>) {
        list.addItems { buildRefuelDialogs(refuel) }
    }

    /**
     * The title is the refuel message when it is present and not blank; otherwise it is the
     * default string formatted with the refuel bonus, which is empty when refuel or its bonus is
     * null. For example, a message of only spaces falls back to the default text.
     */
    private fun buildRefuelDialogs(refuel: RentRefuelInfo?): List<UiData> =
        DialogData.titledBlock(
            title = refuel
                ?.refuelMessage
                ?.takeIf(String::isNotBlank)
                ?: resourceManager.getFormattedString(
                    R.string.car_refuel_dialog_default_message,
                    refuel?.refuelBonus.orEmpty()
                ),
            message = resourceManager.getString(R.string.car_refuel_dialog_info_message),
            acceptAction = resourceManager.getString(R.string.car_refuel_dialog_info_button),
        )

    fun getParkingDialogs(): List<UiData> = buildList {
        populateParkingDialogs(this)
    }

    private fun populateParkingDialogs(list: MutableList<UiData>) {
        list.addItems { buildParkingDialogs() }
    }

    private fun buildParkingDialogs(): List<UiData> = DialogData.titledBlock(
        title = resourceManager.getString(R.string.car_parking_dialog_title),
        message = resourceManager.getString(R.string.car_parking_dialog_message),
    )
}
