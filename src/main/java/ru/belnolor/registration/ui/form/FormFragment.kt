/*
 * Shows a registration form as a list of fields and forwards every edit, switch toggle and choice
 * click to FormViewModel. The fragment renders state (fields, loading, button title, disclaimer,
 * extra actions) and one-off commands, which open either an error screen or a modal dialog. Views
 * and listeners are wired in onBeforeViewRestore, observers are set in onViewRestore, and onInit
 * runs from onFirstViewRestore. A global layout listener, added in onStart and removed in onStop,
 * detects the keyboard and swaps the submit button and disclaimer text; hiding the keyboard also
 * resets the form.
 */
package ru.belnolor.registration.ui.form

import android.graphics.Rect
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.utils.KeyboardInsetManager
import ru.belnolor.components.view.base.DialogData
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.registration.R
import ru.belnolor.registration.databinding.FragmentFormBinding
import ru.belnolor.registration.presentation.form.FormViewCommand
import ru.belnolor.registration.presentation.form.FormViewModel
import ru.belnolor.util.android.extensions.hideKeyboard
import ru.belnolor.util.android.extensions.setDisclaimer
import ru.belnolor.util.android.extensions.setInvisible
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.plugins.ScreenPlugin

class FormFragment : BaseFragment(R.layout.j) {

    private val viewBinding by viewBinding(FragmentFormBinding::bind)

    private val dialogPlugin by lazy {
        // Created lazily; the context lambda reads the fragment's current context at call time,
        // which is null while the fragment is detached.
        DialogScreenPlugin(contextProvider = { context }, style = DialogStyle.Modal, cancelable = false)
    }
    private val errorPlugin by lazy { ErrorScreenPlugin(contextProvider = { context }) }
    /**
     * Building this list reads both lazy delegates, so both plugins are created when the fragment
     * is constructed, not on first use.
     */
    override val plugins: List<ScreenPlugin> = listOf(dialogPlugin, errorPlugin)

    private val formViewModel by viewModel<FormViewModel>()

    /**
     * Kept as a field, so the same adapter and its callbacks outlive view recreation and are
     * reattached to the new list in onBeforeViewRestore.
     */
    private val fieldsAdapter = FieldsAdapter()

    private val keyboardInsetManager by lazy {
        KeyboardInsetManager(rootProvider = { viewBinding.root }, navBarProvider = { viewBinding.buttonBar.navBar })
    }

    override fun onViewRestore() {
        super.onViewRestore()
        // Every state emission re-submits all fields and rebuilds the disclaimer text, so those
        // steps must tolerate repeated calls with the same data.
        formViewModel.state.observeNotNull(viewLifecycleOwner) { state ->
            fieldsAdapter.updateItems(state.fields)
            viewBinding.progressView.setVisible(state.loading)
            viewBinding.secondButton.setText(state.agreeButtonTitle)
            createDisclaimer(viewBinding)

            viewBinding.actionsView.submitItems(state.additionalButtons)
        }
        formViewModel.commands.observeNotNull(viewLifecycleOwner) { command ->
            when (command) {
                is FormViewCommand.ShowError -> {
                    errorPlugin.showError(command.uiError, command.onActionClick)
                }
                is FormViewCommand.ShowErrorDialog -> {
                    dialogPlugin.showItems(
                        DialogData.titledBlock(
                            title = command.title,
                            message = command.message,
                            acceptAction = getString(R.string.formErrorDialogOk),
                        ),
                    )
                }
            }
        }
    }

