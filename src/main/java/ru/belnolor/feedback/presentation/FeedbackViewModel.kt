/*
 * Drives a stepped feedback form. A single FeedbackState in stateHolder holds the step definition,
 * the collected answers, a submitting flag and the returned rating. Each change copies that state
 * under a lock and then calls refreshViewState, which rebuilds the ViewState LiveData the screen
 * observes. Collected answers are published after every change, saved to SavedStateHandle on pause
 * and restored at construction. Comment text and photos arrive from helpdesk events. A successful
 * submit stores the rating, which replaces the form.
 */
package ru.belnolor.feedback.presentation

import androidx.lifecycle.SavedStateHandle
import coordination.Coordinator
import core.ResourceManager
import core.SchedulersProvider
import dialogs.DialogUtils
import errors.ErrorMapper
import feedbackmodel.CollectedData
import feedbackmodel.FeedbackEvent
import feedbackmodel.FeedbackStep
import feedbackstate.FeedbackAction
import feedbackstate.FeedbackState
import feedbackstate.ViewState
import feedbackstate.ViewState.ValueListener
import helpdesk.HelpdeskDataObserver
import helpdeskmodels.HelpdeskData
import imagepicker.ImagePickerInteractor
import interactors.ActionPublisher
import interactors.FeedbackInteractor
import io.reactivex.rxjava3.kotlin.subscribeBy
import livedatafactory.LiveDataFactory
import mappers.CollectedDataMapper
import navigation.FeedbackRoute
import navigation.NavigationMapper
import photos.PhotosWriter
import progress.Mode
import resources.ResourceIds
import ru.belnolor.core.legacy.presentation.BaseRxViewModel
import timber.log.Timber
import uimappers.UiDataMapper
import uimodels.RatingState
import uimodels.TagsState

