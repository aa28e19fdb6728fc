/*
 * Registers a Koin factory that builds a new InputSheetViewModel for each request.
 * InputSheetStartParams come from the call's parameters, and the other dependencies come from the
 * container.
 */
package ru.belnolor.input_field.di

import org.koin.dsl.module
import ru.belnolor.input_field.navigation.InputSheetStartParams
import ru.belnolor.input_field.presentation.sheet.InputSheetViewModel
import ru.belnolor.input_field.presentation.sheet.mapper.InputSheetUiDataMapper

object InputSheetFeatureModule {
    fun createModule() = module(createdAtStart = false) {
        // Callers must pass InputSheetStartParams as the first parameter. elementAt fails if it is
        // missing or has another type.
        factory { params ->
            InputSheetViewModel(
                savedStateHandle = get(),
                startParams = params.elementAt(0, InputSheetStartParams::class),
                uiDataMapper = InputSheetUiDataMapper(
                    resourceManager = get(),
                    spannableBuilder = get()
                ),
                resultPublisher = get(),
                coroutineRunner = get()
            )
        }
    }
}
