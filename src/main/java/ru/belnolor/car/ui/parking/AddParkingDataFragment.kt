/*
 * Bottom-sheet screen for entering parking data. It builds its view model from the start params
 * stored in the fragment arguments. It adds a keyboard plugin and an error-screen plugin to the
 * sheet's behaviors. It detaches the keyboard plugin whenever the view model emits HideKeyboard or
 * the sheet is hidden. List rows forward input clicks to the view model.
 */
package ru.belnolor.car.ui.parking

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.parameter.parametersOf
import ru.belnolor.car.di.parking.AddParkingDataFeatureModule
import ru.belnolor.car.navigation.add_parking.AddParkingStartParams
import ru.belnolor.car.presentation.parking.AddParkingDataViewModel
import ru.belnolor.car.ui.parking.view.ParkingDataViewDelegate
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.DeliSheetKeyboardPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.core.navigation.getStartParams
import ru.belnolor.core.navigation.toArguments
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewCommand
import ru.belnolor.belnolor_core.ui.DeliSheetFragment
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.util.android.utils.recycler.AdapterDelegate

class AddParkingDataFragment : DeliSheetFragment() {

    /**
     * Lazy, so each plugin is built once and the same instance is shared by createExtraBehaviors
     * and the lifecycle callbacks. Building the keyboard plugin reads viewModel, which forces the
     * view model to be created.
     */
    private val deliSheetKeyboardPlugin by lazy { createKeyboardPlugin() }
    private val errorScreenPlugin by lazy { createErrorScreenPlugin() }

    // Koin view model bound to the fragment lifecycle, created from the navigation arguments
    override val viewModel: AddParkingDataViewModel by lifecycleViewModel {
        parametersOf(getStartParams<AddParkingStartParams>())
    }

    companion object {
        fun newInstance(params: AddParkingStartParams): Fragment {
            val fragment: Fragment = AddParkingDataFragment()
            // The params must go into the arguments here, because the viewModel delegate reads
            // them back with getStartParams.
            fragment.arguments = params.toArguments()
            return fragment
        }
    }

    /**
     * The two plugins are appended after whatever behaviors the base sheet already supplies.
     */
    override fun createExtraBehaviors() = super.createExtraBehaviors() + listOf<ScreenPlugin>(
        deliSheetKeyboardPlugin,
        errorScreenPlugin
    )

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        deliSheetKeyboardPlugin.applyWhenLaidOut()
    }

    override fun onViewRestore() {
        super.onViewRestore()

        // Collection runs in the fragment's lifecycleScope, so it is cancelled when the fragment
        // is destroyed. Commands other than HideKeyboard are ignored here.
        viewModel.commandFlow
            .onEach { command ->
                if (command is DeliSheetViewCommand.HideKeyboard) {
                    deliSheetKeyboardPlugin.detachFromView()
                }
            }.launchIn(lifecycleScope)
    }

    override fun onHidden() {
        // Detach the keyboard plugin before the sheet removes itself, while the view is still
        // there to detach from.
        deliSheetKeyboardPlugin.detachFromView()
        super.onHidden()
    }

    /**
     * Each row's input click is passed straight to viewModel.onInputClick.
     */
    override fun getDefaultModules() = listOf<AdapterDelegate>(
        ParkingDataViewDelegate(viewModel::onInputClick)
    )

    /**
     * A getter, so a new module list is created on every read.
     */
    override val modules get() = listOf(
        AddParkingDataFeatureModule.createModule()
    )

    private fun createKeyboardPlugin() =
        DeliSheetKeyboardPlugin(
            fragmentView = { view },
            onKeyboardVisibilityChanged = viewModel::onSheetVisibilityChanged
        )

    private fun createErrorScreenPlugin() =
        ErrorScreenPlugin(
            contextProvider = { context },
            style = DialogStyle.Sheet
        )
}
