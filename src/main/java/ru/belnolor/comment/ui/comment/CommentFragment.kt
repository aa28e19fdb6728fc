/*
 * Shows the comment editor and forwards user input to CommentViewModel, which is built from a
 * scope with the fragment's arguments. State updates repaint the counter, title, hint, button
 * label, length limit and top padding, and SetText events replace the field's text. Text changes
 * and top insets go to the view model. The toolbar's left icon and the confirm button both submit
 * the current text and then close the screen.
 */
package ru.belnolor.comment.ui.comment

import android.text.InputFilter

import commentevents.CommentEvent

import commentresources.R

import fragments.BaseFragment

import kotlinx.android.synthetic.main.fragment_comment.*

import livedata.subscribe

import org.koin.core.parameter.parametersOf

import ru.belnolor.comment.presentation.state.CommentViewModel
import ru.belnolor.core.legacy.presentation.viewModelFromScope

import textinput.listenTextChanges

import viewutils.getArgs
import viewutils.hideKeyboard
import viewutils.observeTopInset

class CommentFragment : BaseFragment(R.layout.fragment_comment) {

    private val viewModel by viewModelFromScope<CommentViewModel> { parametersOf(getArgs()) }

    override fun onViewCreated() {
        super.onViewCreated()
        viewModel.state.subscribe(viewLifecycleOwner) { state ->
            commentCounter.text = state.currentCounter
            toolbar.title = state.title
            commentText.hint = state.hint
            confirmButton.text = state.action
            // LengthFilter cuts input beyond maxSymbols.
            commentText.filters = arrayOf(InputFilter.LengthFilter(state.maxSymbols))
            applyTopPadding(state.topPadding)
        }

        viewModel.events.subscribe(viewLifecycleOwner) {
            if (it is CommentEvent.SetText) {
                commentText.setText(it.text)
                // Puts the cursor at the end of the restored text.
                commentText.setSelection(it.text.length)
            }
        }
    }

    override fun onScreenStart() {
        super.onScreenStart()
        viewModel.onStart()
    }

    override fun bindListeners() {
        super.bindListeners()
        toolbar.setOnLeftIconClickListener {
            saveAndClose()
        }

        confirmButton.setOnClickListener {
            saveAndClose()
        }

        listenTextChanges(
            editText = commentText,
            listener = viewModel::onCommentTextChanged
        )
        observeTopInset { top -> viewModel.updateTopPadding(top) }
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView so the keyboard is hidden while commentText can still be
        // reached.
        hideKeyboard(
            context = context,
            editText = commentText
        )
        super.onDestroyView()
    }

    private fun saveAndClose() {
        viewModel.submitComment(commentText.text.toString())
        // The comment is submitted before closing; if findActivity returns null, the screen stays
        // open.
        findActivity()?.onBackPressed()
    }

    private fun applyTopPadding(top: Int) {
        // Only the top padding changes; the other sides keep their current values.
        with(commentContainer) {
            setPadding(
                paddingLeft,
                top,
                paddingRight,
                paddingBottom
            )
        }
    }
}
