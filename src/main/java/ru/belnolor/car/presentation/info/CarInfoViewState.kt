/*
 * Describes everything the car info screen renders as one immutable snapshot. The nested car image
 * defaults to an empty URL and an Undefined position.
 */
package ru.belnolor.car.presentation.info

import ru.belnolor.car.ui.info.data.CarInfoTariffsPreviewUiData
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.components.sheets.single_sheet.SheetLockState
import ru.belnolor.design_system.data.ComponentIcon

data class CarInfoViewState(
    val header: ToolbarUiData,
    val showCarInfo: Boolean,
    val sheetLockState: SheetLockState,
    val uiItems: List<Any>,
    val carImage: CarImage,
    val tipsUiItems: List<Any>,
    val tariffsPreview: CarInfoTariffsPreviewUiData,
    val visible: Boolean,
    val sheetScrollOffset: Float,
    val headerLogoUrl: ComponentIcon.Image?
) {

    data class CarImage(
        val url: String = "",
        val position: Position = Position.Undefined
    ) {

        /**
         * Sealed, so a when over Center, Right and Undefined can be exhaustive without an else
         * branch.
         */
        sealed class Position {
            object Center : Position()
            object Right : Position()
            object Undefined : Position()
        }
    }
}
