/*
 * Registers the picker view model in a Koin module; the start parameters come from the caller at
 * creation time, and the other three dependencies are resolved from the graph.
 */
package ru.belnolor.picker.di.image.dependencies

import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import ru.belnolor.picker.navigation.PickerStartParams
import ru.belnolor.picker.presentation.image.PickerViewModel

internal object PresentationDependencies {

    fun definePickerViewModel(module: Module) = module.viewModel { (startParams: PickerStartParams) ->
        PickerViewModel(
            coroutineRunner = get(),
            startParams = startParams,
            fileManager = get(),
            pickerInteractor = get(),
        )
    }
}
