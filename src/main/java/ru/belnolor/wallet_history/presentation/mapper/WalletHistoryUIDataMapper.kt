/*
 * Turns a paginated wallet-history screen state into the flat list of UiData rows a recycler
 * shows, and builds the bottom-sheet title. mapScreenState dispatches on the state's subtype. Data
 * states sort transactions newest first and split them by year, then month. Each month emits a
 * header, a row and spacer per transaction, and a closing spacer. Additional loading reuses that
 * list and appends the shared stub object, while initial-loading and error states are only that
 * stub. The path given at construction picks the empty-state message and the header title, and
 * both date formats take the language provider's locale on first use.
 */
package ru.belnolor.wallet_history.presentation.mapper

import android.view.Gravity

import java.text.SimpleDateFormat

import ru.belnolor.components.R as ComponentsR
import ru.belnolor.components.data.TextStyle
import ru.belnolor.components.data.ui.TextUiData
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.design_system.components.details_list_item_triple.DetailsListItemTripleData
import ru.belnolor.design_system.components.details_list_item_triple.DetailsListItemTripleStyle
import ru.belnolor.design_system.components.details_list_item_triple.delegate.DetailsListItemTripleUiData
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.language.domain.interactor.LanguageProvider
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.extensions.dpToPx
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.wallet_history.R
import ru.belnolor.wallet_history.domain.entity.WalletHistoryInfo
import ru.belnolor.wallet_history.domain.entity.WalletHistoryInfo.Transaction
import ru.belnolor.wallet_history.domain.screen_state.PaginatedScreenState
import ru.belnolor.wallet_history.navigation.WalletHistoryPath
import ru.belnolor.wallet_history.presentation.data.WalletHistoryLoadingStubUIData

