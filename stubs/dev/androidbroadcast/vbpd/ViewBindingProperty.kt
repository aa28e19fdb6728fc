// Stand-in for dev.androidbroadcast.vbpd (ViewBindingPropertyDelegate 2.x), which no registry
// serves here: the same API, handing on to the served
// com.github.kirich1409:viewbindingpropertydelegate-noreflection 1.5.9 (by.kirich1409.viewbindingdelegate).
package dev.androidbroadcast.vbpd

import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import by.kirich1409.viewbindingdelegate.EagerViewBindingProperty as KirichEagerProperty
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty as KirichLazyProperty
import by.kirich1409.viewbindingdelegate.ViewBindingProperty as KirichProperty

/** A property that gives a view binding; [clear] drops a cached one. */
interface ViewBindingProperty<in R : Any, out T : ViewBinding> : ReadOnlyProperty<R, T> {

    fun clear() {}
}

/** Gives the binding made at once. */
open class EagerViewBindingProperty<in R : Any, T : ViewBinding>(viewBinding: T) :
    KirichBacked<R, T>(KirichEagerProperty<R, T>(viewBinding))

/** Makes the binding with [viewBinder] on first read and keeps it until [clear]. */
open class LazyViewBindingProperty<in R : Any, T : ViewBinding>(
    onViewDestroyed: (T) -> Unit,
    viewBinder: (R) -> T,
) : KirichBacked<R, T>(KirichLazyProperty<R, T>(onViewDestroyed, viewBinder)) {

    constructor(viewBinder: (R) -> T) : this({}, viewBinder)
}

/** This API over one of the library's properties. */
open class KirichBacked<in R : Any, out T : ViewBinding>(
    private val delegate: KirichProperty<@UnsafeVariance R, @UnsafeVariance T>,
) : ViewBindingProperty<R, T> {

    override fun getValue(thisRef: R, property: KProperty<*>): T = delegate.getValue(thisRef, property)

    override fun clear() = delegate.clear()
}
