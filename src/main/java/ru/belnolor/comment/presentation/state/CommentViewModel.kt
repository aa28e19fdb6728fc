/*
 * Holds the comment editor's screen state, seeded from the start parameters, and tracks the text
 * the user types. Each text change is saved in the saved state handle and turned into a length
 * counter. onStart reads that saved text back and emits a SetText event, falling back to the
 * starting comment, so a recreated screen shows what was typed instead of the original. Submitting
 * passes the id and text to the change interactor.
 */
package ru.belnolor.comment.presentation.state

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import commentevents.CommentEvent

import commentrequests.CommentChangeRequest

import commentinteractor.CommentChangeInteractor

import commentparams.CommentStartParams

import ru.belnolor.core.legacy.presentation.BaseRxViewModel

import liveevent.SingleLiveEvent

import livedata.mutableLiveData
import livedata.singleLiveEvent

class CommentViewModel(
    override val savedStateHandle: SavedStateHandle,
    private val startParams: CommentStartParams,
    private val changeInteractor: CommentChangeInteractor
) : BaseRxViewModel() {

    val events: SingleLiveEvent<CommentEvent> = singleLiveEvent()
    val state: MutableLiveData<CommentViewState> =
        mutableLiveData(
            CommentViewState(
                id = startParams.id,
                title = startParams.title,
                hint = startParams.hint,
                action = startParams.action,
                maxSymbols = startParams.maxSymbols,
                currentCounter = "",
                topPadding = 0
            )
        )

    override fun onStart() {
        super.onStart()
        // Null until the user has typed something, in which case startParams.comment is sent.
        val text = savedStateHandle.get<String>(ENTERED_COMMENT_KEY)
        events.value = CommentEvent.SetText(text ?: startParams.comment)
    }

    fun submitComment(text: String) {
        changeInteractor.changeComment(CommentChangeRequest(startParams.id, text))
    }

    fun onCommentTextChanged(text: String) {
        savedStateHandle[ENTERED_COMMENT_KEY] = text
        // Example: "abc" with maxSymbols 200 gives "3/200", and empty text clears the counter; if
        // state.value is null nothing is set.
        state.value = state.value?.copy(
            currentCounter = if (text.isEmpty()) "" else "${text.length}/${startParams.maxSymbols}"
        )
    }

    fun updateTopPadding(top: Int) {
        // When useTopInset is false, topPadding stays at its initial 0.
        if (!startParams.useTopInset) return

        state.value = state.value?.copy(topPadding = top)
    }

    companion object {
        private const val ENTERED_COMMENT_KEY = "entered_comment"
    }
}