    /**
     * Stored so the exact instance added in onStart can be removed in onStop.
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Last reported keyboard state, so the shown and hidden callbacks fire only on a transition,
     * not on every layout pass.
     */
    private var keyboardVisible = false

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        formViewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        keyboardInsetManager.applyWhenLaidOut()
        viewBinding.secondButton.setOnClickListener {
            // Runs before submitting, so the form is reset and focus cleared before
            // submitFormAction reads it.
            onKeyboardHidden()
            formViewModel.submitFormAction()
        }
        viewBinding.toolbar.setOnLeftIconClickListener { formViewModel.logout() }
        // Only hides the keyboard; the layout listener then notices the change and calls
        // onKeyboardHidden.
        viewBinding.submitButton.setOnClickListener { context?.hideKeyboard(it) }
        viewBinding.text.setVisible(true)
        globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val rect = Rect()
            requireView().getWindowVisibleDisplayFrame(rect)
            val screenHeight = requireView().height
            // Example: view height 2000 and visible bottom 1200 give 800, above the 300 threshold,
            // so the keyboard is shown. A bottom of 1950 gives 50, so it is hidden.
            val keypadHeight = screenHeight - rect.bottom
            // The keyboard counts as shown once it covers more than 15% of the view height
            if (keypadHeight > screenHeight * 0.15) {
                if (!keyboardVisible) {
                    keyboardVisible = true
                    onKeyboardShown()
                }
            } else {
                if (keyboardVisible) {
                    keyboardVisible = false
                    onKeyboardHidden()
                }
            }
        }

        viewBinding.list.apply {
            adapter = fieldsAdapter
            // Lets the list take focus itself before any field, so clearing a field's focus does
            // not jump straight to another field.
            descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
            isFocusableInTouchMode = true
            layoutManager = LinearLayoutManager(context)
        }

        fieldsAdapter.setOnEditTextChanged { fieldId, data -> formViewModel.onFieldChanged(fieldId, data) }
        fieldsAdapter.setOnCounterTextChanged { fieldId, data -> formViewModel.onFieldChanged(fieldId, data) }
        fieldsAdapter.setOnSwitchChanged { fieldId, isChecked -> formViewModel.onFieldChanged(fieldId, isChecked) }
        // A null payload reports an unknown error. For the two link ids the payload is cast to an
        // Int string resource, so any other type there throws. Unlisted ids are ignored.
        fieldsAdapter.setOnChoiceSelected { id, data ->
            if (data == null) {
                formViewModel.showUnknownError()
            } else {
                when (id) {
                    "citizenship" -> formViewModel.openCitizenshipSelection()
                    "region" -> formViewModel.openRegionSelection()
                    "agreeUserAgreement" -> formViewModel.openUserAgreement()
                    "agreePersonalData" -> formViewModel.openLink(getString(data as Int))
                    "foreigner" -> formViewModel.openCitizenshipSelection()
                    "privacyPolicyFamiliar" -> formViewModel.openLink(getString(data as Int))
                    "subscribeToAds" -> formViewModel.openMarketingAgreement()
                    else -> Unit
                }
            }
        }
        // Hides the keyboard for the fragment's root view, if the view exists.
        fieldsAdapter.setOnLinkClicked { view?.let { context?.hideKeyboard(it) } }
        viewBinding.actionsView.setOnActionClickListener(formViewModel::onItemClick)
    }

    override fun onStart() {
        super.onStart()
        // Paired with onStop, so keyboard detection runs only while the fragment is started.
        viewBinding.root.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun onStop() {
        super.onStop()
        viewBinding.root.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
    }

    private fun onKeyboardHidden() {
        // Mirrors onKeyboardShown and also resets the form and drops focus from whichever field
        // held it.
        viewBinding.text.setVisible(true)
        viewBinding.submitButton.setVisible(false)
        viewBinding.secondButton.setVisible(true)
        formViewModel.resetForm()
        activity?.currentFocus?.clearFocus()
    }

    private fun onKeyboardShown() {
        viewBinding.text.setInvisible()
        viewBinding.submitButton.setVisible(true)
        viewBinding.secondButton.setVisible(false)
    }

    /**
     * Both branches use the same text and colour. When the boolean resource is true only the
     * privacy policy link is added; otherwise a user agreement link follows it.
     */
    private fun createDisclaimer(binding: FragmentFormBinding) =
        if (resources.getBoolean(R.bool.c)) {
            binding.text.setDisclaimer(
                text = getString(R.string.l),
                links = listOf(
                    getString(R.string.m) to formViewModel::openPrivacyPolicy,
                ),
                linkTextColorRes = R.color.c,
            )
        } else {
            binding.text.setDisclaimer(
                text = getString(R.string.l),
                links = listOf(
                    getString(R.string.m) to formViewModel::openPrivacyPolicy,
                    getString(R.string.n) to formViewModel::openUserAgreement,
                ),
                linkTextColorRes = R.color.c,
            )
        }

    companion object {
        /**
         * Creates a new instance with no arguments; the screen needs nothing else to start.
         */
        fun createFragment(): Fragment = FormFragment()
    }
}
