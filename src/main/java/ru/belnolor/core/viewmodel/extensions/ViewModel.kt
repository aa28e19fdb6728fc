package ru.belnolor.core.viewmodel.extensions

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.ViewPayload

/**
 * The model is resolved through Koin on first access, in the fragment's store, and observes the
 * fragment's lifecycle.
 */
inline fun <reified T : BaseViewModel> Fragment.lifecycleViewModel(
    qualifier: Qualifier? = null,
    noinline parameters: (() -> ParametersHolder)? = null
): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    FragmentViewModelProvider(this, T::class, qualifier, parameters).invoke() as T
}

inline fun <reified T : BaseViewModel> FragmentActivity.lifecycleViewModel(
    qualifier: Qualifier? = null,
    noinline parameters: (() -> ParametersHolder)? = null
): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    ActivityViewModelProvider(this, T::class, qualifier, parameters).invoke() as T
}

/**
 * A view takes the model of the fragment that shows it, or of its activity.
 */
inline fun <reified T : BaseViewModel> View.lifecycleViewModel(
    qualifier: Qualifier? = null,
    noinline parameters: (() -> ParametersHolder)? = null
): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    ViewViewModelProvider(this, T::class, qualifier, parameters).invoke() as T
}

/**
 * A view state's live data: a value equal to the current one is not handed on again.
 */
fun <T> createLiveData(initialValue: T): MutableLiveData<T> = object : MutableLiveData<T>(initialValue) {
    override fun setValue(value: T) {
        if (value != getValue()) super.setValue(value)
    }
}

fun <T> createMutableLiveData(initialValue: T): MutableLiveData<T> = MutableLiveData(initialValue)

/**
 * Collects the flow while the owner lives; collection stops when the owner is destroyed.
 */
fun <T> Flow<T>.observeFlow(owner: LifecycleOwner, observer: (T) -> Unit) {
    onEach { observer(it) }.launchIn(owner.lifecycleScope)
}

@JvmName("observeFlowOf")
fun <T> observeFlow(flow: Flow<T>, owner: LifecycleOwner, observer: (T) -> Unit) =
    flow.observeFlow(owner, observer)

fun <T> LiveData<T>.subscribe(owner: LifecycleOwner, observer: (T) -> Unit) {
    observe(owner) { observer(it) }
}

/**
 * Sets the value the block makes from the current one.
 */
fun <T> MutableLiveData<T>.update(block: T.() -> T) {
    @Suppress("UNCHECKED_CAST")
    value = (value as T).block()
}

fun <T> MutableStateFlow<T>.update(block: T.() -> T) {
    value = value.block()
}

@Suppress("UNCHECKED_CAST")
fun <T> ViewPayload<T>.update(block: T.() -> T) {
    value = (value as T).block()
}
