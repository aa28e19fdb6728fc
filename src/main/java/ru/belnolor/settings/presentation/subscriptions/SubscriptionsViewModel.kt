/*
 * Loads subscription items into one view state and lets the user toggle them one row at a time.
 * onInit fetches and maps the items away from the state writes, then publishes them. onItemClicked
 * flips a switch locally, sends the update, and then either unlocks the row or reverts it. Both
 * paths report failures through commandEvent as ShowError. Its callback retries the same
 * operation, and a failed load exits on any other action.
 */
package ru.belnolor.settings.presentation.subscriptions

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import ru.belnolor.analytics.Analytics
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.SingleLiveEvent
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createOnActiveLiveData
import ru.belnolor.settings.domain.analytics.SettingsEvents
import ru.belnolor.settings.domain.interactor.subscriptions.SubscriptionsInteractor
import ru.belnolor.settings.presentation.subscriptions.data.SubscriptionItemUiData
import ru.belnolor.settings.presentation.subscriptions.mapper.SubscriptionsUiMapper
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

class SubscriptionsViewModel(
    private val subscriptionsInteractor: SubscriptionsInteractor,
    private val subscriptionsUiMapper: SubscriptionsUiMapper,
    private val errorMapper: ErrorUiMapper,

    private val analytics: Analytics,
    private val events: SettingsEvents,
    private val dispatchersProvider: DispatchersProvider,

    coroutineRunner: CoroutineRunner
) : BaseViewModel(coroutineRunner) {

    /**
     * Starts with loading = true and no items, so the first render shows the loading state before
     * onInit publishes anything.
     */
    val stateLiveData = createOnActiveLiveData(
        SubscriptionsViewState(
            loading = true,
            items = listOf()
        )
    )
    val commandEvent = createEventLiveData<SubscriptionsViewCommand>()

    // Replaces the item whose id matches uiData's id in the current state's items
    private fun replaceItem(uiData: SubscriptionItemUiData) =
        stateLiveData.value?.items?.map { data ->
            if ((data as? SubscriptionItemUiData)?.id == uiData.id) uiData else data
        } ?: emptyList()

    /**
     * Leaves items as they are, and a null state stays null.
     */
    private fun clearLoading() {
        stateLiveData.value = stateLiveData.value?.copy(loading = false)
    }

    /**
     * This is also the retry action, so each retry sends the screen analytics event again and
     * calls super.onInit() again.
     */
    override fun onInit() {
        super.onInit()

        analytics.track(events.notificationsScreenEvent())

        launchWithStrategy(
            viewModelScope,
            {
                // Needed for retries: after a failure, clearLoading has already set loading to
                // false, so it is raised again here.
                stateLiveData.value = stateLiveData.value?.copy(loading = true)

                // Both the fetch and the mapping run on the default dispatcher, while the state
                // writes stay outside withContext in the launch context.
                val items = withContext(dispatchersProvider.default) {
                    val info = subscriptionsInteractor.getSubscriptions()
                    subscriptionsUiMapper.toUiItems(info)
                }

                // Only items are replaced here; loading is lowered by onFinish.
                stateLiveData.value = stateLiveData.value?.copy(items = items)
            },
            onError = { e ->
                commandEvent.value = SubscriptionsViewCommand.ShowError(
                    errorMapper.toUiError(e),
                    onActionClick = { action: String ->
                        when (action) {
                            "retry" -> onInit()
                            else -> commandEvent.value = SubscriptionsViewCommand.Exit
                        }
                    }
                )
            },
            onFinish = { clearLoading() }
        )
    }

    /**
     * uiItemOld is the row as the user saw it before the click; it is kept for the revert and
     * passed again on retry.
     */
    fun onItemClicked(uiItemOld: SubscriptionItemUiData) {
        // The switch is toggled optimistically and marked as in-flight (isLocked = true) before
        // the request; on success the flag is cleared, on failure the old state is restored.
        val uiItemUpdate = uiItemOld.copy(
            isChecked = !uiItemOld.isChecked,
            isLocked = true
        )

        // Tracked only when the click turns the switch on, e.g. isChecked false → true; turning it
        // off sends no event.
        if (uiItemUpdate.isChecked) analytics.track(events.notificationsEvent(uiItemOld.id))

        launchWithStrategy(
            viewModelScope,
            {
                // replaceItem reads the latest state, so rows changed by other clicks in the
                // meantime are kept.
                stateLiveData.value =
                    stateLiveData.value?.copy(items = replaceItem(uiItemUpdate))

                withContext(dispatchersProvider.default) {
                    // Built from the toggled copy, so the request carries the new isChecked value.
                    val subscription = subscriptionsUiMapper.toSubscription(uiItemUpdate)
                    subscriptionsInteractor.updateSubscription(subscription)
                }

                // Keeps the new isChecked value and only unlocks the row.
                val uiItem = uiItemUpdate.copy(
                    isLocked = false
                )
                stateLiveData.value =
                    stateLiveData.value?.copy(items = replaceItem(uiItem))
            },
            { e ->
                stateLiveData.value = stateLiveData.value?.copy(
                    items = replaceItem(
                        uiItemOld.copy(
                            isLocked = false
                        )
                    )
                )
                // Retry calls onItemClicked with the original row and toggles from the restored
                // state again; any other action does nothing, unlike the load error, which exits.
                commandEvent.value = SubscriptionsViewCommand.ShowError(
                    errorMapper.toUiError(e),
                    onActionClick = { action: String ->
                        if (action == "retry") onItemClicked(uiItemOld)
                    }
                )
            }
        )
    }
}
