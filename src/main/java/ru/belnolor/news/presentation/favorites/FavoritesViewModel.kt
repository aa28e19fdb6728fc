/*
 * Runs the favorites screen from one payload state flow that holds the screen state and the edit
 * mode. Screen state carries the favorite stories count as an Int. Every payload change is
 * followed by updateViewState, which derives the LiveData view state from it. Loading does not
 * happen here. loadFavorites sends a LoadFavoriteStories command, and the view reports back
 * through onStoriesLoaded or onError. Taps inside stories come back through the storyManager
 * callback and go out as a deeplink or a URL.
 */
package ru.belnolor.news.presentation.favorites

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.MutableStateFlow
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.SingleLiveEvent
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createLiveData
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.deeplink.domain.data.mapper.DeeplinkParser
import ru.belnolor.deeplink.domain.navigation.DeeplinkRouter
import ru.belnolor.news.R
import ru.belnolor.news.data.analytics.NewsAnalyticsSender
import ru.belnolor.news.data.analytics.NewsEvents
import ru.belnolor.news.navigation.favorites.FavoriteNewsPath
import ru.belnolor.news.presentation.data.NewsPlaceholderUiData
import ru.belnolor.news.presentation.favorites.FavoritesViewPayload.EditMode
import ru.belnolor.news.presentation.favorites.FavoritesViewPayload.EditMode.Disabled
import ru.belnolor.news.presentation.favorites.FavoritesViewPayload.EditMode.Enabled
import ru.belnolor.news.presentation.favorites.FavoritesViewPayload.EditMode.NotAvailable
import ru.belnolor.news.presentation.mapper.NewsUiDataMapper
import ru.belnolor.stories.StoriesWorker
import ru.belnolor.stories.data.mapper.StoriesErrorMapper
import ru.belnolor.stories.domain.interactor.StoryManager
import ru.belnolor.util.coroutine.CoroutineRunner

