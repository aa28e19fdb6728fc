/*
 * Drives a non-collapsible bottom sheet that shows a rating widget's details, loaded by the id in
 * the start params. One payload state flow holds a ScreenState that starts as Loading and becomes
 * Data or Error. The background, header, content and button getters each map that state through
 * uiDataMapper, so each state write comes before updateState. onContentReset starts the load, a
 * failure emits a ShowError command whose action can restart it, and an item click dispatches its
 * action and closes the sheet.
 */
package ru.belnolor.profile_rating.presentation.widget_details

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import ru.belnolor.analytics.Analytics
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.components.sheets.single_sheet.SheetLockStrategy
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewCommand
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewModel
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.components.sheets.single_sheet.SheetBackground
import ru.belnolor.profile_rating.data.analytics.ProfileRatingEvents
import ru.belnolor.profile_rating.data.interactor.ProfileRatingInteractor
import ru.belnolor.profile_rating.navigation.params.RatingWidgetDetailsStartParams
import ru.belnolor.profile_rating.presentation.widget_details.mapper.RatingWidgetDetailsUiDataMapper
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

internal class RatingWidgetDetailsViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val dispatchersProvider: DispatchersProvider,
    private val startParams: RatingWidgetDetailsStartParams,
    private val uiDataMapper: RatingWidgetDetailsUiDataMapper,
    private val errorUiMapper: ErrorUiMapper,
    private val interactor: ProfileRatingInteractor,
    private val actionProcessor: CommonActionProcessor,
    private val analytics: Analytics,
    private val events: ProfileRatingEvents,
) : DeliSheetViewModel(coroutineRunner) {

    /**
     * Starts in Loading, so isContentLocked is true until the first load succeeds or fails.
     */
    private val payloadFlow by lazy {
        createStateFlow(RatingWidgetDetailsViewPayload(state = ScreenState.Loading()))
    }

    override fun getBackground(): SheetBackground? {
        return uiDataMapper.mapBackground(payloadFlow.value.state)
    }

    override fun getButtonsUiData(): List<Any> {
        return uiDataMapper.mapActionButtons(payloadFlow.value.state)
    }

    override fun getContentUiData(): List<Any> {
        return uiDataMapper.mapContent(payloadFlow.value.state)
    }

    override fun getHeaderData(): BottomSheetHeaderData {
        return uiDataMapper.mapHeader(payloadFlow.value.state)
    }

    override fun getLockStrategy(): SheetLockStrategy {
        return SheetLockStrategy.LockAll
    }

    /**
     * Loading locks the content; Data and Error unlock it.
     */
    override fun isContentLocked(): Boolean = payloadFlow.value.state is ScreenState.Loading<*>

    override fun isCollapsible(): Boolean {
        return false
    }

    override fun onInit() {
        super.onInit()

        // Tracks the deeplink event once per init, using the same id and source that drive the
        // load.
        analytics.track(events.deeplinkRatingWidgetEvent(startParams.id, startParams.source))
    }

    override fun onContentReset() {
        // The state is reset to Loading and published before the request starts, so a retry shows
        // the locked loading sheet again rather than the previous error.
        payloadFlow.value = payloadFlow.value.copy(state = ScreenState.Loading())
        updateState()

        launchWithStrategy(
            scope = viewModelScope,
            block = {
                val widgetDetails = withContext(dispatchersProvider.default) {
                    // Runs the interactor on the default dispatcher; the result is written back
                    // inside the viewModelScope coroutine.
                    interactor.getWidgetDetails(startParams.id)
                }

                payloadFlow.value = payloadFlow.value.copy(state = ScreenState.Data(data = widgetDetails))
                updateState()
            },
            onError = { error ->
                payloadFlow.value = payloadFlow.value.copy(state = ScreenState.Error(error = error))
                commandFlow.tryEmit(
                    DeliSheetViewCommand.ShowError(
                        uiError = errorUiMapper.toUiError(
                            error = error,
                            cancellable = true,
                            forStyle = DialogStyle.Sheet,
                        ),
                        onActionClick = { actionSource ->
                            actionSource.runIfRetry { onContentReset() }
                        },
                    )
                )
            },
        )
    }

    override fun onAttached() {
        super.onAttached()

        // An Error state left over when the sheet attaches again closes it instead of showing an
        // empty sheet.
        if (payloadFlow.value.state is ScreenState.Error<*>) {
            close()
        }
    }

    override fun onItemClick(data: ClickData) {
        // The clicked action is dispatched first, then the sheet closes.
        actionProcessor.dispatchAction(data)
        close()
    }
}
