/*
 * Adds the legacy InputFieldViewModel factory to a module supplied by the caller. This lets
 * InputFieldFeatureModule register it inside its own module block.
 */
package ru.belnolor.input_field.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import ru.belnolor.input_field.navigation.InputFieldStartParams
import ru.belnolor.input_field.presentation.legacy.InputFieldViewModel

object PresentationDependencies {

    /**
     * Returns the Koin definition so callers can attach extra options to it.
     */
    fun registerViewModel(module: Module): KoinDefinition<InputFieldViewModel> {
        return module.factory {
            InputFieldViewModel(
                savedStateHandle = get(),
                startParams = it.elementAt(0, InputFieldStartParams::class),
                resourceManager = get(),
                resultPublisher = get(),
                coroutineRunner = get()
            )
        }
    }
}
