/*
 * Drives the helpdesk categories screen. It loads groups on init and keeps their expand states,
 * the search flag and the query in a payload. After each change it publishes a rebuilt item list
 * to stateLiveData. The item list and toolbar search state are getters derived from the payload,
 * so each handler updates the payload before copying them into the state. Errors and scrolling go
 * out through commandEvent, and navigation goes through the coordinator.
 */
package ru.belnolor.helpdesk.presentation.categories

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import ru.belnolor.analytics.Analytics
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.components.toolbar.DeliToolbarSearchState
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.core.viewmodel.extensions.update
import ru.belnolor.helpdesk.domain.analytics.HelpdeskEvents
import ru.belnolor.helpdesk.domain.entity.HelpdeskGroup
import ru.belnolor.helpdesk.domain.entity.HelpdeskTheme
import ru.belnolor.helpdesk.domain.interactor.HelpdeskInteractor
import ru.belnolor.helpdesk.navigation.HelpdeskPath
import ru.belnolor.helpdesk.navigation.mapper.HelpdeskNavigationMapper
import ru.belnolor.helpdesk.presentation.categories.data.CategoryGroupState
import ru.belnolor.helpdesk.presentation.categories.mapper.HelpdeskCategoriesUiDataMapper
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.DispatchersProvider

internal class HelpdeskCategoriesViewModel(
  private val helpdeskInteractor: HelpdeskInteractor,
  private val uiItemsMapper: HelpdeskCategoriesUiDataMapper,
  private val coordinator: Coordinator<HelpdeskPath>,
  private val errorMapper: ErrorUiMapper,
  private val navigationMapper: HelpdeskNavigationMapper,
  private val analytics: Analytics,
  private val helpdeskEvents: HelpdeskEvents,
  private val dispatchersProvider: DispatchersProvider,
  coroutineRunner: CoroutineRunner
) : BaseViewModel(coroutineRunner) {

  /**
   * Starts loading with no items and the search toolbar hidden, so the list stays empty until
   * loadData fills it.
   */
  val stateLiveData = createLiveData(
    HelpdeskCategoriesViewState(
      loading = true,
      uiItems = emptyList(),
      searchState = DeliToolbarSearchState.Gone
    )
  )

  val commandEvent = createEventLiveData<HelpdeskCategoriesViewCommand>()

  private val payload = createViewPayload(
    HelpdeskCategoriesViewPayload(emptyMap(), false, "")
  )

  /**
   * Yields only Expanded or Collapsed; Gone is set directly while loading.
   */
  private val searchState: DeliToolbarSearchState
    get() = if (payload.value.searchMode) {
      DeliToolbarSearchState.Expanded
    } else {
      DeliToolbarSearchState.Collapsed
    }

  /**
   * The mapper recomputes this on every read, so it reflects whatever the payload holds at that
   * moment.
   */
  private val uiItems: List<UiData>
    get() {
      return payload.value.run {
        uiItemsMapper.buildUiItems(groups, searchMode, query)
      }
    }

  private fun loadData() {
    viewModelScope.launchWithStrategy({
      stateLiveData.value = stateLiveData.value
        ?.copy(loading = true, uiItems = emptyList(), searchState = DeliToolbarSearchState.Gone)
      val groups = withContext(dispatchersProvider.default) {
        // Groups already known keep their state on reload and new ones start as Collapsed(false).
        // For example, reloading after expanding group A keeps A expanded.
        helpdeskInteractor.loadGroups().associateWith { group ->
          payload.value.groups[group] ?: CategoryGroupState.Collapsed(false)
        }
      }
      // The payload must hold the new groups before uiItems is read on the next line.
      payload.update { copy(groups = groups) }
      stateLiveData.value = stateLiveData.value
        ?.copy(uiItems = uiItems, searchState = searchState)
    }, {
      // The failure is mapped to a UiError. Retry reruns the whole load and cancel exits the
      // helpdesk flow; any other key, including null, does nothing.
      commandEvent.value = HelpdeskCategoriesViewCommand.ShowError(
        errorMapper.toUiError(it),
        { key ->
          when (key) {
            "retry" -> loadData()
            "cancel" -> coordinator.navigate(HelpdeskPath.Exit)
          }
        }
      )
    }, {
      // Clears the loading flag set at the start of the load.
      stateLiveData.value = stateLiveData.value?.copy(loading = false)
    })
  }

  private fun updateSearchMode(on: Boolean) {
    // The scroll is requested before the list changes, so the view goes back to the top when
    // entering or leaving search.
    commandEvent.value = HelpdeskCategoriesViewCommand.ScrollToStart
    payload.update { copy(searchMode = on) }
    stateLiveData.value = stateLiveData.value?.copy(uiItems = uiItems, searchState = searchState)
  }

  override fun onInit() {
    super.onInit()
    loadData()
    analytics.track(helpdeskEvents.screenOpened())
  }

  fun onBackPressed() {
    // Back first leaves search mode and navigates up only when search is off.
    if (payload.value.searchMode) {
      disableSearch()
    } else {
      coordinator.navigate(HelpdeskPath.Up)
    }
  }

  fun toggleGroup(group: HelpdeskGroup) {
    // Only the matching group flips between Expanded and Collapsed. The new state gets true,
    // unlike the false given to freshly loaded groups.
    payload.update {
      copy(
        groups = groups.mapValues { (current, currentState) ->
          if (current == group) {
            when (currentState) {
              is CategoryGroupState.Expanded -> CategoryGroupState.Collapsed(true)
              is CategoryGroupState.Collapsed -> CategoryGroupState.Expanded(true)
            }
          } else {
            currentState
          }
        }
      )
    }
    stateLiveData.value = stateLiveData.value?.copy(uiItems = uiItems)
  }

  fun enableSearch() {
    updateSearchMode(true)
  }

  fun disableSearch() {
    updateSearchMode(false)
  }

  fun onQueryChanged(query: String) {
    // Trimming stores "  ab " as "ab".
    val query = query.trim()
    payload.update {
      copy(query = query)
    }
    // Outside search mode the query is saved but the list is not rebuilt.
    if (payload.value.searchMode) {
      val symbolsCount = query.length
      // Queries of one to three characters leave the list as it is
      if (symbolsCount !in 1..3) {
        stateLiveData.value = stateLiveData.value?.copy(uiItems = uiItems)
      }
    }
  }

  fun onThemeSelected(theme: HelpdeskTheme) {
    val path = navigationMapper.writePath(theme)
    coordinator.navigate(path)
  }
}
