// Stand-in for dev.androidbroadcast.vbpd (ViewBindingPropertyDelegate 2.x): the viewBinding()
// functions for views, view holders, fragments and activities, handing on to the served
// com.github.kirich1409:viewbindingpropertydelegate-noreflection 1.5.9.
package dev.androidbroadcast.vbpd

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import dev.androidbroadcast.vbpd.internal.requireViewByIdCompat
import by.kirich1409.viewbindingdelegate.viewBinding as kirichViewBinding

/** Binds this view group itself. */
fun <VG : ViewGroup, T : ViewBinding> VG.viewBinding(vbFactory: (VG) -> T): ViewBindingProperty<VG, T> =
    if (isInEditMode) EagerViewBindingProperty(vbFactory(this)) else LazyViewBindingProperty(vbFactory)

/** Binds the child with [viewBindingRootId]. */
fun <VG : ViewGroup, T : ViewBinding> VG.viewBinding(
    vbFactory: (View) -> T,
    @IdRes viewBindingRootId: Int,
): ViewBindingProperty<VG, T> = viewBinding { group: VG -> vbFactory(group.requireViewByIdCompat(viewBindingRootId)) }

/** Binds the holder's item view. */
fun <VH : RecyclerView.ViewHolder, T : ViewBinding> VH.viewBinding(vbFactory: (View) -> T): ViewBindingProperty<VH, T> =
    LazyViewBindingProperty { holder: VH -> vbFactory(holder.itemView) }

/** Binds the child of the holder's item view with [viewBindingRootId]. */
fun <VH : RecyclerView.ViewHolder, T : ViewBinding> VH.viewBinding(
    vbFactory: (View) -> T,
    @IdRes viewBindingRootId: Int,
): ViewBindingProperty<VH, T> =
    LazyViewBindingProperty { holder: VH -> vbFactory(holder.itemView.requireViewByIdCompat(viewBindingRootId)) }

/** Fragment bindings are cleared when the fragment's view is destroyed. */
fun <F : Fragment, T : ViewBinding> Fragment.viewBinding(viewBinder: (F) -> T): ViewBindingProperty<F, T> =
    KirichBacked(kirichViewBinding(viewBinder))

fun <F : Fragment, T : ViewBinding> Fragment.viewBinding(
    vbFactory: (View) -> T,
    viewProvider: (F) -> View = Fragment::requireView,
): ViewBindingProperty<F, T> = KirichBacked(kirichViewBinding(vbFactory, viewProvider))

fun <F : Fragment, T : ViewBinding> Fragment.viewBinding(
    vbFactory: (View) -> T,
    @IdRes viewBindingRootId: Int,
): ViewBindingProperty<F, T> = KirichBacked(kirichViewBinding(vbFactory, viewBindingRootId))

/** The same fragment bindings under the name the library gives them on the JVM. */
fun <F : Fragment, T : ViewBinding> Fragment.viewBindingFragment(viewBinder: (F) -> T): ViewBindingProperty<F, T> =
    viewBinding(viewBinder)

fun <F : Fragment, T : ViewBinding> Fragment.viewBindingFragment(
    vbFactory: (View) -> T,
    viewProvider: (F) -> View = Fragment::requireView,
): ViewBindingProperty<F, T> = viewBinding(vbFactory, viewProvider)

/** Binds the activity's content view. */
fun <A : ComponentActivity, T : ViewBinding> A.viewBinding(vbFactory: (View) -> T): ViewBindingProperty<A, T> =
    KirichBacked(kirichViewBinding(vbFactory))

fun <T : ViewBinding> ComponentActivity.viewBinding(
    vbFactory: (View) -> T,
    @IdRes viewBindingRootId: Int,
): ViewBindingProperty<ComponentActivity, T> = KirichBacked(kirichViewBinding(vbFactory, viewBindingRootId))
