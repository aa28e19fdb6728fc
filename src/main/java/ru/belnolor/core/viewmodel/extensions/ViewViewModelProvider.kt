/*
 * Finds a view model for any View. If the view tree's store and lifecycle owners are the interop
 * AndroidView types, it takes the model from that store. Otherwise it resolves through Koin in the
 * store of the fragment found for the view, or in the activity's store if no fragment is found.
 * Every path then makes the model observe the lifecycle it chose.
 */
package ru.belnolor.core.viewmodel.extensions

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.viewmodel.resolveViewModel
import ru.belnolor.core.viewmodel.BaseViewModel
import kotlin.reflect.KClass
import ru.belnolor.core.viewmodel.interop.AndroidViewLifecycleOwner
import ru.belnolor.core.viewmodel.interop.AndroidViewViewModelStoreOwner
import ru.belnolor.util.android.extensions.getAllFragments

class ViewViewModelProvider(
    private val view: View,
    private val clazz: KClass<out BaseViewModel>,
    private val qualifier: Qualifier?,
    private val ownerProvider: (() -> ParametersHolder)?
) : () -> BaseViewModel {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): BaseViewModel {
        // Unwraps context wrappers until the FragmentActivity is reached.
        val activity = findActivity(view.context)
        // The last fragment whose view hierarchy contains this view
        val fragment = activity.supportFragmentManager
            .getAllFragments()
            .asReversed()
            .firstOrNull { f -> f.view?.let { view.isInside(it) } == true }
        val storeOwner = view.findViewTreeViewModelStoreOwner()
        val lifecycleOwner = view.findViewTreeLifecycleOwner()
        // The first branch runs only when both owners are interop types. A mixed pair falls
        // through to the Koin path.
        if (storeOwner is AndroidViewViewModelStoreOwner && lifecycleOwner is AndroidViewLifecycleOwner) {
            // This path resolves by class alone, with no Koin lookup, so qualifier and
            // ownerProvider play no part in it.
            val provider = ViewModelProvider.create(storeOwner)
            val model = provider.get(clazz)
            lifecycleOwner.lifecycle.addObserver(model)
            return model
        } else {
            // The fragment is null when no fragment's view contains this view, for example a view
            // placed directly in the activity layout.
            return if (fragment == null) {
                val model = resolveViewModel(
                    clazz,
                    activity.viewModelStore,
                    null,
                    activity.defaultViewModelCreationExtras,
                    qualifier,
                    activity.getKoinScope(),
                    ownerProvider
                ) as BaseViewModel
                activity.lifecycle.addObserver(model)
                model
            } else {
                val model = resolveViewModel(
                    clazz,
                    fragment.viewModelStore,
                    null,
                    fragment.defaultViewModelCreationExtras,
                    qualifier,
                    fragment.getKoinScope(),
                    ownerProvider
                ) as BaseViewModel
                fragment.lifecycle.addObserver(model)
                model
            }
        }
    }

    private fun findActivity(context: Context): FragmentActivity {
        var ctx = context
        // The loop stops at the first FragmentActivity or at a context that is not a wrapper. For
        // example, a ContextThemeWrapper around the activity is unwrapped in one step.
        while (ctx !is FragmentActivity && ctx is ContextWrapper) ctx = ctx.baseContext
        // If the chain ends on a context that is not a FragmentActivity, such as the application
        // context, this cast throws ClassCastException.
        return ctx as FragmentActivity
    }

    /**
     * Compares by identity while walking up the parents, so a view counts as inside itself.
     */
    private fun View.isInside(root: View): Boolean {
        var current: View? = this
        while (current != null) {
            if (current === root) return true
            // The walk stops when a parent is not a View, such as the root of the window, and the
            // method then returns false.
            current = current.parent as? View
        }
        return false
    }
}
