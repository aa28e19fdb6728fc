/*
 * A full-height sheet screen whose keyboard is driven entirely by commands from
 * ForgottenViewModel. The fragment reports raw events upward: touches on the list or coordinator,
 * keyboard visibility changes from KeyboardScreenPlugin, and closing of the sheet. It then
 * receives ToggleKeyboard commands back and either attaches the plugin to a target view or
 * detaches it. Start parameters travel through fragment arguments and feed the Koin feature
 * module.
 */
package ru.belnolor.forgotten.ui

import ru.belnolor.util.android.plugins.ScreenPlugin
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import org.koin.core.module.Module
import ru.belnolor.components.sheets.single_sheet.SingleSheetFragment
import ru.belnolor.core.navigation.toArguments
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.core.viewmodel.extensions.observeFlow
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetTransitionMode
import ru.belnolor.belnolor_core.ui.DeliSheetFragment
import ru.belnolor.design_system.components.text_input_holder.helper.findEditTextById
import ru.belnolor.forgotten.di.ForgottenFeatureModule
import ru.belnolor.forgotten.navigation.ForgottenStartParams
import ru.belnolor.forgotten.presentation.ForgottenViewCommand
import ru.belnolor.forgotten.presentation.ForgottenViewModel
import ru.belnolor.core.navigation.getStartParams
import ru.belnolor.util.android.plugins.KeyboardScreenPlugin

internal class ForgottenFragment : DeliSheetFragment(
    heightMode = SingleSheetFragment.HeightMode.Full,
    transitionMode = DeliSheetTransitionMode.Custom,
) {
    /**
     * Read lazily from the arguments that newInstance writes, so the first access has to happen
     * after those arguments are set. The modules getter relies on this value.
     */
    private val startParams: ForgottenStartParams by lazy {
        getStartParams()
    }

    override val viewModel: ForgottenViewModel by lifecycleViewModel()

    /**
     * The container is passed as a lambda, so viewBinding is only read when the plugin asks for
     * it, not when this property is created.
     */
    private val keyboardPlugin: KeyboardScreenPlugin by lazy {
        KeyboardScreenPlugin(
            containerView = { viewBinding.root },
            onKeyboardVisibilityChanged = { viewModel.onVisibilityChanged(it) },
        )
    }

    // Observes every touch without consuming it; a press reports a keyboard request to the view model.
    private val touchListener: View.OnTouchListener by lazy {
        View.OnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                viewModel.onKeyboardRequested()
            }
            // Returning false leaves the event to the recycler and coordinator, so they still
            // handle touches themselves; only ACTION_DOWN notifies the view model, so a drag counts as
            // one request.
            false
        }
    }

    override fun createExtraBehaviors(): List<ScreenPlugin> = listOf(keyboardPlugin)

    override fun onViewRestore() {
        super.onViewRestore()
        // The subscription is tied to viewLifecycleOwner, so commands are only handled while a
        // view exists to find targets in.
        viewModel.getForgottenCommandFlow().observeFlow(viewLifecycleOwner) { command ->
            when (command) {
                is ForgottenViewCommand.ToggleKeyboard -> {
                    // When areaId is null, or no EditText with that id is found in the recycler,
                    // the keyboard attaches to the whole fragment view instead.
                    if (command.show) keyboardPlugin.attachToView(
                        target = command.areaId
                            ?.let { viewBinding.recyclerView.findEditTextById(it) }
                            ?: requireView()
                    ) else {
                        keyboardPlugin.detachFromView()
                    }
                }
            }
        }
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        keyboardPlugin.applyWhenLaidOut()
        viewBinding.apply {
            // The same listener instance is shared by both views, so a press on either one reports
            // a keyboard request.
            recyclerView.setOnTouchListener(touchListener)
            coordinatorLayout.setOnTouchListener(touchListener)
        }
    }

    /**
     * A new list and module are built on every access, each from the current startParams.
     */
    override val modules: List<Module>
        get() = listOf(
            ForgottenFeatureModule.featureModule(startParams)
        )

    override fun onHidden() {
        // The view model is told about the close before the base class handles hiding.
        viewModel.onClosed()
        super.onHidden()
    }

    internal companion object {

        /**
         * Parameters are stored as arguments rather than fields, so they are restored along with
         * the fragment after recreation.
         */
        fun newInstance(startParams: ForgottenStartParams): Fragment = ForgottenFragment().apply {
            val arguments = startParams.toArguments()
            this.arguments = arguments
        }
    }
}
