/*
 * Opens an input sheet for one review problem and turns the text that comes back into a
 * ReviewComment, which it hands to ReviewDataPublisher. onInit subscribes to input results before
 * posting the ShowInput command, so the collector is in place before the sheet is asked to open.
 * One constant id is used both in the sheet params and in the result filter, which ties results to
 * this screen.
 */
package ru.belnolor.review_comment.presentation

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.SingleLiveEvent
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.input_field.domain.interactor.InputFieldResultObserver
import ru.belnolor.input_field.navigation.InputLimit
import ru.belnolor.input_field.navigation.InputRequirement
import ru.belnolor.input_field.navigation.InputSheetStartParams
import ru.belnolor.review.domain.entity.ReviewComment
import ru.belnolor.review.domain.interactor.ReviewDataPublisher
import ru.belnolor.review_comment.navigation.params.ReviewCommentStartParams
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider

import timber.log.Timber

class ReviewCommentViewModel(
    private val params: ReviewCommentStartParams,
    private val inputFieldResultObserver: InputFieldResultObserver,
    private val reviewDataPublisher: ReviewDataPublisher,
    private val dispatchersProvider: DispatchersProvider,
    coroutineRunner: CoroutineRunner
) : BaseViewModel(coroutineRunner) {

    /**
     * One-shot commands for the view; showCommentInput posts its single ShowInput command here.
     */
    val commands: SingleLiveEvent<ReviewCommentViewCommand> = createEventLiveData<ReviewCommentViewCommand>()

    override fun onInit() {
        super.onInit()

        listenInputResult()
        showCommentInput()
    }

    private fun listenInputResult() {
        // Collection runs in viewModelScope and stops when the ViewModel is cleared; an error is
        // logged by catch and then ends the flow, so later results go unhandled.
        inputFieldResultObserver.observe()
            .filter { it.id == REVIEW_COMMENT_INPUT_ID }
            .flowOn(dispatchersProvider.default)
            .onEach { result ->
                val comment = ReviewComment(
                    problemId = params.problem.id,
                    title = params.problem.title,
                    isFromSuggestions = params.problem.isFromSuggestions,
                    order = System.currentTimeMillis(),
                    uploaded = false,
                    data = result.input,
                    method = ReviewComment.Method.Select
                )

                // Non-blank input such as "ok" goes to publishCommentUpdate; blank input such as "
                // " goes to publishComment.
                when {
                    result.input.isNotBlank() -> {
                        reviewDataPublisher.publishCommentUpdate(comment)
                    }

                    else -> {
                        reviewDataPublisher.publishComment(comment)
                    }
                }
            }
            .catch { Timber.d(it) }
            .launchIn(viewModelScope)
    }

    private fun showCommentInput() {
        commands.postValue(
            ReviewCommentViewCommand.ShowInput(
                params = InputSheetStartParams(
                    id = REVIEW_COMMENT_INPUT_ID,
                    title = params.problem.title,
                    hint = params.problem.placeholder,
                    limit = InputLimit.Limited(params.problem.max),
                    requirement = InputRequirement.RequiredNotBlank,
                    inputInitial = params.comment?.data.orEmpty()
                )
            )
        )
    }

    private companion object {
        const val REVIEW_COMMENT_INPUT_ID = "review_comment_input_id"
    }

}
