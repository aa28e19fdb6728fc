/*
 * Drives the favorite-addresses list screen. It loads favorites from the repository into `items`,
 * maps them to UI items and publishes the result through `state`. One-shot errors and dialogs go
 * out through `commands`. Edit mode is kept only in `state.editable`, and the toolbar label is
 * derived from it and from whether `items` is empty. Address-added events append to the same
 * `items` list. A delete is confirmed in a dialog, then runs and is followed by a full reload.
 */
package ru.belnolor.favorites.presentation.list

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.map
import ru.belnolor.address.domain.entity.FavoriteAddress
import ru.belnolor.address.domain.entity.FavoriteType
import ru.belnolor.address.navigation.AddressSearchPayload
import ru.belnolor.address.navigation.AddressSearchStartParams
import ru.belnolor.address.presentation.common.data.SpecialAddressPayload
import ru.belnolor.address.presentation.common.data.SpecialAddressUiData
import ru.belnolor.address.presentation.common.data.SpecialFavoriteItemUiData
import ru.belnolor.analytics.Analytics
import ru.belnolor.components.data.runIfAccept
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createOnActiveLiveData
import ru.belnolor.favorites.R
import ru.belnolor.favorites.data.analytics.FavoritesEvents
import ru.belnolor.favorites.data.repo.FavoriteAddressesRepo
import ru.belnolor.favorites.domain.entity.AddressEvent
import ru.belnolor.favorites.domain.interactor.FavoriteAddressEventObserver
import ru.belnolor.favorites.navigation.FavoritesPath
import ru.belnolor.favorites.presentation.common.FavoriteAddressTitleMapper
import ru.belnolor.favorites.presentation.common.FavoriteAddressesUiDataMapper
import ru.belnolor.favorites.presentation.list.data.SingleFavoriteItemUiData
import ru.belnolor.favorites.presentation.list.mapper.FavoriteDialogsMapper
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.orFalse
import timber.log.Timber