class WalletHistoryUIDataMapper(
    private val resourceManager: ResourceManager,
    private val languageProvider: LanguageProvider,
    private val path: WalletHistoryPath
) {

    /**
     * Built on first header formatting; LLLL gives the standalone month name followed by the
     * four-digit year.
     */
    private val monthYearFormat: SimpleDateFormat by lazy {
        SimpleDateFormat(
            "LLLL yyyy",
            languageProvider.getLocale()
        )
    }

    /**
     * Day plus abbreviated month; like the other format its locale is read once, so a language
     * change does not reach an existing mapper instance.
     */
    private val dayMonthFormat: SimpleDateFormat by lazy {
        SimpleDateFormat(
            "dd MMM",
            languageProvider.getLocale()
        )
    }

    /**
     * Each call builds a fresh list; this when is an expression with a branch per state subtype,
     * so a new subtype needs a branch here.
     */
    fun mapScreenState(screenState: PaginatedScreenState<WalletHistoryInfo>): List<UiData> {
        return when (screenState) {
            is PaginatedScreenState.AdditionalLoading -> additionalLoadingItems(screenState.data)
            is PaginatedScreenState.Data -> dataItems(screenState.data)
            is PaginatedScreenState.EmptyData -> emptyDataItems()
            is PaginatedScreenState.Error -> errorItems()
            is PaginatedScreenState.InitialLoading -> initialLoadingItems()
        }
    }

    /**
     * The title depends only on the path passed at construction.
     */
    fun getBottomSheetHeader(): BottomSheetHeaderData {
        return buildBottomSheetHeaderData()
    }

    // region Initial Loading
    private fun initialLoadingItems(): List<UiData> = buildList {
        addInitialLoadingStub()
    }
    // endregion Initial Loading

    // region Data
    private fun dataItems(data: WalletHistoryInfo): List<UiData> = buildList {
        fillDataItems(data)
    }

    private fun MutableList<UiData>.fillDataItems(data: WalletHistoryInfo) {
        addTransactionGroups(data)
    }

    /**
     * Sorting first matters: groupBy keeps keys in first-seen order and items in input order, so
     * years, months and transactions all come out newest first. Grouping by year before month
     * keeps the same month of different years apart. An empty transaction list adds no rows.
     */
    private fun MutableList<UiData>.addTransactionGroups(data: WalletHistoryInfo) {
        data.transactions.sortedByDescending { it.date }
            .groupBy { it.date.year }
            .forEach { (_, dayTransactions) ->
                dayTransactions.groupBy { it.date.month }
                    .forEach { addMonthGroup(it) }
            }
    }

    /**
     * The entry key is not used; the list is never empty, since groupBy creates a key only for an
     * element that has it.
     */
    private fun MutableList<UiData>.addMonthGroup(group: Map.Entry<Int, List<Transaction>>) {
        addItem { monthHeaderItem(group) }
        group.value.forEach { addTransactionItems(it) }
        addItem { monthHeaderSpace() }
    }

    private fun monthHeaderItem(group: Map.Entry<Int, List<Transaction>>): UiData {
        // Any transaction's date would do, as all share year and month; the first letter is
        // upper-cased because standalone month names can be lower case in some locales.
        val title = monthYearFormat.format(group.value[0].date).let { month ->
            month.replaceFirstChar { it.uppercaseChar() }
        }
        return TextUiData(
            id = title.hashCode().toString(),
            text = title.toCharSequenceString(),
            style = TextStyle(ComponentsR.style.m, gravity = Gravity.START),
            paddingVertical = Dimens.dimen8,
        )
    }

    private fun monthHeaderSpace(): UiData {
        return SpaceUiData(size = Dimens.dimen8)
    }

    /**
     * Every row gets a dimen16 spacer, including the month's last row, which is then followed by
     * the month's dimen8 spacer.
     */
    private fun MutableList<UiData>.addTransactionItems(transaction: Transaction) {
        addItem { transactionItem(transaction) }
        addItem { transactionSpace() }
    }

    private fun transactionItem(transaction: Transaction): DetailsListItemTripleUiData {
        return DetailsListItemTripleUiData(
            id = transaction.date.toString(),
            detailsListItemTripleData = DetailsListItemTripleData(
                style = DetailsListItemTripleStyle(
                    textLeftColor = R.color.a,
                    textCenterColor = R.color.b,
                    textRightColor = R.color.a
                ),
                textLeft = dayMonthFormat.format(transaction.date)
                    .replace(".", "")
                    .toComponentText(),
                textCenter = transaction.description.toComponentText(),
                textRight = transaction.amount.toComponentText()
            )
        )
    }

    private fun transactionSpace(): UiData {
        return SpaceUiData(size = Dimens.dimen16)
    }
    // endregion Data

    // region Additional Loading
    private fun additionalLoadingItems(data: WalletHistoryInfo): List<UiData> = buildList {
        fillAdditionalLoadingItems(data)
    }

    private fun MutableList<UiData>.fillAdditionalLoadingItems(data: WalletHistoryInfo) {
        // Loaded groups render as in the data state and the stub goes last, below the oldest
        // transaction.
        addTransactionGroups(data)
        addAdditionalLoadingStub()
    }
    // endregion Additional Loading

    // region Empty Data
    private fun emptyDataItems(): List<UiData> = buildList {
        fillEmptyDataItems()
    }

    private fun MutableList<UiData>.fillEmptyDataItems() {
        addItem { emptyDataSpace() }
        addItem { emptyDataMessage() }
    }

    private fun emptyDataSpace(): UiData {
        // The value is in dp and converted to pixels before use.
        return SpaceUiData(size = 293.dpToPx())
    }

    private fun emptyDataMessage(): UiData {
        // Bonus history uses string b and currency history string d; the when covers both paths.
        val text = when (path) {
            WalletHistoryPath.BonusHistory -> R.string.b
            WalletHistoryPath.CurrencyHistory -> R.string.d
        }.let { resourceManager.getString(it) }

        return TextUiData(
            text = text.toCharSequenceString(),
            style = TextStyle(ComponentsR.style.j, gravity = Gravity.CENTER),
        )
    }
    // endregion Empty Data

    // region Error
    private fun errorItems(): List<UiData> = buildList {
        fillErrorItems()
    }

    private fun MutableList<UiData>.fillErrorItems() {
        addErrorStub()
    }
    // endregion Error

    // region Utils
    private fun buildBottomSheetHeaderData(): BottomSheetHeaderData {
        // Bonus history uses string a and currency history string c.
        val title = when (path) {
            WalletHistoryPath.BonusHistory -> R.string.a
            WalletHistoryPath.CurrencyHistory -> R.string.c
        }.let { resourceManager.getString(it) }

        return BottomSheetHeaderData(
            title = BottomSheetHeaderText.Value(
                text = title.toComponentText(),
            ),
        )
    }

    /**
     * Returns the singleton, so every stub row in every list is the same instance.
     */
    private fun loadingStubItem(): UiData {
        return WalletHistoryLoadingStubUIData
    }

    private fun MutableList<UiData>.addInitialLoadingStub() {
        addItem { loadingStubItem() }
    }

    private fun MutableList<UiData>.addAdditionalLoadingStub() {
        addItem { loadingStubItem() }
    }

    /**
     * The error state shows the same stub row as the loading states.
     */
    private fun MutableList<UiData>.addErrorStub() {
        addItem { loadingStubItem() }
    }
    // endregion Utils
}