internal class FavoritesViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val errorUiMapper: ErrorUiMapper,
    private val newsUiDataMapper: NewsUiDataMapper,
    private val coordinator: Coordinator<FavoriteNewsPath>,
    private val deeplinkParser: DeeplinkParser,
    private val deeplinkRouter: DeeplinkRouter,
    private val analyticsSender: NewsAnalyticsSender,
    private val storiesWorker: StoriesWorker,
    private val storiesErrorMapper: StoriesErrorMapper,
    private val storyManager: StoryManager
) : BaseViewModel(coroutineRunner) {

    /**
     * Starts as loading with no edit icon, which matches the initial payload before onInit calls
     * updateViewState.
     */
    val viewState = createLiveData(
        FavoritesViewState(
            placeholderUiData = newsUiDataMapper.loadingPlaceholder(),
            showEditIcon = false,
            showDeleteIcons = false,
            editIconResId = R.drawable.d
        )
    )

    val commands = createEventLiveData<FavoritesViewCommand>()

    /**
     * The source of truth. viewState changes only in updateViewState, so any new write to payload
     * needs that call or the screen falls behind.
     */
    private val payload = createStateFlow(
        FavoritesViewPayload(
            screenState = ScreenState.Loading<Int>(),
            editMode = NotAvailable
        )
    )

    override fun onInit() {
        super.onInit()
        // The callback is registered before the load starts, so stories the view opens can already
        // route links.
        storyManager.setCallback(::openDeeplinkOrUrl)
        loadFavorites()
    }

    fun onBackPressed() {
        if (payload.value.editMode == Enabled) {
            toggleEditMode()
        } else {
            coordinator.navigate(FavoriteNewsPath.Exit)
        }
    }

    /**
     * The worker removal always runs. The local count drops only in the Data state: 3 becomes 2
     * and stays Enabled, while 1 becomes 0 and switches to NotAvailable, which shows the empty
     * placeholder and hides the edit icon.
     */
    fun onStoryRemoved(storyId: Int) {
        storiesWorker.removeFavorite(storyId)

        ((payload.value.screenState as? ScreenState.Data<*>)?.data as Int?)?.let { storiesCount ->
            val newCount = storiesCount - 1
            payload.value = payload.value.copy(
                screenState = ScreenState.Data(newCount),
                editMode = if (newCount == 0) NotAvailable else Enabled
            )
            updateViewState()
        }
    }

    fun toggleEditMode() {
        payload.value = payload.value.copy(
            editMode = when (payload.value.editMode) {
                Disabled -> Enabled
                else -> Disabled
            }
        )
        updateViewState()
    }

    fun onErrorBackClick() {
        // Back from the error view exits only while the screen is in the error state; otherwise it
        // is ignored.
        if (payload.value.screenState is ScreenState.Error<*>) {
            coordinator.navigate(FavoriteNewsPath.Exit)
        }
    }

    fun onError() {
        // The error state is stored first, so the analytics below report the Error screen state.
        showError()
        sendAnalytics()
    }

    fun onStoriesLoaded(count: Int) {
        // Edit mode starts as Disabled even for a count of 0. updateViewState then hides the edit
        // icon because the count is not above zero.
        payload.value = payload.value.copy(
            screenState = ScreenState.Data(count),
            editMode = Disabled
        )
        updateViewState()
        // Sent after the update, so analytics see Data(count).
        sendAnalytics()
    }

    private fun loadFavorites() {
        // Reset to loading with editing unavailable before the command, so the view shows the
        // loading placeholder while it fetches.
        payload.value = payload.value.copy(
            screenState = ScreenState.Loading<Int>(),
            editMode = NotAvailable
        )
        updateViewState()
        commands.value = FavoritesViewCommand.LoadFavoriteStories
    }

    private fun openDeeplinkOrUrl(url: String) {
        val deeplink = deeplinkParser.parse(url)
        // A URL the parser recognises goes to the deeplink router. Anything else opens as a plain
        // URL. The story reader is closed in both cases.
        if (deeplink != null) {
            deeplinkRouter.navigate(deeplink)
        } else {
            coordinator.navigate(FavoriteNewsPath.Url(url))
        }
        storiesWorker.closeStoryReader()
    }

    private fun sendAnalytics() {
        analyticsSender.sendScreenAnalytics(NewsEvents.NewsSection.FAVORITE, payload.value.screenState)
    }

    private fun showError() {
        val error = storiesErrorMapper.createDefaultError()
        payload.value = payload.value.copy(
            screenState = ScreenState.Error<Int>(error),
            editMode = NotAvailable
        )
        updateViewState()
        // The error is mapped as retryable in sheet style. onErrorActionClick receives the chosen
        // action and starts a reload when retry is picked.
        commands.value = FavoritesViewCommand.ShowError(
            errorUiMapper.toUiError(error, retryable = true, forStyle = DialogStyle.Sheet),
            ::onErrorActionClick
        )
    }

    private fun onErrorActionClick(action: String?) {
        // A null action does nothing. A non-null one is handed to runIfRetry, which decides
        // whether retryLoad runs.
        action?.runIfRetry {
            retryLoad()
        }
    }

    private fun retryLoad() {
        loadFavorites()
    }

    private fun updateViewState() {
        val (screenState: ScreenState<*>, editMode: EditMode) = payload.value

        // Only this class writes Data into the payload, and always with an Int count, so this cast
        // holds. Every other state leaves data null and the count at 0.
        val data = screenState as? ScreenState.Data<Int>
        val storiesCount = data?.data ?: 0

        viewState.value = viewState.value?.copy(
            placeholderUiData = when {
                screenState is ScreenState.Loading<*> -> newsUiDataMapper.loadingPlaceholder()
                screenState is ScreenState.Error<*> -> newsUiDataMapper.errorPlaceholder()
                data != null && storiesCount == 0 -> newsUiDataMapper.emptyStatePlaceholder(isFavorites = true)
                else -> NewsPlaceholderUiData.Gone
            },
            showEditIcon = data != null && storiesCount > 0,
            showDeleteIcons = editMode == Enabled,
            editIconResId = when (editMode) {
                Enabled -> R.drawable.c
                else -> R.drawable.e
            }
        )
    }
}
