/*
 * Drives the news screen through one state machine kept in payloadFlow (Loading, Error or Data).
 * Each transition writes the new ScreenState and then calls updateViewState, which maps it to a
 * placeholder in viewState. onInit registers the story link callback and starts loadData, which
 * fetches stories on the IO dispatcher and then sends LoadStories to the view. The view reports
 * the loaded count back through onDataLoaded. The error path goes through showError, whose
 * ShowError command carries a retry callback that runs loadData again.
 */
package ru.belnolor.news.presentation.news

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createMutableStateFlow
import ru.belnolor.core.viewmodel.extensions.createOnActiveLiveData
import ru.belnolor.deeplink.domain.data.mapper.DeeplinkParser
import ru.belnolor.deeplink.domain.navigation.DeeplinkRouter
import ru.belnolor.news.data.analytics.NewsAnalyticsSender
import ru.belnolor.news.data.analytics.NewsEvents
import ru.belnolor.news.navigation.news.NewsPath
import ru.belnolor.news.presentation.data.NewsPlaceholderUiData
import ru.belnolor.news.presentation.mapper.NewsUiDataMapper
import ru.belnolor.stories.StoriesWorker
import ru.belnolor.stories.data.mapper.StoriesErrorMapper
import ru.belnolor.stories.domain.interactor.StoriesInteractor
import ru.belnolor.stories.domain.interactor.StoryManager
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy

/**
 * ViewModel для экрана Новостей.
 */
internal class NewsViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val storiesInteractor: StoriesInteractor,
    private val errorUiMapper: ErrorUiMapper,
    private val newsUiDataMapper: NewsUiDataMapper,
    private val coordinator: Coordinator<NewsPath>,
    private val deeplinkParser: DeeplinkParser,
    private val deeplinkRouter: DeeplinkRouter,
    private val analyticsSender: NewsAnalyticsSender,
    private val storiesWorker: StoriesWorker,
    private val storiesErrorMapper: StoriesErrorMapper,
    private val storyManager: StoryManager,
) : BaseViewModel(coroutineRunner) {

    /**
     * Состояние экрана.
     */
    val viewState =
        createOnActiveLiveData(NewsViewState(newsUiDataMapper.loadingPlaceholder()))

    /**
     * Канал команд.
     */
    val commandEvent = createEventLiveData<NewsViewCommand>()

    /**
     * Starts as Loading so it agrees with the loadingPlaceholder() that viewState is created with
     * before onInit runs.
     */
    private val payloadFlow = createMutableStateFlow(NewsViewPayload(ScreenState.Loading()))

    /**
     * Выход с экрана при ошибке.
     */
    fun onExitClicked() {
        // Exit only happens while the screen is in the Error state. Clicks during Loading or Data
        // are ignored.
        if (payloadFlow.value.screenState is ScreenState.Error<*>) {
            coordinator.navigate(NewsPath.Exit)
        }
    }

    /**
     * Открытие экрана избранного.
     */
    fun onFavoritesClicked() {
        coordinator.navigate(NewsPath.Favorites)
    }

    /**
     * Общая отработка ошибки экрана Новостей.
     */
    fun onScreenError() {
        // showError runs first, so the analytics call reads the new Error state rather than the
        // previous one.
        showError()
        sendAnalytics()
    }

    /**
     * Инициировать загрузку историй.
     */
    private fun loadData() {
        // The state is reset to Loading before the coroutine starts, so a retry from the error
        // sheet shows the loading placeholder again.
        payloadFlow.value = payloadFlow.value.copy(screenState = ScreenState.Loading())
        updateViewState()
        viewModelScope.launchWithStrategy(
            block = {
                withContext(Dispatchers.IO) {
                    // The commandEvent assignment comes after withContext returns, so LoadStories
                    // is sent only once fetchStories has completed without throwing.
                    storiesInteractor.fetchStories()
                }
                commandEvent.value = NewsViewCommand.LoadStories
            },
            onError = { showError() },
        )
    }

    /**
     * Обработать результат загрузки историй.
     */
    fun onDataLoaded(count: Int) {
        // The count is stored as Data. For example, 0 leads to the empty-state placeholder, and 5
        // hides the placeholder (Gone).
        payloadFlow.value = payloadFlow.value.copy(screenState = ScreenState.Data(count))
        updateViewState()
        // Runs after updateViewState, so the event carries the Data state with this count.
        sendAnalytics()
    }

    override fun onInit() {
        super.onInit()
        // Ссылки из историй: распознанный диплинк или внешний URL
        storyManager.setCallback { deeplink ->
            val deeplinkData = deeplinkParser.parse(deeplink)
            // A null result means the parser did not recognise the link. In that case it is opened
            // as a plain URL through the coordinator.
            if (deeplinkData != null) {
                deeplinkRouter.navigate(deeplinkData)
            } else {
                coordinator.navigate(NewsPath.Url(deeplink))
            }
            // The story reader is closed on both branches, after navigation has been requested.
            storiesWorker.closeStoryReader()
        }
        // The callback is set before loading starts, so links are handled as soon as the stories
        // are shown.
        loadData()
    }

    private fun sendAnalytics() {
        analyticsSender.sendScreenAnalytics(
            section = NewsEvents.NewsSection.MAIN,
            screenState = payloadFlow.value.screenState
        )
    }

    private fun showError() {
        // The same default error is used for every failure; the cause of the failure is not
        // inspected.
        val error = storiesErrorMapper.createDefaultError()
        payloadFlow.value = payloadFlow.value.copy(screenState = ScreenState.Error(error))
        updateViewState()
        // The retry callback passes the action id to runIfRetry with loadData as the block, which
        // restarts loading from the Loading state.
        commandEvent.value =
            NewsViewCommand.ShowError(
                uiError = errorUiMapper.toUiError(
                    error,
                    retryable = true,
                    forStyle = DialogStyle.Sheet,
                ),
                onActionClick = { actionId ->
                    actionId.runIfRetry { loadData() }
                },
            )
    }

    private fun updateViewState() {
        // Loading maps to the loading placeholder and Error to the error placeholder. Data(0) maps
        // to the non-favorites empty state. Any other Data count, or any other state, hides the
        // placeholder.
        val newPlaceholder = when (val screenState = payloadFlow.value.screenState) {
            is ScreenState.Loading<*> ->
                newsUiDataMapper.loadingPlaceholder()
            is ScreenState.Error<*> ->
                newsUiDataMapper.errorPlaceholder()
            is ScreenState.Data<*> ->
                if (screenState.data == 0) {
                    newsUiDataMapper.emptyStatePlaceholder(isFavorites = false)
                } else {
                    NewsPlaceholderUiData.Gone
                }
            else ->
                NewsPlaceholderUiData.Gone
        }
        // If viewState holds no value, the safe call yields null and null is written back, so no
        // placeholder is applied.
        viewState.value = viewState.value?.copy(newsPlaceholderUiData = newPlaceholder)
    }

}
