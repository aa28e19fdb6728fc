/*
 * Exposes a SwitchCompat's checked state as a Boolean delegate; a write sets isChecked and then
 * calls onChange with the switch and the new value, and the default onChange does nothing.
 */
package ru.belnolor.util.android.extensions

import androidx.appcompat.widget.SwitchCompat
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

fun SwitchCompat.checkedProperty(
    onChange: SwitchCompat.(checked: Boolean) -> Unit = { },
) =
    object : ReadWriteProperty<Any?, Boolean> {

        override fun getValue(thisRef: Any?, property: KProperty<*>) = isChecked

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
            isChecked = value
            onChange(this@checkedProperty, value)
        }
    }
