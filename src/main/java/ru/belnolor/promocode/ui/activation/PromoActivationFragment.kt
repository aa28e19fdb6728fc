/*
 * Shows promo activation as a sheet fragment whose view model is created lazily through Koin and
 * registered as a lifecycle observer. Text input events reach the view model through a default
 * delegate. A single keyboard plugin is attached to or detached from the view according to the
 * view model's commands. On restore, the fragment first installs an insets animation callback and
 * then calls the base restore. It then listens to the command flow for HideKeyboard and to the
 * single live event for back and keyboard toggles.
 */
package ru.belnolor.promocode.ui.activation

import androidx.activity.ComponentActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import org.koin.core.module.Module
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.belnolor.components.plugins.DeliSheetKeyboardPlugin
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewCommand
import ru.belnolor.belnolor_core.ui.DeliSheetFragment
import ru.belnolor.design_system.components.text_input.delegate.TextInputViewDelegate
import ru.belnolor.promocode.presentation.activation.PromoActivationViewCommand
import ru.belnolor.promocode.presentation.activation.PromoActivationViewModel
import ru.belnolor.util.android.utils.insets_manager.TranslateDeferringInsetsAnimationCallback

internal class PromoActivationFragment : DeliSheetFragment() {

    companion object {

        fun createFragment(): Fragment = PromoActivationFragment()
    }

    // The view model is bound to the fragment's lifecycle as an observer
    override val viewModel: PromoActivationViewModel by lazy {
        val model by viewModel<PromoActivationViewModel>()
        // Because this runs inside the lazy block, the observer is added only once, on the first
        // access of viewModel.
        lifecycle.addObserver(model)
        model
    }

    override fun getDefaultModules() = listOf(TextInputViewDelegate(viewModel::onTextInputInteraction))

    override val modules: List<Module>
        get() = emptyList()

    override fun createExtraBehaviors() = listOf(keyboardPlugin)

    /**
     * Lazy and shared, so attach and detach calls from every path act on the same plugin.
     */
    private val keyboardPlugin by lazy { createKeyboardPlugin() }

    override fun onViewRestore() {
        super.onViewRestore()
        viewModel.commandFlow
            .onEach { command ->
                if (command is DeliSheetViewCommand.HideKeyboard) {
                    keyboardPlugin.detachFromView()
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)
        viewModel.singleLiveEvent.observeNotNull(viewLifecycleOwner) { handleCommand(it) }
    }

    override fun onBeforeViewRestore() {
        // The callback defers navigation bar insets while keeping IME insets applied, and it is
        // set before the base restore runs.
        ViewCompat.setWindowInsetsAnimationCallback(
            requireView(),
            TranslateDeferringInsetsAnimationCallback(
                requireView(),
                persistentInsetTypes = WindowInsetsCompat.Type.ime(),
                deferredInsetTypes = WindowInsetsCompat.Type.navigationBars()
            )
        )
        super.onBeforeViewRestore()
    }

    override fun onHidden() {
        // The keyboard is detached before the base class handles hiding.
        keyboardPlugin.detachFromView()
        super.onHidden()
    }

    private fun createKeyboardPlugin() = DeliSheetKeyboardPlugin({ view })

    private fun handleCommand(command: PromoActivationViewCommand) {
        when (command) {
            is PromoActivationViewCommand.Back -> {
                (activity as? ComponentActivity)?.onBackPressedDispatcher?.onBackPressed()
            }
            is PromoActivationViewCommand.ToggleKeyboard -> {
                if (command.isVisible) {
                    // The plugin attaches to whichever view currently has focus, and findFocus
                    // returns null when no view is focused.
                    keyboardPlugin.attachToView(requireView().findFocus())
                } else {
                    keyboardPlugin.detachFromView()
                }
            }
        }
    }

}
