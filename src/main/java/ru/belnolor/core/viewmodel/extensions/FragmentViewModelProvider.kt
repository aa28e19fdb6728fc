/*
 * Resolves a BaseViewModel of the given class through Koin and stores it in the fragment's view
 * model store, using the fragment's creation extras and Koin scope. It then attaches the model to
 * the fragment lifecycle. Reading viewModelStore requires the fragment to be attached, so callers
 * should invoke this only after attachment; lifecycleViewModel's lazy delays the call until first
 * access.
 */
package ru.belnolor.core.viewmodel.extensions

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.viewmodel.resolveViewModel
import ru.belnolor.core.viewmodel.BaseViewModel
import kotlin.reflect.KClass

class FragmentViewModelProvider(
    private val fragment: Fragment,
    private val clazz: KClass<out BaseViewModel>,
    private val qualifier: Qualifier?,
    private val ownerProvider: (() -> ParametersHolder)?
) : () -> BaseViewModel {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): BaseViewModel {
        val model = resolveViewModel(
            clazz,
            fragment.viewModelStore,
            null,
            fragment.defaultViewModelCreationExtras,
            qualifier,
            fragment.getKoinScope(),
            ownerProvider
        ) as BaseViewModel
        // This is the fragment's own lifecycle, not its view lifecycle, so the model keeps
        // receiving events after the fragment's view is destroyed and recreated.
        fragment.lifecycle.addObserver(model)
        return model
    }
}