internal class FeedbackViewModel(
    val savedStateHandle: SavedStateHandle,
    private val uiDataMapper: UiDataMapper,
    private val resourceManager: ResourceManager,
    private val coordinator: Coordinator<FeedbackRoute>,
    private val navigationMapper: NavigationMapper,
    private val helpdeskCollectedDataObserver: HelpdeskDataObserver,
    private val schedulers: SchedulersProvider,
    private val imagePickerInteractor: ImagePickerInteractor,
    private val photosWriter: PhotosWriter,
    private val feedbackInteractor: FeedbackInteractor,
    private val errorMapper: ErrorMapper,
    private val collectedMapper: CollectedDataMapper,
    private val actionsPublisher: ActionPublisher
) : BaseRxViewModel() {

    /**
     * The initial value is non-null on purpose: refreshViewState uses viewState.value?.copy, so it
     * would silently do nothing if the value were null.
     */
    val viewState = LiveDataFactory.mutable(
        ViewState(
            title = "",
            items = emptyList(),
            description = "",
            subtitle = "",
            mode = Mode.Hidden,
            valueListener = ValueListener.None,
            tags = TagsState(emptyList()),
            isEnabled = true,
            rating = null
        )
    )

    /**
     * One-shot actions for the screen: error dialogs from submit and the message emitted by
     * selectStep.
     */
    val actionEvents = LiveDataFactory.singleEvent<FeedbackAction>()

    /**
     * Used as the fallback when nothing was saved, and as the template resetCollectedData
     * restores.
     */
    private val defaultCollectedData by lazy {
        CollectedData(
            step = 0,
            tags = emptyList(),
            photos = emptyList(),
            comment = ""
        )
    }

    /**
     * Only collectedData survives through the saved handle. Step and rating start null until
     * setStep and a successful submit fill them.
     */
    private val stateHolder = LiveDataFactory.stateHolder(
        FeedbackState(
            isSubmitting = false,
            step = null,
            collectedData = savedStateHandle.get<CollectedData>(COLLECTED_DATA_KEY) ?: defaultCollectedData,
            rating = null
        )
    )

    private fun subscribeToCommentEvents() {
        // Events for other keys are dropped. A matching event replaces photos and comment
        // wholesale with the event's values rather than merging them.
        helpdeskCollectedDataObserver.events()
            .filter { it.isFeedbackCommentEvent() }
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.main())
            .subscribeBy(
                onError = Timber::e,
                onNext = {
                    updateCollectedData { copy(photos = it.photos, comment = it.text) }
                    refreshViewState()
                }
            )
            .hasSubscription()
    }

    private fun HelpdeskData.isFeedbackCommentEvent(): Boolean {
        return key == FEEDBACK_COMMENT_KEY
    }

    /**
     * Called from doOnSubscribe in submit, so the progress indicator shows and inputs are disabled
     * before the request runs.
     */
    private fun setSubmitting() {
        synchronized(stateHolder) {
            stateHolder.value = stateHolder.value.copy(isSubmitting = true)
        }
        refreshViewState()
    }

    /**
     * The update lambda runs inside the lock. The published value is read again after the lock is
     * released, and publishing happens on every change, including resets.
     */
    private fun updateCollectedData(update: CollectedData.() -> CollectedData) {
        synchronized(stateHolder) {
            stateHolder.value = stateHolder.value.copy(
                collectedData = stateHolder.value.collectedData.update()
            )
        }
        actionsPublisher.publish(FeedbackEvent.CollectedDataChanged(stateHolder.value.collectedData))
    }

    /**
     * Builds the whole ViewState from stateHolder, so callers only mutate state and then call this
     * method.
     */
    private fun refreshViewState() {
        // Once a rating is received, the form is cleared and only the rating is shown
        stateHolder.value.rating?.let {
            viewState.value = viewState.value?.copy(
                title = "",
                items = emptyList(),
                description = "",
                subtitle = "",
                mode = Mode.Hidden,
                valueListener = ValueListener.None,
                tags = TagsState(emptyList()),
                isEnabled = true,
                rating = RatingState(
                    score = it.score,
                    comment = it.comment
                )
            )
            return
        }

        // Before setStep is called, step is null, so the title is empty and there are no items,
        // while the collected data is still mapped.
        val step = stateHolder.value.step
        val collectedData = stateHolder.value.collectedData
        val items = step?.items.orEmpty()

        viewState.value = viewState.value?.copy(
            title = step?.title.orEmpty(),
            items = uiDataMapper.items(collectedData.step, items),
            description = uiDataMapper.description(findCurrentStep()),
            subtitle = uiDataMapper.subtitle(collectedData.step, step),
            mode = if (stateHolder.value.isSubmitting) Mode.Visible else Mode.Hidden,
            valueListener = uiDataMapper.valueListener(collectedData.comment, findCurrentStep()),
            tags = uiDataMapper.tags(collectedData.tags, findCurrentStep()),
            isEnabled = !stateHolder.value.isSubmitting,
            rating = null
        )
    }

    private fun resetCollectedData() {
        // The photos are captured first because the update below replaces them with an empty list,
        // and the old ones would otherwise be lost for release.
        val photos = stateHolder.value.collectedData.photos
        updateCollectedData {
            copy(
                step = defaultCollectedData.step,
                tags = defaultCollectedData.tags,
                photos = defaultCollectedData.photos,
                comment = defaultCollectedData.comment
            )
        }
        // Releases the photos that were in the state before the reset cleared them.
        imagePickerInteractor.release(photos)
        photosWriter.clear()
    }

    /**
     * Matches by item index, not list position. It returns null when no step is set or no item has
     * that index, for example the default step 0 with items indexed from 1.
     */
    private fun findCurrentStep(): FeedbackStep.Item? {
        return stateHolder.value.step?.items?.find { it.index == stateHolder.value.collectedData.step }
    }

    fun setStep(step: FeedbackStep) {
        synchronized(stateHolder) {
            stateHolder.value = stateHolder.value.copy(
                step = step
            )
        }
        refreshViewState()
    }

    /**
     * Works on a mutable copy and toggles membership. For example, tags [a, b] with toggle b gives
     * [a], and toggle c gives [a, b, c].
     */
    fun toggleTag(tag: String) {
        updateCollectedData {
            val tags = tags.toMutableList()
            if (tags.contains(tag)) tags -= tag else tags += tag
            copy(tags = tags)
        }
        refreshViewState()
    }

    /**
     * Sends the step id (empty if none) and its kind (Default if none) with the mapped answers. On
     * error, the submitting flag clears and an error action is emitted whose retry calls submit
     * again. On success, the rating switches the view to rating-only.
     */
    fun submit() {
        actionsPublisher.publish(FeedbackEvent.Submit)
        feedbackInteractor.send(
            stateHolder.value.step?.id.orEmpty(),
            stateHolder.value.step?.kind ?: FeedbackStep.Kind.Default,
            collectedMapper.map(stateHolder.value.collectedData, findCurrentStep())
        )
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.main())
            .doOnSubscribe { setSubmitting() }
            .subscribeBy(
                onError = {
                    synchronized(stateHolder) {
                        stateHolder.value = stateHolder.value.copy(isSubmitting = false)
                    }
                    refreshViewState()
                    actionEvents.value = FeedbackAction.Error(errorMapper.map(it, withRetry = true)) { link ->
                        DialogUtils.show(link) { submit() }
                    }
                },
                onSuccess = {
                    synchronized(stateHolder) {
                        stateHolder.value = stateHolder.value.copy(isSubmitting = false, rating = it)
                    }
                    refreshViewState()
                }
            )
            .hasSubscription()
    }

    /**
     * Selecting the already-selected index clears all answers and sets the step back to 0. Any
     * other index changes only the step and keeps the tags, photos and comment. The message is
     * emitted in both cases.
     */
    fun selectStep(index: Int) {
        if (index == stateHolder.value.collectedData.step) {
            resetCollectedData()
        } else {
            updateCollectedData { copy(step = index) }
        }

        refreshViewState()
        actionEvents.value = FeedbackAction.Message(resourceManager.getString(ResourceIds.DEFAULT))
    }

    /**
     * The elvis return exits before navigationMapper.create runs, so nothing opens when there is
     * no current item or it has no action link.
     */
    fun openComment() {
        coordinator.open(navigationMapper.create(
            COMMENT_ROUTE_NAME,
            findCurrentStep()?.action?.link ?: return,
            stateHolder.value.collectedData
        ))
    }

    override fun onStart() {
        super.onStart()
        // Comment events are only observed from this point on.
        subscribeToCommentEvents()
    }

    override fun onPaused() {
        super.onPaused()
        // Stores the current answers so that a recreated instance starts from them in stateHolder.
        savedStateHandle.set(COLLECTED_DATA_KEY, stateHolder.value.collectedData)
    }

    override fun onCleared() {
        super.onCleared()
        // Clears answers, releases their photos and clears the photos writer when the ViewModel is
        // destroyed.
        resetCollectedData()
    }

    private companion object {
        /**
         * FEEDBACK_COMMENT_KEY filters incoming helpdesk events, while COMMENT_ROUTE_NAME names
         * the route opened by openComment. Both hold the same string.
         */
        const val FEEDBACK_COMMENT_KEY = "feedback_comment"
        const val COMMENT_ROUTE_NAME = "feedback_comment"
        const val COLLECTED_DATA_KEY = "bundle_collected_data"
    }
}
