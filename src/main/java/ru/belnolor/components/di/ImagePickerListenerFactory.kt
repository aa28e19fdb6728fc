/*
 * Builds an ImagePickerListener for Koin, passing it the Context, DispatchersProvider and
 * PickerInteractor resolved from the scope it is given.
 */
package ru.belnolor.components.di

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.belnolor.components.images.ImagePickerListener
import ru.belnolor.picker.domain.interactor.PickerInteractor
import ru.belnolor.util.domain.DispatchersProvider

internal class ImagePickerListenerFactory :
    (Scope, ParametersHolder) -> ImagePickerListener {

    /**
     * All three dependencies are resolved again on each call, and the holder's parameters are
     * never read.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): ImagePickerListener =
        ImagePickerListener(
            scope.get<Context>(),
            scope.get<DispatchersProvider>(),
            scope.get<PickerInteractor>(),
        )
}
