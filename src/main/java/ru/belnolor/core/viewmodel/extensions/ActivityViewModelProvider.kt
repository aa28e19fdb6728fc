/*
 * Resolves a BaseViewModel of the given class through Koin and stores it in the activity's view
 * model store, using the activity's creation extras and Koin scope. It then registers the model as
 * an observer of the activity lifecycle. Because it is a () -> BaseViewModel, the activity's
 * lifecycleViewModel can call it from inside a lazy block.
 */
package ru.belnolor.core.viewmodel.extensions

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.viewmodel.resolveViewModel
import ru.belnolor.core.viewmodel.BaseViewModel
import kotlin.reflect.KClass

class ActivityViewModelProvider(
    private val activity: FragmentActivity,
    private val clazz: KClass<out BaseViewModel>,
    private val qualifier: Qualifier?,
    private val ownerProvider: (() -> ParametersHolder)?
) : () -> BaseViewModel {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): BaseViewModel {
        val model = resolveViewModel(
            clazz,
            activity.viewModelStore,
            null,
            activity.defaultViewModelCreationExtras,
            qualifier,
            activity.getKoinScope(),
            ownerProvider
        ) as BaseViewModel
        // Every call adds the observer. The lifecycle registry ignores an observer it already
        // holds, so if the store returns the same instance again, the model still gets each event
        // only once.
        activity.lifecycle.addObserver(model)
        return model
    }

}