internal class FavoritesListViewModel(
    private val repo: FavoriteAddressesRepo,
    private val eventObserver: FavoriteAddressEventObserver,
    private val uiDataMapper: FavoriteAddressesUiDataMapper,
    private val coordinator: Coordinator<FavoritesPath>,
    private val errorMapper: ErrorUiMapper,
    private val resourceManager: ResourceManager,
    private val dialogsMapper: FavoriteDialogsMapper,
    private val titleMapper: FavoriteAddressTitleMapper,
    private val analytics: Analytics,
    private val events: FavoritesEvents,
    private val dispatchers: DispatchersProvider,
    coroutineRunner: CoroutineRunner
) : BaseViewModel(coroutineRunner) {

    /**
     * Both labels are read from resources on first use, which happens only when `resolveLabel`
     * returns a non-empty label.
     */
    private val editLabel by lazy { loadEditLabel() }
    private val doneLabel by lazy { loadDoneLabel() }
    /**
     * Latest domain list, replaced by `loadAddresses` and appended to by Add events;
     * `resolveLabel` reads it, so it must be updated before a label is computed.
     */
    private var items: List<FavoriteAddress> = emptyList()
    /**
     * Starts in loading with no items, an empty toolbar action and edit mode off.
     */
    val state =
        createOnActiveLiveData(
            initialValue =
                FavoritesListViewState(loading = true, addressItems = emptyList(), toolbarAction = "", editable = false)
        )
    val commands = createEventLiveData<FavoritesListViewCommand>()

    private fun loadEditLabel(): String = resourceManager.getString(R.string.favorites_list_edit)

    private fun loadDoneLabel(): String = resourceManager.getString(R.string.favorites_list_done)

    /**
     * A null state counts as not editing.
     */
    private fun isEditMode(): Boolean = state.value?.editable.orFalse()

    /**
     * An empty list gives "" (no toolbar action); otherwise an explicit `editable` overrides the
     * state flag. Example: three items and `editable = true` give `doneLabel`; with no argument
     * and `state.editable == false`, the result is `editLabel`.
     */
    private fun resolveLabel(editable: Boolean? = null): String =
        if (items.isEmpty()) "" else if (editable ?: isEditMode()) doneLabel else editLabel

    override fun onInit() {
        super.onInit()
        loadAddresses()
        listenAddressEvents()
    }

    private fun listenAddressEvents() {
        launchWithStrategy(
            viewModelScope,
            block = {
                withContext(dispatchers.default) {
                    eventObserver
                        .events
                        .map {
                            // Only `Add` events are handled: the address is appended and the whole
                            // UI list is rebuilt with the current edit flag.
                            when (it) {
                                is AddressEvent.Add -> {
                                    items = items + listOf(it.address)
                                    uiDataMapper.toUiDataList(items, isEditMode())
                                }
                            }
                        }
                }.collect { list ->
                    state.value = state.value?.copy(loading = false, addressItems = list)
                    // Edit mode stays on only if it was already on and the list is non-empty; this
                    // also refreshes the label. Example: from an empty list, an Add changes the
                    // label from "" to `editLabel`.
                    applyEditMode(list.isNotEmpty() && isEditMode())
                }
            },
            onError = { Timber.d(it) }
        )
    }

    /**
     * Turns edit mode off before fetching, so `isEditMode()` is false when the fetched items are
     * mapped and all items come out non-editable.
     */
    private fun loadAddresses() {
        launchWithStrategy(
            viewModelScope,
            block = {
                state.value = state.value?.copy(loading = true, toolbarAction = "", editable = false)
                items = withContext(dispatchers.default) { repo.getFavoriteAddresses() }
                val addressItems = uiDataMapper.toUiDataList(favoriteAddresses = items, editable = isEditMode())
                state.value = state.value?.copy(addressItems = addressItems, toolbarAction = resolveLabel())
            },
            onFinish = { hideLoading() },
            onError = { throwable ->
                commands.value =
                    FavoritesListViewCommand.ShowError(
                        uiError = errorMapper.toUiError(throwable),
                        onActionClick = { action ->
                            when (action) {
                                "retry" -> loadAddresses()
                                "cancel" -> coordinator.navigate(FavoritesPath.Exit)
                            }
                        }
                    )
            }
        )
    }

    private fun hideLoading() {
        state.value = state.value?.copy(loading = false)
    }

    /**
     * Deletion happens only through `runIfAccept` on the clicked item's `dataId`; any other
     * outcome does nothing here.
     */
    private fun handleDialogClick(
        payload: SpecialAddressPayload,
        clickData: ClickData
    ) = clickData
        .dataId
        .runIfAccept { onDeleteConfirmed(payload) }

    private fun onDeleteConfirmed(payload: SpecialAddressPayload) {
        deleteAddress(payload.id)
    }

    /**
     * Rebuilds the current items with the new flag. It is computed from `currentState` and the
     * passed flag because `state` still holds the old flag until the assignment. If the state is
     * null, it stays null.
     */
    private fun applyEditMode(editable: Boolean) {
        state.value =
            state.value?.let { currentState ->
                val newToolbarAction = resolveLabel(editable)
                // In special groups, only `Filled` special addresses receive the flag; other
                // special entries and unknown item types are kept as they are.
                val updatedItems =
                    currentState.addressItems.map { item ->
                        when (item) {
                            is SpecialFavoriteItemUiData ->
                                item.copy(
                                    specialsUiData =
                                        item.specialsUiData.map { specialData ->
                                            (specialData as? SpecialAddressUiData.Filled)?.copy(editable = editable) ?: specialData
                                        }
                                )

                            is SingleFavoriteItemUiData -> item.copy(editable = editable)
                            else -> item
                        }
                    }
                currentState.copy(
                    addressItems = updatedItems,
                    toolbarAction = newToolbarAction,
                    editable = editable
                )
            }
    }

    /**
     * Shows loading and hides the toolbar action while deleting, then reloads the list from the
     * repository instead of removing the item locally. On error, the only handled action is
     * "retry", which repeats the delete with the same id.
     */
    private fun deleteAddress(id: String) {
        launchWithStrategy(
            viewModelScope,
            block = {
                state.value = state.value?.copy(loading = true, toolbarAction = "")
                withContext(dispatchers.default) { repo.deleteAddress(id) }
                loadAddresses()
            },
            onFinish = { resetDeleteState() },
            onError = { throwable ->
                commands.value =
                    FavoritesListViewCommand.ShowError(
                        uiError = errorMapper.toUiError(throwable),
                        onActionClick = { action ->
                            when (action) {
                                "retry" -> deleteAddress(id)
                            }
                        }
                    )
            }
        )
    }

    /**
     * Clears loading and recomputes the label from the current `items`, so an empty list leaves no
     * toolbar action.
     */
    private fun resetDeleteState() {
        state.value = state.value?.copy(loading = false, toolbarAction = resolveLabel())
    }

    /**
     * Sends the analytics event before navigating; the search payload carries the chosen favorite
     * type, and the title is chosen per type.
     */
    fun openAddressSearch(favoriteType: FavoriteType) {
        analytics.track(events.createAddEvent(favoriteType))
        coordinator.navigate(
            FavoritesPath.AddressSearch(
                AddressSearchStartParams(
                    title = titleMapper.getTitle(favoriteType),
                    inputHint = resourceManager.getString(R.string.favorites_address_search_hint),
                    searchPayload = AddressSearchPayload.FavoriteAddressSelect(favoriteType),
                )
            )
        )
    }

    /**
     * The dialog content comes from `payload.primary`, while the click handler keeps the whole
     * payload so that a confirmation deletes `payload.id`.
     */
    fun showSpecialAddressDialog(payload: SpecialAddressPayload) {
        commands.value =
            FavoritesListViewCommand.ShowDialog(
                uiData = dialogsMapper.createDialogs(payload.primary),
                clickAction = { clickData -> handleDialogClick(payload, clickData) }
            )
    }

    /**
     * Переключает режим редактирования для всего экрана.
     */
    fun toggleEditMode() {
        // Flips the stored flag; with no items the label stays "" even though the flag changes.
        applyEditMode(!isEditMode())
    }
}
