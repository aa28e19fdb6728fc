package ru.belnolor.deli_components.dialog.extensions

import android.app.Dialog
import androidx.viewbinding.ViewBinding
import dev.androidbroadcast.vbpd.ViewBindingProperty
import kotlin.reflect.KProperty
import ru.belnolor.deli_components.dialog.DeliBaseDialog

/**
 * The returned delegate keeps no cached value, so each read of the property calls viewBinder again
 * and yields a fresh binding.
 */
fun Dialog.viewBinding(viewBinder: (Dialog) -> ViewBinding): ViewBindingProperty<Dialog, ViewBinding> {
    return object : ViewBindingProperty<Dialog, ViewBinding> {
        override fun getValue(thisRef: Dialog, property: KProperty<*>): ViewBinding {
            return viewBinder(thisRef)
        }
    }
}

/**
 * Same as the Dialog variant, typed to DeliBaseDialog; every access calls viewBinder again and
 * nothing is cached.
 */
fun DeliBaseDialog.viewBinding(viewBinder: (DeliBaseDialog) -> ViewBinding): ViewBindingProperty<DeliBaseDialog, ViewBinding> {
    return object : ViewBindingProperty<DeliBaseDialog, ViewBinding> {
        override fun getValue(thisRef: DeliBaseDialog, property: KProperty<*>): ViewBinding {
            return viewBinder(thisRef)
        }
    }
}
