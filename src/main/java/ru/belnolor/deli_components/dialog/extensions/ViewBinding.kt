package ru.belnolor.deli_components.dialog.extensions

import android.app.Dialog
import androidx.viewbinding.ViewBinding
import dev.androidbroadcast.vbpd.ViewBindingProperty
import kotlin.reflect.KProperty

/**
 * The dialog's binding, typed to the dialog class that declares it (DeliBaseDialog's subclasses
 * bind their own content view). The returned delegate keeps no cached value, so each read of the
 * property calls viewBinder again and yields a fresh binding.
 */
fun <D : Dialog, T : ViewBinding> D.viewBinding(viewBinder: (D) -> T): ViewBindingProperty<D, T> {
    return object : ViewBindingProperty<D, T> {
        override fun getValue(thisRef: D, property: KProperty<*>): T {
            return viewBinder(thisRef)
        }
    }
}
