/*
 * Base view model for a bottom sheet that collects its header, content, buttons, lock and loading
 * settings from overridable getters into one DeliSheetViewState. The state is built lazily on
 * first access to stateFlow. updateState rebuilds all of it, so subclasses call it after changing
 * anything their getters read. A private payload holds the full-screen flag that affects button
 * availability. One-off actions such as closing go out through commandFlow.
 */
package ru.belnolor.belnolor_core.presentation.deli_sheet

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.belnolor.components.sheets.single_sheet.SheetBackground
import ru.belnolor.components.sheets.single_sheet.SheetLoadingState
import ru.belnolor.components.sheets.single_sheet.SheetLockState
import ru.belnolor.components.sheets.single_sheet.SheetLockStrategy
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createEventSharedFlow
import ru.belnolor.core.viewmodel.extensions.createMutableStateFlow
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner

abstract class DeliSheetViewModel(
    override val coroutineRunner: CoroutineRunner? = null,
) : BaseViewModel(coroutineRunner) {

    /**
     * Starts not expanded, and only setFullScreenExpanded changes it.
     */
    private val payloadFlow = createStateFlow(DeliSheetViewPayload(false))

    val commandFlow: MutableSharedFlow<DeliSheetViewCommand> by lazy {
        createEventSharedFlow<DeliSheetViewCommand>()
    }
    /**
     * Lazy because the initial state calls abstract getters, and deferring to first access lets
     * subclass properties be initialized before those getters read them.
     */
    val stateFlow: MutableStateFlow<DeliSheetViewState> by lazy {
        createMutableStateFlow(
            DeliSheetViewState(
                headerData = getHeaderData(),
                headerContentUiData = getHeaderContent(),
                contentUiData = getContentUiData(),
                buttonsUiData = getButtonsUiData(),
                sheetLockState = getLockState(),
                sheetLoadingState = getLoadingState(),
                isButtonsBackgroundEnabled = isActionAvailable(),
                background = getBackground()
            )
        )
    }

    abstract fun getHeaderData(): BottomSheetHeaderData

    open fun getHeaderContent(): List<Any> = emptyList()

    abstract fun getContentUiData(): List<Any>

    abstract fun getButtonsUiData(): List<Any>

    open fun getLoadingState(): SheetLoadingState = SheetLoadingState.None

    open fun getBackground(): SheetBackground? = null

    open fun getLockStrategy(): SheetLockStrategy = SheetLockStrategy.LockContent

    open fun isCollapsible(): Boolean = true

    open fun isContentLocked(): Boolean = false

    /**
     * onContentReset runs after the base init, giving subclasses a hook to prepare their data.
     */
    override fun onInit() {
        super.onInit()
        onContentReset()
    }

    open fun onContentReset() = Unit

    open fun onAttached() = Unit

    /**
     * Default closing path, which subclasses may override to act before or instead of close.
     */
    open fun onCloseRequested() {
        close()
    }

    open fun close() {
        // tryEmit does not suspend, and whether the event is kept with no collector depends on how
        // createEventSharedFlow buffers it.
        commandFlow.tryEmit(DeliSheetViewCommand.Close)
    }

    open fun onItemClick(data: ClickData) = Unit

    fun setFullScreenExpanded(isFullScreenExpanded: Boolean) {
        // The payload is updated before updateState so that isActionAvailable reads the new flag.
        payloadFlow.value = payloadFlow.value.copy(isFullScreenExpanded = isFullScreenExpanded)
        updateState()
    }

    open fun updateState() {
        stateFlow.value = stateFlow.value.copy(
            headerData = getHeaderData(),
            headerContentUiData = getHeaderContent(),
            contentUiData = getContentUiData(),
            buttonsUiData = getButtonsUiData(),
            sheetLockState = getLockState(),
            sheetLoadingState = getLoadingState(),
            isButtonsBackgroundEnabled = isActionAvailable(),
            background = getBackground()
        )
    }

    private fun getLockState() = SheetLockState(
        isLocked = isContentLocked(),
        strategy = getLockStrategy()
    )

    private fun isActionAvailable(): Boolean {
        val isCollapsible = isCollapsible()
        val hasButtons = getButtonsUiData().isNotEmpty()
        val isFullScreenExpanded = payloadFlow.value.isFullScreenExpanded
        // Buttons get a background only if any exist and the sheet is collapsible or full-screen
        // expanded; for example, a non-collapsible sheet with buttons gives false until
        // setFullScreenExpanded(true).
        return hasButtons && (isCollapsible || isFullScreenExpanded)
    }

}
