/*
 * Shows the email confirmation sheet and connects it to its view model. The view model is created
 * lazily from the fragment's start params and observes the fragment's lifecycle; text input events
 * reach it through a delegate. After the view is restored, two command flows are collected in
 * lifecycleScope: generic sheet commands hide the keyboard, and feature commands show errors in a
 * sheet-styled dialog or toggle the keyboard.
 */
package ru.belnolor.email_confirmation.ui

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.DeliSheetKeyboardPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.core.navigation.getStartParams
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewCommand
import ru.belnolor.belnolor_core.ui.DeliSheetFragment
import ru.belnolor.design_system.components.text_input.delegate.TextInputViewDelegate
import ru.belnolor.email_confirmation.di.EmailConfirmationFeatureModule
import ru.belnolor.email_confirmation.presentation.EmailConfirmationCommand
import ru.belnolor.email_confirmation.presentation.EmailConfirmationViewModel
import ru.belnolor.email_confirmation_api.EmailConfirmationStartParams
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.util.android.utils.insets_manager.TranslateDeferringInsetsAnimationCallback

internal class EmailConfirmationFragment : DeliSheetFragment() {

    /**
     * Start params are read from the arguments bundle that newInstance sets, so the fragment must
     * be created through newInstance; the view model is added as a lifecycle observer once, on
     * first access.
     */
    override val viewModel: EmailConfirmationViewModel by lazy {
        getViewModel<EmailConfirmationViewModel> {
            parametersOf(getStartParams<EmailConfirmationStartParams>())
        }.also(lifecycle::addObserver)
    }

    /**
     * The view is supplied through a lambda, so the plugin reads the current view each time it
     * needs it rather than a value captured at construction.
     */
    private val keyboardPlugin by lazy {
        DeliSheetKeyboardPlugin(
            fragmentView = { view }
        )
    }

    private val errorScreenPlugin by lazy {
        ErrorScreenPlugin(
            style = DialogStyle.Sheet,
            contextProvider = { context }
        )
    }

    companion object {
        fun newInstance(startParams: EmailConfirmationStartParams): EmailConfirmationFragment {
            return EmailConfirmationFragment().apply {
                arguments = startParams.toBundle()
            }
        }
    }

    /**
     * Both plugins are appended to the base behaviors instead of replacing them.
     */
    override fun createExtraBehaviors(): List<ScreenPlugin> = super.createExtraBehaviors() + listOf(
        keyboardPlugin,
        errorScreenPlugin
    )

    override fun getDefaultModules() = listOf(
        TextInputViewDelegate(
            viewModel::onTextInputInteraction
        ),
    )

    override val modules get() = listOf(
        EmailConfirmationFeatureModule.buildModule(),
    )

    /**
     * The insets animation callback is installed before the base restore, so the view follows IME
     * and navigation bar animations.
     */
    override fun onBeforeViewRestore() {
        ViewCompat.setWindowInsetsAnimationCallback(
            requireView(),
            TranslateDeferringInsetsAnimationCallback(
                requireView(),
                WindowInsetsCompat.Type.ime(),
                WindowInsetsCompat.Type.navigationBars(),
            )
        )
        super.onBeforeViewRestore()
    }

    override fun onViewRestore() {
        super.onViewRestore()
        viewModel.commandFlow.onEach { command ->
            when (command) {
                is DeliSheetViewCommand.HideKeyboard -> keyboardPlugin.detachFromView()
                else -> {}
            }
        }.launchIn(lifecycleScope)
        viewModel.getCommands()
            .onEach { command ->
                when (command) {
                    is EmailConfirmationCommand.ShowError -> {
                        errorScreenPlugin.showError(command.error, command.onAction)
                    }

                    is EmailConfirmationCommand.ToggleKeyboard -> {
                        if (command.isVisible) {
                            // The keyboard attaches to whichever view currently has focus;
                            // findFocus may return null.
                            keyboardPlugin.attachToView(requireView().findFocus())
                        } else {
                            keyboardPlugin.detachFromView()
                        }
                    }
                }
            }
            .launchIn(lifecycleScope)
    }

    /**
     * The keyboard is detached before the base hide logic runs, so it does not stay open over a
     * hidden sheet.
     */
    override fun onHidden() {
        keyboardPlugin.detachFromView()
        super.onHidden()
    }
}
