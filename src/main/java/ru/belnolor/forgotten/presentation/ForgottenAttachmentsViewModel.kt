/*
 * Shows a bottom sheet offering two ways to add photos: taking them with the camera or choosing
 * them from the gallery. The base sheet pulls its header and buttons from the mapper, and the
 * sheet has no content rows. A click goes through the action processor, and the block routes on
 * the clicked id to the camera flow or to the image picker. The sheet closes after every click,
 * whichever button was pressed.
 */
package ru.belnolor.forgotten.presentation

import ru.belnolor.camera_forgotten.navigation.ForgottenCameraFlowStartParams
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewModel
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.forgotten.navigation.ForgottenPath
import ru.belnolor.forgotten.navigation.params.ForgottenAttachmentsStartParams
import ru.belnolor.forgotten.presentation.mapper.ForgottenAttachmentsUiDataMapper
import ru.belnolor.picker.navigation.PickerStartParams
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner

internal class ForgottenAttachmentsViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val params: ForgottenAttachmentsStartParams,
    private val uiDataMapper: ForgottenAttachmentsUiDataMapper,
    private val coordinator: Coordinator<ForgottenPath>,
    private val actionProcessor: CommonActionProcessor,
) : DeliSheetViewModel(coroutineRunner) {

    override fun getButtonsUiData(): List<ActionButtonWidgetUiData> {
        return uiDataMapper.buildButtons()
    }

    override fun getContentUiData(): List<Any> {
        return emptyList()
    }

    override fun getHeaderData(): BottomSheetHeaderData {
        // The header shows the overall photo limit (maxPhotos), while the camera branch below is
        // given remainingSlots.
        return uiDataMapper.buildHeader(params.maxPhotos)
    }

    override fun onItemClick(data: ClickData) {
        actionProcessor.dispatchAction(data) {
            when (data.dataId) {
                // The ids compared here come from the same mapper getters that set each button's
                // ClickData id, so the two always agree.
                uiDataMapper.cameraButtonId -> {
                    coordinator.navigate(
                        ForgottenPath.Camera(
                            ForgottenCameraFlowStartParams(params.remainingSlots)
                        )
                    )
                }
                uiDataMapper.galleryButtonId -> {
                    val description = uiDataMapper.getDescription()
                    coordinator.navigate(
                        ForgottenPath.ImagePicker(
                            PickerStartParams(description, "image/*")
                        )
                    )
                }
            }
        }
        // This runs after dispatchAction returns, whatever the id, including ids that match no
        // branch.
        close()
    }
}
