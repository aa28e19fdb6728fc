/*
 * Runs paged transaction history for a bottom sheet, and subclasses supply only loadPage. One
 * state flow holds a WalletHistoryViewPayload. onInit loads offset 0, and scrolling near the end
 * moves Data to AdditionalLoading and appends the next page. Each state write is followed by
 * updateState, and getContentUiData maps the current state to list items.
 */
package ru.belnolor.wallet_history.presentation

import androidx.lifecycle.viewModelScope
import ru.belnolor.components.data.runIfCancel
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewModel
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.wallet_history.domain.entity.WalletHistoryInfo
import ru.belnolor.wallet_history.domain.screen_state.PaginatedScreenState
import ru.belnolor.wallet_history.presentation.mapper.WalletHistoryUIDataMapper

abstract class WalletHistoryViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val historyUIDataMapper: WalletHistoryUIDataMapper,
    private val errorMapper: ErrorUiMapper
): DeliSheetViewModel(coroutineRunner) {
    /**
     * Holds the screen state, the next-page offset and the end flag; it starts in InitialLoading
     * at offset 0.
     */
    private val viewState = createStateFlow(
        WalletHistoryViewPayload(PaginatedScreenState.InitialLoading())
    )

    val commandEvent = createEventLiveData<WalletHistoryViewCommand>()

    override fun getButtonsUiData(): List<Any> = emptyList()

    override fun getContentUiData(): List<Any> = historyUIDataMapper.mapScreenState(viewState.value.screenState)

    override fun onInit() {
        super.onInit()
        updateTransactions()
    }

    override fun getHeaderData(): BottomSheetHeaderData = historyUIDataMapper.getBottomSheetHeader()

    /**
     * Acts only from Data. Switching to AdditionalLoading makes the Data check in onScrolled
     * refuse further requests until this load finishes.
     */
    private fun loadNextPage() {
        (viewState.value.screenState as? PaginatedScreenState.Data)?.let {
            viewState.value = viewState.value.copy(
                screenState = PaginatedScreenState.AdditionalLoading(it.data)
            )
            updateState()
            updateTransactions(viewState.value.offset)
        }
    }

    abstract suspend fun loadPage(offset: Int): WalletHistoryInfo

    /**
     * Fetches a page in viewModelScope. On failure it stores Error and posts ShowError: retry
     * reloads from offset 0, while cancel, or a dismiss with null click data, calls close.
     */
    private fun updateTransactions(offset: Int = 0) {
        launchWithStrategy(
            scope = viewModelScope,
            block = {
                val walletHistoryInfo = loadPage(offset)
                val newWalletInfo = viewState.value.screenState.let { state ->
                    val newTransactions = walletHistoryInfo.transactions
                    // Appends to the transactions already shown; any other state takes the fetched
                    // page alone.
                    if (state is PaginatedScreenState.AdditionalLoading) {
                        WalletHistoryInfo(state.data.transactions + newTransactions)
                    } else {
                        walletHistoryInfo
                    }
                }
                if (newWalletInfo.transactions.isNotEmpty()) {
                    // Example: a first page of 100 gives offset 100 and not the last page; a next
                    // page of 40 gives 140 items, offset 200 and the last page. isLastPage checks
                    // only the fetched page, so an empty later page keeps Data.
                    viewState.value = viewState.value.copy(
                        screenState = PaginatedScreenState.Data(newWalletInfo),
                        offset = offset + PAGE_SIZE,
                        isLastPage = walletHistoryInfo.transactions.size < PAGE_SIZE
                    )
                } else {
                    // Reached only when nothing was shown and the fetched page is empty; the
                    // offset stays unchanged.
                    viewState.value = viewState.value.copy(
                        screenState = PaginatedScreenState.EmptyData(),
                        isLastPage = true
                    )
                }
                updateState()
            },
            onError = { error ->
                viewState.value = viewState.value.copy(
                    screenState = PaginatedScreenState.Error(error)
                )
                updateState()
                commandEvent.postValue(
                    WalletHistoryViewCommand.ShowError(
                        uiError = errorMapper.toUiError(error),
                        onActionClick = { numberSelectedButton: String? ->
                            numberSelectedButton?.runIfRetry { updateTransactions() }
                            numberSelectedButton?.runIfCancel { close() }
                        },
                        onDismissClick = { clickData: ClickData? ->
                            if (clickData == null) this.close()
                        }
                    )
                )
            }
        )
    }

    // Loads the next page once the list is scrolled to within two items of its end.
    fun onScrolled(visibleItemCount: Int, firstVisibleItemPosition: Int, totalItemCount: Int) {
        // Example: 10 visible items from position 88 of 100 gives 10 + 88 + 2 = 100 >= 100, so it
        // fires.
        val isBottomTriggered = visibleItemCount + firstVisibleItemPosition + 2 >= totalItemCount
        val isDataState = viewState.value.screenState is PaginatedScreenState.Data
        if (viewState.value.isLastPage.not() && isDataState && isBottomTriggered) {
            loadNextPage()
        }
    }

    companion object {
        /**
         * Serves as both the request limit and the offset step; a page shorter than this marks the
         * end.
         */
        const val PAGE_SIZE = 100
    }
}
