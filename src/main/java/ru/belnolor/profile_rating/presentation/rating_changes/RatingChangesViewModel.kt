/*
 * Drives a bottom sheet that shows rating changes decoded from the start parameters. The payload
 * flow is built lazily on first read, so the serialized field is decoded only once. Every sheet
 * getter maps the flow's current payload again. Unhandled clicks either open a widget's details or
 * close the sheet. Closing always publishes the hidden dialog state before navigating away.
 */
package ru.belnolor.profile_rating.presentation.rating_changes

import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.sheets.single_sheet.SheetBackground
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewModel
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.profile_rating.data.mapper.ProfileRatingChangesDtoMapper
import ru.belnolor.profile_rating.navigation.ProfileRatingPath
import ru.belnolor.profile_rating.navigation.params.RatingChangesStartParams
import ru.belnolor.profile_rating.navigation.params.RatingWidgetDetailsStartParams
import ru.belnolor.profile_rating.presentation.rating_changes.mapper.RatingChangesUiDataMapper
import ru.belnolor.rating.domain.entity.ProfileRatingChangesDialogState
import ru.belnolor.rating.domain.interactor.ProfileRatingChangesDialogStatePublisher
import ru.belnolor.rating.navigation.params.RatingWidgetSource
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner

internal class RatingChangesViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val startParams: RatingChangesStartParams,
    private val coordinator: Coordinator<ProfileRatingPath>,
    private val uiDataMapper: RatingChangesUiDataMapper,
    private val dtoMapper: ProfileRatingChangesDtoMapper,
    private val actionProcessor: CommonActionProcessor,
    private val dialogStatePublisher: ProfileRatingChangesDialogStatePublisher,
) : DeliSheetViewModel(coroutineRunner) {

    /**
     * The sheet can collapse only when the changes have no gradient colour.
     */
    override fun isCollapsible(): Boolean = payloadFlow.value.data.gradientColor == null

    override fun getBackground(): SheetBackground? = uiDataMapper.sheetBackground(
        data = payloadFlow.value.data
    )

    override fun getContentUiData() = uiDataMapper.buildItems(
        data = payloadFlow.value.data,
        isReadyToShowProgress = payloadFlow.value.isReadyToShowProgress
    )

    override fun getHeaderData(): BottomSheetHeaderData = uiDataMapper.header(
        data = payloadFlow.value.data
    )

    override fun getButtonsUiData() = uiDataMapper.actionButtons(
        data = payloadFlow.value.data
    )

    /**
     * The progress flag is set before `updateState`, so the items rebuilt there already see it as
     * true.
     */
    override fun onInit() {
        super.onInit()
        payloadFlow.value = payloadFlow.value.copy(isReadyToShowProgress = true)
        updateState()
    }

    override fun onItemClick(data: ClickData) {
        // The common processor gets the first try. Only actions it leaves unhandled reach this
        // fallback.
        actionProcessor.dispatchAction(actionData = data, onUnhandledAction = { _ ->
            when (data.dataId == uiDataMapper.ratingTitle) {
                true -> coordinator.navigate(
                    ProfileRatingPath.RatingWidgetDetails(
                        RatingWidgetDetailsStartParams(
                            id = data.payload.toString(),
                            source = RatingWidgetSource.Other
                        )
                    )
                )
                else -> hideDialogAndExit()
            }
        })
    }

    fun exit() {
        hideDialogAndExit()
    }

    private fun hideDialogAndExit() {
        // The hidden state goes out before the exit navigation, so listeners learn of it even if
        // navigation tears the screen down.
        dialogStatePublisher.publishState(ProfileRatingChangesDialogState.Hidden)
        coordinator.navigate(ProfileRatingPath.Exit)
    }

    /**
     * Lazy, so decoding happens on first access rather than at construction, and the initial
     * progress flag starts false.
     */
    private val payloadFlow by lazy {
        createStateFlow(
            initialValue = RatingChangesViewPayload(
                data = dtoMapper.toChanges(startParams.serializedField),
                isReadyToShowProgress = false
            )
        )
    }
}
