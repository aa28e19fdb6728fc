/*
 * Shows the request form as a DeliSheetFragment and passes view-model commands on to UI plugins.
 * The keyboard plugin is driven from two sources: the shared commandFlow, which is only acted on
 * for HideKeyboard, and the screen's own commands, which can also show the keyboard, go back or
 * open an error sheet. Both subscriptions are set up in onViewRestore against the view lifecycle.
 * When the sheet is hidden, the view model is told to clear the input before the base class
 * handles the hide.
 */
package ru.belnolor.b2b.ui

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.belnolor.b2b.presentation.request_form.B2BRequestFormViewCommand
import ru.belnolor.b2b.presentation.request_form.B2BRequestFormViewModel
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.DeliSheetKeyboardPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewCommand
import ru.belnolor.belnolor_core.ui.DeliSheetFragment
import ru.belnolor.design_system.components.text_input.delegate.TextInputViewDelegate
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.util.android.utils.insets_manager.TranslateDeferringInsetsAnimationCallback

/**
 * Экран формирования заявки на регистрацию корпоративного клиента.
 */
internal class B2BRequestFormFragment : DeliSheetFragment() {

    /**
     * Resolved on first access and added as a lifecycle observer at that moment, so the view model
     * gets lifecycle events only after something has read this property.
     */
    override val viewModel: B2BRequestFormViewModel by lazy {
        viewModel<B2BRequestFormViewModel>().value.also { lifecycle.addObserver(it) }
    }

    /**
     * The view is read through a lambda, so the plugin sees the current view each time it is used,
     * not the view that existed when the plugin was built.
     */
    private val keyboardPlugin: DeliSheetKeyboardPlugin by lazy {
        DeliSheetKeyboardPlugin(fragmentView = { view })
    }

    private val errorPlugin: ErrorScreenPlugin by lazy {
        ErrorScreenPlugin(
            style = DialogStyle.Sheet,
            contextProvider = { context }
        )
    }

    override fun getDefaultModules() = listOf(
        TextInputViewDelegate(
            viewModel::onTextInputClick
        )
    )

    fun getExtraAdapterDelegates() = emptyList<Nothing>()

    override fun createExtraBehaviors(): List<ScreenPlugin> {
        return super.createExtraBehaviors() + listOf(
            keyboardPlugin,
            errorPlugin
        )
    }

    override fun onHidden() {
        // Clearing runs before super.onHidden, so the view model resets the input before the base
        // class processes the hide.
        viewModel.onInnInputCleared()
        super.onHidden()
    }

    override fun onViewRestore() {
        super.onViewRestore()

        // This flow is collected in the view lifecycle's scope, so it stops when the view is
        // destroyed.
        viewModel.commandFlow.onEach { command ->
            when (command) {
                is DeliSheetViewCommand.HideKeyboard -> keyboardPlugin.detachFromView()
                else -> Unit
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // observeNotNull, bound to viewLifecycleOwner, delivers only non-null commands and stops
        // when the view is destroyed. Back goes to the activity's back dispatcher and does nothing
        // if the fragment has no activity.
        viewModel.commands.observeNotNull(viewLifecycleOwner) { command ->
            when (command) {
                is B2BRequestFormViewCommand.Back -> activity?.onBackPressedDispatcher?.onBackPressed()
                is B2BRequestFormViewCommand.ShowError -> errorPlugin.showError(
                    uiError = command.uiError,
                    onActionClick = command.onActionClick,
                    dismissAction = command.dismissAction
                )
                is B2BRequestFormViewCommand.ToggleKeyboard -> {
                    // The keyboard is attached to whichever view holds focus at the moment the
                    // command arrives.
                    if (command.isVisible) keyboardPlugin.attachToView(requireView().findFocus())
                    else keyboardPlugin.detachFromView()
                }
            }
        }
    }

    override fun onBeforeViewRestore() {
        // Сдвигает view вслед за анимацией системных отступов.
        ViewCompat.setWindowInsetsAnimationCallback(
            requireView(),
            TranslateDeferringInsetsAnimationCallback(
                requireView(),
                WindowInsetsCompat.Type.ime(),
                WindowInsetsCompat.Type.navigationBars()
            )
        )
        super.onBeforeViewRestore()
    }

    val viewModelInstance get() = viewModel

    companion object {

        /**
         * Creates the fragment with no arguments, so all of its state comes from the view model.
         */
        fun newInstance(): Fragment {
            return B2BRequestFormFragment()
        }

    }
}
